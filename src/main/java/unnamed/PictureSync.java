/*
 * Syncs the pictures of one channel in the same three passes as the entity sync. Local ids listed
 * under "deletes" are marked for cleaning, "updates" replace existing rows after their cached
 * files are removed, and "pictures" are optionally downloaded and inserted when new. buildRequest
 * sends the channel, the largest local picture id, a count of 20 and the version stored under
 * "Channel-Stamp" plus the channel id. handleResponse saves the returned updateVersion under that
 * same key. The results go to the public lists, and the number of newly saved pictures goes to
 * reportHint.
 */
package unnamed;

import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Channel;
import com.fenrenix.deeper.entity.Dictionary;
import com.fenrenix.deeper.entity.Picture;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picture sync task
 * 
 * 图片
 */

public class PictureSync extends SyncTask {
	private static final String TAG = PictureSync.class.getSimpleName();
	
	public List<Picture> addedPictures = new ArrayList<Picture>();
	public List<Picture> updatedPictures = new ArrayList<Picture>();
	/**
	 * Ids of local pictures that were marked for cleaning because the server listed them as
	 * deleted.
	 */
	public List<Long> deletedIds = new ArrayList<Long>();
	public long channelId;

	public PictureSync(long channelId) {
		this.channelId = channelId;
	}

	/**
	 * Does nothing for an unknown id; otherwise the cached thumb and content files are removed
	 * before the row.
	 */
	public static void deletePicture(long id) {
		Picture picture = PictureDao.findPicture(id);

		if (picture != null) {
			CacheManager.deleteFile(picture.thumb);
			CacheManager.deleteFile(picture.content);
			PictureDao.deletePicture(picture);
		}
	}

	public static void cleanChannel(Channel channel) {
		// Only channels with REFRESH_TYPE_DOWN_LATEST are handled; rows from listOverflowPictures
		// with a limit of 200 are marked under "picture" and not deleted here.
		if (Channel.REFRESH_TYPE_DOWN_LATEST == channel.refreshType) {
			List<Picture> pictures = PictureDao.listOverflowPictures(channel.id, 200);

			for (Picture picture : pictures)
				DictionaryHelper.putSettingIfAbsent(Dictionary.TYPE_CLEAN, "picture", String.valueOf(picture.id));
		}
	}

	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/picture";
	}

	@Override
	protected void handleResponse(JSONObject resp) {
		if ((resp != null) && !(resp.isNull("deletes"))) {
			try {
				JSONArray jaIds = resp.getJSONArray("deletes");

				for (int i = 0; i < jaIds.length(); i++) {
					// Ids with no local row are skipped and are not recorded in deletedIds.
					Picture picture = PictureDao.findPicture(jaIds.getLong(i));

					if (picture != null) {
						DictionaryHelper.putSettingIfAbsent(Dictionary.TYPE_CLEAN, "picture", String.valueOf(picture.id));
						this.deletedIds.add(picture.id);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Parse articles failed.", e);
			}
		}

		if ((resp != null) && !(resp.isNull("updates"))) {
			try {
				JSONArray jaPictures = resp.getJSONArray("updates");

				for (int i = 0; i < jaPictures.length(); i++) {
					Picture picture = Picture.fromJSON(jaPictures.getJSONObject(i));
					Picture localPicture = PictureDao.findPicture(picture.id);

					if (localPicture != null) {
						// Reusing the local identity makes updatePicture overwrite the existing
						// row. The new version is stored without downloading any files.
						picture.identity = localPicture.identity;
						CacheManager.deleteFile(localPicture.thumb);
						CacheManager.deleteFile(localPicture.content);
						PictureDao.updatePicture(picture);
						this.updatedPictures.add(picture);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Parse articles failed.", e);
			}
		}

		if ((resp != null) && !(resp.isNull("pictures"))) {
			// Counts only pictures newly saved by this pass, not ones that were already stored.
			int addedCount = 0;

			try {
				JSONArray jaPictures = resp.getJSONArray("pictures");

				for (int i = 0; i < jaPictures.length(); i++) {
					Picture picture = Picture.fromJSON(jaPictures.getJSONObject(i));

					try {
						int downloadOption = Integer.parseInt(Deeper.preferences.getString("download", String.valueOf(0)));

						if (downloadOption == 1) {
							picture.thumb = new ResourceDownloader().getCachedPath(picture, false);
							picture.content = new ResourceDownloader().getCachedPath(picture, true);
						}
					} catch (Exception e) {
						Log.e(TAG, "Download failed. ", e);
						// A failed download or a non-numeric "download" preference skips this
						// picture entirely.
						continue;
					}

					try {
						Picture localPicture = PictureDao.findPicture(picture.id);
						if (localPicture == null) {
							PictureDao.savePicture(picture);
							this.addedPictures.add(picture);
							addedCount++;
						} else {
							// An already stored picture is listed too, as the stored copy, but it
							// is not counted. With 3 received and 1 already stored, addedPictures
							// grows by 3 and addedCount is 2.
							this.addedPictures.add(localPicture);
						}
					} catch (Exception e) {
						Log.e(TAG, "Add picture " + picture.id + "/" + picture.title + " failed. ", e);
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "Parse pictures failed.", e);
			}

			// This runs after the try, so the hint is sent even when parsing fails, using the
			// count reached so far.
			reportHint(this.channelId, addedCount, false);
		}

		if ((resp != null) && !(resp.isNull("updateVersion"))) {
			String currentVersion = resp.optString("updateVersion");
			Editor editor = Deeper.preferences.edit();
			// The version is stored as a string under "Channel-Stamp" plus the channel id, so
			// channel 5 gives "Channel-Stamp5".
			editor.putString("Channel-Stamp" + this.channelId, currentVersion);
			editor.commit();
		}
	}

	@Override
	protected JSONObject buildRequest() {
		JSONObject request = new JSONObject();

		try {
			// The largest picture id stored locally for this channel is sent as "max", with "num"
			// fixed at 20.
			int maxId = PictureDao.maxPictureIdByChannel(this.channelId);

			String updateVersion = Deeper.preferences.getString("Channel-Stamp" + this.channelId, "0");

			request.put("channel", this.channelId);
			request.put("max", maxId);
			request.put("num", 20);
			request.put("updateVersion", updateVersion);
		} catch (Exception e) {
			Log.e(TAG, "Make picture inflate failed.", e);
		}

		return request;
	}

}
