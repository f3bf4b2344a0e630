/*
 * Click handler that opens CommentsActivity for the vote currently shown in VoteActivity, passing
 * the vote id in the intent extras.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenrenix.deeper.ui.activity.CommentsActivity;
import com.fenrenix.deeper.ui.activity.VoteActivity;

public class CloseCommentListener implements OnClickListener {

    final VoteActivity activity;

    public CloseCommentListener(VoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 显示评论列表
        Intent intent = new Intent(activity, CommentsActivity.class);
        Bundle bundle = new Bundle();
        // The receiving activity must read a long under the key identity, and getVote must already
        // return a vote when the click happens.
        bundle.putLong("identity", VoteActivity.getVote(activity).id);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
