/*
 * Lets the user drag and pinch-zoom an image view by editing its matrix. A first finger starts a
 * drag from the current image matrix. A second finger more than 10 px away starts a zoom about the
 * midpoint of the two fingers. Each move rebuilds the matrix from the saved copy, and lifting any
 * finger ends the gesture.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.fenrenix.deeper.ui.activity.HeadlineActivity;

public class MatrixTouchListener implements OnTouchListener {
	private MatrixTouchListener(HeadlineActivity activity) {
		this.activity = activity;
		matrix = new Matrix();
		savedMatrix = new Matrix();
		mode = NONE;
		startPoint = new PointF();
		midPoint = new PointF();
		oldDist = 1f;
	}

	// The second parameter is unused
	public MatrixTouchListener(HeadlineActivity activity, HeadlineHandler handler) {
		this(activity);
	}

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	/**
	 * savedMatrix holds the matrix at the start of the gesture. Every move restarts from it, so
	 * offsets and scales do not build up across events.
	 */
	Matrix matrix;
	Matrix savedMatrix;
	int mode;
	PointF startPoint;
	PointF midPoint;
	float oldDist;

	private float spacing(MotionEvent e) {
		float x = e.getX(0) - e.getX(1);
		float y = e.getY(0) - e.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void calcMidPoint(PointF point, MotionEvent e) {
		float x = e.getX(0) + e.getX(1);
		float y = e.getY(0) + e.getY(1);
		point.set(x / 2, y / 2);
	}

	public boolean onTouch(View v, MotionEvent e) {
		ImageView view = (ImageView) v;
		view.setScaleType(ImageView.ScaleType.MATRIX);

		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			matrix.set(view.getImageMatrix());
			savedMatrix.set(matrix);
			startPoint.set(e.getX(), e.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The 10 px minimum keeps fingers that are very close from starting a zoom whose scale
			// would divide by a tiny distance.
			oldDist = spacing(e);
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				calcMidPoint(midPoint, e);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(e.getX() - startPoint.x, e.getY()
						- startPoint.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(e);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// The scale is relative to the distance when the second finger touched: 100 px
					// and then 150 px gives 1.5, applied about the midpoint.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}
		// Set even for events that change nothing; returning true claims the whole gesture.
		view.setImageMatrix(matrix);
		return true;
	}

	final HeadlineActivity activity;

}
