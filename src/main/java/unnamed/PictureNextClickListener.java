/*
 * Click handler that flips the picture page view forward by one page and then refreshes the detail
 * text for the page now shown.
 */
package unnamed;

import android.view.View;

import com.fenrenix.deeper.ui.activity.PictureActivity;

public class PictureNextClickListener implements View.OnClickListener {
	final PictureActivity activity;
	
	public PictureNextClickListener(PictureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		PictureActivity.getPageFlipView(activity).flipPage(1);
		PictureActivity.refreshDetailText(activity);
	}
}
