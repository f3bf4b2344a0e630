/*
 * Opens the share dialog for the displayed contact with its title, description and thumbnail, and
 * with null passed in the slot between description and thumbnail.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.ContactActivity;

public class ContactShareListener implements OnClickListener {

	final ContactActivity activity;
	
	public ContactShareListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The chooser title comes from a string resource, not from the contact.
		String shareTitle = Deeper.appContext.getResources().getString(R.string.remind_share);
		DialogHelper.showShareDialog(activity, shareTitle, activity.getContact(this.activity).title, activity.getContact(this.activity).description, null, activity.getContact(this.activity).thumb);
	}

}
