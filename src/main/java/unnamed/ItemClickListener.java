/*
 * Item click handler for the videos list. It looks up the video one row before the clicked
 * position. If that video's content is empty, it starts a VideoDownloadThread behind a progress
 * dialog; otherwise it opens the video through VideosActivity.openVideo.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Video;
import com.fenrenix.deeper.ui.activity.VideosActivity;

public class ItemClickListener implements OnItemClickListener {

    final VideosActivity activity;

    private ItemClickListener(VideosActivity activity) {
        this.activity = activity;
    }

    public ItemClickListener(VideosActivity activity, VideosMessageHandler videosHandler) {
        this(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Positions are offset by one against the adapter, so clicking position 3 reads item
            // 2.
            Video video = (Video) VideosActivity.getPartAdapter(activity).getItem(position - 1);
            if (video.content.length() == 0) {
                //启动一个新线程加载资源
                VideoDownloadThread loader = new VideoDownloadThread(activity, video, position);
                activity.showProgress(R.string.contentLoadingText, loader);
                loader.start();
                return;
            }
            //资源存在，打开内容
            if (video.content.length() <= 0) return;
            VideosActivity.openVideo(activity, position - 1);
        } catch (Exception e) {//加载资源失败时
            Log.e("------------------Video onItemClick position:", (position - 1) + "\t" + VideosActivity.getPartAdapter(activity).getCount());
            e.printStackTrace();
        }
    }
}
