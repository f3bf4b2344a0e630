/*
 * Sends the typed comment. The input panel collapses back to the expand button and the soft
 * keyboard is toggled away. A CommentPostThread2 carrying the field's text then runs behind a
 * progress dialog, which that thread dismisses before reporting the result.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.CommentsActivity;

public class CommentSendListener  implements OnClickListener {

	final CommentsActivity activity;
	final ImageView expandButton;
	final RelativeLayout inputLayout;
	final EditText       inputEdit;
	
	public CommentSendListener(CommentsActivity activity, ImageView expandButton,
			RelativeLayout inputLayout, EditText inputEdit) {
		super();
		this.activity = activity;
		this.expandButton = expandButton;
		this.inputLayout = inputLayout;
		this.inputEdit = inputEdit;
	}

	@Override
	public void onClick(View v) {
		expandButton.setVisibility(View.VISIBLE);
		inputLayout.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		CommentPostThread2 postThread = new CommentPostThread2(activity, inputEdit.getText().toString());
    	// The dialog is shown before the thread starts, so the thread's later dismissProgress call
    	// has a dialog to close.
    	activity.showProgress(R.string.remind_post, postThread);
    	postThread.start();
	}

}
