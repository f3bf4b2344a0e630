/*
 * Fetches a contact's content in the background and then opens its detail screen. The content from
 * ResourceDownloader is stored on the contact and saved, and the progress dialog is dismissed.
 * ContactActivity then starts with the same "_index" and "array" extras the list click uses.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.fenrenix.deeper.entity.Contact;
import com.fenrenix.deeper.ui.activity.ContactActivity;
import com.fenrenix.deeper.ui.activity.ContactsActivity;

public class ContactLoadThread extends Thread {

	final ContactsActivity activity;
	private Contact contact = null;
	private int position = 0;
	
	public ContactLoadThread(ContactsActivity activity, Contact contact, int position) {
		super();
		this.activity = activity;
		this.contact = contact;
		this.position = position;
	}

	@Override
	public void run() {
		boolean success = false;
		try {
			ResourceDownloader downloader = new ResourceDownloader();
			contact.content = downloader.getCachedPath(contact, true);
			ContactRepository.update(contact);
			// Success only means no exception was thrown, so empty content still opens the screen.
			success = true;
		} catch (Exception e) {e.printStackTrace();}
		activity.dismissProgress();
		if(success) {
			Intent intent = new Intent(activity, ContactActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("_index", position);
			bundle.putLongArray("array", activity.getAdapter(this.activity).getContactIds());
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

}
