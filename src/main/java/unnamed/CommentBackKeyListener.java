/*
 * Handles the back key while the comment input panel is open, using a hidden expand button as the
 * sign of that state. Back then restores the button, hides the panel and consumes the key, while
 * any other key or state returns false so default handling still runs.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrenix.deeper.ui.activity.CommentsActivity;

public class CommentBackKeyListener implements OnKeyListener {

	final CommentsActivity activity;
	final ImageView expandButton;
	final RelativeLayout inputLayout;
	
	public CommentBackKeyListener(CommentsActivity activity, ImageView expandButton, RelativeLayout inputLayout) {
		super();
		this.activity = activity;
		this.expandButton = expandButton;
		this.inputLayout = inputLayout;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !expandButton.isShown()) {
			expandButton.setVisibility(View.VISIBLE);
			inputLayout.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

}
