/*
 * Posts a comment in the background and reports the outcome to the activity's handler as a what=4
 * message. Its arg1 is a string resource id meaning success, failure or empty input.
 */
package unnamed;

import android.os.Message;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.CommentsActivity;

public class CommentPostThread2 extends Thread {

	private String text;
	
	final CommentsActivity activity;
	
	public CommentPostThread2(CommentsActivity activity, String text) {
		super();
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		int resultText = R.string.post_failed;
    	// Whitespace-only text is rejected before any post is attempted, and the untrimmed text is
    	// what gets posted.
    	if(text.trim().length() > 0) {
    		CommentPost post = new CommentPost(activity.getArticle(this.activity), text);
    		post.execute();
    		if(post.success) {
    			resultText = R.string.post_success;
    		}
    	} else {
    		resultText = R.string.comment_empty;
    	}
    	// Progress is dismissed before the message is sent, on every path.
    	activity.dismissProgress();
		Message message = activity.getHandler(this.activity).obtainMessage();
		message.what = 4;
		message.arg1 = resultText;
		activity.getHandler(this.activity).sendMessage(message);
	}

}
