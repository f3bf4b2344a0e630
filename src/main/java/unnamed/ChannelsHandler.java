/*
 * Holds its ChannelsActivity and adds no message handling; the no-argument Handler constructor
 * binds it to the looper of the thread that creates the activity.
 */
package unnamed;

import android.os.Handler;

import com.fenrenix.deeper.ui.activity.ChannelsActivity;

/**
 * Handler of ChannelsActivity. Nothing sends it messages;
 * ChannelClickListener takes it as its unused second argument.
 */
public class ChannelsHandler extends Handler {
	final ChannelsActivity activity;

	public ChannelsHandler(ChannelsActivity activity) {
		this.activity = activity;
	}
}
