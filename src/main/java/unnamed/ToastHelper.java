/*
 * Shows messages through one reused Toast per activity. A new message replaces the text of the
 * current toast instead of queuing another, and nothing is shown while the activity is not active.
 */
package unnamed;

import android.view.Gravity;
import android.widget.Toast;

import com.fenrenix.deeper.ui.CommonActivity;

public class ToastHelper {
    private Toast toast;
    private CommonActivity activity;

    public ToastHelper(CommonActivity activity) {
        this.activity = activity;
        toast = Toast.makeText(this.activity, "", Toast.LENGTH_SHORT);

        // The toast is pinned to the bottom edge with zero offsets.
        toast.setGravity(Gravity.BOTTOM, 0, 0);
    }

    public void cancel() {
        toast.cancel();
    }

    public void show(int msgId, int duration) {
        if(activity.isActive()) {
            this.toast.setText(msgId);
            this.toast.setDuration(duration);
            this.toast.show();
        }
    }

    public void show(String msg, int duration) {
        if(activity.isActive()) {
            this.toast.setText(msg);
            this.toast.setDuration(duration);
            this.toast.show();
        }
    }
}
