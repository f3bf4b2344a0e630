/*
 * Callback that takes the result of an image load for the product screen, caches the first result
 * as its bitmap, and then shows the cover.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.fenrenix.deeper.ui.activity.ProductActivity;

public class ProductImageCallback extends BaseActivityCallback {
	final ProductActivity productActivity;
	
	public ProductImageCallback(ProductActivity activity, Handler handler) {
		super(activity, handler);
		this.productActivity = activity;
	}
	
	@Override
	public void deliver(Object[] results) {
		// With null or empty results the cached bitmap is left unchanged, but displayCover still
		// runs.
		if (results != null && results.length > 0) {
                        ProductActivity.setCachedBitmap(productActivity, (Bitmap)results[0]);
		}

		ProductActivity.displayCover(productActivity);
	}
}
