package unnamed;

import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Part;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part sync replaces the local parts with the server's
 * It delivers the last timestamp and stores the one returned by the server
 */

public class PartSync extends SyncTask {
	private static final String TAG = PartSync.class.getSimpleName();
	
	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/part";
	}

	@Override
	protected void handleResponse(JSONObject resp) {
		if ((resp != null) && !(resp.isNull("parts"))) {
			// optLong yields 0 when the field is absent.
			long timestamp = resp.optLong("timestamp");
			try {
				JSONArray jaParts = resp.getJSONArray("parts");
				
				// An empty list keeps the local parts, and only a non-empty one replaces them.
				if(jaParts.length() != 0){
					// Parts are cleared before any insert. A JSON error part way through leaves
					// only the parts inserted so far, until the next request.
					PartRepository.clearParts();
				}
				
				for (int i = 0; i < jaParts.length(); i++) {
					Part part = Part.fromJSON(jaParts.getJSONObject(i));

					try {
						PartRepository.save(part);
					} catch (Exception e) {
						Log.e(TAG, "Insert Part " + part.id + "/" + part.name + " failed. ", e);
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "Parse parts failed.", e);
				// the stamp is kept, so that the next request fetches the parts again
				return;
			}

			// The timestamp is saved once the parts are parsed.
			Editor editor = Deeper.preferences.edit();
			editor.putLong("Part-Stamp", timestamp);
			editor.commit();
		}
	}

	@Override
	protected JSONObject buildRequest() {
		JSONObject request = new JSONObject();

		try {
			// 0 on the first run.
			request.put("timestamp", Deeper.preferences.getLong("Part-Stamp", 0L));
		} catch (Exception e) {
			Log.e(TAG, "Make part inflate failed.", e);
		}
		return request;
	}
}
