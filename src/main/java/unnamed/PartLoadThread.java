package unnamed;

import android.os.Message;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.ContactsActivity;

public class PartLoadThread extends Thread {

	final ContactsActivity activity;

	public PartLoadThread(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		Part part = (Part) ContactsActivity.getSelectedTab(activity).getTag();

		// The part is synced before loading so the adapter sees the synced data. Message 3 carries
		// the change count.
		ContactSync s = new ContactSync(part.id);
		s.execute();

		ContactsActivity.getAdapter(activity).loadContacts(part, null);

		message.what = 3;
		message.arg1 = s.changeCount;
		ContactsActivity.getHandler(activity).sendMessage(message);
	}
}
