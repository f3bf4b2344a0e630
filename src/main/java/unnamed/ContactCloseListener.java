/*
 * Closes the contact screen by finishing the activity when the attached view is clicked.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenrenix.deeper.ui.activity.ContactActivity;

public class ContactCloseListener implements OnClickListener {

	final ContactActivity activity;
	
	public ContactCloseListener(ContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
