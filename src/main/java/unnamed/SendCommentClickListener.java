/*
 * Runs a contact search on click: hides the keyboard and loads the matching contacts of the
 * selected part into the adapter. It then reports the result count to the handler as message 5,
 * carried in arg1.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.ContactsActivity;

public class SendCommentClickListener implements View.OnClickListener {

	final ContactsActivity activity;

	private SendCommentClickListener(ContactsActivity activity) {
		this.activity = activity;
	}

	// The second parameter is unused
	public SendCommentClickListener(ContactsActivity activity, PartsHandler handler) {
		this(activity);
	}

	@Override
	public void onClick(View view) {
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(ContactsActivity.getSearchInput(activity).getWindowToken(), 0);

		// The query is used as typed, with no trimming or empty check.
		String query = ContactsActivity.getSearchInput(activity).getText().toString();
		Part part = (Part) ContactsActivity.getSelectedTab(activity).getTag();
		// The selected tab's tag must be a Part; the count sent next is read from the adapter's
		// contacts right after loadContacts returns.
		ContactsActivity.getAdapter(activity).loadContacts(part, query);

		Message message = new Message();
		message.arg1 = ContactsActivity.getAdapter(activity).contacts.size();
		message.what = 5;
		ContactsActivity.getHandler(activity).sendMessage(message);
	}
}
