/*
 * Touch listener on the tab strip. When a touch ends, it shows or hides the left and right scroll
 * arrows to match the current scroll offset. It returns false so the scroller still handles the
 * touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.fenrenix.deeper.ui.activity.ArticlesActivity;

public class ScrollArrowListener implements OnTouchListener {

    final ArticlesActivity activity;

    private ScrollArrowListener(ArticlesActivity activity) {
        this.activity = activity;
    }

    public ScrollArrowListener(ArticlesActivity activity, ArticlesHandler handler) {
        this(activity);
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int scrollX = ArticlesActivity.getTabScroller(activity).getScrollX();
            // Total tab width is taken as the current tab's width times the number of parts. If
            // that fits on the screen, both arrows are hidden.
            if (ArticlesActivity.getCurrentTab(activity).getLayoutParams().width * ArticlesActivity.getParts(activity).size() < activity.getResources().getDisplayMetrics().widthPixels) {
                ArticlesActivity.getLeftArrow(activity).setVisibility(View.GONE);
                ArticlesActivity.getRightArrow(activity).setVisibility(View.GONE);
                return false;
            }
            // At offset 0 nothing lies further left, so the left arrow is hidden.
            if (scrollX == 0)
                ArticlesActivity.getLeftArrow(activity).setVisibility(View.GONE);
            else
                ArticlesActivity.getLeftArrow(activity).setVisibility(View.VISIBLE);
            // The right arrow hides only at the exact end offset; for example, 6 tabs of 200px on
            // a 1080px screen end at offset 120.
            if (scrollX == ArticlesActivity.getCurrentTab(activity).getLayoutParams().width * ArticlesActivity.getParts(activity).size() - activity.getResources().getDisplayMetrics().widthPixels)
                ArticlesActivity.getRightArrow(activity).setVisibility(View.GONE);
            else
                ArticlesActivity.getRightArrow(activity).setVisibility(View.VISIBLE);
        }
        return false;
    }
}
