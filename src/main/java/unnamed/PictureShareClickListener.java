/*
 * Click handler that opens the share dialog for the picture currently held by the picture screen.
 */
package unnamed;

import android.view.View;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.PictureActivity;

public class PictureShareClickListener implements View.OnClickListener {
	final PictureActivity activity;

	public PictureShareClickListener(PictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String shareTitle = Deeper.appContext.getResources().getString(
				R.string.share_title);
		// Passes the localized share title, then the picture's title and description, a null
		// argument, and the picture's thumb.
		DialogHelper.showShareDialog(activity, shareTitle,
				PictureActivity.getPicture(activity).title, PictureActivity.getPicture(activity).description, null,
				PictureActivity.getPicture(activity).thumb);
	}
}
