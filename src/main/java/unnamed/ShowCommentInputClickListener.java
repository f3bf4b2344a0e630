/*
 * Opens the comment input: hides the tapped view, shows the comment layout, focuses the text box
 * and raises the keyboard. HideCommentInputKeyListener, SubmitCommentClickListener and
 * VideoSwipeTouchListener reverse this.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenrenix.deeper.ui.activity.VideoActivity;

public class ShowCommentInputClickListener implements View.OnClickListener {

    final VideoActivity videoActivity;
    final EditText commentInput;

    public ShowCommentInputClickListener(VideoActivity activity, EditText commentInput) {
        this.videoActivity = activity;
        this.commentInput = commentInput;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        VideoActivity.getCommentLayout(videoActivity).setVisibility(View.VISIBLE);

        // Focus comes first because showSoftInput acts for a view that has focus; without it the
        // keyboard may not appear.
        commentInput.requestFocus();
        // 显示输入法
        final InputMethodManager inputMethodManager = (InputMethodManager) videoActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(commentInput, 0);

    }

}
