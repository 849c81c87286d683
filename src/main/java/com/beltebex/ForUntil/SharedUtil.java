/*
 * Wraps one private preferences file holding the first-launch flag and the logged-in user's id,
 * name and phone; every setter commits at once.
 */
package com.beltebex.ForUntil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings and the logged-in user, kept in SharedPreferences.
 */
public class SharedUtil {

	private static final String NAME = "beltebex_user";
	private static final String KEY_FRIST_USE = "fristUseApp";
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_USER_PHONE = "userPhone";

	private SharedPreferences sp;

	private SharedUtil(Context context) {
		// The application context is used so an instance built from an activity does not keep that
		// activity alive.
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static SharedUtil getInstance(Context context) {
		// Each call builds a new wrapper; all wrappers read the same file, so a value set through
		// one is seen by the others.
		return new SharedUtil(context);
	}

	public boolean isFristUseApp() {
		// True until setFristUseApp(false) has been stored.
		return sp.getBoolean(KEY_FRIST_USE, true);
	}

	public void setFristUseApp(boolean fristUse) {
		sp.edit().putBoolean(KEY_FRIST_USE, fristUse).commit();
	}

	/** Returns "" when no user is logged in. */
	public String getUserId() {
		return sp.getString(KEY_USER_ID, "");
	}

	public void setUserId(String userId) {
		sp.edit().putString(KEY_USER_ID, userId).commit();
	}

	public String getUserName() {
		return sp.getString(KEY_USER_NAME, "");
	}

	public void setUserName(String userName) {
		sp.edit().putString(KEY_USER_NAME, userName).commit();
	}

	public String getUserPhone() {
		return sp.getString(KEY_USER_PHONE, "");
	}

	public void setUserPhone(String phone) {
		sp.edit().putString(KEY_USER_PHONE, phone).commit();
	}

	public void removeShared(String key) {
		// Takes the stored key text itself, for example "userId"; a key that is not stored leaves
		// the file unchanged.
		sp.edit().remove(key).commit();
	}
}
