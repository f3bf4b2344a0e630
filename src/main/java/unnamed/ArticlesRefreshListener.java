/*
 * Pull-to-refresh callback for the article list. It marks the activity as refreshing and starts a
 * PartsLoadThread, whose result ArticlesHandler later applies to the list.
 */
package unnamed;

import com.fenrenix.deeper.ui.activity.ArticlesActivity;

public class ArticlesRefreshListener implements OnRefreshListener {

    final ArticlesActivity activity;

    private ArticlesRefreshListener(ArticlesActivity activity) {
        this.activity = activity;
    }

    public ArticlesRefreshListener(ArticlesActivity activity, ArticlesHandler handler) {
        this(activity);
    }

    @Override
    public void onRefresh() {
        ArticlesActivity.setRefreshing(activity, true);
        new PartsLoadThread(activity).start();
    }
}
