/*
 * Fetches splash entries with ids above the highest stored one and downloads each picture to the
 * cache. Only splashes whose picture resolves to a non-empty path are stored. cleanExpired does
 * not delete anything: it queues the ids of expired splashes under the clean type in the
 * dictionary. deleteSplash removes a stored splash and its picture content.
 */
package unnamed;

import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Dictionary;
import com.fenrenix.deeper.entity.Splash;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashSync extends SyncTask {
	private static final String logTag = SplashSync.class.getSimpleName();
	/**
	 * New splashes saved in this run, in response order.
	 */
	public List<Splash> splashes = new ArrayList<Splash>();
	
	public static void deleteSplash(long id) {
		Splash splash = SplashDao.findSplash(id);
		if(splash != null) {
			SplashDao.deleteSplash(splash);
			ContentSplitter.removeContent(splash.picture);
		}
	}
	
	public static void cleanExpired() {
		List<Splash> splashes = SplashDao.listExpiredSplashes();
		long now = new Date().getTime();
		for(Splash splash : splashes) {
			// Rechecks expiry against the current time, so only splashes whose expire is already
			// past get queued.
			if(now > splash.expire) {
				DictionaryHelper.putSettingIfAbsent(Dictionary.TYPE_CLEAN, "splash", String.valueOf(splash.id));
			}
		}
	}	
	
	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/splash";
	}

	@Override
	protected void handleResponse(JSONObject response){
		if(response == null || response.isNull("splashs"))
			return;
		
		try {
			JSONArray records = response.getJSONArray("splashs");
			for (int i = 0; i < records.length(); i++){
				Splash splash = Splash.fromJSON(records.getJSONObject(i));
				try {
					// A failed download or an empty path skips only this splash; the loop goes on
					// with the next record.
					splash.picture = new ResourceDownloader().getCachedPath(splash, false);
				}catch(Exception ex){
					Log.e(logTag, "Download failed. ", ex);
					continue;
				}
				if(splash.picture.equals("")){
					continue;
				}				
				SplashDao.saveSplash(splash);
				splashes.add(splash);
			}
		}catch(JSONException ex){
			Log.e(logTag, "Parse splashs failed.", ex);
		}
	}
	
	@Override
	protected JSONObject buildRequest(){
		JSONObject request = new JSONObject();		
		try {
			// The server is asked for splashes newer than this id.
			request.put("max", SplashDao.maxSplashId());
		}catch(Exception ex){
			Log.e(logTag, "Make splash inflate failed.", ex);
		}
		return request;
	}
}
