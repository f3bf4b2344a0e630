/*
 * When clicked, points the channels tab at ChannelsActivity and makes tab 3 the current tab.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenrenix.deeper.ui.activity.ChannelsActivity;
import com.fenrenix.deeper.ui.activity.DeeperActivity;

public class ChannelsTabClickListener implements View.OnClickListener {

	final DeeperActivity activity;

	public ChannelsTabClickListener(DeeperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, ChannelsActivity.class);

		activity.channelsTabSpec.setContent(intent);
		// Switching to tab 0 first makes the switch to 3 a real change even when tab 3 is already
		// current, since TabHost ignores a switch to the current tab.
		activity.getTabHost().setCurrentTab(0);
		activity.getTabHost().setCurrentTab(3);
	}
}
