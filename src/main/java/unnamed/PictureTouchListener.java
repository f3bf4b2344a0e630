/*
 * Touch handler that forwards every touch event to the picture screen's description touch handling
 * and reports it consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.fenrenix.deeper.ui.activity.PictureActivity;

public class PictureTouchListener implements View.OnTouchListener {
	final PictureActivity activity;
	
	public PictureTouchListener(PictureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		PictureActivity.onDescriptionTouch(activity, event);
		return true;
	}
}
