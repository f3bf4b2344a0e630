/*
 * Background thread that downloads the content of the article held by ArticleActivity, writes it
 * into that article and the database, then asks the activity's handler to redraw. It reads and
 * changes the same article object the UI thread uses.
 */
package unnamed;

import android.os.Message;

import com.fenrenix.deeper.ui.activity.ArticleActivity;

public class ArticleContentLoader extends Thread {

    final ArticleActivity activity;

    private ArticleContentLoader(ArticleActivity activity) {
        this.activity = activity;
    }

    /**
     * The handler argument is not kept; messages go through the activity's own handler.
     */
    public ArticleContentLoader(ArticleActivity activity, ArticleHandler handler) {
        this(activity);
    }

    public void run() {
        boolean loaded = false;
        try {
            String content = new ResourceDownloader().getCachedPath(ArticleActivity.getArticle(activity), true);

            if (content != null && content.length() > 0) {
                ArticleActivity.getArticle(activity).content = content;
                ArticleDao.updateArticle(ArticleActivity.getArticle(activity));
                loaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // dismissProgress is called first, so the progress dialog closes even when loading failed.
        // Message 12 is sent only when dismissProgress returns true and non-empty content was
        // stored.
        if (activity.dismissProgress() && loaded) {
            Message message = ArticleActivity.getHandler(activity).obtainMessage(12);
            ArticleActivity.getHandler(activity).sendMessage(message);
        }
    }
}
