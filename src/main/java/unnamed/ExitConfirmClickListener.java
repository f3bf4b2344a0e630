/*
 * Click handler that asks the user in an alert dialog to confirm leaving the app, using title,
 * message and button texts from string resources.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.MenuActivity;

public class ExitConfirmClickListener implements View.OnClickListener {
	final MenuActivity activity;
	
	public ExitConfirmClickListener(MenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		alert.setTitle(R.string.dialog_confirm_title);
		alert.setMessage(R.string.dialog_confirm_exit_message);
		// Yes ends the whole process; No only dismisses the dialog and leaves the activity as it
		// was.
		alert.setPositiveButton(R.string.dialog_confirm_positive,
				new ExitConfirmYesListener(this));
		alert.setNegativeButton(R.string.dialog_confirm_negative,
				new ExitConfirmNoListener(this));

		alert.create().show();
	}
}
