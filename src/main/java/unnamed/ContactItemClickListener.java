package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Contact;
import com.fenrenix.deeper.ui.activity.ContactActivity;
import com.fenrenix.deeper.ui.activity.ContactsActivity;

/**
 * Opens the tapped contact, fetching its content first when none is stored.
 */
public class ContactItemClickListener implements OnItemClickListener {

	final ContactsActivity activity;
	
	private ContactItemClickListener(ContactsActivity activity) {
		super();
		this.activity = activity;
	}

	public ContactItemClickListener(ContactsActivity contactsActivity,
			PartsHandler partsHandler) {
		this(contactsActivity);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Contact from = (Contact)activity.getAdapter(this.activity).getItem(position);
		// Empty content triggers a fetch, which opens the contact screen itself on success.
		if(from.content.length() == 0) {
	    	ContactLoadThread mTHread = new ContactLoadThread(activity, from, position);
	    	activity.showProgress(R.string.remind_article, mTHread);
	    	mTHread.start();
		} else if(from.content.length() > 0) {
			Intent intent = new Intent(activity, ContactActivity.class);
			Bundle bundle = new Bundle();
			// The contact screen gets the tapped position and all adapter ids so it can page
			// between contacts.
			bundle.putInt("_index", position);
			bundle.putLongArray("array", activity.getAdapter(this.activity).getContactIds());
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

}
