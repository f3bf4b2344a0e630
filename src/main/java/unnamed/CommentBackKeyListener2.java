/*
 * Lets the back key close the open comment input: it restores the show-comment button and hides
 * the input layout, and the screen stays open.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.fenrenix.deeper.ui.activity.HeadlineActivity;

public class CommentBackKeyListener2 implements View.OnKeyListener {

	final HeadlineActivity activity;

	public CommentBackKeyListener2(HeadlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// A hidden show-comment button means the input is open; in any other case false passes the
		// key on to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !HeadlineActivity.getShowCommentButton(activity).isShown()) {
			HeadlineActivity.getShowCommentButton(activity).setVisibility(View.VISIBLE);
			HeadlineActivity.getCommentInputLayout(activity).setVisibility(View.GONE);
			return true;
		} else
			return false;
	}
}
