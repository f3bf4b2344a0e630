package unnamed;

import android.os.Handler;
import android.os.Message;

import com.fenrenix.deeper.ui.activity.VideoActivity;

public class VideoMessageHandler extends Handler {

    final VideoActivity videoActivity;

    public VideoMessageHandler(VideoActivity activity) {
        this.videoActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 4 carries the text in obj and passes arg1 to show. PostCommentThread2
            // sends it with arg1 Toast.LENGTH_SHORT.
            case 4:
                VideoActivity.getToastHelper(videoActivity).show((String) msg.obj, msg.arg1);
                break;
            // Message 12 reloads the details. Other codes are ignored.
            case 12:
                VideoActivity.loadVideoDetails(videoActivity);
                break;
        }
    }
}
