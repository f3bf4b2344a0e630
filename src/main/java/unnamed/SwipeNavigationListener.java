/*
 * Turns horizontal swipes on the article view into previous and next navigation, and reports the
 * new index as the activity result. A touch that arrives while the comment input is open closes it
 * first instead of navigating.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;

import com.fenrenix.deeper.ui.activity.HeadlineActivity;

public class SwipeNavigationListener implements OnTouchListener {
	public SwipeNavigationListener(HeadlineActivity activity) {
		this.activity = activity;
	}

	/**
	 * The value -100000 in both fields marks a gesture that must not navigate. It is set after the
	 * comment input closes and after each up; before the first touch both fields are 0.
	 */
	float downX;
	float downY;

	public boolean onTouch(View v, MotionEvent event) {
		// If the comment input is visible but its button is not, a touch restores the button,
		// hides the input and toggles the keyboard instead of navigating.
		if (HeadlineActivity.getShowCommentButton(activity) != null
				&& !HeadlineActivity.getShowCommentButton(activity).isShown()
				&& HeadlineActivity.getCommentInputLayout(activity).getVisibility() == View.VISIBLE) {
			HeadlineActivity.getShowCommentButton(activity).setVisibility(View.VISIBLE);
			HeadlineActivity.getCommentInputLayout(activity).setVisibility(View.GONE);
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			downX = -100000;
			downY = -100000;
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// An up that ends a comment-closing touch, or one with no down since the last up, is
			// ignored.
			if (downX == -100000 && downY == -100000) {
				return false;
			}
			float upX = event.getX();
			float upY = event.getY();
			float changeX = upX - downX;
			float changeY = upY - downY;
			DisplayMetrics displayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			int windowWidth = displayMetrics.widthPixels;
			// Horizontal travel must exceed a third of the screen width (integer division, so 160
			// on a 480 px screen) while vertical drift stays under 50 px.
			if (Math.abs(changeX) > windowWidth / 3
					&& Math.abs(changeY) < 50) {
				// A rightward swipe goes back and a leftward one goes forward.
				if (changeX > 0)
					HeadlineActivity.showPreviousArticle(activity);
				else
					HeadlineActivity.showNextArticle(activity);
				Intent intent = new Intent();
				intent.putExtra("ListViewPosition",
						HeadlineActivity.getIndex(activity));
				// The result carries the index after navigation under ListViewPosition.
				activity.setResult(Activity.RESULT_OK, intent);
			}
			downX = -100000;
			downY = -100000;
		}
		return false;
	}

	final HeadlineActivity activity;

}
