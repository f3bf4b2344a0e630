/*
 * Lets the Back key, while a dialog on the splash screen has focus, close that dialog and finish
 * the SplashActivity; any other key is left to the dialog's default handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.fenrenix.deeper.ui.activity.SplashActivity;

public class BackKeyExitListener implements DialogInterface.OnKeyListener {

    final SplashActivity splashActivity;

    public BackKeyExitListener(SplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            splashActivity.finish();
            return true;
        }
        return false;
    }
}
