/*
 * Dialog button handler that posts message 2 to the activity's handler. ContactHandler answers it
 * by switching the loading state off on the handler's thread.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Message;

import com.fenrenix.deeper.ui.activity.ContactActivity;

public class ContactDialogOkListener implements OnClickListener {

	final ContactActivity activity;
	
	public ContactDialogOkListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Message msg = activity.handler.obtainMessage(2);
		activity.handler.sendMessage(msg);
	}

}
