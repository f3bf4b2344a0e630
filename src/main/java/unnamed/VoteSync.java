/*
 * Syncs the votes of one part in three passes over a single response. The deletes pass queues
 * stored votes for cleaning, the updates pass overwrites stored votes and drops their cached
 * files, and the votes pass adds new entries. New entries get their files downloaded first when
 * the download preference is 1. The public lists and counters report what changed for the caller
 * after execute. The request sends the highest stored vote id, a page size of 20 and the part's
 * stored update version; a response updateVersion replaces that version.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Channel;
import com.fenrenix.deeper.entity.Dictionary;
import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.entity.Vote;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoteSync extends SyncTask {
	private static final String logTag = VoteSync.class.getSimpleName();
	public long partId;
	/**
	 * Every entry under "votes" that got past download and lookup: new ones as parsed, already
	 * stored ones as found.
	 */
	public List<Vote> votes = new ArrayList<Vote>();
	public List<Vote> updatedVotes = new ArrayList<Vote>();
	/**
	 * Ids of stored votes queued for cleaning; the rows are not removed here.
	 */
	public List<Long> deletedIds = new ArrayList<Long>();
	public boolean changed = false;
	public int changeCount = 0;
	
	public VoteSync(long partId){
		this.partId = partId;
	}
	
	public static void deleteVote(long id) {
		Vote vote = VoteDao.findVote(id);
		if(vote != null) {
			CacheManager.deleteFile(vote.thumb);
			CacheManager.deleteFile(vote.content);
			VoteDao.deleteVote(vote);
		}
	}	
	
	/**
	 * Only channels with this refresh type are trimmed. For each part, the votes the dao lists as
	 * overflow past 200 are queued for cleaning.
	 */
	public static void cleanVotes(Channel channel) {
		if(Channel.REFRESH_TYPE_DOWN_LATEST == channel.refreshType) {
			List<Part> parts = PartRepository.findPartsByChannel(channel.id);
			for(Part part : parts) {
				List<Vote> votes = VoteDao.listOverflowVotes(part.id, 200);
				for(Vote vote : votes) {
					DictionaryHelper.putSettingIfAbsent(Dictionary.TYPE_CLEAN, "vote", String.valueOf(vote.id));
				}
			}
		}
	}
	
	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/vote";
	}

	@Override
	protected void handleResponse(JSONObject response){		
    	// Ids not stored locally are ignored, and found ones go to the clean queue instead of
    	// being deleted.
    	if (response != null && !response.isNull("deletes")) {
			try {
				JSONArray records = response.getJSONArray("deletes");
				for (int i = 0; i < records.length(); i++) {
					Vote vote = VoteDao.findVote(records.getLong(i));
					if (vote != null) {
						DictionaryHelper.putSettingIfAbsent(Dictionary.TYPE_CLEAN, "vote", String.valueOf(vote.id));
						deletedIds.add(vote.id);
						changed = true;
					}
				}
			} catch (Exception ex) {
				Log.e(logTag, "Parse votes failed.", ex);
			}
		}
		if(response != null && !response.isNull("updates")) {
			try {
				JSONArray records = response.getJSONArray("updates");
				for (int i = 0; i < records.length(); i++) {
					Vote vote = Vote.fromJSON(records.getJSONObject(i));
					Vote found = VoteDao.findVote(vote.id);
					if (found != null) {
						// Keeps the local identity so updateVote overwrites the existing row. The
						// old cached files are removed because they belong to the previous
						// content.
						vote.identity = found.identity;
						CacheManager.deleteFile(found.thumb);
						CacheManager.deleteFile(found.content);
						VoteDao.updateVote(vote);
						updatedVotes.add(vote);
						changed = true;
						changeCount++;
					}
				}
			} catch (Exception ex) {
				Log.e(logTag, "Parse votes failed.", ex);
			}
		}
		if(response != null && !response.isNull("votes")) {
			try {
				JSONArray records = response.getJSONArray("votes");			
				for (int i = 0; i < records.length(); i++) {
					Vote vote = Vote.fromJSON(records.getJSONObject(i));
					try {			
						// "1" downloads thumb and content, and "0" keeps the server values. A
						// non-numeric value throws, and the catch skips this vote.
						if(Integer.parseInt(Deeper.preferences.getString("download", String.valueOf(0))) == 1) {
							vote.thumb = new ResourceDownloader().getCachedPath(vote, false);
							vote.content = new ResourceDownloader().getCachedPath(vote, true);
						}
					}catch(Exception ex){
						Log.e(logTag, "Download failed. ", ex);
						continue;
					}
					try {
						// changed is set even for votes already stored. changeCount counts only
						// updates plus new saves.
						changed = true;
						Vote found = VoteDao.findVote(vote.id);
						if(found == null){
							VoteDao.saveVote(vote);
							votes.add(vote);
							changeCount++;
						}else {
							votes.add(found);
						}
					}catch(Exception ex){
						Log.e(logTag, "Add Vote " + vote.id + "/" + vote.title + " failed. ", ex);
						continue;
					}
				}
			}catch(Exception ex){
				Log.e(logTag, "Parse votes failed.", ex);
			}
			// Outside the try, so the hint is still reported with the count reached so far when
			// parsing the array fails. For example, 1 update plus 2 saves before the failure
			// reports 3.
			reportHint(partId, changeCount, true);
		}
		if(response != null && !response.isNull("updateVersion")) {
			String updateVersion = response.optString("updateVersion");
			SharedPreferences.Editor editor = Deeper.preferences.edit();
			// Stored per part under "Part-Stamp" plus the part id, which is the same key VideoSync
			// uses.
			editor.putString("Part-Stamp" + partId, updateVersion);		
			editor.commit();			
		}
	}
	
	@Override
	protected JSONObject buildRequest(){
		JSONObject request = new JSONObject();		
		try {
			int maxId = VoteDao.maxVoteIdByPart(partId);			
			// "0" is sent when this part has never been synced.
			String updateVersion = Deeper.preferences.getString("Part-Stamp" + partId, "0");
			request.put("part", partId);
			request.put("max", maxId);
			request.put("num", 20);
			request.put("updateVersion", updateVersion);
		}catch(Exception ex){
			Log.e(logTag, "Make vote inflate failed.", ex);
		}
		return request;
	}
}
