/*
 * Click handler that passes the stored activity to AppInstaller.installPlugin on every click,
 * whichever view fired it; the stored download object is only kept as a field.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenrenix.deeper.ui.activity.patch.AppDownload;

public class AppDownloadClickListener implements OnClickListener {

    final AppDownload download;
    final Activity activity;

    public AppDownloadClickListener(AppDownload appDownload, Activity activity) {
        this.download = appDownload;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppInstaller.installPlugin(activity);
    }

}
