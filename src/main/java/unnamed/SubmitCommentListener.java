/*
 * Sends the typed comment: closes the input panel and keyboard, restores the comment icon, shows a
 * progress indicator and starts a CommentPostThread with the field's text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.ArticleActivity;

public class SubmitCommentListener implements View.OnClickListener {
    final ArticleActivity activity;
    final EditText input;

    public SubmitCommentListener(ArticleActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        ArticleActivity.getCommentIcon(activity).setVisibility(View.VISIBLE);
        ArticleActivity.getInputPanel(activity).setVisibility(View.GONE);

        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                        0, InputMethodManager.HIDE_NOT_ALWAYS);

        // The text is captured here; the worker only receives the string.
        CommentPostThread thread = new CommentPostThread(activity, input.getText().toString());

        // Progress is shown before the thread starts, ahead of the dismissProgress call in its
        // run.
        this.activity.showProgress(R.string.progress_post_comment, thread);

        thread.start();
    }
}
