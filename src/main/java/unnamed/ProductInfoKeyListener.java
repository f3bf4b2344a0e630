/*
 * Key handler for the product info dialog that returns true for every key, so each key press is
 * consumed and ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProductInfoKeyListener implements DialogInterface.OnKeyListener {
	final ProductInfoClickListener owner;

	ProductInfoKeyListener(ProductInfoClickListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
