/*
 * Sends the typed comment: closes the comment input and keyboard, then starts PostCommentThread2
 * with a progress indicator tied to that thread.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.VideoActivity;

public class SubmitCommentClickListener implements View.OnClickListener {

    final VideoActivity videoActivity;
    final EditText commentInput;

    public SubmitCommentClickListener(VideoActivity activity, EditText commentInput) {
        this.videoActivity = activity;
        this.commentInput = commentInput;
    }

    @Override
    public void onClick(View v) {
        // Restores the send image and hides the layout, the same state HideCommentInputKeyListener
        // returns to.
        VideoActivity.getSendImage(videoActivity).setVisibility(View.VISIBLE);
        VideoActivity.getCommentLayout(videoActivity).setVisibility(View.GONE);

        InputMethodManager inputMethodManager = (InputMethodManager) videoActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard rather than hiding it, so this closes it only when it
        // is open, as after ShowCommentInputClickListener.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // The text is read here on the UI thread. Progress shows before start, so the thread's
        // dismissProgress has something to close.
        PostCommentThread2 postCommentThread = new PostCommentThread2(videoActivity, commentInput.getText().toString());
        videoActivity.showProgress(R.string.posting, postCommentThread);
        postCommentThread.start();
    }
}
