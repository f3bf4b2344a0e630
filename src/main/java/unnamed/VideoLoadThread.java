package unnamed;

import android.os.Message;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.VideosActivity;

public class VideoLoadThread extends Thread {

    final VideosActivity activity;

    public VideoLoadThread(VideosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Syncs the selected channel off the UI thread, merges changed videos into the adapter,
        // then stores and adds new ones.
        VideoSync videoSync = new VideoSync(((Part) VideosActivity.getSelectedChannelView(activity).getTag()).id);
        videoSync.execute();
        if (videoSync.updatedVideos.size() > 0) {
            VideosActivity.getPartAdapter(activity).mergeItems(videoSync.updatedVideos);
        }
        //持久化数据并渲染
        PartStore.save(videoSync.videos, false);
        VideosActivity.getPartAdapter(activity).addItems(videoSync.videos);
        // Message 3 carries the whole VideoSync so the handler can report the result.
        Message msg = VideosActivity.getHandler(activity).obtainMessage();
        msg.what = 3;
        msg.obj = videoSync;
        VideosActivity.getHandler(activity).sendMessage(msg);
    }

}
