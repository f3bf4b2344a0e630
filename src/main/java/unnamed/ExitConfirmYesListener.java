/*
 * Positive button handler of the exit dialog; it stops the whole process at once with status 0.
 */
package unnamed;

import android.content.DialogInterface;

class ExitConfirmYesListener implements DialogInterface.OnClickListener {
	final ExitConfirmClickListener owner;

	ExitConfirmYesListener(ExitConfirmClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
