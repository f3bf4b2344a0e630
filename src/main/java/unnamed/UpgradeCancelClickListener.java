/*
 * Declines the upgrade offer: removes the Deeper-Upgrade preference with a synchronous commit,
 * then cancels the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.ui.activity.DeeperActivity;

public class UpgradeCancelClickListener implements DialogInterface.OnClickListener {

	final DeeperActivity activity;

	public UpgradeCancelClickListener(DeeperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = Deeper.preferences.edit();
		editor.remove("Deeper-Upgrade");
		editor.commit();

		// Cancelling also runs any cancel listener set on the dialog.
		dialog.cancel();
	}
}
