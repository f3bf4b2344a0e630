/*
 * Lists channels from ChannelDao, each row showing the title and subtitle, and skips the first
 * three entries that findAll returns.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Channel;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter2 extends BaseAdapter {

	private static final String TAG = ChannelAdapter2.class.getSimpleName();
	private List channels = new ArrayList();
	private LayoutInflater inflater;

	public ChannelAdapter2() {
		inflater = LayoutInflater.from(Deeper.appContext);
		List allChannels = ChannelDao.findAll();
		// subList returns a view backed by allChannels starting at index 3; with fewer than three
		// channels it throws IndexOutOfBoundsException.
		this.channels = allChannels.subList(3, allChannels.size());
	}
	
	public int getCount() {
		return channels.size();
	}

	public Object getItem(int position) {
		// A position equal to the size yields null instead of an index exception; other
		// out-of-range positions still throw.
		return position == this.channels.size() ? null : this.channels.get(position);
	}

	public long getItemId(int position) {
		return ((Channel) channels.get(position)).id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Channel channel = (Channel) channels.get(position);
		// Inflates a fresh row on each call; the convertView passed in is not reused.
		convertView = inflater.inflate(R.layout.channel_item2, parent, false);
		TextView titleView = (TextView) convertView.findViewById(R.id.channel_title);
		titleView.setText(channel.title);
		TextView tagView = (TextView) convertView.findViewById(R.id.channel_tag);
		tagView.setText(channel.subtitle);
		return convertView;
	}

}
