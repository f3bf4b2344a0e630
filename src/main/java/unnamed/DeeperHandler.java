/*
 * Runs dialog requests on the handler's thread: what 1 shows the protocol dialog, what 2 shows the
 * upgrade dialog, and other values go to the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.fenrenix.deeper.ui.activity.DeeperActivity;

import org.json.JSONObject;

public class DeeperHandler extends Handler {

	final DeeperActivity activity;

	public DeeperHandler(DeeperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			DeeperActivity.showProtocolDialog(activity);
			break;
		case 2:
			// For what 2, obj must hold a JSONObject, or the cast throws.
			DeeperActivity.showUpgradeDialog(activity, (JSONObject) message.obj);
			break;
		default:
			super.handleMessage(message);
		}
	}
}
