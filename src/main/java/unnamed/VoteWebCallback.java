package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.fenrenix.deeper.ui.activity.VoteActivity;

public class VoteWebCallback extends BaseActivityCallback {

    final VoteActivity activity;

    public VoteWebCallback(VoteActivity activity, Handler callback) {
        super(activity, callback);
        this.activity = activity;
    }

    @Override
    public void deliver(Object[] objs) {
        // The bitmap is optional; showCover runs whether or not one arrived.
        if(objs!=null && objs.length>0) {
            VoteActivity.setBitmap(activity, (Bitmap) objs[0]);
        }
        VoteActivity.showCover(activity);
    }

}
