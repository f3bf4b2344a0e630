package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.fenrenix.deeper.ui.activity.HeadlineActivity;

public class BitmapLoadCallback extends BaseActivityCallback {

	final HeadlineActivity activity;

	public BitmapLoadCallback(HeadlineActivity activity, Handler handler) {
		super(activity, handler);
		this.activity = activity;
	}

	@Override
	public void deliver(Object[] data) {
		// Null or empty data leaves the thumbnail unset, but showImage still runs.
		if (data != null && data.length > 0)
			HeadlineActivity.setCurrentBitmap(activity, (Bitmap) data[0]);
		HeadlineActivity.showImage(activity);
	}
}
