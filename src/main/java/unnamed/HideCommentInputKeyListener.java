/*
 * Closes the comment input on the Back key, undoing ShowCommentInputClickListener by showing the
 * send image again and hiding the comment layout.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.fenrenix.deeper.ui.activity.VideoActivity;

public class HideCommentInputKeyListener implements View.OnKeyListener {

    final VideoActivity videoActivity;

    public HideCommentInputKeyListener(VideoActivity activity) {
        this.videoActivity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // A hidden send image marks the input as open; otherwise returning false lets Back keep
        // its normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !VideoActivity.getSendImage(videoActivity).isShown()) {
            VideoActivity.getSendImage(videoActivity).setVisibility(View.VISIBLE);
            VideoActivity.getCommentLayout(videoActivity).setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

}
