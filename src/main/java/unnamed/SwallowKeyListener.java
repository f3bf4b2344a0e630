/*
 * Key handler owned by a help dialog click listener; it returns true for every key, consuming all
 * key presses, the back key included.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SwallowKeyListener implements DialogInterface.OnKeyListener {
	final ShowHelpDialogClickListener owner;

	SwallowKeyListener(ShowHelpDialogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
