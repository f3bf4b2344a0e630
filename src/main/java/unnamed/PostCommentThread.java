/*
 * Posts a comment for the current headline in the background, then hides the progress and sends
 * message 4, so HeadlineHandler shows a short toast with the success or failure text.
 */
package unnamed;

import android.os.Message;
import android.widget.Toast;

import com.fenrenix.deeper.ui.activity.HeadlineActivity;

public class PostCommentThread extends Thread {

	final HeadlineActivity activity;
	private String text;

	public PostCommentThread(HeadlineActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		CommentPost request = new CommentPost(HeadlineActivity.getHeadline(activity).id, text);
		request.execute();

		boolean success = request.success;

		activity.dismissProgress();
		String message;
		if (success)
			message = "发表成功!";
		else
			message = "发表失败!";
		// The toast goes through the handler because this thread is not the UI thread.
		Message msg = HeadlineActivity.getHandler(activity).obtainMessage(4);
		msg.obj = message;
		msg.arg1 = Toast.LENGTH_SHORT;
		HeadlineActivity.getHandler(activity).sendMessage(msg);
	}
}
