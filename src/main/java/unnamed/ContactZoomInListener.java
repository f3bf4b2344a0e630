/*
 * Enlarges the contact's web content by setting the web view's initial scale to the zoom-in value
 * from ScreenUtils. The content is then shown again so the new scale applies.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenrenix.deeper.ui.activity.ContactActivity;

public class ContactZoomInListener implements OnClickListener {

	final ContactActivity activity;
	
	public ContactZoomInListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getWebView(this.activity).setInitialScale(ScreenUtils.getZoomInScale());
		activity.showContent(this.activity);
	}

}
