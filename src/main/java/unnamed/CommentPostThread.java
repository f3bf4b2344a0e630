/*
 * Posts a comment on the current article from a background thread, then dismisses the progress
 * indicator and reports success or failure as a short toast sent through the activity's handler.
 */
package unnamed;

import android.os.Message;
import android.widget.Toast;

import com.fenrenix.deeper.ui.activity.ArticleActivity;

public class CommentPostThread extends Thread {
    final ArticleActivity activity;

    private String content;

    public CommentPostThread(ArticleActivity activity, String content) {
        super();
        this.activity = activity;
        this.content = content;
    }

    public void run() {
        CommentPost post = new CommentPost(ArticleActivity.getArticle(activity).id, this.content);

        // Blocks this worker thread; the outcome is then read from post.success.
        post.execute();

        boolean isSuccess = post.success;

        activity.dismissProgress();

        String message = isSuccess ? "发表成功!" : "发表失败!";

        // 4: the handler shows msg.obj as a toast
        Message msg = ArticleActivity.getHandler(activity).obtainMessage(4);

        msg.obj = message;
        msg.arg1 = Toast.LENGTH_SHORT;

        ArticleActivity.getHandler(activity).sendMessage(msg);
    }
}
