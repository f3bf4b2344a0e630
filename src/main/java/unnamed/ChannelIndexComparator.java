/*
 * Orders Channel objects by ascending indexs; both arguments must be Channel, or the cast throws
 * ClassCastException.
 */
package unnamed;

import com.fenrenix.deeper.entity.Channel;
import com.fenrenix.deeper.ui.activity.DeeperActivity;

import java.util.Comparator;

public class ChannelIndexComparator implements Comparator {

	final DeeperActivity activity;

	public ChannelIndexComparator(DeeperActivity activity) {
		this.activity = activity;
	}

	public int compareIndex(Channel c1, Channel c2) {
		// For example, indexs 2 and 5 give -3, so the first channel sorts ahead.
		return c1.indexs - c2.indexs;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareIndex((Channel) first, (Channel) second);
	}
}
