/*
 * Starts loading the contact by turning the loading state on first. A null or whitespace-only
 * idFromPhone then selects the general content load, and any other value selects the phone-id
 * load.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenrenix.deeper.ui.activity.ContactActivity;

public class ContactSubmitListener implements OnClickListener {

	final ContactActivity activity;
	
	public ContactSubmitListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setLoading(this.activity, true);
		if(activity.getContact(this.activity).idFromPhone == null || activity.getContact(this.activity).idFromPhone.trim().length() <= 0) {
			activity.loadContent(this.activity);
		} else {
			activity.loadByPhoneId(this.activity);
		}
	}
	
}
