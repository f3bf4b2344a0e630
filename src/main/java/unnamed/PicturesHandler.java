/*
 * Main-thread handler for the picture gallery screen; it acts on msg.arg1 codes such as those sent
 * by PicturesLoadThread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.PicturesActivity;

public class PicturesHandler extends Handler {
	final PicturesActivity activity;
	
	public PicturesHandler(PicturesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The progress view sits in the parent activity's layout, so it is looked up there for
		// each message.
		View progressView = activity.getParent().findViewById(R.id.progress);
		// 1 shows progress and 2 hides it. 3 builds a new adapter for the current channel, sets it
		// on the gallery and redraws. Any other code is ignored.
		switch (msg.arg1) {
		case 1:
			progressView.setVisibility(View.VISIBLE);
			break;
		case 2:
			progressView.setVisibility(View.GONE);
			break;
		case 3:
			PicturesActivity.setPictureAdapter(activity, new PictureAdapter(PicturesActivity.getChannelId(activity)));
			PicturesActivity.getGallery(activity).setAdapter(PicturesActivity.getPictureAdapter(activity));
			PicturesActivity.getGallery(activity).invalidate();
			break;
		}
	}
}
