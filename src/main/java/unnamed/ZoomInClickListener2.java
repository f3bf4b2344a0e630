/*
 * Zooms the headline web view in: it sets the zoom-in initial scale first, then repopulates the
 * content so the page is shown again at that scale.
 */
package unnamed;

import android.view.View;

import com.fenrenix.deeper.ui.activity.HeadlineActivity;

public class ZoomInClickListener2 implements View.OnClickListener {

	final HeadlineActivity activity;

	public ZoomInClickListener2(HeadlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		HeadlineActivity.getWebView(activity).setInitialScale(ScreenUtils.getZoomInScale());
		HeadlineActivity.populateContent(activity);
	}
}
