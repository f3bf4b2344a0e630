/*
 * Key handler that, on the back key, closes an open comment input by showing the comment icon
 * again and hiding the comment layout.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.fenrenix.deeper.ui.activity.VoteActivity;

public class CommentKeyListener implements OnKeyListener {

    final VoteActivity activity;

    public CommentKeyListener(VoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // A hidden icon is taken as the sign that the input is open. Returning true consumes the
        // back key so the activity stays, while false lets normal back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && !VoteActivity.getCommentIcon(activity).isShown()) {
            VoteActivity.getCommentIcon(activity).setVisibility(View.VISIBLE);
            VoteActivity.getCommentLayout(activity).setVisibility(View.GONE);
            return true;
        }
        return false;
    }

}
