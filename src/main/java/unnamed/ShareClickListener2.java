/*
 * Opens the share dialog for the current headline; the dialog title comes from the app resources,
 * and the headline's title, description and thumb fill the rest, with null passed for the fourth
 * value.
 */
package unnamed;

import android.view.View;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.HeadlineActivity;

public class ShareClickListener2 implements View.OnClickListener {

	final HeadlineActivity activity;

	public ShareClickListener2(HeadlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String title = Deeper.appContext.getResources().getString(R.string.title_share_dialog);

		DialogHelper.showShareDialog(activity, title, HeadlineActivity.getHeadline(activity).title, HeadlineActivity.getHeadline(activity).description, null, HeadlineActivity.getHeadline(activity).thumb);
	}
}
