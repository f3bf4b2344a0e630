/*
 * Loads the current contact's content in the background through ResourceDownloader. Non-empty text
 * is stored on the contact and saved with ContactRepository, then the progress dialog is
 * dismissed. Message 12, which ContactHandler turns into showContent, is sent only for non-empty
 * text, and an exception ends without a message. The second constructor ignores its handler.
 */
package unnamed;

import android.os.Message;

import com.fenrenix.deeper.ui.activity.ContactActivity;

public class ContactContentThread extends Thread {

	final ContactActivity activity;
	
	private ContactContentThread(ContactActivity activity) {
		super();
		this.activity = activity;
	}

	public ContactContentThread(ContactActivity contactActivity,
			ContactHandler contactHandler) {
		this(contactActivity);
	}

	@Override
	public void run() {
		boolean success = false;
		try {
			String text = new ResourceDownloader().getCachedPath(activity.getContact(this.activity), true);
			if(text!=null&&text.length() > 0) {
				activity.getContact(this.activity).content = text;
				ContactRepository.update(activity.getContact(this.activity));
				success = true;
			}
			activity.getContact(this.activity).content = text;
		} catch (Exception e) {e.printStackTrace();}
		activity.dismissProgress();
		if(success) {
			Message msg = activity.handler.obtainMessage(12);
			activity.handler.sendMessage(msg);
		}
	}
}
