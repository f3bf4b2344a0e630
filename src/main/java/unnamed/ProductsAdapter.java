/*
 * Lists the products of one category, fetched from ProductDao in the constructor, each row with an
 * ImageLoader thumbnail, a title and a description.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Product;

import java.util.List;

public class ProductsAdapter extends BaseAdapter {
	private static final String TAG = ProductsAdapter.class.getSimpleName();
	private List products;
	private LayoutInflater inflater;

	public ProductsAdapter(long categoryId) {
		inflater = LayoutInflater.from(Deeper.appContext);
		// Loaded once; nothing in this class reloads it.
		products = ProductDao.listProductsByCategory(categoryId);
	}
	
	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((Product)products.get(position)).id;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		View productItem = null;
        Product product = (Product) products.get(position);
        // Inflates a new row per call. The thumbnail request passes no callback and casts the
        // parent's context to Activity, so the list must be hosted in an Activity.
        productItem = inflater.inflate(R.layout.product_item, parent, false);
        ImageView thumb = (ImageView) productItem.findViewById(R.id.product_thumb);
        ImageLoader.load(product, thumb, (Activity)parent.getContext(), null);
        TextView titleView = (TextView) productItem.findViewById(R.id.product_title);
        titleView.setText(product.title);
        TextView descView = (TextView) productItem.findViewById(R.id.product_description);
        descView.setText(product.description);
		return productItem;
	}
}
