package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Category;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategorySync extends SyncTask {
	private static final String TAG = CategorySync.class.getSimpleName();
	
	public long channelId;
	
	public CategorySync(long channelId) {
		this.channelId = channelId;
	}
	
	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/category";
	}

	@Override
	protected void handleResponse(JSONObject response) {
		// The channel's categories are deleted before parsing, so an error part-way leaves only
		// those saved so far, and the stamp is then kept so that the next request fetches them.
		if (null != response && !response.isNull("categories")) {
			long systemTimestamp = response.optLong("timestamp");
			CategoryDao.deleteByChannel(channelId);
			try {
				JSONArray categories = response.getJSONArray("categories");
				for (int i = 0; i < categories.length(); i ++) {
					Category category = Category.fromJSON((JSONObject) categories.get(i));
					CategoryDao.save(category);
				}
			} catch (JSONException e) {
				Log.e(TAG, "Parse categories failed.", e);
				return;
			}
			// A missing "timestamp" stores 0, so the next request starts from 0.
			SharedPreferences.Editor editor = Deeper.preferences.edit();
			editor.putLong("Category-Stamp", systemTimestamp);
			editor.commit();
		}

	}

	@Override
	protected JSONObject buildRequest() {
		JSONObject json = new JSONObject();
		try {
			json.put("channel", channelId);
			json.put("timestamp", Deeper.preferences.getLong("Category-Stamp", 0));
		} catch (Exception e) {
			Log.e(TAG, "Make category inflate failed.", e);
		}
		return json;
	}

}
