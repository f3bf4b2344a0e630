/*
 * Background thread that fetches a product's content through ResourceDownloader, stores the
 * resulting path on the product and saves it. It then hides the caller's progress dialog and opens
 * the product screen for the product's id.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.fenrenix.deeper.entity.Product;
import com.fenrenix.deeper.ui.activity.ProductActivity;
import com.fenrenix.deeper.ui.activity.ProductsActivity;

public class ProductLoadThread extends Thread {
	final ProductsActivity activity;
	private Product product;

	public ProductLoadThread(ProductsActivity activity, Product product) {
		this.activity = activity;
		this.product = product;
	}

	@Override
	public void run() {
		boolean succeed = true;

		try {
			product.content = new ResourceDownloader().getCachedPath(this.product, true);
			ProductDao.updateProduct(product);
		} catch (Exception e) {
			// Any exception from the download or the save leaves succeed false. The progress is
			// still dismissed, but no screen opens.
			succeed = false;

			e.printStackTrace();
		}

		activity.dismissProgress();

		if (succeed) {
			Intent intent = new Intent(activity, ProductActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("identity", product.id);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
