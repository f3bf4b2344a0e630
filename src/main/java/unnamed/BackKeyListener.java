/*
 * Makes the Back key close the open comment input panel: while the comment icon is hidden, Back
 * hides the panel, shows the icon and consumes the key; otherwise it returns false so normal Back
 * handling runs.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.fenrenix.deeper.ui.activity.ArticleActivity;

public class BackKeyListener implements View.OnKeyListener {
    final ArticleActivity activity;

    public BackKeyListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !ArticleActivity.getCommentIcon(activity).isShown()) {
            ArticleActivity.getCommentIcon(activity).setVisibility(View.VISIBLE);
            ArticleActivity.getInputPanel(activity).setVisibility(View.GONE);

            return true;
        }

        return false;
    }
}
