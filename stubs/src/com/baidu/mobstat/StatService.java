/*
 * Stand-in for Baidu's mobile statistics SDK (com.baidu.mobstat), which no registry serves: the
 * analytics service is not rebuilt, and this records nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	/**
	 * Baidu's SDK starts timing a page visit here, but this body ignores the context.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
