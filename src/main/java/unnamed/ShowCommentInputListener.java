/*
 * Switches the article screen into comment entry: hides the tapped view, shows the input panel,
 * focuses the text field and asks for the soft keyboard.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenrenix.deeper.ui.activity.ArticleActivity;

public class ShowCommentInputListener implements View.OnClickListener {
    final ArticleActivity activity;
    final EditText input;

    public ShowCommentInputListener(ArticleActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.GONE);

        ArticleActivity.getInputPanel(activity).setVisibility(View.VISIBLE);

        // Focus comes first, since showSoftInput acts on the view that will receive input.
        this.input.requestFocus();

        ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
											.showSoftInput(this.input, 0);
    }
}
