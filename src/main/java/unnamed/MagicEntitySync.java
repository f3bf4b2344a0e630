/*
 * Syncs the magic entities of one channel in three independent passes over a server response. Ids
 * under "deletes" are marked for cleaning, entries under "updates" replace existing rows, and
 * entries under "magicEntitys" are optionally downloaded and then inserted when new. Each entity
 * has a row handled by ContentEntityFactory and a typed data row handled by EntityDao, so updates
 * and deletes touch both rows and their cached files. buildRequest sends the version stored under
 * "Part-Stamp" plus the channel id, together with the largest local id and a count of 20.
 * handleResponse stores the updateVersion that comes back.
 */
package unnamed;

import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Channel;
import com.fenrenix.deeper.entity.ContentEntity;
import com.fenrenix.deeper.entity.Dictionary;
import com.fenrenix.deeper.entity.MagicEntity;
import com.fenrenix.deeper.entity.Part;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entity sync synchronize the local db with server's
 * It delivers the last update version to retrieve the new entities
 * 1. deletes: entities delete on server
 * 2. updates: entities update on server
 * 3. magicEntitys: entities first addition
 */

public class MagicEntitySync extends SyncTask {
	private static final String TAG = MagicEntitySync.class.getSimpleName();
	public List addedEntities = new ArrayList();
	public List updatedEntities = new ArrayList();
	public List deletedIds = new ArrayList();
	public long channelId;
	/**
	 * Set by any marked delete, any applied update, and any parsed new entity, even one that is
	 * already stored.
	 */
	public boolean changed = false;
	public int changeCount = 0;

	public MagicEntitySync(long channelId) {
		this.channelId = channelId;
	}

	/**
	 * Removes the thumb, then the content file of the data row, then the entity row, and last the
	 * data row.
	 */
	public static void deleteEntity(long id) {
		MagicEntity entity = ContentEntityFactory.findById(id);

		if (entity != null) {
			CacheManager.deleteFile(entity.thumb);
			// The data row is looked up in the table of the entity's own class, using the same id.
			ContentEntity contentEntity = (ContentEntity) EntityDao.queryOne(entity.getEntityClass(), "id=?", new String[]{String.valueOf(entity.id)});
			// the data row may be gone already, or never stored
			if (contentEntity != null)
				CacheManager.deleteFile(contentEntity.content);
			ContentEntityFactory.delete(entity);
			if (contentEntity != null)
				EntityDao.delete(contentEntity);
		}
	}

