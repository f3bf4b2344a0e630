/*
 * Fills in missing local paths for a freshly synced list. For each entity, ResourceDownloader
 * fetches the chosen resource into the cache, and EntityDao writes the path to the entity's row.
 */
package unnamed;

import android.util.Log;

import com.fenrenix.deeper.entity.ContentEntity;

import java.util.List;

/**
 * Stores the resources of entities a sync has just added, before a list shows them.
 */
public class PartStore {

	private static final String TAG = PartStore.class.getSimpleName();

	/**
	 * Downloads the thumbnail (isContent false) or the content (true) of each entity that has none
	 * cached yet, and saves the local path with the entity. A failed download leaves the path
	 * empty, so ImageLoader or CacheManager tries again later.
	 */
	public static void save(List entities, boolean isContent) {
		for (Object item : entities) {
			ContentEntity entity = (ContentEntity) item;
			try {
				// Only an empty field triggers a download, so entities already cached are skipped
				// and running the method again costs little. content and thumb must not be null
				// here.
				if (isContent && entity.content.length() == 0) {
					entity.content = new ResourceDownloader().getCachedPath(entity, true);
					EntityDao.updateColumn(entity, "content", entity.content);
				} else if (!isContent && entity.thumb.length() == 0) {
					entity.thumb = new ResourceDownloader().getCachedPath(entity, false);
					EntityDao.updateColumn(entity, "thumb", entity.thumb);
				}
			} catch (Exception e) {
				// One failure does not stop the others.
				Log.e(TAG, "Store " + entity.id + " failed.", e);
			}
		}
	}
}
