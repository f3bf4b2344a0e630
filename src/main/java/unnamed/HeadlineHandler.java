/*
 * Runs headline-screen work on the handler's thread: what 4 shows obj as toast text with arg1 as
 * the duration, what 12 repopulates the content, and other values are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.fenrenix.deeper.ui.activity.HeadlineActivity;

public class HeadlineHandler extends Handler {

	final HeadlineActivity activity;

	public HeadlineHandler(HeadlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {	
		switch (message.what) {
		case 4:
			HeadlineActivity.getToastHelper(activity).show((String) message.obj, message.arg1);
			break;
		case 12:
			HeadlineActivity.populateContent(activity);
			break;
		}
	}
}
