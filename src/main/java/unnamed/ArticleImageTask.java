/*
 * Receives the result of an image load for the article screen, stores the first result as the
 * activity's current bitmap and then tells the activity the load has ended.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.fenrenix.deeper.ui.activity.ArticleActivity;

public class ArticleImageTask extends BaseActivityCallback {
    final ArticleActivity activity;
    public ArticleImageTask(ArticleActivity activity, Handler handler) {
        super(activity, handler);
        this.activity = activity;
    }

    @Override
    public void deliver(Object[] results) {
        if (results != null && results.length > 0) {
            Bitmap bitmap = (Bitmap) results[0];
            ArticleActivity.setCurrentBitmap(activity, bitmap);
        }

        // Called even when results are null or empty.
        ArticleActivity.onImageLoaded(activity);
    }
}
