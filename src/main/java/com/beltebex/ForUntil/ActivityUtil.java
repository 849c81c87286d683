/*
 * Static helpers for starting activities and checking connectivity; both starting helpers go
 * through start, which runs startActivity on the main thread whichever thread calls them.
 */
package com.beltebex.ForUntil;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public class ActivityUtil {

	/**
	 * Starts cls with the bundle as extras. Safe from a worker thread (the start is posted to the
	 * main thread).
	 */
	public static void jump(Context context, Class<?> cls, int flags, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// Zero means no extra flags; any non-zero value is OR-ed into the intent's flags.
		if (flags != 0) {
			intent.addFlags(flags);
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		start(context, intent);
	}

	public static boolean networkIsAvailable(Context context) {
		// A missing service, no active network, or a network that exists but is not connected all
		// give false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void gotoWirelessSettings(Context context) {
		start(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	private static void start(final Context context, final Intent intent) {
		// On the main thread the start happens at once; otherwise it is queued and runs after this
		// method returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			context.startActivity(intent);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					context.startActivity(intent);
				}
			});
		}
	}
}
