/*
 * Fills in the base class's app name, API address, app key, download address and notifier from
 * constants and string resources, then hands over to the base onCreate.
 */
package com.fenrenix.deeper;

import unnamed.NotificationHelper;

/**
 * The app's Application: names the database and the content server (from the string
 * settings) before the base class starts up.
 */
public class DeeperApp extends Deeper {

	@Override
	public void onCreate() {
		appName = "Deeper";
		apiUrl = getString(R.string.api_url);
		appKey = getString(R.string.app_key);
		downloadUrl = getString(R.string.download_url);
		notifier = new NotificationHelper();
		super.onCreate();
	}
}
