/*
 * Static helpers shared across the app: a queue of mailboxes, screen-width scaling, empty checks,
 * and instance wrappers that store settings through UserConfig.
 */
package com.calnovex.hnm.util;

import android.content.Context;

import com.calnovex.hnm.activity.BaseActivity;
import com.calnovex.hnm.activity.UserConfig;

import java.util.ArrayList;
import java.util.List;

public class Util {

	/**
	 * Mailboxes waiting to be checked; BaseActivity.getNextRE takes them from the front.
	 */
	public static List<ReceiveEmail> res = new ArrayList<ReceiveEmail>();

	/**
	 * A fraction of the screen width in pixels. The layout figures assume a 640-pixel width, so
	 * getSR(0.69375) is 444 there.
	 */
	public static int getSR(double f) {
		// Reads Swidth on every call and truncates the result; 0.015625 gives 10 at 640 pixels.
		return (int) (f * BaseActivity.Swidth);
	}

	public static boolean isNotNull(String s) {
		// An empty string counts as null here, and so does an empty list in the overload below:
		// both give false.
		return s != null && s.length() > 0;
	}

	public static boolean isNotNull(List l) {
		return l != null && l.size() > 0;
	}

	public String getUserConf(Context context, String key) {
		return UserConfig.getUserConf(context, key);
	}

	public void setUserConf(Context context, String key, String value) {
		UserConfig.setUserConf(context, key, value);
	}

	/**
	 * Does the same as setUserConf; both write to UserConfig's file.
	 */
	public void saveSharedPre(Context context, String key, String value) {
		UserConfig.setUserConf(context, key, value);
	}
}
