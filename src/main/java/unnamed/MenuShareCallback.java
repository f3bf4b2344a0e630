/*
 * Click handler that sets the VoteActivity web view's initial scale to ScreenUtils.getLargeScale,
 * then refreshes the content so the new scale shows.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenrenix.deeper.ui.activity.VoteActivity;

public class MenuShareCallback implements OnClickListener {

    final VoteActivity activity;

    public MenuShareCallback(VoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VoteActivity.getWebView(activity).setInitialScale(ScreenUtils.getLargeScale());
        VoteActivity.refreshContent(activity);
    }
}
