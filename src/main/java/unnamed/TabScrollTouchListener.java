/*
 * Shows or hides the left and right arrows beside the horizontally scrolling channel tabs when a
 * touch ends, based on the strip's scroll position.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.fenrenix.deeper.ui.activity.VideosActivity;

/**
 * 处理横向滚动频道的视图即时，需要新增/去掉左右上的资源点
 */
public class TabScrollTouchListener implements View.OnTouchListener {

    final VideosActivity videosActivity;

    private TabScrollTouchListener(VideosActivity activity) {
        this.videosActivity = activity;
    }

    // the second argument is not used
    public TabScrollTouchListener(VideosActivity activity, VideosMessageHandler ignored) {
        this(activity);
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Only finger-up is handled; every tab's width is taken to be the selected tab's layout
        // width.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int scrollX = VideosActivity.getChannelScroll(videosActivity).getScrollX();

            // 总宽度小于屏幕宽度时不显示头尾箭头
            if (VideosActivity.getSelectedChannelView(videosActivity).getLayoutParams().width * VideosActivity.getParts(videosActivity).size() < videosActivity.getResources().getDisplayMetrics().widthPixels) {
                VideosActivity.getLeftArrow(videosActivity).setVisibility(View.GONE);
                VideosActivity.getRightArrow(videosActivity).setVisibility(View.GONE);
                return false;
            }

            if (scrollX == 0) // already scroll to the left edge
                VideosActivity.getLeftArrow(videosActivity).setVisibility(View.GONE);
            else
                VideosActivity.getLeftArrow(videosActivity).setVisibility(View.VISIBLE);
            // The right edge is total width minus screen width: 10 tabs of 150 on a 1080 screen
            // end at scrollX 420; only an exact match hides the arrow.
            if (scrollX == VideosActivity.getSelectedChannelView(videosActivity).getLayoutParams().width * VideosActivity.getParts(videosActivity).size() - videosActivity.getResources().getDisplayMetrics().widthPixels) // already scroll to the right edge
                VideosActivity.getRightArrow(videosActivity).setVisibility(View.GONE);
            else
                VideosActivity.getRightArrow(videosActivity).setVisibility(View.VISIBLE);
        }
        // Returning false leaves the event to the scroll view, so scrolling still works.
        return false;
    }
}
