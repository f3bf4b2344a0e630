/*
 * List item click handler that opens the product screen for the tapped product. When no content is
 * stored yet, it first downloads the content in a background thread.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Product;
import com.fenrenix.deeper.ui.activity.ProductActivity;
import com.fenrenix.deeper.ui.activity.ProductsActivity;

public class ProductsItemClickListener implements AdapterView.OnItemClickListener {
	final ProductsActivity activity;
	
	private ProductsItemClickListener(ProductsActivity activity) {
		this.activity = activity;
	}
	
	public ProductsItemClickListener(ProductsActivity activity, ProductsHandler handler) {
		this(activity);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Product product = (Product) ProductsActivity.getListView(activity).getAdapter().getItem(position);

		// Empty content starts a ProductLoadThread under the progress dialog. That thread opens
		// the product screen itself once the download and save succeed.
		if (product.content.length() == 0) {
			ProductLoadThread thread = new ProductLoadThread(activity, product);
			activity.showProgress(R.string.progress_load_message, thread);
			thread.start();
		} else if (product.content.length() > 0) {
			Intent intent = new Intent(activity, ProductActivity.class);
			Bundle bundle = new Bundle();
			// The id stored under the key "identity" comes from the adapter's getItemId for this
			// position, not from the product object.
			bundle.putLong("identity", ProductsActivity.getListView(activity).getAdapter().getItemId(position));
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
