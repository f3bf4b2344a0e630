/*
 * Registers the device by sending the pending verify code and a device profile. On success it
 * stores the token and customer id, clears the verify code and can replace the stored channels.
 * isRegistered runs this on the calling thread when no token is stored and returns success. That
 * flag is set only when handleResponse reaches its end. Error 102 instead records that a verify
 * code is needed.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Channel;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterSync extends SyncTask {
	private static final String logTag = RegisterSync.class.getSimpleName();
	/**
	 * Stays false if execute fails at any step or handleResponse returns early.
	 */
	public boolean success = false;
	
	/**
	 * Synchronized on the class, so concurrent callers cannot register twice. Because execute does
	 * the network round trip inline, the caller blocks until it finishes.
	 */
	synchronized public static boolean isRegistered()
	{
		String token = Deeper.preferences.getString("Register-Token", "");
		if(token == null || token.length() == 0) {
			RegisterSync register = new RegisterSync();
			register.execute();
		    return register.success;
		}
		return true;
	}
	
	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/register";
	}

	@Override
	protected void handleResponse(JSONObject response){
		if(response == null)
			return;
		
		if(!response.isNull("error")) {
			int errorCode = response.optJSONObject("error").optInt("code");
			// 102: a verify code is required before registering
			if(errorCode == 102) {
				SharedPreferences.Editor editor = Deeper.preferences.edit();
				editor.putBoolean("verify-code-need", true);
				editor.commit();
			}
			// any error: no token is stored and the device stays unregistered
			return;
		}
		SharedPreferences.Editor editor = Deeper.preferences.edit();
		if(!response.isNull("customer")) {
			long customer = response.optLong("customer", 0);
			if(customer > 0){
				editor.putLong("Register-Customer", customer);
			}
		}
		// optString gives "" when "token" is missing, which isRegistered treats as unregistered.
		editor.putString("Register-Token", response.optString("token"));
		editor.remove("verify-code");
		editor.commit();
		if(!response.isNull("channels")) {
			JSONArray records = null;
			try {
				records = response.getJSONArray("channels");
			}catch(Exception ex){
				Log.e(logTag, "Register done with channels error:" + ex.getMessage());
				return;			
			}
			// An empty channel list keeps the stored channels; a non-empty one replaces all of
			// them.
			if(records.length() > 0) {
				ChannelDao.deleteAll();
				for (int i = 0; i < records.length(); i++){
					Channel channel = null;
					try {
						channel = Channel.fromJSON(records.getJSONObject(i));
					}catch(Exception ex){
						Log.e(logTag, "Register done with channels error:" + ex.getMessage());
						// A bad channel record ends handling. Channels saved before it remain,
						// Channel-Stamp is not written and success stays false, yet the token is
						// already committed.
						return;
					}	
					try {
						ChannelDao.save(channel);
					}catch(Exception ex){
						Log.e(logTag, "Insert Channel " + channel.id + "/" + channel.title + " failed. ", ex);
					}
				}
			}
			editor.putLong("Channel-Stamp", response.optLong("timestamp"));
			editor.commit();
		}
		success = true;
	}
	
	@Override
	protected JSONObject buildRequest(){
		JSONObject request = new JSONObject();		
		try {
			// Sent as "" when no verify code is stored.
			request.put("verifyCode", Deeper.preferences.getString("verify-code", ""));			
			JSONObject profile = new JSONObject();
			profile.put("platform", "android");
			profile.put("model", DeviceInfo.getSystemProperty("ro.product.name"));
			profile.put("version", DeviceInfo.getSystemProperty("ro.build.version.release"));
			profile.put("density", DeviceInfo.getDensity());
			profile.put("resolution", DeviceInfo.getResolution());
			request.put("profile", profile);
		}catch(Exception ex){
			Log.e(logTag, "Make register inflate failed.", ex);
		}
		return request;
	}
}
