/*
 * Zooms the headline web view out: it sets the zoom-out initial scale first, then repopulates the
 * content so the page is shown again at that scale.
 */
package unnamed;

import android.view.View;

import com.fenrenix.deeper.ui.activity.HeadlineActivity;

public class ZoomOutClickListener2 implements View.OnClickListener {

	final HeadlineActivity activity;

	public ZoomOutClickListener2(HeadlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		HeadlineActivity.getWebView(activity).setInitialScale(ScreenUtils.getZoomOutScale());
		HeadlineActivity.populateContent(activity);
	}
}
