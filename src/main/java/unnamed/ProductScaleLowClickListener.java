/*
 * Click handler that sets the product web view's initial scale to the small value from ScreenUtils
 * and reloads the page so the new scale is applied.
 */
package unnamed;

import android.view.View;

import com.fenrenix.deeper.ui.activity.ProductActivity;

public class ProductScaleLowClickListener implements View.OnClickListener {
	final ProductActivity activity;
	
	public ProductScaleLowClickListener(ProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
                ProductActivity.getWebView(activity).setInitialScale(ScreenUtils.getSmallScale());
		ProductActivity.reloadWebView(activity);
	}
}
