/*
 * Dialog key listener that returns true for every key, including back, so the dialog's default key
 * handling never runs.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.fenrenix.deeper.ui.activity.DeeperActivity;

public class BlockingKeyListener implements DialogInterface.OnKeyListener {

	final DeeperActivity activity;

	public BlockingKeyListener(DeeperActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
