/*
 * Positive button handler of the product info dialog; it only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class ProductInfoOkClickListener implements DialogInterface.OnClickListener {
	final ProductInfoClickListener owner;

	ProductInfoOkClickListener(ProductInfoClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
