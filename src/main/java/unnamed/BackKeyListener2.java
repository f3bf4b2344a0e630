/*
 * Dialog key listener that turns Back into closing the progress display and interrupting the
 * activity's worker thread, if that thread is still alive.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

import com.fenrenix.deeper.ui.activity.BaseActivity;

public class BackKeyListener2 implements OnKeyListener {

    final BaseActivity activity;

    public BackKeyListener2(BaseActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.dismissProgress();
            if (BaseActivity.getWorkerThread(activity) != null && BaseActivity.getWorkerThread(activity).isAlive()) BaseActivity.getWorkerThread(activity).interrupt();
            // Back is consumed so the dialog does not act on it again; all other keys pass
            // through.
            return true;
        }
        return false;
    }
}
