/*
 * Runs UI work for the contact screen on the thread that created the handler. Message 2 ends the
 * loading state, message 12 displays the content, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.fenrenix.deeper.ui.activity.ContactActivity;

public class ContactHandler extends Handler {

	final ContactActivity activity;
	
	public ContactHandler(ContactActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.setLoading(this.activity, false);
			break;
		case 12:
			activity.showContent(this.activity);
			break;
		}
	}
	
}
