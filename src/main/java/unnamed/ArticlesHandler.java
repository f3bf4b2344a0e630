/*
 * UI-thread handler that applies a finished article sync to the list in ArticlesActivity and
 * reports the outcome in a toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.ArticlesActivity;

public class ArticlesHandler extends Handler {

    final ArticlesActivity activity;

    public ArticlesHandler(ArticlesActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            // Sent by PartsLoadThread with the ArticleSync as obj. It puts the sync's articles into
            // the list and refreshes it, shows the count of added articles, then ends the
            // pull-to-refresh state.
            case 3:
                ArticleSync sync = (ArticleSync) message.obj;
                /** 抽取更新过的news数据 **/
                if (sync.updatedArticles.size() > 0) ArticlesActivity.getAdapter(activity).mergeArticles(sync.updatedArticles);
                ArticlesActivity.getAdapter(activity).addArticles(sync.addedArticles);
                // Any deletion makes the adapter reload the whole part from PartRepository, so
                // rows removed during the sync drop out of the list.
                if (sync.deletedIds.size() > 0) ArticlesActivity.getAdapter(activity).setPart(PartRepository.getPart(sync.partId));
                ArticlesActivity.getAdapter(activity).notifyDataSetChanged();
                // With zero added articles the no-update text is shown; otherwise the count, for
                // example 5, is filled into the update-count text.
                String tip = sync.addedArticles.size() == 0 ? activity.getString(R.string.news_no_update) : String.format(activity.getString(R.string.update_article_count),
                        sync.addedArticles.size());
                ArticlesActivity.getToastHelper(activity).show(tip, Toast.LENGTH_SHORT);
                ArticlesActivity.getListView(activity).onRefreshComplete();
                // List position 1 is adapter index 0, the first article, because list positions
                // run one ahead of adapter indexes.
                ArticlesActivity.getListView(activity).setSelection(1);
                // The refreshing flag is cleared only after the list holds the new data.
                ArticlesActivity.setRefreshing(activity, false);
                break;
        }
    }
}
