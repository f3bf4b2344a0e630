/*
 * List adapter that backs a headline list with Article rows. setPart replaces the list with what
 * ArticleDao returns for a part, addArticles prepends newer rows, and mergeArticles swaps in
 * updated copies that share an id. getView fills each row's image, title and description, while
 * getItem and getItemId accept a position equal to the list size and return null and 0 for it.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Article;
import com.fenrenix.deeper.entity.BaseEntity;
import com.fenrenix.deeper.entity.Part;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleAdapter extends BaseAdapter {

    private static final String TAG = ArticleAdapter.class.getSimpleName();
    /**
     * Raw list of Article objects; every cast in this class assumes nothing else is stored in it.
     */
    private List articles = new ArrayList();
    private LayoutInflater inflater;

    public ArticleAdapter() {
        inflater = LayoutInflater.from(Deeper.appContext);
    }

    public void setPart(Part part) {
        // Replaces the reference, so later addArticles and set calls work on the list returned by
        // ArticleDao.
        articles = ArticleDao.getArticlesByPart(part.id);
    }

    public void addArticles(List list) {
        // Inserts at index 0 and keeps the incoming order ahead of the existing rows; for example,
        // ids [5,4] plus [7,6] give [7,6,5,4].
        this.articles.addAll(0, list);
    }

    public long[] getArticleIds() {
        long[] ids = new long[articles.size()];
        for (int i = 0; i < articles.size(); i++) {
            ids[i] = ((Article) articles.get(i)).id;
        }
        return ids;
    }

    public void mergeArticles(List list) {
        Map<String, BaseEntity> updateMap = new HashMap<String, BaseEntity>();
        for (BaseEntity article : (List<BaseEntity>) list) {
            // Ids become string keys, so if the update list has a duplicate id, the last entry
            // wins.
            updateMap.put(String.valueOf(article.id), article);
        }

        Map<String, BaseEntity> replaceMap = new HashMap<String, BaseEntity>();
        // This pass records positions instead of setting rows, so the article list is not modified
        // while it is being iterated.
        int i = 0;
        for (Article article : (List<Article>) articles) {
            BaseEntity replacement = updateMap.get(String.valueOf(article.id));
            if (replacement != null) {
                replaceMap.put(String.valueOf(i), replacement);
            }
            i++;
        }

        // For example, articles [9,8,7] with an update for id 8 give replaceMap {"1": new 8}, so
        // only index 1 is set. Updates whose ids are not present are dropped, so no rows are
        // added, and each replacement must be an Article or the cast throws.
        for (String pos : replaceMap.keySet()) {
            articles.set(Integer.parseInt(pos), (Article) replaceMap.get(pos));
        }
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        // A position equal to the size returns null instead of throwing; other out-of-range
        // positions still throw from List.get.
        if (position == this.articles.size()) return null;
        return this.articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for the size position and for negative positions instead of reading the list.
        if (position == this.articles.size() || position < 0) return 0;
        return ((Article) this.articles.get(position)).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Article article = (Article) articles.get(position);
        // convertView is ignored and a new row is inflated on each call.
        convertView = inflater.inflate(R.layout.headline_item, parent, false);
        // 调用加载图片模块
        ImageView icon = (ImageView) convertView.findViewById(R.id.image_view);
        // The parent's context is cast to Activity, so the list must be hosted in an Activity
        // context.
        ImageLoader.load(article, icon, (Activity) parent.getContext(), null);
        // 文章内容
        TextView headline = (TextView) convertView.findViewById(R.id.headline);
        headline.setText(article.title);
        TextView description = (TextView) convertView.findViewById(R.id.description);
        description.setText(article.description);
        return convertView;
    }
}
