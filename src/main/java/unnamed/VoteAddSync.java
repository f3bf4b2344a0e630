/*
 * Submits a vote: the caller's JSON text becomes the request body, with the registered customer id
 * added when one is stored. A reply without an error marks the vote as voted, stores it and keeps
 * the reply text in response.
 */
package unnamed;

import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Vote;

import org.json.JSONObject;

public class VoteAddSync extends SyncTask {
	private static final String logTag = VoteAddSync.class.getSimpleName();
	public Vote vote;
	public String json;
	/**
	 * Stays "" unless the server reply had no error.
	 */
	public String response = "";

	public VoteAddSync(Vote vote, String json)
	{
		this.vote = vote;
		this.json = json;
	}
	
	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/open/voteAdd";
	}

	@Override
	protected void handleResponse(JSONObject response){
		if(response == null)
			return;

		if(response.isNull("error")) {
			try {
				this.response = response.toString();
				if(this.response == null)
				{
					this.response = "";
				}
				this.vote.isVoted = true;
				VoteDao.updateVote(this.vote);				
			}catch(Exception ex){
				Log.e(logTag, "Parse voteAdd results failed.", ex);
			}
		}
	}

	
	@Override
	protected JSONObject buildRequest(){
		JSONObject request = null;		
		try {
			// line breaks inside the JSON text are escaped before parsing
			this.json = this.json.replaceAll("(\r|\n)+", "\\\\r\\\\n");
			request = new JSONObject(this.json);		
			long customer = Deeper.preferences.getLong("Register-Customer", 0);
			if(customer > 0) {
				request.put("customer", customer);
			}
		}catch(Exception ex){
			Log.e(logTag, "Make vote inflate failed.", ex);
			// On a parse failure an empty object is returned instead, so the post still goes out
			// without the vote fields.
			request = new JSONObject();
		}
		return request;
	}	
}
