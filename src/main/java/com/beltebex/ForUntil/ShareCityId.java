/*
 * Keeps two city ids as strings in a private SharedPreferences file; every call reopens the file
 * through getShared.
 */
package com.beltebex.ForUntil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the city id the server sent (share city id) and the one chosen locally (city id).
 */
public class ShareCityId {

	private static final String NAME = "beltebex_city";
	private static final String KEY_SHARE_CITY_ID = "shareCityId";
	private static final String KEY_CITY_ID = "cityId";

	private static SharedPreferences getShared(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void setShareCityId(Context context, String cityId) {
		// commit writes synchronously, so the value is stored when this returns.
		getShared(context).edit().putString(KEY_SHARE_CITY_ID, cityId).commit();
	}

	/** Returns the text "null" when unset. */
	public static String getShareCityId(Context context) {
		return getShared(context).getString(KEY_SHARE_CITY_ID, "null");
	}

	public static void setCityId(Context context, String cityId) {
		getShared(context).edit().putString(KEY_CITY_ID, cityId).commit();
	}

	/**
	 * Returns "" when no city has been chosen, unlike getShareCityId.
	 */
	public static String getCityId(Context context) {
		return getShared(context).getString(KEY_CITY_ID, "");
	}
}
