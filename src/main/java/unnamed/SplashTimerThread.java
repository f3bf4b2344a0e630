/*
 * Paces the splash screen off the UI thread, then always posts NavigateAfterSplashRunnable to
 * leave it.
 */
package unnamed;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.ui.activity.SplashActivity;

public class SplashTimerThread extends Thread {

    final SplashActivity splashActivity;

    public SplashTimerThread(SplashActivity activity) {
        this.splashActivity = activity;
    }

    @SuppressWarnings("WeakerAccess")
    public void run() {
        try {
            sleep(1000);
            // Polls each second until registered; the isDialogShown check keeps a new dialog from
            // being posted every second, and VerifyCodeConfirmListener clears it.
            while (!SplashActivity.isRegistered(splashActivity)) {
                boolean needVerifyCode = Deeper.preferences.getBoolean("verify-code-need", false);
                if (!SplashActivity.isDialogShown(splashActivity) && needVerifyCode) {
                    splashActivity.runOnUiThread(new ShowVerifyDialogRunnable(this));
                }
                sleep(1000);
            }
            int count = 0;
            // Waits while touch is enabled, for at most three one-second sleeps (count 0, 1000,
            // 2000).
            while (SplashActivity.isTouchEnabled(splashActivity) && count<3000) {
                sleep(1000);
                count+=1000;
            }
        } catch (InterruptedException ex) {
        }
        // An interrupt skips any remaining waits and reaches this step straight away.
        splashActivity.runOnUiThread(new NavigateAfterSplashRunnable(this));
    }
}
