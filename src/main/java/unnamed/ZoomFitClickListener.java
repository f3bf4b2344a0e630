/*
 * Sets the video page's web view to the fit scale from ScreenUtils and reloads the details, since
 * an initial scale only applies when content next loads.
 */
package unnamed;

import android.view.View;

import com.fenrenix.deeper.ui.activity.VideoActivity;

public class ZoomFitClickListener implements View.OnClickListener {

    final VideoActivity videoActivity;

    public ZoomFitClickListener(VideoActivity activity) {
        this.videoActivity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoActivity.getWebView(videoActivity).setInitialScale(ScreenUtils.getFitScale());
        VideoActivity.loadVideoDetails(videoActivity);
    }
}
