/*
 * Runnable that updates the unread badge on one tab from the stored hint count for a channel,
 * using 0 when no count is stored.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Dictionary;
import com.fenrenix.deeper.ui.activity.DeeperActivity;

public class UnreadBadgeUpdater implements Runnable {

	final long channelId;
	final int tabIndex;
	final DeeperActivity activity;

	public UnreadBadgeUpdater(DeeperActivity activity, long channelId, int tabIndex) {
		this.activity = activity;
		this.channelId = channelId;
		this.tabIndex = tabIndex;
	}

	@Override
	public void run() {
		int unreadCount = DictionaryHelper.getIntSetting(Dictionary.TYPE_CHANNEL_UPDATE_HINT, String.valueOf(channelId), 0);

		try {
			// A tab index with no child gives a null view; the resulting exception is swallowed,
			// and the badge is left as it was.
			View view = activity.getTabHost().getTabWidget().getChildAt(tabIndex);
			TextView badgeText = (TextView) view.findViewById(R.id.TextView01);

			// Counts above 99 show 99+, 1 to 99 show the number, and 0 or less hide the badge; for
			// example, 150 shows 99+ and 7 shows 7.
			if (unreadCount > 99) {
				badgeText.setVisibility(View.VISIBLE);
				badgeText.setText("99+");
			} else if (unreadCount > 0 && unreadCount <= 99) {
				badgeText.setVisibility(View.VISIBLE);
				badgeText.setText(String.valueOf(unreadCount));
			} else
				badgeText.setVisibility(View.GONE);
		} catch (Exception e) {
			// do nothing
		}
	}
}
