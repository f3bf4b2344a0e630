/*
 * Robolectric test of the first start. The application requests DeeperService, the service and
 * SplashActivity run, and the code dialog rejects a wrong code without storing a token, then
 * accepts the right one and stores a token. After that the splash starts DeeperActivity and
 * finishes. codeDialog finds the dialog only while it is showing and holds the code input, so
 * waiting on it also catches the dialog shown again after a wrong code.
 */
package com.fenrenix.deeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fenrenix.deeper.AppRule;
import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.service.DeeperService;
import com.fenrenix.deeper.ui.activity.DeeperActivity;
import com.fenrenix.deeper.ui.activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@Rule
	public AppRule app = new AppRule();

	private static Dialog codeDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null for any other dialog or a dismissed one, so callers can poll until it
		// appears.
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.codeinput) != null ? dialog : null;
	}

	/**
	 * Looks the dialog up again to get the button, so the dialog must still be showing; otherwise
	 * codeDialog gives null and this throws.
	 */
	private static void enter(String code) {
		((EditText) codeDialog().findViewById(R.id.codeinput)).setText(code);
		((AlertDialog) codeDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void verifyCodeDialogRegistersWithTheRightCodeOnly() throws Exception {
		// The service intent was queued when the application started, before any step of the test.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DeeperService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(DeeperService.class, service).create().startCommand(0, 1);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		AppRule.waitFor(() -> codeDialog() != null);
		// A wrong code leaves the token empty, and the dialog comes back for another try.
		enter("1111");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", Deeper.preferences.getString("Register-Token", ""));
		AppRule.waitFor(() -> codeDialog() != null);
		enter("2468");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Deeper.preferences.getString("Register-Token", "").length() > 0);

		AppRule.waitFor(() -> {
			// peek leaves the intent queued, so the polling does not consume it.
			Intent next = shadowOf(splash).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(DeeperActivity.class.getName());
		});
		assertTrue(splash.isFinishing());
	}
}
