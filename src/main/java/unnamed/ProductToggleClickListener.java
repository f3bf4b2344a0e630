/*
 * Click handler that switches the product screen from its cover image to the web view; when the
 * cover is already hidden, the click does nothing.
 */
package unnamed;

import android.view.View;

import com.fenrenix.deeper.ui.activity.ProductActivity;

public class ProductToggleClickListener implements View.OnClickListener {
	final ProductActivity activity;
	
	public ProductToggleClickListener(ProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (ProductActivity.getCoverImage(activity).getVisibility() == View.VISIBLE) {
			ProductActivity.displayWeb(activity);


		}

	}
}
