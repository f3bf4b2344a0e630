/*
 * Lets the user drag and pinch-zoom an ImageView by rebuilding its image matrix from each touch
 * event. A gesture starts from savedMatrix, the matrix captured when the finger or second pointer
 * went down, and each move reapplies one translation or scale to that copy, so effects do not pile
 * up across events. touchMode holds the state: 0 idle, 1 dragging, 2 zooming.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fenrenix.deeper.ui.activity.VideoActivity;

public class ImageZoomTouchListener implements View.OnTouchListener {

    final VideoActivity videoActivity;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    int touchMode = 0;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Pointer distance when the pinch started; the divisor for the zoom factor.
     */
    float oldDistance = 1f;

    private ImageZoomTouchListener(VideoActivity activity) {
        this.videoActivity = activity;
    }

    // the second argument is not used
    public ImageZoomTouchListener(VideoActivity activity, CloseVideoClickListener ignored) {
        this(activity);
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView imageView = (ImageView) v;
        // The MATRIX scale type is needed for setImageMatrix below to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.matrix.set(imageView.getImageMatrix());
                savedMatrix.set(this.matrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = spacing(event);
                // Pointers closer than 10 pixels are ignored, which also keeps oldDistance from
                // being a near-zero divisor.
                if (oldDistance > 10f) {
                    savedMatrix.set(this.matrix);
                    midPoint(midPoint, event);
                    touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any pointer ends both drag and zoom, so after a pinch the remaining finger
            // does not pan until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    this.matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (touchMode == 2) {
                    float newDistance = spacing(event);
                    if (newDistance > 10f) {
                        this.matrix.set(savedMatrix);
                        // E.g. fingers 100 pixels apart at the start and 150 now give scale 1.5
                        // around the midpoint of the starting pair.
                        float scale = newDistance / oldDistance;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }
        imageView.setImageMatrix(this.matrix);
        // Returning true claims the whole gesture, so later move and up events keep arriving here.
        return true;
    }
}
