/*
 * Opens a tapped headline from the channel gallery. Action headlines go to the system viewer for
 * the URI in their content. Other headlines with no content yet are handed to HeadlineOpenThread
 * behind a progress dialog. The rest open the viewer activity for their type, passing the item's
 * id, the channel type, the index and the full id list under the same request code the thread
 * uses.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Headline;
import com.fenrenix.deeper.ui.activity.ContactActivity;
import com.fenrenix.deeper.ui.activity.HeadlineActivity;
import com.fenrenix.deeper.ui.activity.HeadlinesActivity;
import com.fenrenix.deeper.ui.activity.PictureActivity;
import com.fenrenix.deeper.ui.activity.VideoActivity;
import com.fenrenix.deeper.ui.activity.VoteActivity;

public class HeadlineItemClickListener implements OnItemClickListener {
	private HeadlineItemClickListener(HeadlinesActivity activity) {
		this.activity = activity;
	}

	// The second parameter is unused
	public HeadlineItemClickListener(HeadlinesActivity activity, HeadlinesHandler handler) {
		this(activity);
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The gallery position is used as the adapter index directly, with no offset.
		Headline headline = (Headline) HeadlinesActivity.getChannelAdapter(activity).getItem(position);

		// Recorded before any branch, so the position is kept even when the thread does the
		// opening.
		HeadlinesActivity.setGalleryPosition(activity, position);
		if (headline.type.equalsIgnoreCase("action")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(headline.content));
			activity.startActivity(intent);
		} else {
			// Empty content means the item is not ready yet. The thread gets the position so it
			// can build the same extras later, and returning here skips the direct open.
			if (headline.content.length() == 0) {
				HeadlineOpenThread thread = new HeadlineOpenThread(activity,
						headline, position);				
				activity.showProgress(R.string.headline_loading_text, thread);
				thread.start();
				return;
			}

			Intent intent = null;
			// Types are matched ignoring case. A type that matches none of these names leaves
			// intent null, so the bundle is built but no activity starts.
			if (headline.type.equalsIgnoreCase("picture"))
				intent = new Intent(activity, PictureActivity.class);
			else if (headline.type.equalsIgnoreCase("article"))
				intent = new Intent(activity, HeadlineActivity.class);
			else if (headline.type.equalsIgnoreCase("contact"))
				intent = new Intent(activity, ContactActivity.class);
			else if (headline.type.equalsIgnoreCase("video"))
				intent = new Intent(activity, VideoActivity.class);
			else if (headline.type.equalsIgnoreCase("vote"))
				intent = new Intent(activity, VoteActivity.class);

			Bundle bundle = new Bundle();
			bundle.putLong("identity", headline.id);
			bundle.putString("type", ChannelDao.findById(
					HeadlinesActivity.getChannelId(activity)).type);
			bundle.putInt("_index", position);
			// The whole list of this channel's headline ids is sent along with the tapped index.
			bundle.putLongArray("array", HeadlinesActivity.getChannelAdapter(activity).getHeadlineIds());
			// "headline": the viewer reads the item from the headline table.
			bundle.putBoolean("headline", true);

			if (intent != null) {
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 9901);
			}
		}
	}

	final HeadlinesActivity activity;

}
