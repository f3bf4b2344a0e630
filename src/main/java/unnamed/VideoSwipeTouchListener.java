/*
 * Turns horizontal swipes on the video view into previous/next navigation, and uses a touch while
 * the comment input is open to close it instead. downX and downY hold the finger-down point
 * between events; -100000 in both marks a gesture that must not count as a swipe.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenrenix.deeper.ui.activity.VideoActivity;

public class VideoSwipeTouchListener implements View.OnTouchListener {

    final VideoActivity videoActivity;

    float downX;
    float downY;

    public VideoSwipeTouchListener(VideoActivity activity) {
        this.videoActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A hidden send image with a visible comment bar means the input is open.
        if (VideoActivity.getSendImage(videoActivity) != null
                && !VideoActivity.getSendImage(videoActivity).isShown()
                && VideoActivity.getCommentBar(videoActivity).getVisibility() == View.VISIBLE) {
            VideoActivity.getSendImage(videoActivity).setVisibility(View.VISIBLE);
            VideoActivity.getCommentLayout(videoActivity).setVisibility(View.GONE);

            InputMethodManager imm = (InputMethodManager) videoActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            // Marks this gesture so its later ACTION_UP is skipped rather than read as a swipe.
            downX = -100000;
            downY = -100000;

            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (downX == -100000 && downY == -100000)
                return false;

            float upX = event.getX();
            float upY = event.getY();
            float offsetX = upX - downX;
            float offsetY = upY - downY;

            DisplayMetrics dm = new DisplayMetrics();
            videoActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Needs horizontal travel over a third of the screen width and under 50 pixels
            // vertically: on a 1080-pixel screen, 400 right calls showPrevious and 400 left calls
            // showNext.
            if (Math.abs(offsetX) > dm.widthPixels / 3 && Math.abs(offsetY) < 50) {
                if (offsetX > 0)
                    VideoActivity.showPrevious(videoActivity);
                else
                    VideoActivity.showNext(videoActivity);
            }

            downX = -100000;
            downY = -100000;

            return false;
        }

        return false;
    }

}
