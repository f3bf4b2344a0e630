/*
 * Click listener that finishes the HeadlineActivity it holds, closing that screen.
 */
package unnamed;

import android.view.View;

import com.fenrenix.deeper.ui.activity.HeadlineActivity;

public class CloseClickListener3 implements View.OnClickListener {

	final HeadlineActivity activity;

	public CloseClickListener3(HeadlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
