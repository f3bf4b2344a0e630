/*
 * Keeps the local cache of entity thumbnails and content in step with the server. downloadAll
 * walks the stored headlines, articles, pictures, videos, votes, products and contacts in that
 * order and fills in missing thumbnail and content paths through ResourceDownloader. cleanCache
 * carries out pending deletions recorded as dictionary entries, and refreshChannels hands each
 * channel to the sync class for its type to clean. downloadAll and cleanCache both hold the shared
 * LOCK, so they never overlap; downloadAll also holds the class lock.
 */
package unnamed;

import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Article;
import com.fenrenix.deeper.entity.Channel;
import com.fenrenix.deeper.entity.Contact;
import com.fenrenix.deeper.entity.ContentEntity;
import com.fenrenix.deeper.entity.Dictionary;
import com.fenrenix.deeper.entity.Headline;
import com.fenrenix.deeper.entity.Picture;
import com.fenrenix.deeper.entity.Product;
import com.fenrenix.deeper.entity.Video;
import com.fenrenix.deeper.entity.Vote;

import java.io.File;
import java.util.List;

public class CacheManager {

	private static final String TAG = CacheManager.class.getSimpleName();

	/**
	 * Held by downloadAll and cleanCache; because it is public, other classes can hold it too to
	 * keep both passes out.
	 */
	public static final Object LOCK = new Object();

	// Stops at the first entity once downloading is disabled
	public static synchronized void downloadAll() {
		synchronized (LOCK) {
			List<Headline> headlines = EntityDao.queryAll(Headline.class);
			// The preference is read again before every entity, so switching downloading off takes
			// effect after the entity in progress.
			for (Headline headline : headlines) {
				if (isDownloadEnabled())
					fillContent(headline);
				else
					return;
			}

			List<Article> articles = ArticleDao.getAllArticles();
			for (Article article : articles) {
				if (isDownloadEnabled())
					CacheManager.fillContent(article);
				else
					return;
			}

			List<Picture> pictures = EntityDao.queryAll(Picture.class);
			for (Picture picture : pictures) {
				if (isDownloadEnabled())
					fillContent(picture);
				else
					return;
			}

			List<Video> videos = VideoDao.listVideos();
			for (Video video : videos) {
				if (isDownloadEnabled())
					CacheManager.fillContent(video);
				else
					return;
			}

			List<Vote> votes = VoteDao.listVotes();
			for (Vote vote : votes) {
				if (isDownloadEnabled())
					CacheManager.fillContent(vote);
				else
					return;
			}

			List<Product> products = EntityDao.queryAll(Product.class);
			for (Product product : products) {
				if (isDownloadEnabled())
					CacheManager.fillContent(product);
				else
					return;
			}

			// Contacts come last, so break here ends the pass just as return does in the earlier
			// loops.
			List<Contact> contacts = ContactRepository.getAllContacts();
			for (Contact contact : contacts) {
				if (isDownloadEnabled())
					CacheManager.fillContent(contact);
				else
					break;
			}
		}
	}

	public static void cleanCache() {
		synchronized (LOCK) {
			List<Dictionary> entries = DictionaryHelper
					.listSettingsByType(Dictionary.TYPE_CLEAN);
			for (Dictionary entry : entries) {
				String key = entry.key;
				try {
					// A value that is not a number throws here; the failure is logged and the
					// entry is still removed below.
					long id = Long.parseLong(entry.value);
					// A key matching none of these branches deletes nothing, but its entry is
					// still removed.
					if (key.equals("headline"))
						HeadlineSync.deleteHeadline(id);
					else if (key.equals("splash"))
						SplashSync.deleteSplash(id);
					else if (key.equals("article"))
						ArticleSync.removeArticle(id);
					else if (key.equals("picture"))
						PictureSync.deletePicture(id);
					else if (key.equals("product"))
						ProductSync.deleteProduct(id);
					else if (key.equals("video"))
						VideoSync.deleteVideo(id);
					else if (key.equals("contact"))
						ContactSync.deleteContact(id);
					else if (key.equals("vote"))
						VoteSync.deleteVote(id);
					else if (key.equals("magicEntity"))
						MagicEntitySync.deleteEntity(id);
				} catch (Exception e) {
					Log.w(TAG, "clean " + key + " " + entry.value + " fail");
				}
				// Outside the try, so every entry is dropped whether or not its deletion worked,
				// and a failed deletion is not retried.
				DictionaryHelper.delete(entry);
			}
		}
	}

	public static void deleteFile(String filePath) {
		// A null, empty or all-whitespace path is ignored.
		if (filePath == null || filePath.trim().length() == 0)
			return;
		File file = new File(filePath);
		if (!file.exists())
			return;
		if (file.isDirectory()) {
			// Only direct children are deleted and the directory itself stays; a child directory
			// that still has contents is not removed, since File.delete only removes empty
			// directories.
			for (File item : file.listFiles())
				try {
					item.delete();
				} catch (Exception e) {
					Log.e(TAG, "Delete failed.", e);
				}
		} else {
			try {
				file.delete();
			} catch (Exception e) {
				Log.e(TAG, "Delete failed.", e);
			}
		}
	}

	public static void refreshChannels() {
		// Expired splash entries are cleared first, whatever channels exist.
		SplashSync.cleanExpired();

		List<Channel> channels = ChannelDao.findAll();
		for (Channel channel : channels) {
			// Only "headline" is matched ignoring case; the other types must match exactly, and
			// any type not listed is skipped.
			if (channel.type.equalsIgnoreCase("headline"))
				HeadlineSync.cleanChannel(channel);
			else if (channel.type.equals("picture"))
				PictureSync.cleanChannel(channel);
			else if (channel.type.equals("article"))
				ArticleSync.cleanChannelArticles(channel);
			else if (channel.type.equals("contact")) {
				// contact channels are left as they are
			} else if (channel.type.equals("video"))
				VideoSync.cleanVideos(channel);
			else if (channel.type.equals("vote"))
				VoteSync.cleanVotes(channel);
			else if (channel.type.equals("magicEntity"))
				MagicEntitySync.cleanChannel(channel);
		}
	}

	private static boolean isDownloadEnabled() {
		// The setting is stored as a string: only "1" enables downloading, a missing key counts as
		// "0", and a value that is not an integer makes parseInt throw to the caller.
		int download = Integer.parseInt(Deeper.preferences.getString(
				"download", "0"));
		if (download == 1)
			return true;
		return false;
	}

	private static void fillContent(ContentEntity entity) {
		try {
			boolean isChanged = false;
			// A thumb of "N" marks an entity whose thumbnail got a 404, so neither its thumbnail
			// nor its content is fetched again. For example, thumb "" with a 404 becomes "N" and
			// is saved, and later passes skip that entity.
			if (!"N".equals(entity.thumb)) {
				if (entity.thumb.length() == 0) {
					// getCachedPath returns "" on failure, so the field stays empty and is retried
					// on the next pass.
					entity.thumb = new ResourceDownloader().getCachedPath(entity, false);
					isChanged = true;
				}
				if (entity.content.length() == 0) {
					entity.content = new ResourceDownloader().getCachedPath(entity, true);
					isChanged = true;
				}
				// Nothing is written back unless a path was filled in.
				if (isChanged)
					EntityDao.update(entity);
			}
		} catch (Exception e) {
			// A null thumb or content also ends up here, as the length call throws inside the try.
			Log.e(TAG, "onFill Headline", e);
		}
	}

}
