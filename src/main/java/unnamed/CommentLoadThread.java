/*
 * Background loader for one page of comments on the activity's article. CommentSync fetches the
 * comments after startId, the adapter's hasMore and loading flags are updated, and a what=3
 * message carries the list, a first-page flag and the item count to the activity's handler.
 */
package unnamed;

import android.os.Message;

import com.fenrenix.deeper.ui.activity.CommentsActivity;

import java.util.List;

public class CommentLoadThread extends Thread {

	long startId = 0l;
	int count = 0;
	
	final CommentsActivity activity;
	
	public CommentLoadThread(CommentsActivity activity, long startId) {
		super();
		this.activity = activity;
		this.startId = startId;
	}

	@Override
	public void run() {
		// A follow-up page (startId above zero) is skipped with no message once the adapter has no
		// more, while startId 0 always loads.
		if(startId > 0l && !activity.getAdapter(this.activity).hasMore) return;
		activity.getAdapter(this.activity).endView = null;
		Message msg = new Message();
		msg.what = 3;
		try {
			CommentSync sync = new CommentSync(startId, activity.getArticle(this.activity));
			sync.execute();
			List items = sync.comments;

			count = items.size();
			// a page shorter than 20 means there is nothing more to load
			if(items.size() < 20) {
				activity.getAdapter(this.activity).hasMore = false;
			}
			activity.getAdapter(this.activity).loading.set(activity.getAdapter(this.activity).hasMore);
			msg.obj = items;
			// arg1 is 0 for a first page and 1 for an appended one. On an exception obj stays null
			// and both args stay 0, but the message is still sent.
			msg.arg1 = (startId == 0l)?0:1;
			msg.arg2 = count;
		} catch (Exception e) {}
		activity.getHandler(this.activity).sendMessage(msg);
	}
	
}
