/*
 * Opens a contact from the list. A contact whose content is still empty is first fetched by a
 * ContactLoadThread behind a progress dialog, and that thread then opens the detail screen. A
 * contact with content opens ContactActivity directly. Both paths pass "_index" as the clicked
 * position and "array" as the adapter's contact ids.
 */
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
		
		Contact contact = (Contact)activity.getAdapter(this.activity).getItem(position);
		if(contact.content.length() == 0) {
	    	ContactLoadThread loadThread = new ContactLoadThread(activity, contact, position);
	    	activity.showProgress(R.string.remind_article, loadThread);
	    	loadThread.start();
		} else if(contact.content.length() > 0) {
			Intent intent = new Intent(activity, ContactActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("_index", position);
			bundle.putLongArray("array", activity.getAdapter(this.activity).getContactIds());
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

}