	/**
	 * Only channels with refreshType 2 are handled. Ids are marked under "magicEntity" and under the
	 * entity type, as for a delete from the server.
	 */
	public static void cleanChannel(Channel channel) {
		if (Channel.REFRESH_TYPE_DOWN_LATEST == channel.refreshType) {
			List<Part> parts = PartRepository.findPartsByChannel(channel.id);

			for (Part part : parts) {
				// Parts are scanned one by one, and each part's rows from listExcessByPart with a
				// limit of 200 are marked.
				List<MagicEntity> localEntities = ContentEntityFactory.listExcessByPart(part.id, 200);

				for (MagicEntity entity : localEntities) {
					DictionaryHelper.putSettingIfAbsent(Dictionary.TYPE_CLEAN, "magicEntity", String.valueOf(entity.id));
					DictionaryHelper.putSettingIfAbsent(Dictionary.TYPE_CLEAN, entity.entityType, String.valueOf(entity.id));
				}
			}
		}
	}

	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/magicEntity";
	}

	@Override
	protected void handleResponse(JSONObject resp) {
		// Each pass checks resp for null on its own, so a missing key skips only that pass.
		if ((resp != null) && !(resp.isNull("deletes"))) {
			try {
				JSONArray jaIds = resp.getJSONArray("deletes");
				for (int i = 0; i < jaIds.length(); i++) {
					// Ids with no local row are ignored and are not added to deletedIds.
					MagicEntity entity = ContentEntityFactory.findById(jaIds.getLong(i));
					if (entity != null) {
						DictionaryHelper.putSettingIfAbsent(Dictionary.TYPE_CLEAN, "magicEntity", String.valueOf(entity.id));
						DictionaryHelper.putSettingIfAbsent(Dictionary.TYPE_CLEAN, entity.entityType, String.valueOf(entity.id));
						this.deletedIds.add(entity.id);
						this.changed = true;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Parse magicEntitys failed.", e);
			}
		}

		if ((resp != null) && !(resp.isNull("updates"))) {
			try {
				JSONArray jaEntities = resp.getJSONArray("updates");

				for (int i = 0; i < jaEntities.length(); i++) {
					MagicEntity entity = MagicEntity.fromJSON(jaEntities.getJSONObject(i));
					MagicEntity localEntity = ContentEntityFactory.findById(entity.id);
					if (localEntity != null) {
						// The identity values copied here and at the data row below make both
						// updates overwrite the existing rows.
						entity.identity = localEntity.identity;
						CacheManager.deleteFile(localEntity.thumb);
						ContentEntityFactory.update(entity);

						ContentEntity contentEntity = (ContentEntity) EntityDao
								.queryOne(localEntity.getEntityClass(), "id=?", new String[]{String.valueOf(localEntity.id)});
						// The old content file is removed, but no new file is downloaded in this
						// pass, unlike for inserts.
						CacheManager.deleteFile(contentEntity.content);

						entity.data.identity = contentEntity.identity;
						EntityDao.update(entity.data);
						this.updatedEntities.add(entity);
						this.changed = true;
						// changeCount adds up updates and inserts and is never reset. Repeated calls
						// on the same instance accumulate it.
						this.changeCount++;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Parse magicEntitys failed.", e);
			}
		}

		if ((resp != null) && !(resp.isNull("magicEntitys"))) {
			try {
				JSONArray jaEntities = resp.getJSONArray("magicEntitys");

				for (int i = 0; i < jaEntities.length(); i++) {
					MagicEntity entity = MagicEntity.fromJSON(jaEntities.getJSONObject(i));

					try {
						// A non-numeric preference throws here and is handled like a failed
						// download, so the entity is skipped.
						int downloadOption = Integer.parseInt(Deeper.preferences.getString("download", String.valueOf(0)));

						if (downloadOption == 1) {
							entity.thumb = new ResourceDownloader().getCachedPath(entity, false);
							// The content is downloaded for the data row of every new entity;
							// there is no type exception as there is for headlines.
							entity.data.content = new ResourceDownloader().getCachedPath(entity.data, true);
						}
					} catch (Exception e) {
						Log.e(TAG, "Download failed. ", e);
						continue;
					}

					try {
						// This is set before the existence check, so an entity that is already
						// stored marks the sync as changed without being counted.
						this.changed = true;

						if (ContentEntityFactory.findById(entity.id) == null) {
							ContentEntityFactory.save(entity);
							EntityDao.insert(entity.data);
							this.addedEntities.add(entity);
							this.changeCount++;
						}
					} catch (Exception e) {
						Log.e(TAG, "Add MagicEntity " + entity.id + "/" + entity.title + " failed. ", e);
					}
				}

				// Passes the running changeCount, which also includes updates from the pass above,
				// and is only reached when a "magicEntitys" array is present.
				reportHint(this.channelId, this.changeCount, true);
			} catch (Exception e) {
				Log.e(TAG, "Parse magicEntitys failed.", e);
			}
		}

		if ((resp != null) && !(resp.isNull("updateVersion"))) {
			// optString yields the value as text even if the server sends a number.
			String currentVersion = resp.optString("updateVersion");
			Editor editor = Deeper.preferences.edit();
			// The key is built per channel, so channel 12 gives "Part-Stamp12", separate from the
			// plain "Part-Stamp" long kept by PartSync.
			editor.putString("Part-Stamp" + this.channelId, currentVersion);
			editor.commit();
		}
	}

	@Override
	protected JSONObject buildRequest() {
		JSONObject request = new JSONObject();

		try {
			// A first sync, with no stored version, sends "0".
			String updateVersion = Deeper.preferences.getString("Part-Stamp" + this.channelId, "0");

			// The channel id is used as the part id, both for this lookup and under "part" in the
			// request.
			int maxId = ContentEntityFactory.maxIdByPart(this.channelId);
			request.put("part", this.channelId);
			request.put("max", maxId);
			request.put("num", 20);
			request.put("updateVersion", updateVersion);
		} catch (Exception e) {
			Log.e(TAG, "Make magicEntity inflate failed.", e);
		}

		return request;
	}
}
