/*
 * Each load call starts a ThumbThread. The thread finds or downloads the thumbnail path off the UI
 * thread, saves a newly found path, and decodes the bitmap when no callback is given. It then
 * posts an ImageReadyRunnable to the activity's UI thread, which hands the path to the callback or
 * shows the bitmap in the view.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.fenrenix.deeper.entity.ContentEntity;

/**
 * Shows an entity's thumbnail in a list row. The thumbnail is fetched on a worker thread when it
 * isn't cached yet, and its path is saved in the entity and its row's thumb column.
 */
public class ImageLoader {

	/**
	 * With a callback the callback gets the path; without one the bitmap is set into the view.
	 * Nothing happens when there is no thumbnail ("N") or the download fails.
	 */
	public static void load(ContentEntity entity, ImageView view, Activity activity, ImageCallback callback) {
		new ThumbThread(entity, view, activity, callback).start();
	}

	static class ThumbThread extends Thread {
		final ContentEntity entity;
		final ImageView view;
		final Activity activity;
		final ImageCallback callback;

		ThumbThread(ContentEntity entity, ImageView view, Activity activity, ImageCallback callback) {
			this.entity = entity;
			this.view = view;
			this.activity = activity;
			this.callback = callback;
		}

		@Override
		public void run() {
			String path = entity.thumb;
			// A stored path is reused. Only a null or empty one triggers a download, and only a
			// non-empty result is saved, so a failed download is tried again on the next load.
			if (path == null || path.length() == 0) {
				path = new ResourceDownloader().getCachedPath(entity, false);
				if (path.length() > 0) {
					entity.thumb = path;
					EntityDao.updateColumn(entity, "thumb", path);
				}
			}
			if (path.length() == 0 || "N".equals(path))
				return;
			// The bitmap is decoded here on the worker thread, so the UI thread only has to set
			// it.
			Bitmap bitmap = callback == null ? BitmapUtils.loadBitmap(path) : null;
			activity.runOnUiThread(new ImageReadyRunnable(path, bitmap, view, callback));
		}
	}

	static class ImageReadyRunnable implements Runnable {
		final String path;
		final Bitmap bitmap;
		final ImageView view;
		final ImageCallback callback;

		ImageReadyRunnable(String path, Bitmap bitmap, ImageView view, ImageCallback callback) {
			this.path = path;
			this.bitmap = bitmap;
			this.view = view;
			this.callback = callback;
		}

		public void run() {
			if (callback != null) {
				callback.onImageReady(path, view);
			} else if (bitmap != null) {
				view.setImageBitmap(bitmap);
				view.setVisibility(View.VISIBLE);
			}
		}
	}
}
