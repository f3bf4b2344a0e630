/*
 * Static data-access helpers for Article rows. They delegate either to inherited EntityDao
 * operations (insert, update, delete, queryWithOptions, queryOne) or to raw SQL on
 * Deeper.database, with the table name resolved by EntityMapper. Every list query sorts by id
 * descending, so the highest ids come first. The two raw-SQL methods open a cursor, read one
 * aliased column c, and close the cursor before returning.
 */
package unnamed;

import android.database.Cursor;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName [ArticleDao]
 * @Description [文章数据接口]
 */
public class ArticleDao extends EntityDao {
	public static void insertArticle(Article article) {
		insert(article);
	}

	/**
	 * @Title [getAllArticles]
	 * @Description [获取所有文章]
	 * @return List<Article>
	 */
	public static List getAllArticles() {
		return queryWithOptions(Article.class, false, null, null, null, null, "id desc", null);
	}

	/**
	 * @Title [getStarredArticles]
	 * @Description [获取所有加星文章]
	 * @return List<Article>
	 */
	public static List getStarredArticles() {
		// Starred means the starred column equals 1, and the empty argument array matches a clause
		// that has no placeholders.
		return queryWithOptions(Article.class, false, "starred=1", new String[] {}, null, null, "id desc", null);
	}

	/**
	 * @Title [getArticlesByPart]
	 * @Description [获取某分区所有的文章]
	 * @param partId
	 * @return List<Article>
	 */
	public static List getArticlesByPart(long partId) {
		return queryWithOptions(Article.class, false, "part=?", new String[] { String.valueOf(partId) }, null, null, "id desc", null);
	}

	/**
	 * @Title [getArticle]
	 * @Description [通过主键id获取文章]
	 * @param id
	 * @return Article
	 */
	public static Article getArticle(long id) {
		return (Article) queryOne(Article.class, "id=?", new String[] { String.valueOf(id)} );
	}
	
	/**
	 * @Title [getMaxArticleId]
	 * @Description [获取某栏目最新一篇文章的id]
	 * @param partId
	 * @return int
	 */
	public static int getMaxArticleId(long partId) {
		int maxId = 0;
		// max(id) over a part with no rows yields no id value, and the Math.max below keeps the
		// result at zero or above, so an empty part reports 0.
		Cursor cursor = Deeper.database.rawQuery("select max(id) c from " + EntityMapper.getTableName(Article.class) +  " where part = ?", new String[] { String.valueOf(partId) });
		if (cursor != null ) {
			if (cursor.moveToFirst()) {
				maxId = Math.max(CursorUtils.getIntColumn(cursor, "c"), 0);
			}
			cursor.close();
		}
		return maxId;
	}
	
	public static void updateArticle(Article article) {
		update(article);
	}
	
	/**
	 * removeArticle and deleteArticle both delegate to the same inherited delete.
	 */
	public static void removeArticle(Article article) {
		delete(article);
	}
	
	public static void deleteArticle(Article article) {
		delete(article);
	}
	
	/**
	 * @Title [getArticlesBeyond]
	 * @Description [返回保留n个文章后剩余的文章清单]
	 * @param partId
	 * @param maxCount
	 * @return List<Article>
	 */
	public static List getArticlesBeyond(long partId, int maxCount) {
		int count = 0;
		Cursor cursor = Deeper.database.rawQuery("select count(*) c from " + EntityMapper.getTableName(Article.class) + " where part=" + partId, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				count = CursorUtils.getIntColumn(cursor, "c");
			}
			cursor.close();
		}
		List resultList = new ArrayList<Article>();
		// When the part holds maxCount articles or fewer, the empty list is returned unchanged.
		if (count > maxCount) {
			// Only the surplus is fetched, oldest first by created time, and starred articles are
			// excluded. With 25 articles in the part and maxCount 20 the limit is "5", giving the
			// five oldest unstarred ones, or fewer when the part has under five unstarred
			// articles.
			resultList = queryWithOptions(Article.class, false, "starred != 1 and part=?", new String[] { String.valueOf(partId) }, null, null, "created asc", String.valueOf(count-maxCount));
		}
		return resultList;
	}
	
}
