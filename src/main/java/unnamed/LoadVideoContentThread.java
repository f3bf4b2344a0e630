/*
 * Background job that fetches the current video's content through ResourceDownloader, stores the
 * returned cached path on the video, and saves it with VideoDao. Afterwards it closes the progress
 * indicator and, on success, sends message 12, which VideoMessageHandler handles by calling
 * loadVideoDetails.
 */
package unnamed;

import android.os.Message;

import com.fenrenix.deeper.ui.activity.VideoActivity;

public class LoadVideoContentThread extends Thread {

    final VideoActivity videoActivity;

    private LoadVideoContentThread(VideoActivity activity) {
        this.videoActivity = activity;
    }

    // the second argument is not used
    public LoadVideoContentThread(VideoActivity activity, CloseVideoClickListener ignored) {
        this(activity);
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            ResourceDownloader resourceDownloader = new ResourceDownloader();
            VideoActivity.getVideo(videoActivity).content = resourceDownloader.getCachedPath(VideoActivity.getVideo(videoActivity), true);
            // A null or empty path counts as failure: the video is not saved and no message is
            // sent.
            if (VideoActivity.getVideo(videoActivity).content != null && VideoActivity.getVideo(videoActivity).content.length() > 0) {
                VideoDao.updateVideo(VideoActivity.getVideo(videoActivity));
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the download threw, so the progress indicator is closed on failure
        // too.
        videoActivity.dismissProgress();
        if (success) {
            Message msg = VideoActivity.getHandler(videoActivity).obtainMessage(12);
            VideoActivity.getHandler(videoActivity).sendMessage(msg);
        }
    }
}
