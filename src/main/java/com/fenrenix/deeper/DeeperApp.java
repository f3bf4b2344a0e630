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
		secondaryName = getString(R.string.api_url);
		tertiaryName = getString(R.string.app_key);
		quaternaryName = getString(R.string.download_url);
		manager = new NotificationHelper();
		super.onCreate();
	}
}
