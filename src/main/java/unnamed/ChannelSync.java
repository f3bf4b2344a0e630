/*
 * Replaces the stored channel list with the one in the server's "/channel" reply, and tracks a
 * "Channel-Stamp" timestamp shared by both methods. buildRequest sends the saved stamp, or 0
 * before any sync, and handleResponse saves the reply's timestamp for the next request.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Channel;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelSync extends SyncTask {
	private static final String TAG = ChannelSync.class.getSimpleName();
	
	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/channel";
	}

	@Override
	protected void handleResponse(JSONObject response) {
		if (!response.isNull("channels")) {
			try {
				// optLong yields 0 when "timestamp" is missing, so the stamp then goes back to 0.
				long systemTimestamp = response.optLong("timestamp");
				JSONArray channels = response.getJSONArray("channels");
				// An empty list keeps the stored channels instead of wiping them, but the stamp
				// below is still saved.
				if(channels.length() > 0) {
					ChannelDao.deleteAll();
					for (int i = 0; i < channels.length(); i ++) {
						Channel channel = Channel.fromJSON(channels.getJSONObject(i));
						// A failed save is logged and the remaining channels are still saved.
						try {
							ChannelDao.save(channel);
						} catch (Exception e) {
							Log.e(TAG, "Insert Channel " + channel.id + "/" + channel.title + " failed. ", e);
						}
					}
				}
				SharedPreferences.Editor editor = Deeper.preferences.edit();
				editor.putLong("Channel-Stamp", systemTimestamp);
				editor.commit();
			} catch (Exception e) { 
				Log.e(TAG, "Register done with channels error:" + e.getMessage());
			}
		}
	}

	@Override
	protected JSONObject buildRequest() {
		JSONObject json = new JSONObject();
		try {
			json.put("timestamp", Deeper.preferences.getLong("Channel-Stamp", 0));
		} catch (Exception e) {
			Log.e(TAG, "Make part inflate failed.", e);
		}
		return json;
	}

}
