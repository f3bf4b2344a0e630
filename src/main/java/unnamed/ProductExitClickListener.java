/*
 * Click handler that asks the user in an alert dialog to confirm leaving the app, using title,
 * message and button texts from string resources.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.ProductActivity;

public class ProductExitClickListener implements View.OnClickListener {
	final ProductActivity activity;
	
	public ProductExitClickListener(ProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		alert.setTitle(R.string.dialog_confirm_title);
		alert.setMessage(R.string.dialog_confirm_exit_message);
		// Yes ends the whole process; No only dismisses the dialog and leaves the product screen
		// as it was.
		alert.setPositiveButton(R.string.dialog_confirm_positive,
				new ProductExitYesListener(this));
		alert.setNegativeButton(R.string.dialog_confirm_negative,
				new ProductExitNoListener(this));

		alert.create().show();
	}

}
