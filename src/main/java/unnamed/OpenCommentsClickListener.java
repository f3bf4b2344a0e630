/*
 * Opens CommentsActivity for the video shown in VideoActivity, passing the video id in the extras.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrenix.deeper.ui.activity.CommentsActivity;
import com.fenrenix.deeper.ui.activity.VideoActivity;

public class OpenCommentsClickListener implements View.OnClickListener {

    final VideoActivity videoActivity;

    public OpenCommentsClickListener(VideoActivity activity) {
        this.videoActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(videoActivity, CommentsActivity.class);
        Bundle bundle = new Bundle();
        // The key "identity" must match what CommentsActivity reads; the id is taken at click
        // time, so it follows the video currently shown.
        bundle.putLong("identity", VideoActivity.getVideo(videoActivity).id);
        intent.putExtras(bundle);
        videoActivity.startActivity(intent);
    }
}
