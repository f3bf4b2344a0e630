/*
 * Handler on the looper of the thread that creates it, which delays each flip frame. start posts
 * message 0, and handleMessage calls back into the view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.fenrenix.deeper.ui.widget.PageFlipView;

/**
 * Runs the next frame of the page flip after a delay, on the UI thread.
 */
public class FlipAnimator extends Handler {

	final PageFlipView view;

	public FlipAnimator(PageFlipView view) {
		this.view = view;
	}

	/**
	 * Schedules one call of startFlipAnimation; a frame still pending is replaced.
	 */
	public void start(long delayMs) {
		removeMessages(0);
		sendMessageDelayed(obtainMessage(0), delayMs);
	}

	@Override
	public void handleMessage(Message msg) {
		view.startFlipAnimation();
	}
}
