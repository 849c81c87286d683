/*
 * Runs the launch the way the platform does: the splash finishes and starts MainActivity, whose
 * tabs switch their child activity and their text colour. The chosen tab comes back in a new
 * MainActivity, and two back presses close it.
 */
package com.beltebex;

import static com.beltebex.AppTestSupport.idleUntil;
import static com.beltebex.AppTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.beltebex.LogandCity.LogFlashActivity;
import com.beltebex.ThreeTab.HomeAvtivity;
import com.beltebex.ThreeTab.MoreActivity;
import com.beltebex.UserCenter.UserLogInActivity;
import com.lorriro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app launches as Android launches it: splash, then the three tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensTabsThatSwitchAreRestoredAndExitOnDoubleBack() {
        // The server is started before the splash, which moves on to the tabs.
        AppTestSupport.startServer();
        LogFlashActivity flash = Robolectric.buildActivity(LogFlashActivity.class).setup().get();
        // Both conditions are needed: the splash must have finished and have started the next
        // screen.
        idleUntil("the splash to open the tabs",
                () -> flash.isFinishing() && shadowOf(flash).peekNextStartedActivity() != null);
        Intent next = started(flash, MainActivity.class);

        // The main screen is built from the splash's own Intent, as the platform would start it.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = first.get();
        // The home tab's activity is shown first.
        assertTrue(main.getCurrentActivity() instanceof HomeAvtivity);
        RadioButton home = (RadioButton) main.findViewById(R.id.Tab_home);
        RadioButton user = (RadioButton) main.findViewById(R.id.Tab_user);
        RadioButton more = (RadioButton) main.findViewById(R.id.Tab_more);
        // The selected tab's text takes the TOP_COLOR resource colour.
        int selected = main.getResources().getColor(R.color.TOP_COLOR);
        assertEquals(selected, home.getCurrentTextColor());

        user.performClick();
        assertTrue(main.getCurrentActivity() instanceof UserLogInActivity);
        assertEquals(selected, user.getCurrentTextColor());
        // Selecting another tab takes the colour away from home.
        assertFalse(selected == home.getCurrentTextColor());
        more.performClick();
        assertTrue(main.getCurrentActivity() instanceof MoreActivity);
        // The full lifecycle runs to destroy, so anything saved on the way out is in place for the
        // next build.
        first.pause().stop().destroy();

        // This build has no Intent from the splash, yet it must open on the tab chosen last.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("the chosen tab comes back", again.getCurrentActivity() instanceof MoreActivity);
        // A first back press, down and up, does not close the screen.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(again.isFinishing());
        // The second press closes it on its down event alone.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }
}
