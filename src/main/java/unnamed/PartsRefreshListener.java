/*
 * Refresh button handler that marks the parts screen as loading and starts a PartLoadThread for
 * the activity.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenrenix.deeper.ui.activity.ContactsActivity;

public class PartsRefreshListener implements OnClickListener {

	final ContactsActivity activity;
	
	public PartsRefreshListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setLoading(this.activity, true);
		new PartLoadThread(activity).start();
	}

}
