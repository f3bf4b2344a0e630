/*
 * Carries SplashTimerThread's request onto the UI thread to show the splash screen's register
 * dialog.
 */
package unnamed;

class ShowVerifyDialogRunnable implements Runnable {

    final SplashTimerThread timerThread;

    ShowVerifyDialogRunnable(SplashTimerThread timerThread) {
        this.timerThread = timerThread;
    }

    @Override
    public void run() {
        timerThread.splashActivity.showRegisterDialog();
    }
}
