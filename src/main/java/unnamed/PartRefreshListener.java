/*
 * Pull-to-refresh callback that shows the activity's progress indicator and starts a
 * VotesLoadThread; PartsHandler2 later merges that thread's result and hides the indicator.
 */
package unnamed;

import com.fenrenix.deeper.ui.activity.VotesActivity;

public class PartRefreshListener implements OnRefreshListener {

    final VotesActivity activity;

    private PartRefreshListener(VotesActivity activity) {
        this.activity = activity;
    }

    public PartRefreshListener(VotesActivity activity, PartsHandler2 partsHandler2) {
        this(activity);
    }

    @Override
    public void onRefresh() {
        VotesActivity.setProgressVisible(activity, true);
        new VotesLoadThread(activity).start();
    }

}
