/*
 * Dialog key listener that closes the dialog when the Menu key is pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

import com.fenrenix.deeper.ui.activity.BaseActivity;

public class MenuDismissKeyListener implements OnKeyListener {

    final BaseActivity activity;

    public MenuDismissKeyListener(BaseActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dialog.dismiss();
            // It returns false in both branches, so the key event still goes on to the dialog's
            // default handling.
            return false;
        }
        return false;
    }

}
