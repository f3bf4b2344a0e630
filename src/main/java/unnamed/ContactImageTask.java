package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.fenrenix.deeper.ui.activity.ContactActivity;

/**
 * Receives image results for the contact screen. A non-empty result array supplies the bitmap at
 * index 0, and onImageLoaded is called in every case, including null or empty results.
 */
public class ContactImageTask extends BaseActivityCallback {

	final ContactActivity contactActivity;
	
	public ContactImageTask(ContactActivity activity, Handler handler) {
		super(activity, handler);
		this.contactActivity = activity;
	}

	@Override
	public void deliver(Object[] results) {
		if(results!=null && results.length > 0) {
			ContactActivity.setCurrentBitmap(this.contactActivity, (Bitmap)results[0]);
		}
		ContactActivity.onImageLoaded(this.contactActivity);
	}
	
}
