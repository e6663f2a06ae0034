/*
 * Stand-in for Umeng's app-update SDK (com.umeng.update), which no registry serves: the update
 * service is not rebuilt. It keeps the settings the app gives it; its check finds no newer
 * version, so no dialog shows and no download starts.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/**
	 * Umeng's agent applies these settings when it checks and downloads, but here they are only
	 * stored and never read.
	 */
	private static boolean updateOnlyWifi = true;
	private static boolean updateAutoPopup = true;
	private static Object updateListener;
	private static UmengDownloadListener downloadListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(Object listener) {
		updateListener = listener;
	}

	public static void setOnDownloadListener(UmengDownloadListener listener) {
		downloadListener = listener;
	}

	/**
	 * The installed version is the newest there is: nothing to offer, nothing to download.
	 */
	public static void update(Context context) {
	}
}
