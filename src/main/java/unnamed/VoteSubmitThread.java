/*
 * Background thread that posts a comment for the current vote through CommentPost and closes the
 * progress dialog. It then sends message code 4 to VoteActivity's handler, carrying a success or
 * failure text and a short toast duration.
 */
package unnamed;

import android.os.Message;
import android.widget.Toast;

import com.fenrenix.deeper.ui.activity.VoteActivity;

public class VoteSubmitThread extends Thread {

    final VoteActivity activity;
    private String content;

    public VoteSubmitThread(VoteActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        //发表评论
        CommentPost commentPost = new CommentPost(
                VoteActivity.getVote(activity).id, content);
        // execute runs on this thread, and the outcome is read from the post's success field
        // afterwards.
        commentPost.execute();
        boolean success = commentPost.success;
        activity.dismissProgress();
        String commitResultTips;
        if (success) {
            commitResultTips = "发表成功!";
        } else {
            commitResultTips = "发表失败!";
        }
        // The toast is shown through the handler, since this code runs off the UI thread.
        Message msg = VoteActivity.getHandler(activity).obtainMessage(4);
        msg.obj = commitResultTips;
        msg.arg1 = Toast.LENGTH_SHORT;
        VoteActivity.getHandler(activity).sendMessage(msg);
    }

}
