/*
 * Background thread that fetches a picture's content through ResourceDownloader, stores the
 * resulting path on the picture and saves it. It then hides the caller's progress dialog and opens
 * the picture screen for the picture's id.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.fenrenix.deeper.entity.Picture;
import com.fenrenix.deeper.ui.activity.PictureActivity;
import com.fenrenix.deeper.ui.activity.PicturesActivity;

public class PictureLoadThread extends Thread {
	final PicturesActivity activity;
	private Picture picture;

	public PictureLoadThread(PicturesActivity activity, Picture picture) {
		this.activity = activity;
		this.picture = picture;
	}

	@Override
	public void run() {
		boolean succeed = true;

		try {
			picture.content = new ResourceDownloader().getCachedPath(this.picture, true);
			PictureDao.updatePicture(picture);
		} catch (Exception e) {
			// Any exception from the download or the save leaves succeed false. The progress is
			// still dismissed, but no screen opens.
			succeed = false;

			e.printStackTrace();
		}

		activity.dismissProgress();

		if (succeed) {
			Intent intent = new Intent(activity, PictureActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("identity", picture.id);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
