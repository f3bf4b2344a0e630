/*
 * Refreshes the current channel's headlines off the UI thread and signals HeadlinesHandler.
 * Message 1 shows the loading bar, 3 reloads the gallery and 2 hides the bar.
 */
package unnamed;

import android.os.Message;

import com.fenrenix.deeper.ui.activity.HeadlinesActivity;

public class HeadlineRefreshThread extends Thread {
	private HeadlineRefreshThread(HeadlinesActivity activity) {
		this.activity = activity;
	}

	// The second parameter is unused
	public HeadlineRefreshThread(HeadlinesActivity activity, HeadlinesHandler handler) {
		this(activity);
	}

	public void run() {
		Message message = new Message();
		message.what = 1;
		HeadlinesActivity.getHandler(activity).sendMessage(message);

		// 取得新闻
		HeadlineSync headlineSync = new HeadlineSync(HeadlinesActivity.getChannelId(activity));
		headlineSync.execute();

		// 如果有新闻，通知更新
		int count = headlineSync.addedHeadlines.size();
		count += headlineSync.updatedHeadlines.size();
		if (count != 0) {
			message = new Message();
			message.what = 3;
			HeadlinesActivity.getHandler(activity).sendMessage(message);
		}

		// Sent after the reload message, so the bar hides only after the gallery has been told to
		// reload.
		message = new Message();
		message.what = 2;
		HeadlinesActivity.getHandler(activity).sendMessage(message);
	}

	final HeadlinesActivity activity;
}
