/*
 * Turns horizontal swipes into paging between contacts. A press records its point, and on release
 * a move wider than a third of the screen width, with under 50 pixels of vertical drift, pages
 * back when the finger moved right and forward when it moved left. Returning false leaves the
 * events to the view.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.fenrenix.deeper.ui.activity.ContactActivity;

public class ContactSwipeListener  implements OnTouchListener {

	final ContactActivity activity;
	
	float downX;
	float downY;
	
	public ContactSwipeListener(ContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			// -100000 marks that no press has been recorded since the last swipe
			if(downX ==-100000f&&downY ==-100000f) return false;
			float upX = event.getX();
			float upY = event.getY();
			float deltaX = upX-downX;
			float deltaY = upY-downY;
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			// On a 1080-pixel-wide display the threshold is 360 by integer division, so deltaX 400
			// with deltaY 20 shows the previous contact.
			if(Math.abs(deltaX) > (metrics.widthPixels/3)&&Math.abs(deltaY) < 50f) {
				if(deltaX > 0f) {
					activity.showPrevious(this.activity);
				} else {
					activity.showNext(this.activity);
				}
			}
			
			downX = -100000f;
			downY = -100000f;
		}
		
		return false;
	}

}
