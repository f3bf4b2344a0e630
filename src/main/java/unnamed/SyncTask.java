/*
 * Base for every sync. execute asks the subclass for a request body, deflates it and posts it to
 * the subclass path. It then inflates and parses the reply and hands the JSON to handleResponse.
 * Error code 103 removes the stored registration token and ends the process before handleResponse
 * runs. Any exception is logged and swallowed, so callers see failure only through subclass state.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Dictionary;

import java.io.File;

import org.json.JSONObject;

public abstract class SyncTask {
	private static final String logTag = SyncTask.class.getSimpleName();
	
	protected abstract String getPath();
	protected abstract void handleResponse(JSONObject response);
	protected abstract JSONObject buildRequest();
	
	public void execute(){
		try {
			JSONObject request = buildRequest();
			// only sizes are logged: requests and responses may carry tokens and verify codes
			Log.i(logTag, this.getClass().getSimpleName() + ">>> " + request.length() + " fields");
			// The outgoing bytes are deflated and the reply body is inflated, so both sides of the
			// exchange must agree on zlib.
			byte[] requestBytes = ZipUtils.deflate(request.toString().getBytes());
			HttpHelper http = new HttpHelper();
			String responseText = new String(ZipUtils.inflate(http.sendPost(this.getPath(), requestBytes).content));
			Log.i(logTag, this.getClass().getSimpleName() + "<<< " + responseText.length() + " chars");			
			JSONObject response = new JSONObject(responseText);
			if(!response.isNull("error")) {
				int errorCode = response.optJSONObject("error").optInt("code");
				// 103: the registration token was rejected, drop it and quit
				if (errorCode == 103){
					SharedPreferences.Editor editor = Deeper.preferences.edit();
					editor.remove("Register-Token");
					editor.commit();					
					System.exit(0);
				}
			}				
			// Also reached for replies that carry an error other than 103; each handler decides
			// whether to check "error" itself.
			handleResponse(response);
		}catch(Exception ex){
			Log.e(this.getClass().getSimpleName(), "Action failed: " + ex.getMessage());
		}
	}
	
	public static Boolean uploadFile(File source) {
		HttpHelper http = new HttpHelper();
		File zipFile = null;
		try {
			// The zip is written next to the source, and the finally block deletes it whether or
			// not the upload succeeded.
			zipFile = new File(source.getAbsolutePath() + ".zip");
			ZipUtils.zip(source, zipFile);
			Log.i(logTag, ">>> Upload file:" + zipFile.getAbsolutePath());
			http.uploadFile(Deeper.apiUrl + "/statistic", zipFile);
			return true;
		}catch(Exception ex){
			Log.e(logTag, "Upload file failed. " + ex.getMessage());
			return false;
		}finally {
			try {
				if(zipFile != null && zipFile.exists()) {
					zipFile.delete();				
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * With isChannel, id is read as a part id and replaced by that part's channel id, so hints add
	 * up per channel. For example, part 7 in channel 3 adds value under key "3".
	 */
	protected void reportHint(long id, long value, boolean isChannel) {
    	if(isChannel) {
    		id = PartRepository.getPart(id).channel;
    	}
    	DictionaryHelper.addToLongSetting(Dictionary.TYPE_CHANNEL_UPDATE_HINT, String.valueOf(id), value);
	}
}
