/*
 * Dialog button handler that asks the activity to load the contact's content again, whichever
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.fenrenix.deeper.ui.activity.ContactActivity;

public class ContactRetryListener implements OnClickListener {

	final ContactActivity activity;
	
	public ContactRetryListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadContent(this.activity);
	}

}
