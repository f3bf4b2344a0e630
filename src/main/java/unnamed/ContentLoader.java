/*
 * Background thread that fetches the current vote's content path through ResourceDownloader and
 * saves it with VoteDao when it is non-empty. It then dismisses the progress dialog and, on
 * success, sends message code 12 to the activity's handler, which VoteHandler answers by
 * refreshing the content.
 */
package unnamed;

import android.os.Message;

import com.fenrenix.deeper.ui.activity.VoteActivity;

public class ContentLoader extends Thread {

    final VoteActivity activity;

    private ContentLoader(VoteActivity activity) {
        this.activity = activity;
    }

    public ContentLoader(VoteActivity activity, VoteHandler voteHandler) {
        this(activity);
    }

    @Override
    public void run() {
        boolean loadSuccess = false;
        try {
            ResourceDownloader downloader = new ResourceDownloader();
            // The content field is overwritten even when the result is null or empty; only a
            // non-empty value is persisted and counted as success.
            VoteActivity.getVote(activity).content = downloader.getCachedPath(VoteActivity.getVote(activity), true);
            if (VoteActivity.getVote(activity).content != null && VoteActivity.getVote(activity).content.length() > 0) {
                VoteDao.updateVote(VoteActivity.getVote(activity));
                loadSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the dialog is also closed after a caught exception.
        activity.dismissProgress();
        if(loadSuccess) {
            // The refresh goes through the handler instead of being called from this background
            // thread.
            Message msg = VoteActivity.getHandler(activity).obtainMessage(12);
            VoteActivity.getHandler(activity).sendMessage(msg);
        }
    }

}
