/*
 * Opens the comment input panel. The clicked view hides itself, the input layout appears, and the
 * edit field takes focus before the soft keyboard is requested through the activity's
 * InputMethodManager.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.fenrenix.deeper.ui.activity.CommentsActivity;

public class CommentInputToggleListener  implements OnClickListener {

	final CommentsActivity activity;
	final RelativeLayout inputLayout;
	final EditText       inputEdit;
	
	public CommentInputToggleListener(CommentsActivity activity, RelativeLayout inputLayout, EditText inputEdit) {
		super();
		this.activity = activity;
		this.inputLayout = inputLayout;
		this.inputEdit = inputEdit;
	}
	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		inputLayout.setVisibility(View.VISIBLE);
		// The keyboard is shown for inputEdit, which needs to hold focus at that point, so the
		// focus request comes first.
		inputEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputEdit, 0);
	}

}
