/*
 * Touch handler that lets one finger pan and two fingers pinch-zoom an ImageView by editing a
 * Matrix. ACTION_DOWN snapshots the image matrix and start point, and a second finger snapshots
 * again and records the finger distance and midpoint. Each move restores the snapshot and applies
 * the whole offset or scale since the gesture began, so changes do not compound per event. The
 * result is written back to the view on every event.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.fenrenix.deeper.ui.activity.VoteActivity;

public class ImageTouchListener implements OnTouchListener {

    final VoteActivity activity;

    /**
     * matrix is the working transform; savedMatrix is the gesture's starting transform that each
     * move rebuilds from.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    // 我们可以把所有可能的状态定义为三种：无，移动或缩放
    static final int NONE = 0;					// 初始状态
    static final int DRAG = 1;					// 拖动
    static final int ZOOM = 2;					// 缩放
    int mode = NONE;

    // 拖动
    PointF startPoint = new PointF();
    // 两个手指的中点
    PointF midPoint = new PointF();
    // 两个手指的开始距离
    float oldDist = 1f;

    private ImageTouchListener(VoteActivity activity) {
        this.activity = activity;
    }

    public ImageTouchListener(VoteActivity activity, VoteHandler voteHandler) {
        this(activity);
    }

    /**
     * 获取两个手指之间距离
     */
    private float spacing(MotionEvent event) {
        // Reads pointers 0 and 1, so it is only valid while at least two fingers are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * 获取两个手指的中点
     */
    private void midPointOf(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // Forced to MATRIX on each event so that setImageMatrix below takes effect.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        // Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers closer than 10 px do not start a zoom, which avoids huge scale ratios
                // from a tiny starting distance.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPointOf(midPoint, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; the remaining finger does not drag again
                // until a new ACTION_DOWN.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // 前两个参数代表x，y坐标点
                    matrix.postTranslate(event.getX() - startPoint.x,
                            event.getY() - startPoint.y);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // 缩放比率
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }
        // 显示操作的图片
        view.setImageMatrix(matrix);
        // Returning true keeps the rest of the gesture's events coming to this listener.
        return true;// indicate event was handled
    }

}
