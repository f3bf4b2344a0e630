/*
 * Clears the search box on click by setting its text to an empty string.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenrenix.deeper.ui.activity.ContactsActivity;

public class SearchClearListener implements OnClickListener {
	
	final ContactsActivity activity;

	public SearchClearListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getSearchInput(this.activity).setText("");
	}

}
