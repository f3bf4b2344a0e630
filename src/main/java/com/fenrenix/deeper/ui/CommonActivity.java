/*
 * A base activity that tracks whether it is started, creates a ToastHelper for each screen, and
 * lets one shared AppDownload patch hook into every screen's creation.
 */
package com.fenrenix.deeper.ui;

import android.app.Activity;
import android.os.Bundle;

import com.fenrenix.deeper.ui.activity.patch.AppDownload;

import unnamed.ActivityPatch;
import unnamed.ToastHelper;

/**
 * Base of every screen: it knows whether the screen is in front, owns the screen's ToastHelper
 * and runs the activity patch when the screen is created.
 */
public class CommonActivity extends Activity {

	/**
	 * One instance, shared by every screen and created when the class loads.
	 */
	private static final ActivityPatch patch = new AppDownload();

	protected ToastHelper toastHelper;

	private boolean active;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toastHelper = new ToastHelper(this);
		// Runs after super.onCreate but before the shown subclasses call setContentView.
		patch.onCreate(savedInstanceState, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		active = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		active = false;
	}

	/**
	 * True between onStart and onStop.
	 */
	public boolean isActive() {
		return active;
	}
}
