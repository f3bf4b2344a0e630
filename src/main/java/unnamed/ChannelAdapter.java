/*
 * Shows one channel's headlines as photo rows, each captioned with the headline description and
 * carrying a thumbnail sized to the stored screen width. The constructor fetches the headlines
 * once from ArticleRepository. A headline whose thumb is empty or "N" gets the default background
 * and goes to ImageLoader. When that load finishes, ThumbCallback calls back into loadThumb, the
 * same method used directly for headlines that already have a thumb value.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Headline;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends BaseAdapter {

	private static final String TAG = ChannelAdapter.class.getSimpleName();
	private List headlines = new ArrayList();
	private LayoutInflater inflater;

	public ChannelAdapter(long rootId) {
		inflater = LayoutInflater.from(Deeper.appContext);
		headlines = ArticleRepository.loadByChannel(rootId);
	}
	
	/**
	 * Decodes the bitmap sampled to the display width in pixels. Any exception is logged and the
	 * default thumb image is shown instead.
	 */
	final void loadThumb(String thumbUrl, ImageView thumb) {
		try {
			int imageWidth = Deeper.appContext.getResources().getDisplayMetrics().widthPixels;
			Bitmap bitmap = BitmapUtils.loadSampledBitmap(thumbUrl, imageWidth);
			thumb.setImageBitmap(bitmap);
		} catch(Exception e) {
			Log.e(TAG, "Cannot load thumb." + thumbUrl, e);
			thumb.setImageResource(R.drawable.default_thumb);
		}
	}
	
	/**
	 * Returns one id per headline in adapter order, so index i matches list position i.
	 */
	public long[] getHeadlineIds() {
		long[] ret = new long[this.headlines.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = ((Headline)headlines.get(i)).id;
		}
		return ret;
	}
	
	public int getCount() {
		return headlines.size();
	}

	public Object getItem(int position) {
		return headlines.get(position);
	}

	public long getItemId(int position) {
		return ((Headline) headlines.get(position)).id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Headline item = (Headline) this.headlines.get(position);
		convertView = inflater.inflate(R.layout.headline_photo_item, null);

		TextView titleView = (TextView) convertView.findViewById(R.id.headline_photo_title);
		titleView.setText(item.description);

		ImageView thumb = (ImageView) convertView.findViewById(R.id.headline_photo_thumb);
		// Uses 320 when the screen-width preference has not been stored.
		int width = Deeper.preferences.getInt("screen-width", 320);
		// 480:320 aspect ratio
		int height = (int)((float)320 * width / 480 + 0.1f);
		// The rounding adds 0.1 and then truncates, so a width of 320 gives height 213 (213.33 +
		// 0.1) and a width of 480 gives 320.
		thumb.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		
		String thumbUrl = item.thumb;
		// An empty or "N" thumb starts an ImageLoader fetch with the default shown meanwhile; any
		// other value is decoded at once.
		if (thumbUrl.length() == 0 || "N".equals(thumbUrl)) {
			thumb.setBackgroundResource(R.drawable.default_thumb);
			ImageLoader.load(item, thumb, (Activity)parent.getContext(), 
					new ThumbCallback(this));
		} else {
			loadThumb(thumbUrl, thumb);
		}
		thumb.setAdjustViewBounds(true);
		
		return convertView;
	}

}
