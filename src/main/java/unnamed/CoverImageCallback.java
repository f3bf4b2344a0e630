/*
 * Receives a delivery through BaseActivityCallback and shows the video's cover image in
 * VideoActivity.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.fenrenix.deeper.ui.activity.VideoActivity;

public class CoverImageCallback extends BaseActivityCallback {

    final VideoActivity videoActivity;

    public CoverImageCallback(VideoActivity activity, Handler handler) {
        super(activity, handler);
        this.videoActivity = activity;
    }

    @Override
    public void deliver(Object[] params) {
        // A null or empty params array skips storing a bitmap; showCover is still called either
        // way.
        if (params != null && params.length > 0) {
            VideoActivity.setCachedBitmap(videoActivity, (Bitmap) params[0]);
        }

        VideoActivity.showCover(videoActivity);
    }

}
