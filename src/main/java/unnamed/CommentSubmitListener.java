/*
 * Submit handler for the comment box. It collapses the input, hides the soft keyboard, then posts
 * the typed text on a VoteSubmitThread behind a progress dialog that the thread later dismisses.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.VoteActivity;

public class CommentSubmitListener implements OnClickListener {

    final EditText input;
    final VoteActivity activity;

    public CommentSubmitListener(VoteActivity activity, EditText input) {
        this.activity = activity;
        this.input= input;
    }

    @Override
    public void onClick(View v) {
        // 发送评论
        VoteActivity.getCommentIcon(activity).setVisibility(View.VISIBLE);
        // Restores the same collapsed state that CommentKeyListener restores on back, before the
        // send begins.
        VoteActivity.getCommentLayout(activity).setVisibility(View.GONE);
        // 隐藏输入法
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard instead of hiding it outright, so this step expects
        // the keyboard to be showing after SendCommentListener opened it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // 启动线程发送
        VoteSubmitThread submitThread = new VoteSubmitThread(activity,
                input.getText().toString());
        // The loading dialog is shown before start, so the thread's dismissProgress has something
        // to close.
        activity.showProgress(R.string.commitCommentText, submitThread);
        // The text was read into the thread at click time, so edits made after this point are not
        // sent.
        submitThread.start();
    }

}
