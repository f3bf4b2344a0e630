package unnamed;

import android.os.Message;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.ArticlesActivity;

/**
 * 加载标签文章列表
 */
public class PartsLoadThread extends Thread {

    final ArticlesActivity activity;

    PartsLoadThread(ArticlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on a worker thread and loads the part of the tab selected at start time.
        Part part = (Part) ArticlesActivity.getCurrentTab(activity).getTag();
        ArticleSync sync = new ArticleSync(part.id);
        // execute() blocks until finished. Its added and updated lists drive everything below, and
        // the handler puts them into the list on the UI thread.
        sync.execute();
        /** 写入新的news数据 **/
        PartStore.save(sync.addedArticles, false);
        // Articles the server deleted go now rather than at the next start's cache clean.
        for (Object id : sync.deletedIds) ArticleSync.removeArticle((Long) id);
        Message message = ArticlesActivity.getHandler(activity).obtainMessage();
        message.what = 3;// 由 ArticlesHandler 处理
        message.obj = sync;
        ArticlesActivity.getHandler(activity).sendMessage(message);
    }
}
