/*
 * Fetches the provider record changed since the stored timestamp and either overwrites the single
 * stored provider or inserts it. It then saves the response timestamp so the next buildRequest
 * sends it. That preference value is what links one sync to the next.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Provider;

import org.json.JSONObject;

public class ProviderSync extends SyncTask {
	private static final String logTag = ProviderSync.class.getSimpleName();
	
	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/provider";
	}

	@Override
	protected void handleResponse(JSONObject response){
		// Returning here skips the stamp write, so the next request sends the old timestamp again.
		if(response.isNull("provider"))
			return;		
		// optLong gives 0 when "timestamp" is absent, so the stored stamp can fall back to 0.
		long stamp = response.optLong("timestamp");
		Provider provider = null;
		try {
			provider = Provider.fromJSON(response.getJSONObject("provider"));
		}catch(Exception ex){
			Log.e(logTag, "Register done with Provider error:" + ex.getMessage());
			return;			
		}
		try {
			Provider found = ProviderDao.findProvider();
			if(found != null) {
				// Keeps the local identity of the stored row so that update overwrites it instead
				// of creating a second one.
				provider.identity = found.identity;
				ProviderDao.update(provider);
			}else {
				ProviderDao.insert(provider);
			}
		}catch(Exception ex){
			Log.e(logTag, "Insert Provider " + provider.id + "/" + provider.company + " failed. ", ex);
		}
		// Reached even when insert or update failed, because that catch only logs.
		SharedPreferences.Editor editor = Deeper.preferences.edit();
		editor.putLong("Provider-Stamp", stamp);
		editor.commit();		
	}
	
	@Override
	protected JSONObject buildRequest(){
		JSONObject request = new JSONObject();		
		try {
			// 0 on the first run, before any stamp was saved.
			request.put("timestamp", Deeper.preferences.getLong("Provider-Stamp", 0));
		}catch(Exception ex){
			Log.e(logTag, "Make part inflate failed.", ex);
		}
		return request;
	}
}
