/*
 * Opens the plug-in APK's address, built from Deeper.downloadUrl, with an ACTION_VIEW intent and
 * leaves downloading and installing to whichever app handles it.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.fenrenix.deeper.Deeper;

/**
 * Installs the plug-in app: its APK at download_url/plugin.apk is opened in the browser, which
 * downloads it and hands it to the system installer.
 */
public class AppInstaller {

	public static void installPlugin(Activity activity) {
		try {
			// When no app can handle the link, a warning is logged and nothing else happens.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Deeper.downloadUrl + "/plugin.apk")));
		} catch (ActivityNotFoundException e) {
			Log.w(AppInstaller.class.getSimpleName(), "No browser to download the plug-in.");
		}
	}
}
