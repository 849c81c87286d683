/*
 * Persists one longitude as a float in the same preferences file the latitude uses, under its own
 * key.
 */
package com.beltebex.ForUntil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last located longitude, 0 until a fix is stored.
 */
public class ShareDoubleLot {

	private static final String NAME = "beltebex_location";
	private static final String KEY = "doubleLot";

	private static SharedPreferences getShared(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void setDoubleLot(Context context, float value) {
		// Written synchronously with commit; a stored 0 cannot be told apart from no fix stored.
		getShared(context).edit().putFloat(KEY, value).commit();
	}

	public static float getDoubleLot(Context context) {
		return getShared(context).getFloat(KEY, 0f);
	}
}
