/*
 * Collects facts about the device and build from the context in Deeper.appContext: package version
 * name and code, a device identifier, system properties, density and screen size. Each version,
 * identifier and property lookup catches its own failure and yields "", 0 or "0" instead of
 * throwing. The display metrics reads are not wrapped.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.fenrenix.deeper.Deeper;

/**
 * What the app tells the server about this device and this build.
 */
public class DeviceInfo {

	private static final String TAG = DeviceInfo.class.getSimpleName();

	/**
	 * Flags 0 asks for the basic package record. An unknown package throws NameNotFoundException,
	 * which the callers catch.
	 */
	private static PackageInfo getPackageInfo() throws Exception {
		return Deeper.appContext.getPackageManager().getPackageInfo(Deeper.appContext.getPackageName(), 0);
	}

	/**
	 * The manifest's versionName, shown in the upgrade dialog; "" if unknown.
	 */
	public static String getVersionName() {
		try {
			String name = getPackageInfo().versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			Log.e(TAG, "No version name.", e);
			return "";
		}
	}

	/**
	 * The manifest's versionCode, sent to the server to compare with its latest version.
	 */
	public static int getAppVersion() {
		try {
			return getPackageInfo().versionCode;
		} catch (Exception e) {
			Log.e(TAG, "No version code.", e);
			return 0;
		}
	}

	/**
	 * The phone's IMEI. Newer systems refuse it to apps, so the ANDROID_ID stands in, and "0"
	 * when neither is available.
	 */
	public static String getImei() {
		String id = null;
		try {
			// getDeviceId throws a SecurityException when the phone-state permission is missing.
			// The exception is caught so the fallback below still runs.
			TelephonyManager telephonyManager = (TelephonyManager) Deeper.appContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null)
				id = telephonyManager.getDeviceId();
		} catch (Exception e) {
			Log.w(TAG, "No device id: " + e.getMessage());
		}
		if (id == null || id.length() == 0)
			id = Settings.Secure.getString(Deeper.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null || id.length() == 0 ? "0" : id;
	}

	/**
	 * A system property such as "ro.product.name", read through the hidden
	 * android.os.SystemProperties; "" if it can't be read.
	 */
	public static String getSystemProperty(String key) {
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			// SystemProperties.get(key, def) is static, so invoke gets null as its target. The
			// default argument makes a missing property come back empty.
			return (String) clazz.getMethod("get", String.class, String.class).invoke(null, key, "");
		} catch (Exception e) {
			Log.e(TAG, "Cannot read " + key, e);
			return "";
		}
	}

	/**
	 * The logical display density: 1.0 at 160 dpi.
	 */
	public static float getDensity() {
		return Deeper.appContext.getResources().getDisplayMetrics().density;
	}

	/**
	 * Width x height in pixels, e.g. "480x800".
	 */
	public static String getResolution() {
		DisplayMetrics metrics = Deeper.appContext.getResources().getDisplayMetrics();
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}
}
