/*
 * Persists one latitude as a float in the location preferences file, which also holds the
 * longitude under another key.
 */
package com.beltebex.ForUntil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last located latitude, 0 until a fix is stored.
 */
public class ShareDoubleLat {

	private static final String NAME = "beltebex_location";
	private static final String KEY = "doubleLat";

	private static SharedPreferences getShared(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void setDoubleLat(Context context, float value) {
		// Written synchronously with commit; each fix overwrites the previous one.
		getShared(context).edit().putFloat(KEY, value).commit();
	}

	public static float getDoubleLat(Context context) {
		return getShared(context).getFloat(KEY, 0f);
	}
}
