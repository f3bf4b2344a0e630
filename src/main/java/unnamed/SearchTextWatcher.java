/*
 * Keeps the contacts search button in step with the search input: enabled with one background
 * while there is text, and disabled with another when the input is empty. It also swaps the filled
 * and empty views to match.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.ContactsActivity;

public class SearchTextWatcher implements TextWatcher {

	final ContactsActivity activity;

	private SearchTextWatcher(ContactsActivity activity) {
		this.activity = activity;
	}

	// The second parameter is unused
	public SearchTextWatcher(ContactsActivity activity, PartsHandler handler) {
		this(activity);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Padding is saved first because setting a background resource can replace it with the
		// drawable's own padding.
		int paddingLeft = ContactsActivity.getSearchButton(activity).getPaddingLeft();
		int paddingTop = ContactsActivity.getSearchButton(activity).getPaddingTop();
		int paddingRight = ContactsActivity.getSearchButton(activity).getPaddingRight();
		int paddingBottom = ContactsActivity.getSearchButton(activity).getPaddingBottom();

		// Only the length decides the state, so deleting the last character switches back to the
		// empty state.
		if (s.length() > 0) {
			ContactsActivity.getSearchButton(activity).setEnabled(true);
			ContactsActivity.getSearchButton(activity).setBackgroundResource(R.drawable.back_button);
			ContactsActivity.getInputFilledView(activity).setVisibility(View.VISIBLE);
			ContactsActivity.getInputEmptyView(activity).setVisibility(View.GONE);
		} else {
			ContactsActivity.getSearchButton(activity).setBackgroundResource(R.drawable.search_button);
			// Gravity is set only in the empty state; with text, the button keeps whatever gravity
			// it already had.
			ContactsActivity.getSearchButton(activity).setGravity(Gravity.CENTER);
			ContactsActivity.getSearchButton(activity).setEnabled(false);
			ContactsActivity.getInputFilledView(activity).setVisibility(View.GONE);
			ContactsActivity.getInputEmptyView(activity).setVisibility(View.VISIBLE);
		}

		// Restores the saved padding, so both backgrounds keep the same inset.
		ContactsActivity.getSearchButton(activity).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
