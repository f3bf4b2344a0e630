/*
 * Click handler that opens the share dialog for the current vote. It passes the share_callback
 * string, the vote's title, description and thumb, and null for the fourth argument.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.VoteActivity;

public class VoteMenuCallback implements OnClickListener {

    final VoteActivity activity;

    public VoteMenuCallback(VoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The string is read from the application context's resources, not from the activity's.
        String callback = Deeper.appContext.getResources().getString(
                R.string.share_callback);
        DialogHelper.showShareDialog(activity, callback,
                VoteActivity.getVote(activity).title,
                VoteActivity.getVote(activity).description, null,
                VoteActivity.getVote(activity).thumb);
    }

}
