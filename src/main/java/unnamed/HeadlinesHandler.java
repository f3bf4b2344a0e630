/*
 * Applies HeadlineRefreshThread's messages on the handler's thread. Codes 1 and 2 show and hide
 * the loading bar, and code 3 reloads and redraws the gallery.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.DeeperActivity;
import com.fenrenix.deeper.ui.activity.HeadlinesActivity;

public class HeadlinesHandler extends Handler {
	public HeadlinesHandler(HeadlinesActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// Looked up in the parent activity's layout on every message, so the parent must be that
		// activity type for the cast to succeed.
		View progressBar = ((DeeperActivity) activity.getParent()).findViewById(R.id.channel_loading);

		switch (msg.what) {
		case 1:
			progressBar.setVisibility(View.VISIBLE);
			break;
		case 2:
			progressBar.setVisibility(View.GONE);
			break;
		case 3:
			HeadlinesActivity.reloadGallery(activity);
			HeadlinesActivity.getGallery(activity).invalidate();
			break;
		}
	}

	final HeadlinesActivity activity;
}
