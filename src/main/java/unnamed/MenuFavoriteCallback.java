/*
 * Click handler that sets the VoteActivity web view's initial scale to ScreenUtils.getSmallScale,
 * then refreshes the content so the new scale shows.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenrenix.deeper.ui.activity.VoteActivity;

public class MenuFavoriteCallback implements OnClickListener {

    final VoteActivity activity;

    public MenuFavoriteCallback(VoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VoteActivity.getWebView(activity).setInitialScale(ScreenUtils.getSmallScale());
        VoteActivity.refreshContent(activity);
    }

}
