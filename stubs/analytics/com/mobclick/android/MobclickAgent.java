/*
 * onResume and onPause mark a session for the real analytics agent; here nothing is recorded or
 * sent.
 */
package com.mobclick.android;

import android.content.Context;

/**
 * Stand-in for the MobclickAgent analytics service, which is not available here: the calls the
 * app makes, doing nothing.
 */
public class MobclickAgent {

	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
