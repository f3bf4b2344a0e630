/*
 * Positive button handler of the product exit dialog; it stops the whole process at once with
 * status 0.
 */
package unnamed;

import android.content.DialogInterface;

class ProductExitYesListener implements DialogInterface.OnClickListener {
	final ProductExitClickListener owner;

	ProductExitYesListener(ProductExitClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
