/*
 * Touch handler for the horizontal tab strip. When a finger lifts, it shows or hides the left and
 * right arrows depending on whether more tabs lie off screen on each side. It always returns
 * false, so the scroll view still handles the touch itself.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.fenrenix.deeper.ui.activity.VotesActivity;

public class TabScrollTouchListener2 implements OnTouchListener {

    final VotesActivity activity;

    private TabScrollTouchListener2(VotesActivity activity) {
        this.activity = activity;
    }

    public TabScrollTouchListener2(VotesActivity activity, PartsHandler2 partsHandler2) {
        this(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = VotesActivity.getTabScroll(activity).getScrollX();
            // Total width multiplies the selected tab's layout width by the part count, assuming
            // equal-width tabs; for example, 6 tabs at 150 px give 900.
            int width = VotesActivity.getSelectedTab(activity).getLayoutParams().width;
            int count = VotesActivity.getParts(activity).size();
            int totalWidth = width * count;
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            // When all tabs fit on screen, both arrows are hidden and no scroll position is
            // checked.
            if (totalWidth < screenWidth) {//handle no scroll condition
                VotesActivity.getLeftArrow(activity).setVisibility(View.GONE);
                VotesActivity.getRightArrow(activity).setVisibility(View.GONE);
                return false;
            }
            if (x == 0) {
                VotesActivity.getLeftArrow(activity).setVisibility(View.GONE);
            } else {
                VotesActivity.getLeftArrow(activity).setVisibility(View.VISIBLE);
            }
            // The right arrow hides only at the exact end; for example, 900 px of tabs on a 720 px
            // screen hides it at scrollX 180. The position is read at release, before any fling
            // settles.
            if (x == (totalWidth - screenWidth)) {
                VotesActivity.getRightArrow(activity).setVisibility(View.GONE);
            } else {
                VotesActivity.getRightArrow(activity).setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

}
