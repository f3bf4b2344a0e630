/*
 * Negative button handler of the product exit dialog; it closes the dialog and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

class ProductExitNoListener implements DialogInterface.OnClickListener {
	final ProductExitClickListener owner;

	ProductExitNoListener(ProductExitClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
