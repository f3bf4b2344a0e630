/*
 * Opens the comment input: hides the clicked view, shows the input layout and brings up the
 * keyboard on the input field.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenrenix.deeper.ui.activity.HeadlineActivity;

public class ShowCommentInputListener2 implements View.OnClickListener {

	final EditText input;
	final HeadlineActivity activity;

	public ShowCommentInputListener2(HeadlineActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(View view) {
		view.setVisibility(View.GONE);
		HeadlineActivity.getCommentInputLayout(activity).setVisibility(View.VISIBLE);
		// Focus comes first because showSoftInput targets the given view, which needs focus to
		// receive the keyboard.
		input.requestFocus();
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(input, 0);
	}
}
