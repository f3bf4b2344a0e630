/*
 * Background thread that syncs the current channel's pictures and reports progress to the screen's
 * handler through arg1 codes.
 */
package unnamed;

import android.os.Message;

import com.fenrenix.deeper.ui.activity.PicturesActivity;

public class PicturesLoadThread extends Thread {
	final PicturesActivity activity;
	
	private PicturesLoadThread(PicturesActivity activity) {
		this.activity = activity;
	}
	
	public PicturesLoadThread(PicturesActivity activity, PicturesHandler handler) {
		this(activity);
	}
	
	@Override
	public void run() {
		// Sends 1 before syncing to show progress, then 3 only when the sync added pictures so the
		// gallery is rebuilt, then 2 to hide progress.
		Message message = new Message();
		message.arg1 = 1;
		PicturesActivity.getHandler(activity).sendMessage(message);

		PictureSync sync = new PictureSync(PicturesActivity.getChannelId(activity));
		sync.execute();

		if (sync.addedPictures.size() != 0) {
			// A new Message is made for each send, because a message that is already queued cannot
			// be sent again.
			message = new Message();
			message.arg1 = 3;
			PicturesActivity.getHandler(activity).sendMessage(message);
		}

		message = new Message();
		message.arg1 = 2;
		PicturesActivity.getHandler(activity).sendMessage(message);
	}
}
