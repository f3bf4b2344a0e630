/*
 * Posts the given comment text for the current video through CommentPost off the UI thread, closes
 * the progress indicator, then hands a success or failure text to the activity's handler as
 * message 4 for display.
 */
package unnamed;

import android.os.Message;
import android.widget.Toast;

import com.fenrenix.deeper.ui.activity.VideoActivity;

public class PostCommentThread2 extends Thread {

    final VideoActivity videoActivity;
    private String content;

    public PostCommentThread2(VideoActivity activity, String content) {
        this.videoActivity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        CommentPost comment = new CommentPost(VideoActivity.getVideo(videoActivity).id, this.content);
        comment.execute();
        boolean success = comment.success;
        videoActivity.dismissProgress();
        // The texts read "posted successfully!" and "posting failed!".
        String resultText = success ? "发表成功!" : "发表失败!";
        Message msg = VideoActivity.getHandler(videoActivity).obtainMessage(4);
        msg.obj = resultText;
        msg.arg1 = Toast.LENGTH_SHORT;
        VideoActivity.getHandler(videoActivity).sendMessage(msg);
    }
}
