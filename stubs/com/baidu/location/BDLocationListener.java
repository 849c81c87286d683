/*
 * Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location), which no
 * reachable registry serves. Only the callback the app implements is declared.
 */
package com.baidu.location;

public interface BDLocationListener {

    /**
     * Called on the main thread with each location fix.
     */
    void onReceiveLocation(BDLocation location);
}
