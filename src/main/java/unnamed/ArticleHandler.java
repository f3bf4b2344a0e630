/*
 * Dispatches article-screen messages on the thread whose Looper was current at construction; code
 * 4 shows a toast, code 12 refreshes the view, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.fenrenix.deeper.ui.activity.ArticleActivity;

public class ArticleHandler extends Handler {
	final ArticleActivity activity;

	public ArticleHandler(ArticleActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// 4: show a toast with the message text, 12: refresh the article view
		switch (message.what) {
		case 4:
			// arg1 carries the toast duration; CommentPostThread sends Toast.LENGTH_SHORT.
			ArticleActivity.getToastHelper(activity).show((String) message.obj, message.arg1);

			break;
		case 12:
			ArticleActivity.refreshView(activity);
		}
	}
}
