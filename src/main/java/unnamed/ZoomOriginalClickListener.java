/*
 * Same as ZoomFitClickListener but with the original scale from ScreenUtils; the reload is what
 * makes the new initial scale take effect.
 */
package unnamed;

import android.view.View;

import com.fenrenix.deeper.ui.activity.VideoActivity;

public class ZoomOriginalClickListener implements View.OnClickListener {

    final VideoActivity videoActivity;

    public ZoomOriginalClickListener(VideoActivity activity) {
        this.videoActivity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoActivity.getWebView(videoActivity).setInitialScale(ScreenUtils.getOriginalScale());
        VideoActivity.loadVideoDetails(videoActivity);
    }
}
