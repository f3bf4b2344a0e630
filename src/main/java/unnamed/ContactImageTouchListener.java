/*
 * Lets the user drag and pinch-zoom an image by rewriting its matrix on each touch event. mode
 * tracks the gesture: 0 for none, 1 for a one-finger drag, 2 for a two-finger zoom. Each gesture
 * snapshots the matrix in startMatrix when it begins, and every move rebuilds matrix from that
 * snapshot so movements never compound.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.fenrenix.deeper.ui.activity.ContactActivity;

public class ContactImageTouchListener implements OnTouchListener {

	final ContactActivity activity;
	Matrix matrix;
	Matrix startMatrix;
	int mode;
	PointF startPoint;
	PointF midPoint;
	float oldDist;
	
	private ContactImageTouchListener(ContactActivity activity) {
		super();
		this.activity = activity;
		matrix = new Matrix();
		startMatrix = new Matrix();
		mode = 0;
		startPoint = new PointF();
		midPoint = new PointF();
		oldDist = 1f;
	}

	public ContactImageTouchListener(ContactActivity contactActivity,
			ContactHandler contactHandler) {
		this(contactActivity);
	}

    /**
     * Gives the distance between the first two pointers, so callers need two pointers down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
     }
      
    private void calcMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
        // The MATRIX scale type is needed for setImageMatrix below to take effect.
        view.setScaleType(ScaleType.MATRIX);
        
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        //主点按下
        case MotionEvent.ACTION_DOWN:
           matrix.set(view.getImageMatrix());
           startMatrix.set(matrix);
           startPoint.set(event.getX(), event.getY());
           mode = 1;
           break;
        //副点按下
        case MotionEvent.ACTION_POINTER_DOWN:
           oldDist = spacing(event);
           // Pointers closer than 10 pixels don't start a zoom, which also keeps the later ratio
           // away from a tiny divisor.
           if (oldDist > 10f) {
              startMatrix.set(matrix);
              calcMidPoint(midPoint, event);
              
              mode = 2;
           }
           break;
        //手指放开
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
           // Lifting any finger ends the gesture, and the remaining finger won't pan until a new
           // ACTION_DOWN.
           mode = 0;
           break;
        //滑动
        case MotionEvent.ACTION_MOVE:
           if (mode == 1) { // ...平移 
              matrix.set(startMatrix);
              matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
           } else if (mode == 2) { 
              float newDist = spacing(event);
              if (newDist > 10f) { 
                 matrix.set(startMatrix);
                 // The scale is the ratio to the starting spacing: fingers spread from 100 to 150
                 // pixels give 1.5 about the midpoint.
                 float scale = newDist / oldDist;
                 matrix.postScale(scale, scale, midPoint.x, midPoint.y);
              }
           }
           break;
        }
        
        view.setImageMatrix(matrix);
        // Returning true consumes the event so the view keeps receiving the rest of the gesture.
        return true;
	}

}
