/*
 * Runs on the UI thread once SplashTimerThread's waiting ends: clears the cache, then opens
 * DeeperActivity if any channels are stored, else asks the splash screen to show its dialog.
 */
package unnamed;

import android.content.Intent;

import com.fenrenix.deeper.ui.activity.DeeperActivity;

import java.util.List;

class NavigateAfterSplashRunnable implements Runnable {

    final SplashTimerThread timerThread;

    NavigateAfterSplashRunnable(SplashTimerThread timerThread) {
        this.timerThread = timerThread;
    }

    @Override
    public void run() {
        CacheManager.cleanCache();

        List channels = ChannelDao.findAll();
        // A null list and an empty list both lead to the dialog.
        if (channels != null && channels.size() != 0) {
            timerThread.splashActivity.finish();
            Intent intent = new Intent(timerThread.splashActivity, DeeperActivity.class);
            timerThread.splashActivity.startActivity(intent);
        } else {
            timerThread.splashActivity.showImmediatelyDialog();
        }

    }
}
