package unnamed;

import android.os.Message;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.CommentsActivity;

/**
 * Posts one comment and reports the outcome to the handler as message 4, with the string id in
 * arg1.
 */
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
		int msg = R.string.post_failed;
    	// Whitespace-only text is never sent and reports comment_empty instead.
    	if(text.trim().length() > 0) {
    		CommentPost mPost = new CommentPost(activity.getArticle(this.activity), text);
    		mPost.execute();
    		if(mPost.success) {
    			msg = R.string.post_success;
    		}
    	} else {
    		msg = R.string.comment_empty;
    	}
    	// The dialog is dismissed before the result is sent, on every path.
    	activity.dismissProgress();
		Message myMessage = activity.getHandler(this.activity).obtainMessage();
		myMessage.what = 4;
		myMessage.arg1 = msg;
		activity.getHandler(this.activity).sendMessage(myMessage);
	}

}
