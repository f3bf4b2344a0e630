/*
 * Applies refresh results on the handler's thread: for message 3 it merges updated videos and
 * appends new ones from a VideoSync into the part adapter, reports the count, and ends the
 * pull-to-refresh state.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.VideosActivity;

public class VideosMessageHandler extends Handler {

    final VideosActivity videosActivity;

    public VideosMessageHandler(VideosActivity activity) {
        this.videosActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                Log.i("", "load=refresh");
                // msg.obj must be the VideoSync; its updatedVideos and videos lists must be
                // non-null.
                VideoSync videoSync = (VideoSync) msg.obj;
                if (videoSync.updatedVideos.size() > 0) {
                    VideosActivity.getPartAdapter(videosActivity).mergeItems(videoSync.updatedVideos);
                }
                VideosActivity.getPartAdapter(videosActivity).addItems(videoSync.videos);
                VideosActivity.getPartAdapter(videosActivity).notifyDataSetChanged();
                String message = null;
                // E.g. 4 new videos format refresh_over with 4; zero uses refresh_zero. Only new
                // videos count, not updated ones.
                if (videoSync.videos.size() == 0) {
                    message = videosActivity.getString(R.string.refresh_zero);
                } else {
                    message = String.format(videosActivity.getString(R.string.refresh_over), videoSync.videos.size());
                }
                VideosActivity.getToastHelper(videosActivity).show(message, Toast.LENGTH_SHORT);
                VideosActivity.getListView(videosActivity).onRefreshComplete();
                VideosActivity.getListView(videosActivity).setSelection(1);
                // Hides the loading indicator that VideosRefreshCallback turned on.
                VideosActivity.setLoadingVisible(videosActivity, false);
                break;
        }
    }
}
