/*
 * Downloads a video's content in the background, saves the cached path with VideoDao, closes the
 * progress indicator, and opens the video on success.
 */
package unnamed;

import com.fenrenix.deeper.entity.Video;
import com.fenrenix.deeper.ui.activity.VideosActivity;

public class VideoDownloadThread extends Thread {

    final VideosActivity videosActivity;
    private Video video;
    private int position;

    public VideoDownloadThread(VideosActivity activity, Video video, int position) {
        this.videosActivity = activity;
        this.video = video;
        this.position = position;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            ResourceDownloader resourceDownloader = new ResourceDownloader();
            this.video.content = resourceDownloader.getCachedPath(video, true);
            VideoDao.updateVideo(video);
            // Any path returned counts as success, including null or empty; only an exception
            // means failure.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        videosActivity.dismissProgress();
        if (success) {
            // The index passed is position - 1, so position 1 opens index 0; this call runs on the
            // worker thread.
            VideosActivity.openVideo(videosActivity, position - 1);
        }
    }
}
