/*
 * Declares Robolectric shadows with no method overrides. Shadowing a class this way replaces
 * Robolectric's own shadow for it, so the framework code of the tab host and activity group runs
 * as on a device. The sandbox shadow answers one static check so that activity launches never
 * treat an Intent as a sandbox one.
 */
package com.beltebex;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Pass-through shadows so the real TabHost, TabSpec, TabActivity and ActivityGroup run
 * under Robolectric as on a device (its own shadows of them are fakes), and the sdk-35
 * sandbox check that activity launches ask.
 */
public class HostShadows {

    /**
     * Extending ShadowViewGroup keeps the view-group behaviour, while the empty body lets
     * TabHost's own methods run.
     */
    @Implements(TabHost.class)
    public static class TabHostShadow extends ShadowViewGroup {
    }

    /**
     * TabSpec needs no base shadow; the empty body leaves its real methods in place.
     */
    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }

    /**
     * The activity shadow base keeps the usual activity support for ActivityGroup.
     */
    @Implements(ActivityGroup.class)
    public static class ActivityGroupShadow extends ShadowActivity {
    }

    /**
     * This follows the framework hierarchy, where TabActivity is an ActivityGroup.
     */
    @Implements(TabActivity.class)
    public static class TabActivityShadow extends ActivityGroupShadow {
    }

    /**
     * The class is named by string and marked outside the SDK because it is not public framework
     * API.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false)
    public static class SdkSandboxShadow {
        /**
         * Returning false makes every Intent pass as an ordinary launch.
         */
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
