/*
 * Opens CommentsActivity for the current headline, passing the headline's id as a long extra under
 * the key identity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrenix.deeper.ui.activity.CommentsActivity;
import com.fenrenix.deeper.ui.activity.HeadlineActivity;

public class CommentsClickListener2 implements View.OnClickListener {

	final HeadlineActivity activity;

	public CommentsClickListener2(HeadlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, CommentsActivity.class);

		Bundle bundle = new Bundle();
		// The receiving activity has to read the long under this exact key.
		bundle.putLong("identity", HeadlineActivity.getHeadline(activity).id);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
