/*
 * Records the user's agreement when the dialog button is pressed, by setting the Deeper-Agreed
 * flag to true in the shared preferences.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.ui.activity.DeeperActivity;

public class AgreeClickListener implements DialogInterface.OnClickListener {

	final DeeperActivity activity;

	public AgreeClickListener(DeeperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = Deeper.preferences.edit();
		editor.putBoolean("Deeper-Agreed", true);
		// commit writes synchronously, so the flag is stored before onClick returns.
		editor.commit();
	}
}
