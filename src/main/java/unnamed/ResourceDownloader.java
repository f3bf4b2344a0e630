/*
 * Downloads an entity's thumbnail or packed content from the server into a local cache path and
 * returns that path. getCachedPath builds the URL from the entity's class and id. copyDownloaded
 * fetches the URL into a temporary file through downloadToFile, then copies it (thumbnail) or
 * unzips it (content) to the cache path. downloadToFile stores the HTTP status in
 * lastResponseCode, which getCachedPath reads afterwards to flag a missing thumbnail.
 */
package unnamed;

import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Article;
import com.fenrenix.deeper.entity.BaseEntity;
import com.fenrenix.deeper.entity.Contact;
import com.fenrenix.deeper.entity.Headline;
import com.fenrenix.deeper.entity.MagicEntity;
import com.fenrenix.deeper.entity.Picture;
import com.fenrenix.deeper.entity.Product;
import com.fenrenix.deeper.entity.Splash;
import com.fenrenix.deeper.entity.Video;
import com.fenrenix.deeper.entity.Vote;

import java.io.File;
import java.io.InputStream;

import org.apache.http.HttpStatus;

public class ResourceDownloader {

	private static final String TAG = ResourceDownloader.class.getSimpleName();

	/**
	 * Stays 0 until a request is made; when no request is sent, getCachedPath sees whatever the
	 * previous call on this instance left.
	 */
	public int lastResponseCode = 0;

	/** to File **/
	private Boolean downloadToFile(String url, String path) {
		InputStream input = null;
		try {
			HttpHelper client = new HttpHelper();

			Log.i(TAG, "Download " + url + "?cache=" + path);
			HttpResult result = client.sendGet(url);
			lastResponseCode = result.statusCode;
			input = result.content;
			File file = new File(path);
			// Success needs a response body and a written file of at least 10 bytes; a shorter
			// file counts as a failure.
			if (input != null) {
				FileUtils.writeStream(input, file);
				if (file.length() < 10) {
					return false;
				}
				return true;
			}
		} catch (Exception e) {
			Log.e(TAG, "Download file failed. ", e);
		} finally {
			StreamUtils.closeQuietly(input);
		}
		// Reached when the body was null or an exception was logged.
		return false;
	}

	/** to Cache **/
	private String copyDownloaded(String url, boolean isContent,
			String dataPath) {
		// An empty URL, such as one for an unmatched class, returns "" without sending a request.
		if (url == null || url.length() == 0) {
			Log.d(TAG, "download target:" + url);
			return "";
		}
		String tempPath = ContentSplitter.tempPath();
		if (downloadToFile(url, tempPath)) {
			try {
				// Content arrives as a zip archive unpacked into dataPath; a thumbnail is copied
				// as a single file.
				if (isContent)
					ZipUtils.unzip(new File(tempPath), new File(dataPath));
				else
					FileUtils.copy(new File(tempPath), new File(dataPath));
				return dataPath;
			} catch (Exception e) {
				Log.e(TAG, "Data failed.", e);
				File file = new File(tempPath);
				if (file.exists())
					file.delete();
				return "";
			} finally {
				// Runs after every successful download, so the temporary file is removed whether
				// the copy worked or not.
				File file = new File(tempPath);
				if (file.exists())
					file.delete();
			}
		}
		return "";
	}

	public String getCachedPath(BaseEntity entity, boolean isContent) {
		// A negative id returns "" at once, before any URL is built.
		if (entity.id < 0)
			return "";

		Class<?> entityClass = entity.getClass();

		String baseUrl = Deeper.downloadUrl, //
		kind = isContent ? "c" : "t";
		String cachePath;
		if (isContent) {
			cachePath = ContentSplitter.buildPath("c", entity.id, isContent);
		} else {
			cachePath = ContentSplitter.buildPath("t", entity.id, isContent);
		}
		String url = "";
		// A MagicEntity uses the URL of the class it wraps. For example, a Headline with id 42 and
		// a thumbnail gives downloadUrl + "/Headline/t/42".
		if (entity instanceof MagicEntity)
			entityClass = ((MagicEntity) entity).getEntityClass();

		// Classes are compared exactly, so a subclass of a listed class matches no branch and url
		// stays "". For example, an Article with id 7 and content gives downloadUrl +
		// "/Article/c/7".
		if (entityClass == Headline.class)
			url = baseUrl + "/Headline/" + kind + "/" + entity.id;
		else if (entityClass == Vote.class)
			url = baseUrl + "/Vote/" + kind + "/" + entity.id;
		else if (entityClass == Article.class)
			url = baseUrl + "/Article/" + kind + "/" + entity.id;
		else if (entityClass == Video.class)
			url = baseUrl + "/Video/" + kind + "/" + entity.id;
		else if (entityClass == Product.class)
			url = baseUrl + "/Product/" + kind + "/" + entity.id;
		else if (entityClass == Picture.class)
			url = baseUrl + "/Picture/" + kind + "/" + entity.id;
		else if (entityClass == Splash.class)
			url = baseUrl + "/Splash/" + kind + "/" + entity.id;
		else if (entityClass == Contact.class)
			url = baseUrl + "/Contact/" + kind + "/" + entity.id;

		String localPath = copyDownloaded(url, isContent, cachePath);
		// Only a thumbnail 404 for an entity that is not a Splash gives "N"; a content 404 returns
		// the empty path from copyDownloaded.
		if (lastResponseCode == HttpStatus.SC_NOT_FOUND && !isContent && !(entity instanceof Splash))
			return "N";// 404, skip
		return localPath;
	}

}
