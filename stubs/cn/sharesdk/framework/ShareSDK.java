/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK, which no reachable registry serves.
 * The stand-in share panel needs no set-up, so initSDK does nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * Empty here, unlike ShareSDK, whose initSDK sets the SDK up before any sharing.
     */
    public static void initSDK(Context context) {
    }
}
