/*
 * Click handler that opens the comment input: it hides the clicked icon, shows the comment layout,
 * focuses the text field and asks the input method to show the soft keyboard.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenrenix.deeper.ui.activity.VoteActivity;

public class SendCommentListener implements OnClickListener {

    final EditText input;
    final VoteActivity activity;

    public SendCommentListener(VoteActivity activity, EditText input) {
        this.activity = activity;
        this.input= input;
    }

    @Override
    public void onClick(View v) {
        // 显示输入框
        v.setVisibility(View.GONE);
        VoteActivity.getCommentLayout(activity).setVisibility(View.VISIBLE);
        // Focus comes first because showSoftInput targets this field; CommentKeyListener and
        // CommentSubmitListener undo these visibility changes.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, 0);
    }

}
