/*
 * Opens the share dialog for the video on screen, passing a title from the share_madou string
 * resource plus the video's title, description and thumb, with null in the fourth slot.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.VideoActivity;

public class ShareVideoClickListener implements View.OnClickListener {

    final VideoActivity videoActivity;

    public ShareVideoClickListener(VideoActivity activity) {
        this.videoActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // The string comes from the application context rather than the activity.
        Resources res = Deeper.appContext.getResources();
        String defaultTitle = res.getString(R.string.share_madou);
        DialogHelper.showShareDialog(videoActivity, defaultTitle, VideoActivity.getVideo(videoActivity).title, VideoActivity.getVideo(videoActivity).description, null, VideoActivity.getVideo(videoActivity).thumb);
    }
}
