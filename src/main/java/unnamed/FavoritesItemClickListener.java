/*
 * Opens the tapped favorite; when its stored content is an empty string, it first fetches the
 * content on a background thread.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Article;
import com.fenrenix.deeper.entity.BaseEntity;
import com.fenrenix.deeper.entity.Headline;
import com.fenrenix.deeper.ui.activity.FavoritesActivity;

public class FavoritesItemClickListener implements AdapterView.OnItemClickListener {

	final FavoritesActivity activity;

	private FavoritesItemClickListener(FavoritesActivity activity) {
		this.activity = activity;
	}

	// The second parameter is unused
	public FavoritesItemClickListener(FavoritesActivity activity, FinishClickListener listener) {
		this(activity);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String content = null;
		// The adapter's item at the tapped position must be a BaseEntity.
		BaseEntity entity = (BaseEntity) FavoritesActivity.getListView(activity).getAdapter().getItem(position);

		if (entity instanceof Headline)
			content = ((Headline) entity).content;
		else if (entity instanceof Article)
			content = ((Article) entity).content;
		// There are three cases: an empty string starts FavoriteContentThread under a progress
		// dialog, non-empty content opens at once, and null content, or an entity that is neither
		// Headline nor Article, does nothing.
		if (content != null && content.length() == 0) {
			FavoriteContentThread thread = new FavoriteContentThread(activity, entity);
			activity.showProgress(R.string.info_getting_content, thread);
			thread.start();
		} else if (content != null && content.length() > 0)
			FavoritesActivity.openEntity(activity, entity, entity.id);
	}
}
