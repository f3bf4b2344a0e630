/*
 * Click handler that opens the dialer, not a direct call, prefilled with the stored provider's
 * phone number.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenrenix.deeper.entity.Provider;
import com.fenrenix.deeper.ui.activity.MenuActivity;

public class DialPhoneClickListener implements View.OnClickListener {
	final MenuActivity activity;
	
	public DialPhoneClickListener(MenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Provider provider = ProviderDao.findProvider();
		// The dialer opens only when a provider exists and its phone is non-blank and passes
		// FileUtils2.isValidPhone; otherwise the click does nothing.
		if (provider != null && provider.phone != null && provider.phone.trim().length() > 0 && FileUtils2.isValidPhone(provider.phone)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + provider.phone));
			
			activity.startActivity(intent);
		}
	}
}
