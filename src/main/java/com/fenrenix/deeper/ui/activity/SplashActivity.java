/*
 * Shows a launch image and hands control to a timer thread and registration helpers. It prefers
 * the picture file of the active Splash record and falls back to the bundled asset
 * "splash/deeper.jpg". It also stores the screen width in shared preferences. The activity is
 * passed to a SplashTimerThread, and the static accessors let outside helpers read touchEnabled
 * and read or set dialogShown. It offers two dialogs that cannot be cancelled: a notice whose OK
 * button uses ExitAppClickListener, and a phone-number input whose OK button uses
 * VerifyCodeConfirmListener.
 */
package com.fenrenix.deeper.ui.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mobclick.android.MobclickAgent;
import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Splash;
import com.fenrenix.deeper.ui.CommonActivity;

import java.io.InputStream;

import unnamed.BackKeyExitListener;
import unnamed.ExitAppClickListener;
import unnamed.RegisterSync;
import unnamed.SplashDao;
import unnamed.SplashTimerThread;
import unnamed.StatisticLogger;
import unnamed.StreamUtils;
import unnamed.VerifyCodeConfirmListener;

public class SplashActivity extends CommonActivity {

	private Thread timerThread;
	private final int splashDuration = 3000;

	/**
	 * Starts true and is cleared only by an ACTION_DOWN while isRegistered() holds; nothing here
	 * sets it back, and outside code reads it through isTouchEnabled.
	 */
	private boolean touchEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 记录屏幕宽度
		SharedPreferences.Editor editor = Deeper.preferences.edit();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// commit() writes synchronously, so "screen-width" is already stored before the layout is
		// set and the timer thread starts.
		editor.putInt("screen-width", dm.widthPixels);
		editor.commit();

		setContentView(R.layout.splash);

		// 设置错误收集
		MobclickAgent.onError(this);

		Drawable splashDrawable = null;
		Splash splash = SplashDao.findActiveSplash();
		// With no active splash, or when createFromPath returns null for an unreadable file, the
		// drawable stays null and the asset fallback below runs.
		if (splash != null) {
			splashDrawable = Drawable.createFromPath(splash.picture);
		}
		if (splashDrawable == null) {
			InputStream inputStream = null;
			try {
				inputStream = getAssets().open("splash/deeper.jpg");
				splashDrawable = Drawable.createFromStream(inputStream, "Splash");
			} catch (Exception e) {
				// If the asset also fails, the drawable stays null and the image view below is
				// left empty.
				Log.e(this.getClass().getName(), "Load splash failed!", e);
			} finally {
				// Runs whether or not open() succeeded, so inputStream may still be null here.
				StreamUtils.closeQuietly(inputStream);
			}
		}

		ImageView imageView = (ImageView) findViewById(R.id.splashImage);
		ImageView mask = (ImageView) findViewById(R.id.splashMask);
		imageView.setImageDrawable(splashDrawable);
		// On the 0–255 scale, 120 leaves the mask partly transparent over the splash image.
		mask.setAlpha(120);
		mask.setImageResource(R.drawable.circle_mask);

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// 显示启动图片后启动计时线程
		timerThread = new SplashTimerThread(this);
		timerThread.start();

	}

	@Override
	protected void onStart() {
		super.onStart();

		// 记录启动事件
		StatisticLogger.logEvent("Startup", null);
	}

	public static boolean isRegistered(SplashActivity that) {
		return that.isRegistered();
	}

	/**
	 * With sync enabled, both the "Deeper-Initialed" flag and a non-empty token are required;
	 * without sync, the token alone decides. For example, with token "abc" and the flag false, the
	 * result is false with sync on and true with sync off.
	 */
	private boolean isRegistered() {
		String token = Deeper.preferences.getString("Register-Token", "");
		if (Deeper.syncEnabled) {
			boolean hasInitialised = Deeper.preferences.getBoolean("Deeper-Initialed", false);
			if (hasInitialised && token.length() != 0) { // 如果不是第一次启动，且进行过注册 => 正常启动
				return true;
			} else {
				return false;
			}
		} else {
			if (token.length() != 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// registered stays false for every action other than ACTION_DOWN.
		// RegisterSync.isRegistered() therefore runs on each move and up event as well as on an
		// unregistered press, and returning true consumes every touch.
		boolean registered = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			registered = isRegistered();
			if (registered) {
				touchEnabled = false;
			}
			break;
		default:
			break;
		}
		
		if (!registered) {
			RegisterSync.isRegistered();
		}
		
		return true;
	}

	private boolean dialogShown = false;

	/**
	 * Returns the value it was given, so a caller can set the flag inside an expression.
	 */
	public static boolean setDialogShown(SplashActivity that, boolean dialogShown) {
		that.dialogShown = dialogShown;
		return dialogShown;
	}

	public static boolean isDialogShown(SplashActivity that) {
		return that.dialogShown;
	}

	public static boolean isTouchEnabled(SplashActivity that) {
		return that.touchEnabled;
	}

	public void showImmediatelyDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage(R.string.msg_first_lauch_cannot_register);
		builder.setTitle(R.string.title_cannot_register);
		builder.setPositiveButton(R.string.btn_ok,
				new ExitAppClickListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void showRegisterDialog() {
		// Set before the dialog is built, so isDialogShown reports true from here on; only
		// setDialogShown clears it.
		dialogShown = true;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);

		final View layout = LayoutInflater.from(this).inflate(R.layout.phone_number_input, null);
		builder.setView(layout);

		builder.setPositiveButton(R.string.btn_ok, new VerifyCodeConfirmListener(this, layout));
		// The dialog cannot be cancelled, so the back key reaches this key listener instead of
		// dismissing the dialog.
		builder.setOnKeyListener(new BackKeyExitListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
