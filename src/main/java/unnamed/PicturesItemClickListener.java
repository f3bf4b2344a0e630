/*
 * Gallery item click handler that opens the picture screen for the tapped picture. When no content
 * is stored yet, it first downloads the content in a background thread.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Picture;
import com.fenrenix.deeper.ui.activity.PictureActivity;
import com.fenrenix.deeper.ui.activity.PicturesActivity;

public class PicturesItemClickListener implements AdapterView.OnItemClickListener {
	final PicturesActivity activity;
	
	private PicturesItemClickListener(PicturesActivity activity) {
		this.activity = activity;
	}
	
	public PicturesItemClickListener(PicturesActivity activity, PicturesHandler handler) {
		this(activity);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Picture picture = (Picture) PicturesActivity.getGallery(activity).getAdapter().getItem(position);

		// An empty content string means nothing is cached. A PictureLoadThread is handed to
		// showProgress and started, and that thread opens the picture screen itself once it is
		// done.
		if (picture.content.length() == 0) {
			PictureLoadThread thread = new PictureLoadThread(activity, picture);
			activity.showProgress(R.string.progress_load_message, thread);
			thread.start();
		} else if (picture.content.length() > 0) {
			int imageNumber = 0;

			try {
				// The content is split on "jpg" to count its image segments; a failed split counts
				// as zero.
				String[] imageSegments = ContentSplitter.split(picture.content, "jpg");
				imageNumber = imageSegments.length;
			} catch (Exception e) {
				imageNumber = 0;
			}

			if (imageNumber >= 0) {
				Intent intent = new Intent(activity, PictureActivity.class);
				Bundle bundle = new Bundle();
				// The id stored under the key "identity" comes from the adapter's getItemId for
				// this position, not from the picture object.
				bundle.putLong("identity", PicturesActivity.getGallery(activity).getAdapter().getItemId(position));
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		}
	}
}
