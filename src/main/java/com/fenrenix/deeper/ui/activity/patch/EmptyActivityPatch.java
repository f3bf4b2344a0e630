/*
 * Gives ActivityPatch a do-nothing onCreate, so a subclass overrides only the hooks it needs.
 */
package com.fenrenix.deeper.ui.activity.patch;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ActivityPatch;

/**
 * 空实现的ActivityPatch。
 *
 */
public class EmptyActivityPatch implements ActivityPatch {

	@Override
	public void onCreate(Bundle state, Activity activity) {

	}

}
