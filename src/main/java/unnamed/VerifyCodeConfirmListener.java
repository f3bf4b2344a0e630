/*
 * Saves the code typed into the verify dialog, closes the dialog, starts DeeperService if
 * registration now holds, and clears the splash screen's dialog-shown flag.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.service.DeeperService;
import com.fenrenix.deeper.ui.activity.SplashActivity;

public class VerifyCodeConfirmListener implements DialogInterface.OnClickListener {

    final SplashActivity splashActivity;
    final View codeInputView;

    public VerifyCodeConfirmListener(SplashActivity activity, View codeInputView) {
        this.splashActivity = activity;
        this.codeInputView = codeInputView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = Deeper.preferences.edit();
        EditText editText = (EditText) codeInputView.findViewById(R.id.codeinput);
        editor.putString("verify-code", editText.getText().toString());
        // commit writes synchronously, so the code is stored before isRegistered runs below.
        editor.commit();
        dialog.dismiss();

        if (RegisterSync.isRegistered()) {
            Intent intent = new Intent(splashActivity.getApplicationContext(), DeeperService.class);
            Deeper.appContext.startService(intent);
        }
        // Clearing the flag lets SplashTimerThread show the dialog again on its next poll if still
        // not registered.
        SplashActivity.setDialogShown(splashActivity, false);

    }
}
