/*
 * Drills into the category tree on a tap. A category with stored subcategories replaces the list
 * contents in place. A leaf category starts a CategoryLoadThread that fetches its products behind
 * a progress dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Category;
import com.fenrenix.deeper.ui.activity.CategoryActivity;

import java.util.List;

public class CategoryClickListener implements OnItemClickListener {

    final CategoryActivity activity;

    private CategoryClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    /**
     * The handler is accepted but not stored.
     */
    public CategoryClickListener(CategoryActivity activity, CategoryHandler handler) {
        this(activity);
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        final Category category = (Category) CategoryActivity.getAdapter(activity).getItem(position);
        // Subcategories are looked up in the local store by the activity's channel and the tapped
        // category's id.
        final List subcategories = CategoryDao.findByChannelAndParent(CategoryActivity.getChannelId(activity), category.id);
        // An empty result marks a leaf category; its thread then opens the product list.
        if (subcategories.size() == 0) {
            CategoryLoadThread thread = new CategoryLoadThread(activity, category);
            activity.showProgress(R.string.please_wait, thread);
            thread.start();
        } else {
            // The tapped category becomes current before the adapter switches to its children.
            CategoryActivity.setCurrentCategory(activity, category);
            CategoryActivity.getAdapter(activity).setCategories(subcategories);
            CategoryActivity.getAdapter(activity).notifyDataSetChanged();
        }

    }

}
