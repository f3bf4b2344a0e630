package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.fenrenix.deeper.ui.activity.ContactActivity;

/**
 * Applies the first delivered bitmap to the contact image.
 */
public class ContactImageTask extends BaseActivityCallback {

	final ContactActivity activity3;
	
	public ContactImageTask(ContactActivity activity3, Handler handler) {
		super(activity3, handler);
		this.activity3 = activity3;
	}

	@Override
	public void deliver(Object[] results) {
		if(results!=null && results.length > 0) {
			ContactActivity.setImage(this.activity3, (Bitmap)results[0]);
		}
		// Runs even when nothing was delivered, so the image keeps its current state.
		ContactActivity.onImageLoaded(this.activity3);
	}
	
}
