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
    Matrix savedMatrix;
    Matrix startMatrix;
    /**
     * Gesture state: 0 means none, 1 means one-finger drag and 2 means two-finger zoom.
     */
    int mode;
    PointF startPoint;
    PointF midPoint;
    float oldDist;

    private ImageZoomListener(ArticleActivity activity) {
        this.activity = activity;
        savedMatrix = new Matrix();
        startMatrix = new Matrix();
        mode = 0;
        startPoint = new PointF();
        midPoint = new PointF();
        oldDist = 1.0F;
    }

    public ImageZoomListener(ArticleActivity activity, ArticleHandler handler) {
        this(activity);
    }

    private float spacing(MotionEvent motionevent) {
        float f = motionevent.getX(0) - motionevent.getX(1);
        float f1 = motionevent.getY(0) - motionevent.getY(1);
        return FloatMath.sqrt(f * f + f1 * f1);
    }

    private void midpoint(PointF pointf, MotionEvent motionevent) {
        float f = motionevent.getX(0) + motionevent.getX(1);
        float f1 = motionevent.getY(0) + motionevent.getY(1);
        pointf.set(f / 2.0F, f1 / 2.0F);
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        ImageView imageview = (ImageView) view;
        // Matrix scale type is needed, or setImageMatrix has no visible effect.
        imageview.setScaleType(ImageView.ScaleType.MATRIX);
        // Masking with 255 strips the pointer index, so a second finger's down event reads as 5
        // and its up event as 6.
        switch (motionevent.getAction() & 255) {

            case 0: // '\0'
                savedMatrix.set(imageview.getImageMatrix());
                startMatrix.set(savedMatrix);
                startPoint.set(motionevent.getX(), motionevent.getY());
                mode = 1;
                break;
            case 1: // '\001'
            case 6: // '\006'
                mode = 0;
                break;

            // Zoom starts only when the fingers are more than 10 px apart, which keeps the later
            // ratio off a tiny denominator.
            case 5: // '\005'
                oldDist = spacing(motionevent);
                if (oldDist > 10F) {
                    // The zoom base includes any drag already applied.
                    startMatrix.set(savedMatrix);
                    midpoint(midPoint, motionevent);
                    mode = 2;
                }
                break;
            case 2: // '\002'
                // Each move starts again from startMatrix and applies the total offset, so the
                // deltas do not add up.
                if (mode == 1) {
                    savedMatrix.set(startMatrix);
                    savedMatrix.postTranslate(motionevent.getX() - startPoint.x, motionevent.getY() - startPoint.y);
                } else if (mode == 2) {
                    float f = spacing(motionevent);
                    if (f > 10F) {
                        savedMatrix.set(startMatrix);
                        // For example, fingers 100 px apart at the start and 150 px now give a
                        // 1.5x scale around the midpoint.
                        float f2 = f / oldDist;
                        savedMatrix.postScale(f2, f2, midPoint.x, midPoint.y);
                    }
                }
                break;
        }

        imageview.setImageMatrix(savedMatrix);
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }
}
