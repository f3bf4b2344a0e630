/*
 * Syncs the headlines of one channel with the server: buildRequest sends only the channel id, and
 * handleResponse reconciles the local rows with the returned "headlines" array. Received headlines
 * are indexed by id. A local headline that was also received is replaced when its expire value
 * differs, a local one that was not received is marked for cleaning, and the remaining received
 * ones are inserted. When the "download" preference is "1", thumbnail and content files are
 * fetched before a row is stored. The public lists collect the results for callers, and a
 * per-channel stamp is written whenever a headlines array was present.
 */
package unnamed;

import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Channel;
import com.fenrenix.deeper.entity.Dictionary;
import com.fenrenix.deeper.entity.Headline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Headline sync task
 * <p>
 * Sync headlines for a channel
 *
 */
public class HeadlineSync extends SyncTask {
	private static final String TAG = HeadlineSync.class.getSimpleName();
	public long channelId;
	/**
	 * Headlines inserted by handleResponse. The list is never cleared, so repeated calls on one
	 * instance accumulate entries.
	 */
	public List addedHeadlines = new ArrayList();
	/**
	 * Received headlines that replaced a local row because their expire value changed.
	 */
	public List updatedHeadlines = new ArrayList();

	public HeadlineSync(long channelId) {
		this.channelId = channelId;
	}

	/**
	 * Does nothing when the id is not found; otherwise the cached thumb and content files are
	 * removed before the row itself.
	 */
	public static void deleteHeadline(long id) {
		Headline headline = ArticleRepository.findById(id);

		if (headline != null) {
			CacheManager.deleteFile(headline.thumb);
			CacheManager.deleteFile(headline.content);
			ArticleRepository.delete(headline);
		}
	}

	public static void cleanChannel(Channel channel) {
		// Rows returned by loadOverflow for this channel with a limit of 6 are only marked under
		// TYPE_CLEAN "headline"; nothing is deleted here.
		List<Headline> headlines = ArticleRepository.loadOverflow(channel.id, 6);

		for (Headline headline : headlines) {
			DictionaryHelper.putSettingIfAbsent(Dictionary.TYPE_CLEAN, "headline", String.valueOf(headline.id));
		}
	}

	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/headline";
	}

	@Override
	protected void handleResponse(JSONObject resp) {
		// This return comes before the try, so the channel stamp in the finally block is not
		// written for a null response or a missing array.
		if ((resp == null) || (resp.isNull("headlines"))) {
			return;
		}
		try {
			try {
				JSONArray jaHeadlines = resp.getJSONArray("headlines");
				// Keys are id strings (id + ""), and the local loop looks them up the same way. A
				// duplicate id in the array keeps the last entry.
				Map headlinesById = new HashMap();

				// deserialize all headlines
				for (int i = 0; i < jaHeadlines.length(); i++) {
					Headline headline = Headline.fromJSON(jaHeadlines.getJSONObject(i));
					headlinesById.put(headline.id + "", headline);
				}

				// update local headlines present in the response, mark the others for cleaning
				for (Headline headline : (List<Headline>) ArticleRepository.loadByChannel(this.channelId)) {
					// Each local headline of the channel is matched against the received map by
					// the same id string.
					if (headlinesById.containsKey(headline.id + "")) {
						Headline receivedHeadline = (Headline) headlinesById.get(headline.id + "");

						// Only a changed expire value counts as an update. With an equal expire
						// the received copy is dropped, but it is still removed from the map
						// below, so it is not inserted.
						if (headline.expire != receivedHeadline.expire) {
							// Carrying over the local identity makes update overwrite the existing
							// row instead of adding one.
							receivedHeadline.identity = headline.identity;
							CacheManager.deleteFile(headline.thumb);
							CacheManager.deleteFile(headline.content);

							try {
								// The preference is stored as a string. A non-numeric value throws
								// NumberFormatException, which the catch below logs, and the
								// default "0" means no download.
								int downloadOption = Integer.parseInt(Deeper.preferences.getString("download", String.valueOf(0)));

								// download resources when the download option is on
								if (downloadOption == 1) {
									receivedHeadline.thumb = new ResourceDownloader().getCachedPath(receivedHeadline, false);

									// Headlines of type "action" get only a thumbnail; their
									// content is not downloaded.
									if (!receivedHeadline.type.equalsIgnoreCase("action")) {
										receivedHeadline.content = new ResourceDownloader().getCachedPath(receivedHeadline, true);
									}
								}
							} catch (Exception e) {
								Log.e(TAG, "Download failed. ", e);
								// The old files are gone, so the row is still updated below with
								// the paths it has, and an empty one is fetched when read.
							}

							ArticleRepository.update(receivedHeadline);
							this.updatedHeadlines.add(receivedHeadline);
						}

						// Removing matched ids leaves in the map only headlines with no local row,
						// which the insert loop then saves.
						headlinesById.remove(headline.id + "");
					} else {
						// A local headline that is absent from the response is marked for cleaning
						// rather than deleted here.
						DictionaryHelper.putSettingIfAbsent(Dictionary.TYPE_CLEAN, "headline", String.valueOf(headline.id));
					}
				}

				// insert all new headlines
				int addedCount = 0;
				// HashMap iteration order is used, so inserts do not follow the order of the JSON
				// array.
				for (Iterator iter = headlinesById.values().iterator(); iter.hasNext(); ) {
					Headline headline = (Headline) iter.next();

					try {
						int downloadOption = Integer.parseInt(Deeper.preferences.getString("download", String.valueOf(0)));

						// download resources when the download option is on
						if (downloadOption == 1) {
							headline.thumb = new ResourceDownloader().getCachedPath(headline, false);

							if (!headline.type.equalsIgnoreCase("action")) {
								headline.content = new ResourceDownloader().getCachedPath(headline, true);
							}
						}
					} catch (Exception e) {
						Log.e(TAG, "Download failed. ", e);
						// Unlike an update, a new headline whose download fails is not saved at
						// all.
						continue;
					}

					try {
						// This re-check skips any id that already has a row even though
						// loadByChannel did not return it for this channel.
						if (ArticleRepository.findById(headline.id) == null) {
							ArticleRepository.save(headline);
							this.addedHeadlines.add(headline);
							addedCount++;
						}
					} catch (Exception e) {
						// A failed save is logged and the loop moves on to the next headline.
						Log.e(TAG, "Add headline " + headline.id + "/" + headline.title + " failed. ", e);
					}
				}

				// report new headlines
				reportHint(this.channelId, addedCount, false);
			} catch (JSONException e) {
				Log.e(TAG, "Parse headlines failed.", e);
			}
		} finally {
			// Because this runs in finally, the stamp gets the current time even when JSON parsing
			// fails part way.
			Editor editor = Deeper.preferences.edit();
			editor.putLong("Channel-Stamp" + this.channelId, System.currentTimeMillis());
			editor.commit();
		}
	}

	@Override
	protected JSONObject buildRequest() {
		JSONObject request = new JSONObject();

		try {
			request.put("channel", this.channelId);
		} catch (Exception e) {
			Log.e(TAG, "Make headline inflate failed.", e);
		}

		return request;
	}
}
