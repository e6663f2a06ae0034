/*
 * Keeps the user's string settings in one private SharedPreferences file named by CONF_NAME; every
 * read and write opens that file through getConf, so all callers share the same values.
 */
package com.calnovex.hnm.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user settings: one SharedPreferences file of the app, read and written by key. Util's
 * instance methods call these, so a value saved through either is read back by both.
 */
public class UserConfig {

	private static final String CONF_NAME = "hnm_user_conf";

	/**
	 * Returns null when nothing is stored under the key.
	 */
	public static String getUserConf(Context context, String key) {
		return getConf(context).getString(key, null);
	}

	public static void setUserConf(Context context, String key, String value) {
		// commit writes before it returns, so a getUserConf right after sees the new value.
		getConf(context).edit().putString(key, value).commit();
	}

	public static String getSharedPre(Context context, String key) {
		return getUserConf(context, key);
	}

	private static SharedPreferences getConf(Context context) {
		return context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
	}
}
