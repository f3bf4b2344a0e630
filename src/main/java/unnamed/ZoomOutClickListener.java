/*
 * Applies the zoom-out scale from ScreenUtils as the article web view's initial scale, then
 * refreshes the article view through the activity.
 */
package unnamed;

import android.view.View;

import com.fenrenix.deeper.ui.activity.ArticleActivity;

public class ZoomOutClickListener implements View.OnClickListener {
    final ArticleActivity activity;

    public ZoomOutClickListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArticleActivity.getWebView(activity).setInitialScale(ScreenUtils.getZoomOutScale());

        ArticleActivity.refreshView(activity);
    }
}
