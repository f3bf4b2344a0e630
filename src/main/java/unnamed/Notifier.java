package unnamed;

import android.content.Context;

public interface Notifier {
    /**
     * A count of 0 cancels the notification instead of posting.
     */
    public void scheduleNotification(Context context, long count);

    public void notifyDataUpdate();

    /**
     * Finishes every activity of the app.
     */
    public void finishAll();
}
