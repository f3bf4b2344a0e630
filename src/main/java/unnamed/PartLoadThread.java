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
		// the change count, and the part that the handler loads into the adapter on the UI thread.
		ContactSync sync = new ContactSync(part.id);
		sync.execute();

		message.what = 3;
		message.arg1 = sync.changeCount;
		message.obj = part;
		ContactsActivity.getHandler(activity).sendMessage(message);
	}
}
