package unnamed;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;

import com.fenrenix.deeper.ui.activity.ArticleActivity;

/**
 * 左右滑动
 */
public class ArticleSwipeListener implements OnTouchListener {

    final ArticleActivity activity;
    float downX, downY;

    public ArticleSwipeListener(ArticleActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        // While the comment input is open, the first touch brings back the bottom bar and hides
        // the keyboard. That touch is consumed.
        if (ArticleActivity.getBottomBar(activity) != null && !ArticleActivity.getBottomBar(activity).isShown() && ArticleActivity.getCommentBar(activity).getVisibility() == 0) {
            ArticleActivity.getBottomBar(activity).setVisibility(0);
            ArticleActivity.getInputPanel(activity).setVisibility(8);
            InputMethodManager inputmethodmanager = (InputMethodManager) activity.getSystemService("input_method");
            inputmethodmanager.toggleSoftInput(0, 2);
            // -100000F 表示没有记录按下的位置
            downX = -100000F;
            downY = -100000F;
            return true;
        }
        if (motionevent.getAction() == 0) {
            downX = motionevent.getX();
            downY = motionevent.getY();
        } else if (motionevent.getAction() == 1) {
            // If no press was recorded, for example after the reset above, the release is not a
            // swipe.
            if (downX == -100000F && downY == -100000F) {
                return false;
            }
            float f = motionevent.getX() - downX;
            float f1 = motionevent.getY();
            float f2 = downY;
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // On a 720 px wide screen this needs more than 240 px of horizontal travel with less
            // than 50 px of vertical drift.
            if (Math.abs(f) > displaymetrics.widthPixels / 3 && Math.abs(f1 - f2) < 50F) {
                // A rightward swipe shows the previous article, and a leftward one shows the next.
                if (f > 0.0F) {
                    ArticleActivity.showPrevious(activity);
                } else {
                    ArticleActivity.showNext(activity);
                }
                // Sends the list position back as RESULT_OK so the caller can scroll its list to
                // match.
                Intent intent = new Intent();
                intent.putExtra("ListViewPosition", ArticleActivity.getListPosition(activity));
                activity.setResult(-1, intent);
            }
            downX = -100000F;
            downY = -100000F;
        }
        // Returns false so the view underneath still scrolls normally.
        return false;
    }
}
