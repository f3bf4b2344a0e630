/*
 * Touch handler for the picture description that logs each touch position at debug level.
 */
package unnamed;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.fenrenix.deeper.ui.activity.PictureActivity;

public class PictureDescriptionTouchListener implements View.OnTouchListener {
	final PictureActivity activity;
	
	public PictureDescriptionTouchListener(PictureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d("Picture_Description_Title.onTouch", " x:" + event.getX()
				+ " y:" + event.getY());
		// Returning true consumes the event, so the view's own touch handling never runs.
		return true;
	}

}
