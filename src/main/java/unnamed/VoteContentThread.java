/*
 * Background thread that resolves the clicked vote's content path through ResourceDownloader and
 * stores it with VoteDao. It then closes the progress dialog and, if no exception occurred, opens
 * the vote at position minus one.
 */
package unnamed;

import com.fenrenix.deeper.entity.Vote;
import com.fenrenix.deeper.ui.activity.VotesActivity;

public class VoteContentThread extends Thread {

    final VotesActivity activity;
    private Vote vote;
    private int position;

    public VoteContentThread(VotesActivity activity, Vote vote, int position) {
        this.activity = activity;
        this.vote = vote;
        this.position = position;
    }

    @Override
    public void run() {
        boolean loadSuccess = false;
        try {
            ResourceDownloader downloader = new ResourceDownloader();
            // Success here only means no exception was thrown, so an empty path is still saved and
            // the vote is still opened.
            vote.content = downloader.getCachedPath(vote, true);
            VoteDao.updateVote(vote);
            loadSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the dialog also closes after a caught exception.
        activity.dismissProgress();
        if(loadSuccess) {
            VotesActivity.openVote(activity, position - 1);
        }
    }

}
