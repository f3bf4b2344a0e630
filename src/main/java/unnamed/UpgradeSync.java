/*
 * Asks the upgrade endpoint about the installed app version. When the reply has a url, the whole
 * reply is kept as text under Deeper-Upgrade. Upgrade-Stamp records the check time for every
 * handled response, whether or not it offers an upgrade.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import com.fenrenix.deeper.Deeper;

import org.json.JSONObject;

public class UpgradeSync extends SyncTask {
	private static final String logTag = UpgradeSync.class.getSimpleName();
	
	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/upgrade";
	}

	@Override
	protected void handleResponse(JSONObject response) {
		SharedPreferences.Editor editor = Deeper.preferences.edit();
		if(response != null && !response.isNull("url")) {
			// A previously stored offer is kept when the new reply has no url.
			editor.putString("Deeper-Upgrade", response.toString());
		}
		editor.putLong("Upgrade-Stamp", System.currentTimeMillis());
		editor.commit();
	}

	@Override
	protected JSONObject buildRequest() {
		JSONObject request = new JSONObject();		
		try {
			request.put("platform", "android");
			request.put("appVersion", DeviceInfo.getAppVersion());
		}catch(Exception ex){
			Log.e(logTag, "Make update inflate failed.", ex);
		}
		return request;
	}
}
