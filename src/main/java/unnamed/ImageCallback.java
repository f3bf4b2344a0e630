/*
 * Callback that ImageLoader.load calls instead of setting the bitmap itself.
 */
package unnamed;

import android.widget.ImageView;

/**
 * Receives the local path of a thumbnail that ImageLoader has fetched, on the UI thread.
 */
public interface ImageCallback {

	void onImageReady(String path, ImageView view);
}
