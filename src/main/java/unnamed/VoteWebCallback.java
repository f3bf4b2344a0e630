/*
 * Callback that receives a background task's results: it stores the first result as the activity's
 * Bitmap when any result exists, then shows the cover.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.fenrenix.deeper.ui.activity.VoteActivity;

public class VoteWebCallback extends BaseActivityCallback {

    final VoteActivity activity;

    public VoteWebCallback(VoteActivity activity, Handler handler) {
        super(activity, handler);
        this.activity = activity;
    }

    @Override
    public void deliver(Object[] results) {
        if(results!=null && results.length>0) {
            VoteActivity.setBitmap(activity, (Bitmap) results[0]);
        }
        // Runs in both cases, so the cover appears even when results is null or empty.
        VoteActivity.showCover(activity);
    }

}
