/*
 * Shows the preference screen built from R.xml.activity_setting; PreferenceActivity writes each
 * change to the default shared preferences by itself.
 */
package com.fenrenix.deeper.ui.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.fenrenix.deeper.R;

/**
 * The user settings. They are stored in the default shared preferences, which Deeper.preferences
 * reads.
 */
public class SettingActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.activity_setting);
	}

}
