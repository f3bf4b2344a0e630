/*
 * Lets the user drag an image with one finger and pinch-zoom it with two by writing a Matrix to
 * the ImageView. mode is 0 for idle, 1 for drag and 2 for zoom. startMatrix and the start point or
 * midpoint hold the state at the start of the gesture. Each move rebuilds matrix from startMatrix,
 * so changes do not accumulate.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.fenrenix.deeper.ui.activity.ArticleActivity;

/**
 * 图片的拖动和双指缩放
 */
public class ImageZoomListener implements OnTouchListener {

    final ArticleActivity activity;
    Matrix matrix;
    Matrix startMatrix;
    int mode;
    PointF startPoint;
    PointF midPoint;
    float oldDist;

    private ImageZoomListener(ArticleActivity activity) {
        this.activity = activity;
        matrix = new Matrix();
        startMatrix = new Matrix();
        mode = 0;
        startPoint = new PointF();
        midPoint = new PointF();
        oldDist = 1.0F;
    }

    /**
     * The handler is accepted but not stored.
     */
    public ImageZoomListener(ArticleActivity activity, ArticleHandler handler) {
        this(activity);
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Distance between the first two pointers; for example, pointers at (0,0) and (30,40) are
        // 50px apart.
        return FloatMath.sqrt(x * x + y * y);
    }

    private void midpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2.0F, y / 2.0F);
    }

    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Masking with ACTION_MASK strips the pointer index, so a second finger's down event reads
        // as ACTION_POINTER_DOWN and its up event as ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Starts from the view's current matrix, so a new gesture continues from the last
                // pan or zoom.
                matrix.set(imageView.getImageMatrix());
                startMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                mode = 1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; a remaining finger does nothing until the
                // next ACTION_DOWN.
                mode = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers under 10px apart are ignored, which keeps oldDist away from zero in the
                // scale ratio.
                if (oldDist > 10F) {
                    startMatrix.set(matrix);
                    midpoint(midPoint, event);
                    mode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    matrix.set(startMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (mode == 2) {
                    float newDist = spacing(event);
                    if (newDist > 10F) {
                        matrix.set(startMatrix);
                        // For example, fingers 100px apart at the start and 150px apart now scale
                        // by 1.5 about the midpoint.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }

        imageView.setImageMatrix(matrix);
        // The event is always consumed, so this view keeps receiving the rest of the gesture.
        return true;
    }
}
