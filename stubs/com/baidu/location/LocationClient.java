/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no reachable
 * registry serves. It is a fake location device: the fix comes from the system property
 * "standin.location" ("lat,lon,city", default "23.1291,113.2644,广州市") and is posted to the
 * main thread.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

    private static final String DEFAULT_LOCATION = "23.1291,113.2644,广州市";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /**
     * Gives every listener the current fix, then schedules the next one when the scan span is
     * at least 1000 ms.
     */
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            int scanSpan = option.getScanSpan();
            if (started && scanSpan >= 1000) {
                handler.postDelayed(this, scanSpan);
            }
        }
    };

    /**
     * The context is not needed by the stand-in.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Posts a fix at once, even when already started, so a screen that starts the shared
     * client gets one; the repeating schedule begins again from now.
     */
    public void start() {
        // Unlike Baidu's client, which binds to its location service and reports real fixes, start
        // here only schedules the fixed position on the main looper.
        started = true;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    /**
     * Drops every pending fix; nothing is delivered after this until start() is called again.
     */
    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private static BDLocation readLocation() {
        String[] parts = System.getProperty("standin.location", DEFAULT_LOCATION).split(",", 3);
        return new BDLocation(Double.parseDouble(parts[0].trim()),
                Double.parseDouble(parts[1].trim()), parts[2].trim());
    }
}
