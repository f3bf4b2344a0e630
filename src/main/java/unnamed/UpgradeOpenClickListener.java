/*
 * Accepts the upgrade: clears the Deeper-Upgrade preference, then opens the url from upgradeInfo
 * with ACTION_VIEW. Last, it finishes all activities through the notifier and exits the process.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.ui.activity.DeeperActivity;

import org.json.JSONObject;

public class UpgradeOpenClickListener implements DialogInterface.OnClickListener {

	final JSONObject upgradeInfo;
	final DeeperActivity activity;

	public UpgradeOpenClickListener(DeeperActivity activity, JSONObject upgradeInfo) {
		this.activity = activity;
		this.upgradeInfo = upgradeInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = Deeper.preferences.edit();
		editor.remove("Deeper-Upgrade");
		// commit is synchronous, so the removal reaches storage before System.exit ends the
		// process.
		editor.commit();

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeInfo.optString("url")));
		activity.startActivity(intent);

		Deeper.notifier.finishAll();
		System.exit(0);
	}
}
