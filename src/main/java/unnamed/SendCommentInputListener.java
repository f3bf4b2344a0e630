/*
 * Submits the typed comment: closes the input area and restores the show-comment button, hides the
 * keyboard, then posts the text through PostCommentThread under a progress dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.HeadlineActivity;

public class SendCommentInputListener implements View.OnClickListener {

	final EditText input;
	final HeadlineActivity activity;

	public SendCommentInputListener(HeadlineActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(View view) {
		HeadlineActivity.getShowCommentButton(activity).setVisibility(View.VISIBLE);
		HeadlineActivity.getCommentInputLayout(activity).setVisibility(View.GONE);
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state; HIDE_NOT_ALWAYS is the flag given for the
		// hide.
		manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		// The text is read at click time and is not checked, so empty text is posted too.
		PostCommentThread thread = new PostCommentThread(activity, input.getText().toString());
		activity.showProgress(R.string.info_submitting, thread);
		thread.start();
	}
}
