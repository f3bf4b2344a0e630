/*
 * Touch handler on the article view. A long horizontal swipe moves to the previous or next article
 * and stores the new list position as the activity's result. When the comment input is open, a
 * touch only closes that input and the soft keyboard.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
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
    /**
     * Press point recorded on ACTION_DOWN and read on ACTION_UP.
     */
    float downX, downY;

    public ArticleSwipeListener(ArticleActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // When the comment bar is visible but its icon is hidden, the input panel is open. This
        // touch closes the panel and is consumed, so no swipe starts.
        if (ArticleActivity.getCommentIcon(activity) != null && !ArticleActivity.getCommentIcon(activity).isShown() && ArticleActivity.getCommentBar(activity).getVisibility() == View.VISIBLE) {
            ArticleActivity.getCommentIcon(activity).setVisibility(View.VISIBLE);
            ArticleActivity.getInputPanel(activity).setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            // -100000F 表示没有记录按下的位置
            downX = -100000F;
            downY = -100000F;
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // If no press was recorded, for example because the input was closed during this
            // gesture, the up event is ignored.
            if (downX == -100000F && downY == -100000F) {
                return false;
            }
            float deltaX = event.getX() - downX;
            float upY = event.getY();
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // For example, on a 1080px-wide screen the finger must move more than 360px sideways
            // and drift less than 50px vertically.
            if (Math.abs(deltaX) > metrics.widthPixels / 3 && Math.abs(upY - downY) < 50F) {
                // A positive delta is a rightward swipe, which shows the previous article.
                if (deltaX > 0.0F) {
                    ArticleActivity.showPrevious(activity);
                } else {
                    ArticleActivity.showNext(activity);
                }
                Intent intent = new Intent();
                intent.putExtra("ListViewPosition", ArticleActivity.getListPosition(activity));
                // The result is updated after each swipe, so the list can restore the last article
                // shown.
                activity.setResult(Activity.RESULT_OK, intent);
            }
            downX = -100000F;
            downY = -100000F;
        }
        return false;
    }
}
