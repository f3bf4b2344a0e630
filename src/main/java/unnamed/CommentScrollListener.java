/*
 * Starts loading the next comment page when scrolling stops at the end of the list; onScroll does
 * nothing.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.fenrenix.deeper.ui.activity.CommentsActivity;

public class CommentScrollListener implements OnScrollListener {

	final CommentsActivity activity;
	
	private CommentScrollListener(CommentsActivity activity) {
		super();
		this.activity = activity;
	}

	public CommentScrollListener(CommentsActivity commentsActivity, CommentsHandler commentsHandler) {
		this(commentsActivity);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int position;
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			position = view.getLastVisiblePosition();
			// The last visible position must equal the adapter count, one past its final index,
			// and the adapter must hold more than one item. For a count of 21 at position 21, the
			// next page starts after the id of item 19.
			if(position == activity.getAdapter(this.activity).getCount() && activity.getAdapter(this.activity).getCount()>1) {
				new CommentLoadThread(activity, activity.getAdapter(this.activity).getItemId(position-2)).start();
			}

		}
	}
	
}
