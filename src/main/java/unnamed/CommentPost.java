/*
 * Posts one comment on an article to "/open/commentAdd" and sets success only when a reply arrives
 * without an "error" field.
 */
package unnamed;

import android.util.Log;

import com.fenrenix.deeper.Deeper;

import org.json.JSONObject;

public class CommentPost extends SyncTask {
	private static final String TAG = CommentPost.class.getSimpleName();

	public String content;
	public boolean success;
	public long articleId;
	
	public CommentPost(long articleId, String content) {
		this.content = content;
		this.articleId = articleId;
	}

	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/open/commentAdd";
	}

	@Override
	protected void handleResponse(JSONObject response) {
		// An error reply (an empty comment, comments closed) is a failure.
		success = null != response && response.isNull("error");
	}

	@Override
	protected JSONObject buildRequest() {
		JSONObject json = new JSONObject();
		try {
			json.put("content", content);
			json.put("article", articleId);
			// Every post from this class sends -1 for this field.
			json.put("comment", -1);
			// The customer id is added only when the saved value is above 0, and the field is left
			// out otherwise.
			long customerId = Deeper.preferences.getLong("Register-Customer", 0);
			if(customerId > 0) {
				json.put("customer", customerId);
			}
		} catch (Exception e) {
			Log.e(TAG, "Make commentAdd inflate failed.", e);
		}
		return json;
	}

}
