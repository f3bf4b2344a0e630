/*
 * Click handler that finishes the stored VoteActivity, closing that screen on any click of the
 * view it is attached to.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenrenix.deeper.ui.activity.VoteActivity;

public class BackClickListener implements OnClickListener {

    final VoteActivity activity;

    public BackClickListener(VoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
