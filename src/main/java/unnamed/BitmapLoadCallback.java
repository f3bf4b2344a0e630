package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.fenrenix.deeper.ui.activity.HeadlineActivity;

public class BitmapLoadCallback extends BaseActivityCallback {

	final HeadlineActivity activity4;

	public BitmapLoadCallback(HeadlineActivity activity4, Handler handler) {
		super(activity4, handler);
		this.activity4 = activity4;
	}

	@Override
	public void deliver(Object[] data) {
		// Null or empty data leaves the thumbnail unset, but showImage still runs.
		if (data != null && data.length > 0)
			HeadlineActivity.setCurrentBitmap(activity4, (Bitmap) data[0]);
		HeadlineActivity.showImage(activity4);
	}
}
