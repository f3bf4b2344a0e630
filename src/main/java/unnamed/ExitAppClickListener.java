/*
 * Ends the whole process through System.exit(0) when the dialog button it is attached to is
 * clicked, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenrenix.deeper.ui.activity.SplashActivity;

public class ExitAppClickListener implements DialogInterface.OnClickListener {

    final SplashActivity splashActivity;

    public ExitAppClickListener(SplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
