package unnamed;

import android.os.Message;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.VotesActivity;

public class VotesLoadThread extends Thread {

    final VotesActivity activity;

    VotesLoadThread(VotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Syncs the selected part off the UI thread and stores new votes; the handler merges
        // changed ones into the adapter and adds the new ones.
        VoteSync result = new VoteSync(((Part) VotesActivity.getSelectedTab(activity).getTag()).id);
        result.execute();
        //持久化数据
        PartStore.save(result.votes, false);
        // Message 3 carries the whole VoteSync so PartsHandler2 can report the count.
        Message msg = VotesActivity.getHandler(activity).obtainMessage();
        msg.what = 3;
        msg.obj = result;
        VotesActivity.getHandler(activity).sendMessage(msg);
    }

}
