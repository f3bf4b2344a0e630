/*
 * Applies background results to the parts screen on the handler's thread. Message 3 loads the part
 * in obj into the adapter, then shows a no-article notice when arg1 is 0 or otherwise a notice
 * formatted with the count in arg1. Message 5 shows a search-count notice from arg1. Both redraw
 * the list, scroll it to the top and end the loading state.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.ContactsActivity;

public class PartsHandler extends Handler {

	final ContactsActivity activity;
	
	public PartsHandler(ContactsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 3:
			activity.getAdapter(this.activity).loadContacts((Part) msg.obj, null);
			activity.getAdapter(this.activity).notifyDataSetChanged();
			if(msg.arg1 == 0) {
				activity.getEmptyNotice(this.activity).show(activity.getString(R.string.no_article), Toast.LENGTH_SHORT);
			} else {
				activity.getRefreshNotice(this.activity).show(String.format(activity.getString(R.string.remind_title), msg.arg1), Toast.LENGTH_SHORT);
			}
			activity.getContactList(this.activity).invalidateViews();
			activity.getContactList(this.activity).setSelection(0);
			activity.setLoading(this.activity, false);
			break;
		case 5:
			activity.getSearchNotice(this.activity).show(String.format(activity.getString(R.string.local_search), msg.arg1), Toast.LENGTH_SHORT);
			activity.getAdapter(this.activity).notifyDataSetChanged();
			activity.getContactList(this.activity).invalidateViews();
			activity.getContactList(this.activity).setSelection(0);
			activity.setLoading(this.activity, false);
			break;
		}
		
	}
	
}
