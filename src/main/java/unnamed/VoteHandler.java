/*
 * Handler for VoteActivity messages. Code 4 shows a toast with the text in obj and the duration in
 * arg1, as sent by VoteSubmitThread; code 12, sent by ContentLoader, refreshes the displayed
 * content.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.fenrenix.deeper.ui.activity.VoteActivity;

public class VoteHandler extends Handler {

    final VoteActivity activity;

    public VoteHandler(VoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4://评论
                VoteActivity.getToastHelper(activity).show((String) msg.obj, msg.arg1);
                break;
            case 12://加载Vote
                VoteActivity.refreshContent(activity);
                break;
        }
    }

}
