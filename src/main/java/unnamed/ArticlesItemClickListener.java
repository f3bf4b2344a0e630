/*
 * Handles a tap on the article list. An article with stored content opens directly in
 * ArticleActivity. Otherwise an ArticleFetchThread downloads it behind a progress dialog first.
 * Both paths pass the same extras, the adapter index and all article ids, so the reader can page
 * through the list.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Article;
import com.fenrenix.deeper.ui.activity.ArticleActivity;
import com.fenrenix.deeper.ui.activity.ArticlesActivity;

public class ArticlesItemClickListener implements OnItemClickListener {

    final ArticlesActivity activity;

    private ArticlesItemClickListener(ArticlesActivity activity) {
        this.activity = activity;
    }

    /**
     * The handler is accepted but not stored.
     */
    public ArticlesItemClickListener(ArticlesActivity activity, ArticlesHandler handler) {
        this(activity);
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {

        try {
            // List positions run one ahead of adapter indexes, so position 1 reads item 0.
            Article article = (Article) ArticlesActivity.getAdapter(activity).getItem(position - 1);
            /** 如果当前content有数据，直接跳转页，否则需要先获取内容 **/
            if (article.content.length() == 0) {
                ArticleFetchThread thread = new ArticleFetchThread(activity, article, position);
                // The thread is given to showProgress before start() is called.
                activity.showProgress(R.string.please_wait, thread);
                thread.start();
            } else if (article.content.length() > 0) {
                Intent intent = new Intent(activity, ArticleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("_index", position - 1);
                bundle.putLongArray("array", ArticlesActivity.getAdapter(activity).getArticleIds());
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 9901);
            }
        } catch (Exception ex) {
            // Any failure, such as a position outside the adapter, is logged with the index and
            // the adapter's item count.
            Log.e("------------------Article onItemClick position:", ((position - 1) + "\t" + ArticlesActivity.getAdapter(activity).getCount()));
            ex.printStackTrace();
        }
    }
}
