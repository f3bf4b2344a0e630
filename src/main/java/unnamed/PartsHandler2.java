/*
 * Main-thread handler that finishes a vote sync. For message code 3, it takes the VoteSync from
 * msg.obj, merges updated votes into the adapter, adds new ones, refreshes the list, and shows a
 * toast. The toast is either a prompt when nothing new arrived or a count of new votes. It then
 * ends the pull-to-refresh state, jumps to row 1 and hides the progress indicator; other codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.VotesActivity;

public class PartsHandler2 extends Handler {

    final VotesActivity activity;

    public PartsHandler2(VotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3: {
                //数据同步完成，设置状态栏
                VoteSync result = (VoteSync) msg.obj;
                if (result.updatedVotes.size() > 0) {
                    // The merge runs before the add, so updates apply only to rows already in the
                    // adapter.
                    VotesActivity.getAdapter(activity).mergeItems(result.updatedVotes);
                }
                VotesActivity.getAdapter(activity).addItems(result.votes);
                VotesActivity.getAdapter(activity).notifyDataSetChanged();
                String notifyText;
                if(result.votes.size()==0) {
                    notifyText = activity.getString(R.string.vote_prompt);
                } else {
                    // The number of new votes is substituted into update_info by String.format.
                    notifyText = String.format(
                            activity.getString(R.string.update_info),
                            result.votes.size());
                }
                VotesActivity.getToastHelper(activity).show(notifyText, Toast.LENGTH_SHORT);
                VotesActivity.getListView(activity).onRefreshComplete();
                VotesActivity.getListView(activity).setSelection(1);
                VotesActivity.setProgressVisible(activity, false);
            }
            break;
        }
    }
}
