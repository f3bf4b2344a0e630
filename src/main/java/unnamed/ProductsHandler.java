/*
 * Handler bound to the looper of the thread that creates it. It holds its activity and overrides
 * no message handling.
 */
package unnamed;

import android.os.Handler;

import com.fenrenix.deeper.ui.activity.ProductsActivity;

/**
 * Handler of ProductsActivity. Nothing sends it messages;
 * ProductsItemClickListener takes it as its unused second argument.
 */
public class ProductsHandler extends Handler {
	final ProductsActivity activity;

	public ProductsHandler(ProductsActivity activity) {
		this.activity = activity;
	}
}
