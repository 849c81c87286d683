/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface, which no reachable registry serves
 * as a jar. The app receives no pushes here, so these calls do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

/**
 * All empty here, unlike JPush, which starts its push service on init and records page visits on
 * resume and pause.
 */
public class JPushInterface {

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
