/*
 * Click handler that finishes the product screen, which returns the user to whatever activity
 * started it.
 */
package unnamed;

import android.view.View;

import com.fenrenix.deeper.ui.activity.ProductActivity;

public class ProductCloseClickListener implements View.OnClickListener {
	final ProductActivity activity;
	
	public ProductCloseClickListener(ProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
