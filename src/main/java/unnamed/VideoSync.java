/*
 * Syncs the videos of one part in three passes over a single response. The deletes pass queues
 * stored videos for cleaning, and the updates pass overwrites stored videos and drops their cached
 * files. The videos pass adds new entries, downloading their files first when the download
 * preference is 1. The public lists and counters tell the caller what changed after execute. The
 * request sends the highest stored id, a page size of 20 and the part's stored update version,
 * which is replaced by the response's updateVersion.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Channel;
import com.fenrenix.deeper.entity.Dictionary;
import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.entity.Video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoSync extends SyncTask {
	private static final String logTag = VideoSync.class.getSimpleName();
	public long partId;
	/**
	 * Every entry under "videos" that got past download and lookup: new ones as parsed, already
	 * stored ones as found.
	 */
	public List<Video> videos = new ArrayList<Video>();
	public List<Video> updatedVideos = new ArrayList<Video>();
	/**
	 * Ids of stored videos queued for cleaning; the rows themselves are not removed here.
	 */
	public List<Long> deletedIds = new ArrayList<Long>();
	public boolean changed = false;
	public int changeCount = 0;
	
	public VideoSync(long partId){
		this.partId = partId;
	}
	
	public static void deleteVideo(long id) {
		Video video = VideoDao.findVideo(id);
		if(video != null) {
			CacheManager.deleteFile(video.thumb);
			CacheManager.deleteFile(video.content);
			VideoDao.deleteVideo(video);
		}
	}	
	
	public static void cleanVideos(Channel channel) {
		// Only channels with this refresh type are trimmed. For each part, the videos the dao
		// lists as overflow past 200 are queued for cleaning, not deleted.
		if(Channel.REFRESH_TYPE_DOWN_LATEST == channel.refreshType) {
			List<Part> parts = PartRepository.findPartsByChannel(channel.id);
			for(Part part : parts) {
				List<Video> videos = VideoDao.listOverflowVideos(part.id, 200);
				for(Video video : videos) {
					DictionaryHelper.putSettingIfAbsent(Dictionary.TYPE_CLEAN, "video", String.valueOf(video.id));
				}
			}
		}
	}
	
	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/video";
	}

	@Override
	protected void handleResponse(JSONObject response){
    	// Deletion is deferred to the clean queue in the dictionary, and ids not stored locally
    	// are ignored.
    	if (response != null && !response.isNull("deletes")) {
			try {
				JSONArray records = response.getJSONArray("deletes");
				for (int i = 0; i < records.length(); i++) {
					Video video = VideoDao.findVideo(records.getLong(i));
					if (video != null) {
						DictionaryHelper.putSettingIfAbsent(Dictionary.TYPE_CLEAN, "video", String.valueOf(video.id));
						deletedIds.add(video.id);
						changed = true;
					}
				}
			} catch (Exception ex) {
				// A bad entry stops only this pass; the updates and videos passes still run.
				Log.e(logTag, "Parse articles failed.", ex);
			}
		}
		if(response != null && !response.isNull("updates")) {
			try {
				JSONArray records = response.getJSONArray("updates");
				for (int i = 0; i < records.length(); i++) {
					Video video = Video.fromJSON(records.getJSONObject(i));
					Video found = VideoDao.findVideo(video.id);
					if (found != null) {
						// Carries the local identity so updateVideo overwrites the existing row.
						// The old cached files are removed because they belong to the previous
						// content.
						video.identity = found.identity;
						CacheManager.deleteFile(found.thumb);
						CacheManager.deleteFile(found.content);
						VideoDao.updateVideo(video);
						updatedVideos.add(video);
						changed = true;
						changeCount++;
					}
				}
			} catch (Exception ex) {
				Log.e(logTag, "Parse articles failed.", ex);
			}
		}
		if(response != null && !response.isNull("videos")) {
			try {
				JSONArray records = response.getJSONArray("videos");			
				for (int i = 0; i < records.length(); i++) {
					Video video = Video.fromJSON(records.getJSONObject(i));
					try {				
						// The preference is kept as a string. "1" downloads thumb and content, and
						// "0" keeps the server values. A non-numeric value throws, and the catch
						// skips this video.
						if(Integer.parseInt(Deeper.preferences.getString("download", String.valueOf(0))) == 1) {
							video.thumb = new ResourceDownloader().getCachedPath(video, false);
							video.content = new ResourceDownloader().getCachedPath(video, true);
						}
					}catch(Exception ex){
						Log.e(logTag, "Download failed. ", ex);
						continue;
					}	
					try {
						// changed is set for every video that reaches this point, including ones
						// already stored. changeCount counts only updates plus new saves.
						changed = true;
						Video found = VideoDao.findVideo(video.id);
						if(found == null){
							VideoDao.saveVideo(video);
							videos.add(video);
							changeCount++;
						}else {
							videos.add(found);
						}
					}catch(Exception ex){
						Log.e(logTag, "Add Video " + video.id + "/" + video.title + " failed. ", ex);
						continue;
					}
				}
				// The hint counts updates plus new saves; 2 updates and 3 new videos report 5 for
				// the part's channel.
				reportHint(partId, changeCount, true);
			}catch(Exception ex){
				Log.e(logTag, "Parse videos failed.", ex);
			}
		}
		
		if(response != null && !response.isNull("updateVersion")) {
			String updateVersion = response.optString("updateVersion");
			SharedPreferences.Editor editor = Deeper.preferences.edit();
			// Stored per part, for example under key "Part-Stamp12" for part 12.
			editor.putString("Part-Stamp" + partId, updateVersion);		
			editor.commit();			
		}
	}
	
	@Override
	protected JSONObject buildRequest(){
		JSONObject request = new JSONObject();		
		try {
			int maxId = VideoDao.maxVideoIdByPart(partId);			
			// "0" is sent when this part has never been synced.
			String updateVersion = Deeper.preferences.getString("Part-Stamp" + partId, "0");
			request.put("part", partId);
			request.put("max", maxId);
			request.put("num", 20);
			request.put("updateVersion", updateVersion);
		}catch(Exception ex){
			Log.e(logTag, "Make video inflate failed.", ex);
		}
		return request;
	}
}
