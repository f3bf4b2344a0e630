/*
 * Does the background work for a headline whose content is still empty. It stores the path
 * returned by ResourceDownloader.getCachedPath as the content and writes the headline back through
 * ArticleRepository. It then closes the progress dialog the click listener opened and starts the
 * viewer activity for the headline's type, with the same extras as the direct path.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.fenrenix.deeper.entity.Headline;
import com.fenrenix.deeper.ui.activity.ContactActivity;
import com.fenrenix.deeper.ui.activity.HeadlineActivity;
import com.fenrenix.deeper.ui.activity.HeadlinesActivity;
import com.fenrenix.deeper.ui.activity.PictureActivity;
import com.fenrenix.deeper.ui.activity.VideoActivity;
import com.fenrenix.deeper.ui.activity.VoteActivity;

public class HeadlineOpenThread extends Thread {
	public HeadlineOpenThread(HeadlinesActivity activity, Headline headline,
			int position) {
		this.activity = activity;
		this.headline = headline;
		this.position = position;
	}

	public void run() {
		try {
			ResourceDownloader resourceDownloader = new ResourceDownloader();
			// An exception skips both the assignment and the update, so content keeps its old
			// value. When the click listener started the thread that value is empty, and the check
			// below ends the run.
			headline.content = resourceDownloader.getCachedPath(headline, true);
			ArticleRepository.update(headline);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after both success and failure, so the progress dialog is closed before any early
		// return.
		activity.dismissProgress();

		// With an empty result there is nothing to show, so no activity starts.
		if (headline.content.length() == 0)
			return;

		Intent intent = null;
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
		bundle.putString(
				"type",
				ChannelDao.findById(HeadlinesActivity.getChannelId(activity)).type);
		bundle.putInt("_index", position);
		bundle.putLongArray("array", HeadlinesActivity.getChannelAdapter(activity).getHeadlineIds());
		bundle.putBoolean("headline", true);

		if (intent != null) {
			intent.putExtras(bundle);
			// Same request code as the direct open in HeadlineItemClickListener.
			activity.startActivityForResult(intent, 9901);
		}
	}

	final HeadlinesActivity activity;
	private int position;
	private Headline headline;
}
