/*
 * Pull-to-refresh callback that clears the comment adapter and reloads from the first page.
 * startId 0 makes the load thread bypass the hasMore check and flag its message as a first page.
 * The second constructor ignores its handler.
 */
package unnamed;

import com.fenrenix.deeper.ui.activity.CommentsActivity;

public class CommentRefreshCallback implements OnRefreshListener {

	final CommentsActivity activity;
	
	private CommentRefreshCallback(CommentsActivity activity) {
		super();
		this.activity = activity;
	}

	public CommentRefreshCallback(CommentsActivity commentsActivity, CommentsHandler commentsHandler) {
		this(commentsActivity);
	}

	@Override
	public void onRefresh() {
		activity.getAdapter(this.activity).reset();
		new CommentLoadThread(activity, 0l).start();
	}
	
}
