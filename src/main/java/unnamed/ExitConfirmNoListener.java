/*
 * Negative button handler of the exit dialog; it closes the dialog and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

class ExitConfirmNoListener implements DialogInterface.OnClickListener {
	final ExitConfirmClickListener owner;

	ExitConfirmNoListener(ExitConfirmClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
