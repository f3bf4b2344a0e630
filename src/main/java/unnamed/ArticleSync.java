/*
 * Keeps the locally stored articles of one part in step with the server's "/article" reply.
 * buildRequest sends the part id, the highest stored article id for that part, a page size of 20
 * and the version stamp saved under "Part-Stamp" plus the part id. handleResponse works through
 * the reply's deletes, then updates, then new articles, and finally saves the reply's
 * "updateVersion" under that same key, so the next request carries it. Callers read the outcome
 * from the public lists and from changed and changeCount.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Article;
import com.fenrenix.deeper.entity.Channel;
import com.fenrenix.deeper.entity.Dictionary;
import com.fenrenix.deeper.entity.Part;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleSync extends SyncTask {
	private static final String TAG = ArticleSync.class.getSimpleName();
	
	/**
	 * Part whose articles are synced; it also ends the preference key for the version stamp, so
	 * part 7 uses "Part-Stamp7".
	 */
	public long partId;

	/**
	 * These lists start empty and are only appended to, so one instance gathers results from every
	 * response it handles.
	 */
	public List addedArticles = new ArrayList();
	public List updatedArticles = new ArrayList();
	public List deletedIds = new ArrayList();
	public boolean changed = false;
	/**
	 * Counts both replaced and inserted articles, and this total is what reportHint receives.
	 */
	public int changeCount = 0;
	
	public ArticleSync(long partId) {
		this.partId = partId;
	}
	
	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/article";
	}

	@Override
	protected void handleResponse(JSONObject response) {
		if (null != response && !response.isNull("deletes")) {
			try {
				// Deleted articles are not removed here: each id that is stored locally is queued
				// under the clean dictionary type with key "article", and ids not stored locally
				// are skipped.
				JSONArray elements = response.getJSONArray("deletes");
				for (int i = 0; i < elements.length(); i ++){
					Article article = ArticleDao.getArticle(elements.getLong(i));
					if(null != article) {
						DictionaryHelper.putSettingIfAbsent(Dictionary.TYPE_CLEAN, "article", String.valueOf(article.id));
						deletedIds.add(article.id);
						changed = true;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Parse articles failed.", e);
			}
		}
		if (null != response && !response.isNull("updates")) {
			try {
				JSONArray elements = response.getJSONArray("updates");
				for (int i = 0; i < elements.length(); i ++){
					Article article = Article.fromJSON(elements.getJSONObject(i));
					Article existArticle = ArticleDao.getArticle(article.id);
					// Updates for articles that are not stored locally are dropped. Otherwise the
					// stored identity is copied onto the parsed article, and the old cached thumb
					// and content files are deleted before the stored row is replaced.
					if (null != existArticle) {
						article.identity = existArticle.identity;
						CacheManager.deleteFile(existArticle.thumb);
						CacheManager.deleteFile(existArticle.content);
						ArticleDao.updateArticle(article);
						updatedArticles.add(article);
						changed = true;
						changeCount ++;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Parse articles failed.", e);
			}
		}
		if (null != response && !response.isNull("articles")) {
			try {
				JSONArray elements = response.getJSONArray("articles");
				for (int i = 0; i < elements.length(); i ++){
					Article article = Article.fromJSON(elements.getJSONObject(i));
					try {
						// The "download" preference is kept as a string, and only a value parsing
						// to 1 fills thumb and content with cached paths. A value that does not
						// parse as an int throws here and so also skips the article.
						if (Integer.parseInt(Deeper.preferences.getString("download", String.valueOf(0))) == 1) {
							article.thumb = new ResourceDownloader().getCachedPath(article, false);
							article.content = new ResourceDownloader().getCachedPath(article, true);
						}
					} catch (Exception e) {
						Log.e(TAG, "Download failed. ", e);
						// an article whose resources failed to download is skipped
						continue;
					}
					try {
						changed = true;
						// changed is set before this check, so it turns true even when the article
						// is already stored. An article that is already stored is left as it is,
						// and only a missing id is inserted and counted.
						Article existed = ArticleDao.getArticle(article.id);
						if (null == existed) {
							ArticleDao.insertArticle(article);
							addedArticles.add(article);
							changeCount ++;
						}
					} catch (Exception e) {
						Log.e(TAG, "Add Article " + article.id + "/" + article.title + " failed. ", e);
					}
				}
				// Runs once after the loop, and only if no element failed to parse. Updates from
				// this response are already in the count, so 2 updates and 3 inserts report 5.
				reportHint(partId, changeCount, true);
			} catch (Exception e) {
				Log.e(TAG, "Parse articles failed.", e);
			}
		}
		// Saved even when an earlier block failed and was logged, so the next buildRequest sends
		// this version.
		if (null != response && !response.isNull("updateVersion")) {
			String version = response.optString("updateVersion");
			SharedPreferences.Editor editor = Deeper.preferences.edit();
			editor.putString("Part-Stamp" + partId, version);
			editor.commit();
		}
	}

	@Override
	protected JSONObject buildRequest() {
		JSONObject json = new JSONObject();
		try {
			// Falls back to "0" when this part has never stored a version.
			String version = Deeper.preferences.getString("Part-Stamp" + partId, "0");
			int maxId = ArticleDao.getMaxArticleId(partId);
			json.put("part", partId);
			json.put("max", maxId);
			json.put("num", 20);
			json.put("updateVersion", version);
		} catch (Exception e) {
			Log.e(TAG, "Make article inflate failed.", e);
		}
		return json;
	}

	/**
	 * Unlike the "deletes" handling, which only queues ids, this deletes the cached thumb and
	 * content files and then the row. An id that is not stored does nothing.
	 */
	public static void removeArticle(long articleId) {
		Article article = ArticleDao.getArticle(articleId);
		if (null != article) {
			CacheManager.deleteFile(article.thumb);
			CacheManager.deleteFile(article.content);
			ArticleDao.deleteArticle(article);
		}
	}
	public static void cleanChannelArticles(Channel channel) {
		// Only channels with REFRESH_TYPE_DOWN_LATEST are handled. For each of their parts, the
		// articles getArticlesBeyond returns for 200 are queued under the clean type rather than
		// deleted.
		if (Channel.REFRESH_TYPE_DOWN_LATEST == channel.refreshType) {
			List<Part> parts = PartRepository.findPartsByChannel(channel.id);
			for (Part part: parts) {
				List<Article> articles = ArticleDao.getArticlesBeyond(part.id, 200);
				for (Article article: articles){
					DictionaryHelper.putSettingIfAbsent(Dictionary.TYPE_CLEAN, "article", String.valueOf(article.id));
				}
			}
		}
	}
}
