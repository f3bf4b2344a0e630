/*
 * Each time a finger lifts, shows or hides the left and right arrows of the tab gallery based on
 * how far it is scrolled.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.fenrenix.deeper.ui.activity.ContactsActivity;

public class GalleryTouchListener implements View.OnTouchListener {

	final ContactsActivity activity;

	private GalleryTouchListener(ContactsActivity activity) {
		this.activity = activity;
	}

	// The second parameter is unused
	public GalleryTouchListener(ContactsActivity activity, PartsHandler handler) {
		this(activity);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Total gallery width is the selected tab's width times the part count, which takes
			// every tab to share that width.
			int scrollX = ContactsActivity.getScrollView(activity).getScrollX();

			// Hide the arrows if the gallery is smaller than the display
			if (ContactsActivity.getSelectedTab(activity).getLayoutParams().width * ContactsActivity.getParts(activity).size() < activity.getResources().getDisplayMetrics().widthPixels) {
				ContactsActivity.getLeftArrow(activity).setVisibility(View.GONE);
				ContactsActivity.getRightArrow(activity).setVisibility(View.GONE);
				return false;
			}

			// The left arrow hides only at the left edge, where scrollX is 0.
			if (scrollX == 0)
				ContactsActivity.getLeftArrow(activity).setVisibility(View.GONE);
			else
				ContactsActivity.getLeftArrow(activity).setVisibility(View.VISIBLE);

			// The right edge is total width minus screen width; for 120 px tabs, 10 parts and a
			// 480 px screen, that is scrollX 720.
			if (scrollX == ContactsActivity.getSelectedTab(activity).getLayoutParams().width * ContactsActivity.getParts(activity).size() - activity.getResources().getDisplayMetrics().widthPixels)
				ContactsActivity.getRightArrow(activity).setVisibility(View.GONE);
			else
				ContactsActivity.getRightArrow(activity).setVisibility(View.VISIBLE);
		}

		// Returning false leaves the event unconsumed, so the scroll view still scrolls.
		return false;
	}
}
