/*
 * On pull-to-refresh, shows the loading indicator and starts a VideoLoadThread for the activity;
 * VideosMessageHandler hides the indicator again when it handles message 3.
 */
package unnamed;

import com.fenrenix.deeper.ui.activity.VideosActivity;

public class VideosRefreshCallback implements OnRefreshListener {

    final VideosActivity videosActivity;

    private VideosRefreshCallback(VideosActivity activity) {
        this.videosActivity = activity;
    }

    // the second argument is not used
    public VideosRefreshCallback(VideosActivity activity, VideosMessageHandler ignored) {
        this(activity);
    }

    @Override
    public void onRefresh() {
        VideosActivity.setLoadingVisible(videosActivity, true);
        new VideoLoadThread(videosActivity).start();
    }

}
