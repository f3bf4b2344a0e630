/*
 * Posts and cancels the app's data-update notification and can close every app task. Ids live in
 * shared preferences: a counter under "Notify-Id" and a per-key id under "Notify-Id" plus the key.
 * A key therefore keeps one id, and reposting replaces its notification. A zero count cancels
 * instead of posting.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.SplashActivity;

public class NotificationHelper implements Notifier {
    /**
     * Guards the read-allocate-write of the id counter so that two threads posting at once do not
     * get the same id.
     */
    private static final Object lock = new Object();

    @Override
    public void notifyDataUpdate() {
        cancelNotification("data-update");
    }

    @Override
    public void scheduleNotification(Context context, long count) {
        if (count == 0) {
            cancelNotification("data-update");

            return;
        }

        Intent intent = new Intent(context, SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // The count is prefixed to the string resource text; for example, a count of 5 gives "5"
        // followed by that text.
        String message = count+Deeper.appContext.getString(R.string.notification_date_update);

        postNotification(message, intent, "data-update");
    }

    @Override
    public void finishAll() {
        ActivityManager activityManager = (ActivityManager) Deeper.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }

    public void cancelNotification(String uuid) {
        // A key that was never posted has no stored id and is left alone.
        int nid = Deeper.preferences.getInt("Notify-Id" + uuid, 0);

        if (nid != 0) {
            NotificationManager manager = (NotificationManager) Deeper.appContext.getSystemService(Context.NOTIFICATION_SERVICE);

            manager.cancel(nid);
        }
    }

    public void postNotification(String body, Intent intent, String uuid) {
        int nid;

        synchronized (lock) {
            SharedPreferences preferences = Deeper.preferences;
            nid = preferences.getInt("Notify-Id", 0);

            SharedPreferences.Editor editor = preferences.edit();
            // Seeds the counter at 123456789 on first use.
            if (nid == 0) {
                nid = 123456789;
                editor.putInt("Notify-Id", nid);
            }

            int uuidNid = preferences.getInt("Notify-Id" + uuid, 0);
            if (uuidNid == 0) {
                // A new key takes the counter plus one and advances the counter: the first key
                // gets 123456790, and the next new key gets 123456791.
                uuidNid = nid + 1;
                editor.putInt("Notify-Id" + uuid, uuidNid);
                editor.putInt("Notify-Id", uuidNid);
            }
            editor.commit();

            nid = uuidNid;
        }


        NotificationManager manager = (NotificationManager) Deeper.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.notification_icon,
                                                    Deeper.appContext.getString(R.string.notification_refresh),
                                                    System.currentTimeMillis());
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(Deeper.appContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Auto-cancel removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notification.setLatestEventInfo(Deeper.appContext,
                                        Deeper.appContext.getString(R.string.notification_refresh),
                                        body,
                                        pendingIntent);

        manager.notify(nid, notification);
    }
}
