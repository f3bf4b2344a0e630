/*
 * Forwards a tap on a channel row to the parent DeeperActivity, which shows that channel.
 * ChannelsActivity must therefore be hosted inside a DeeperActivity for the cast to work.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fenrenix.deeper.entity.Channel;
import com.fenrenix.deeper.ui.activity.ChannelsActivity;
import com.fenrenix.deeper.ui.activity.DeeperActivity;

public class ChannelClickListener implements OnItemClickListener {

    final ChannelsActivity activity;

    private ChannelClickListener(ChannelsActivity activity) {
        this.activity = activity;
    }

    /**
     * The handler is accepted but not stored.
     */
    public ChannelClickListener(ChannelsActivity activity, ChannelsHandler handler) {
        this(activity);
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Here the position is used directly as the adapter index, unlike in the article list.
        Channel channel = (Channel) ChannelsActivity.getAdapter(activity).getItem(position);
        ((DeeperActivity) activity.getParent()).showChannel(channel);
    }

}
