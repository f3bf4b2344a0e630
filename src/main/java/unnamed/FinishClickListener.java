/*
 * Click listener that finishes the FavoritesActivity it holds, closing the favorites screen.
 */
package unnamed;

import android.view.View;

import com.fenrenix.deeper.ui.activity.FavoritesActivity;

public class FinishClickListener implements View.OnClickListener {

	final FavoritesActivity activity;

	public FinishClickListener(FavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
