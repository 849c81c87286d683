/*
 * Helpers for Robolectric tests. startServer brings up StandInServer once. idleUntil runs the main
 * looper until a condition holds. The remaining helpers check which activity was started and read
 * text from views. A test usually triggers an action and then calls idleUntil, so that callbacks
 * posted to the main thread get to run; tapForToast does both steps for a toast.
 */
package com.beltebex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Shared by the job tests: the stand-in server, and waiting as the app's threads deliver. */
public final class AppTestSupport {

    /**
     * Set by the first successful start. It stays null when the port was already taken, so every
     * later call tries to start again.
     */
    private static StandInServer server;

    private AppTestSupport() {
    }

    /** Starts the stand-in server in-process on port 80 of this machine, once per JVM. */
    public static synchronized void startServer() {
        if (server != null) {
            return;
        }
        try {
            server = StandInServer.start(80);
        } catch (Exception e) {
            // The BindException may be thrown directly or wrapped as the cause; any other failure
            // fails the test.
            if (!(e instanceof BindException || e.getCause() instanceof BindException)) {
                throw new AssertionError("stand-in server did not start", e);
            }
            // Already serving from an earlier sandbox of this JVM.
        }
    }

    /** Runs the main looper, as a device would, until done holds or the deadline passes. */
    public static void idleUntil(String what, BooleanSupplier done) {
        // The limit is 15 seconds of wall-clock time.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs every task queued on the main looper, including results posted back from
            // background threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail throws, so a timeout ends the loop here.
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep gives background threads time to post their results before the
                // next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the given one started, or fails. */
    public static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when no activity was started, when the intent has no component, or when it names a
        // different class; classes are compared by their full name.
        if (intent == null || intent.getComponent() == null
                || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    public static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the view and waits for its toast. */
    public static void tapForToast(View view, String toast) {
        // Reset first, so an earlier toast with the same text cannot satisfy the wait.
        ShadowToast.reset();
        view.performClick();
        idleUntil("the toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** All the text shown under a view, for checking what a row or a screen shows. */
    public static String allText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is hidden or gone is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each text is followed by '|', so two labels reading A and B give "A|B|".
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth-first in child order, so the result follows the order of
            // the layout.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
