/*
 * Finishes the VideoActivity when the view it is attached to is clicked, closing the video screen.
 */
package unnamed;

import android.view.View;

import com.fenrenix.deeper.ui.activity.VideoActivity;

public class CloseVideoClickListener implements View.OnClickListener {

    final VideoActivity videoActivity;

    public CloseVideoClickListener(VideoActivity activity) {
        this.videoActivity = activity;
    }

    @Override
    public void onClick(View v) {
        videoActivity.finish();
    }
}
