/*
 * Backs a list of the categories under one channel, fetched from CategoryDao using the root id
 * fixed at construction and a parent id. The list starts empty, so getCount is zero until load,
 * refresh or setCategories replaces it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	private List categories = new ArrayList();
	private LayoutInflater inflater;
	private long rootId;

	public CategoryAdapter(long rootId) {
		this.rootId = rootId;
		inflater = LayoutInflater.from(Deeper.appContext);
	}
	
	public void refresh() {
		// Reloads with parent id 0 for the same rootId; the DAO query decides which rows 0
		// matches.
		load(0);
	}

	public void load(long parentId) {
		// Swaps in a new list without notifying observers, so callers need notifyDataSetChanged
		// before the list redraws.
		categories = CategoryDao.findByChannelAndParent(rootId, parentId);
	}

	public void setCategories(List categories) {
		this.categories = categories;
	}

	public int getCount() {
		return categories.size();
	}

	public Object getItem(int position) {
		return categories.get(position);
	}

	public long getItemId(int position) {
		return ((Category) categories.get(position)).id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Category category = (Category) categories.get(position);
		// Inflates a new row on every call; parent supplies only layout parameters, since
		// attachToRoot is false.
		convertView = inflater.inflate(R.layout.category_item, parent, false);
		TextView nameView = (TextView) convertView.findViewById(R.id.category_name);
		nameView.setText(category.name);
		return convertView;
	}
}
