/*
 * Fetches one page of up to 20 comments for an article, starting from startId, out of the
 * "/comment" reply. The comments are gathered into comments, and each is stamped with the reply's
 * server time.
 */
package unnamed;

import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentSync extends SyncTask {
	private static final String TAG = CommentSync.class.getSimpleName();

	public long startId;
	public long articleId;
	/**
	 * Only appended to, so the comments from every response this instance handles pile up here.
	 */
	public List comments = new ArrayList();
	
	public CommentSync(long startId, long articleId) {
		this.startId = startId;
		this.articleId = articleId;
	}

	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/comment";
	}

	@Override
	protected void handleResponse(JSONObject response) {
		if (null != response && !response.isNull("comments")) {
			try {
				JSONArray elements = response.getJSONArray("comments");
				// When the reply has no timestamp, the device clock at parse time is used, so
				// every comment added here has a serverTime set.
				long systemTimestamp = response.optLong("timestamp", System.currentTimeMillis());
				for (int i = 0; i < elements.length(); i ++){
					Comment comment = Comment.fromJSON(elements.getJSONObject(i));
					comment.serverTime = systemTimestamp;
					comments.add(comment);
				}
			} catch (JSONException e) {
				Log.e(TAG, "Parse comments failed.", e);
			}
		}
	}

	@Override
	protected JSONObject buildRequest() {
		JSONObject json = new JSONObject();
		try {
			json.put("startId", startId);
			json.put("article", articleId);
			json.put("number", 20);
		} catch (Exception e) {
			Log.e(TAG, "Make comment inflate failed.", e);
		}
		return json;
	}
}
