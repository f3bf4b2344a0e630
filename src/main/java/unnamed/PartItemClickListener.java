/*
 * Item click handler for the votes list. It looks up the vote one row before the clicked position.
 * If that vote's content is empty, it starts a VoteContentThread behind a progress dialog;
 * otherwise it opens the vote through VotesActivity.openVote.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Vote;
import com.fenrenix.deeper.ui.activity.VotesActivity;

public class PartItemClickListener implements OnItemClickListener {

    final VotesActivity activity;

    private PartItemClickListener(VotesActivity activity) {
        this.activity = activity;
    }

    public PartItemClickListener(VotesActivity activity, PartsHandler2 partsHandler2) {
        this(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Positions are offset by one against the adapter, so clicking position 3 reads item
            // 2.
            Vote vote = (Vote) VotesActivity.getAdapter(activity).getItem(position - 1);
            if (vote.content.length() == 0) {
                //启动一个新线程加载资源
                VoteContentThread loadThread = new VoteContentThread(activity, vote, position);
                activity.showProgress(R.string.contentLoadingText, loadThread);
                loadThread.start();
                return;
            }
            //资源存在，打开内容
            if (vote.content.length() <= 0) return;
            VotesActivity.openVote(activity, position - 1);
        } catch (Exception e) {//加载资源失败时
            // Any failure, such as null content or an out-of-range index, is logged with the
            // shifted position and the adapter count instead of propagating.
            Log.e("------------------Vote onItemClick position:", (position - 1) + "\t" + VotesActivity.getAdapter(activity).getCount());
            e.printStackTrace();
        }
    }

}
