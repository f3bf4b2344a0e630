/*
 * Click handler that finishes the picture screen, which returns the user to whatever activity
 * started it.
 */
package unnamed;

import android.view.View;

import com.fenrenix.deeper.ui.activity.PictureActivity;

public class PictureCloseClickListener implements View.OnClickListener {
	final PictureActivity activity;
	
	public PictureCloseClickListener(PictureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
