/*
 * Shows starred items from two sources, ArticleDao's starred articles followed by
 * ArticleRepository's starred entries, as one list of ContentEntity. The list starts empty and is
 * filled only by reload. Each row takes its thumbnail value, title and description from an Article
 * or a Headline. Any other ContentEntity gets a null title and description and no thumbnail call.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Article;
import com.fenrenix.deeper.entity.ContentEntity;
import com.fenrenix.deeper.entity.Headline;

import java.util.ArrayList;
import java.util.List;

public class FavoritesAdapter extends BaseAdapter {
	private static final String TAG = FavoritesAdapter.class.getSimpleName();
	private List items = new ArrayList();
	private LayoutInflater inflater;

	public FavoritesAdapter() {
		inflater = LayoutInflater.from(Deeper.appContext);
	}

	public void reload() {
		List ret = new ArrayList();
		ret.addAll(ArticleDao.getStarredArticles());
		ret.addAll(ArticleRepository.loadStarred());
		// Builds a new list and swaps it in, leaving the previous list untouched.
		items = ret;
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return ((ContentEntity) items.get(position)).id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String thumbUrl = null;
		ContentEntity entity = (ContentEntity) items.get(position);
		String title = null;
		String desc = null;
		if (entity instanceof Article) {
			Article article = (Article) entity;
			thumbUrl = article.thumb;
			title = article.title;
			desc = article.description;
		} else if (entity instanceof Headline) {
			Headline headline = (Headline) entity; 
			thumbUrl = headline.thumb;
			title = headline.title;
			desc = headline.description;
		}		
		convertView = inflater.inflate(R.layout.entity_item, parent, false);
		ImageView thumb = (ImageView) convertView.findViewById(R.id.entity_thumb);
		// A thumb of "N" or null keeps the layout's own image, an empty thumb asks ImageLoader to
		// fetch one, and any other value is decoded directly by BitmapUtils.
		if("N".equals(thumbUrl) || thumbUrl == null) {
		} else {
			if(thumbUrl.length() == 0) {
				ImageLoader.load(entity, thumb, (Activity)parent.getContext(), null);
			} else {
				if(thumbUrl.length() > 0) {
					try {
						// Samples to the thumb's layout width, then rounds the corners by 5. On
						// failure only the message is logged and the thumb keeps its layout
						// default.
						Bitmap sampledBitmap = BitmapUtils.loadSampledBitmap(thumbUrl, 
								thumb.getLayoutParams().width);
						Bitmap bitmap = BitmapUtils.roundCorners(sampledBitmap, 5);
						thumb.setImageBitmap(bitmap);
						thumb.setVisibility(View.VISIBLE);
					} catch(Exception e) {
						Log.e(TAG, "Cannot load thumb." + thumbUrl);
					}
				}
			}
		}		
		TextView titleView = (TextView) convertView.findViewById(R.id.entity_title);
		titleView.setText(title);
		TextView descView = (TextView) convertView.findViewById(R.id.entity_description);
		descView.setText(desc);
		return convertView;
	}
}
