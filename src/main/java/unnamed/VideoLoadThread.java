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
        // Syncs the selected channel off the UI thread and stores new videos; the handler merges
        // changed ones into the adapter and adds the new ones.
        VideoSync videoSync = new VideoSync(((Part) VideosActivity.getSelectedChannelView(activity).getTag()).id);
        videoSync.execute();
        //持久化数据
        PartStore.save(videoSync.videos, false);
        // Message 3 carries the whole VideoSync so the handler can report the result.
        Message msg = VideosActivity.getHandler(activity).obtainMessage();
        msg.what = 3;
        msg.obj = videoSync;
        VideosActivity.getHandler(activity).sendMessage(msg);
    }

}
