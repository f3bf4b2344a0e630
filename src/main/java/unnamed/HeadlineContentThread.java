/*
 * Background worker that fetches the current headline's content and saves it when non-empty; it
 * then sends message 12, so HeadlineHandler repopulates the content on the UI thread.
 */
package unnamed;

import android.os.Message;

import com.fenrenix.deeper.ui.activity.HeadlineActivity;

public class HeadlineContentThread extends Thread {

	final HeadlineActivity activity;

	private HeadlineContentThread(HeadlineActivity activity) {
		this.activity = activity;
	}

	// The second parameter is unused
	public HeadlineContentThread(HeadlineActivity activity, HeadlineHandler handler) {
		this(activity);
	}

	@Override
	public void run() {
		boolean changed = false;

		try {
			ResourceDownloader downloader = new ResourceDownloader();
			String content = downloader.getCachedPath(HeadlineActivity.getHeadline(activity), true);

			// A null or empty result keeps the old content and sends no message.
			if (content != null && content.length() > 0) {
				HeadlineActivity.getHeadline(activity).content = content;
				ArticleRepository.update(HeadlineActivity.getHeadline(activity));
				changed = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The progress is dismissed after success and failure alike, even when no message follows.
		activity.dismissProgress();

		if (changed) {
			Message message = HeadlineActivity.getHandler(activity).obtainMessage(12);
			HeadlineActivity.getHandler(activity).sendMessage(message);
		}
	}
}
