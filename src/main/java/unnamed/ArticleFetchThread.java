/*
 * Worker started when a tapped article has no content yet. It downloads the article, saves it and
 * closes the progress dialog. On success it opens ArticleActivity with the tapped index and the
 * ids of all articles in the list.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.fenrenix.deeper.entity.Article;
import com.fenrenix.deeper.ui.activity.ArticleActivity;
import com.fenrenix.deeper.ui.activity.ArticlesActivity;

public class ArticleFetchThread extends Thread {

    final ArticlesActivity activity;
    private Article article;
    private int position;

    public ArticleFetchThread(ArticlesActivity activity, Article article, int position) {
        this.activity = activity;
        this.article = article;
        this.position = position;
    }

    @Override
    public void run() {

        boolean fetched = false;
        try {
            // An exception from the download or the save leaves fetched false, so the reader is
            // not opened.
            article.content = new ResourceDownloader().getCachedPath(article, true);
            ArticleDao.updateArticle(article);
            fetched = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs whatever the outcome, so the dialog also closes after a failure.
        activity.dismissProgress();

        // The reader opens only on success. position - 1 maps the list position to the adapter
        // index, as in ArticlesItemClickListener.
        if (fetched) {
            Intent intent = new Intent(activity, ArticleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("_index", position - 1);
            bundle.putLongArray("array", ArticlesActivity.getAdapter(activity).getArticleIds());
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 9901);
        }
    }
}
