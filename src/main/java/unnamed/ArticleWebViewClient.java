/*
 * Intercepts link clicks in a WebView. Image links with a file, http or https scheme are decoded
 * on an ImageLoadThread and posted back to showBitmap on the UI thread. Other file links load in
 * place, and anything else goes to callback.launch as an ACTION_VIEW intent. The client keeps the
 * last shown bitmap in current, so each new image recycles the one before it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Handles links in a content page. A link to an image is loaded into the image view and handed to
 * the callback as deliver(new Object[]{bitmap}); a web link opens through the callback's launch;
 * other local links stay in the WebView.
 */
public class ArticleWebViewClient extends WebViewClient {

	private static final String TAG = ArticleWebViewClient.class.getSimpleName();

	/**
	 * The bitmap last shown in the image view; it is recycled when the next one replaces it.
	 */
	Bitmap current;
	final ImageView target;
	final ActivityCallback callback;

	public ArticleWebViewClient(Bitmap current, ImageView target, ActivityCallback callback) {
		this.current = current;
		this.target = target;
		this.callback = callback;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		// Lowercased so that an upper-case extension such as .PNG still matches; a URL without a
		// path gives "" and never counts as an image.
		String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
		boolean image = path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png") || path.endsWith(".gif");
		if (image && ("file".equals(scheme) || "http".equals(scheme) || "https".equals(scheme))) {
			new ImageLoadThread(this, url).start();
			return true;
		}
		// Returning false lets the WebView load the file link itself.
		if ("file".equals(scheme))
			return false;
		try {
			callback.launch(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "No activity for " + url);
		}
		// Also true when no app handles the link, so the WebView never navigates to a web link on
		// its own.
		return true;
	}

	/**
	 * Runs on the UI thread: shows the new bitmap, recycles the one it replaces and hands it on.
	 */
	void showBitmap(Bitmap bitmap) {
		target.setImageBitmap(bitmap);
		// The current != bitmap check keeps a bitmap that is delivered again from being recycled
		// while it is shown.
		if (current != null && current != bitmap && !current.isRecycled())
			current.recycle();
		current = bitmap;
		callback.deliver(new Object[] { bitmap });
	}

	/**
	 * Decodes the linked image off the UI thread; a local file directly, a web image through
	 * HttpHelper.
	 */
	static class ImageLoadThread extends Thread {
		final ArticleWebViewClient client;
		final String url;

		ImageLoadThread(ArticleWebViewClient client, String url) {
			this.client = client;
			this.url = url;
		}

		@Override
		public void run() {
			Bitmap bitmap = null;
			InputStream is = null;
			try {
				if (url.startsWith("file:")) {
					bitmap = BitmapFactory.decodeFile(Uri.parse(url).getPath());
				} else {
					is = new HttpHelper().sendGet(url).content;
					if (is != null)
						bitmap = BitmapFactory.decodeStream(is);
				}
			} catch (Exception e) {
				Log.e(TAG, "Load image failed: " + url, e);
			} finally {
				// is stays null for file URLs; closeQuietly is called either way.
				StreamUtils.closeQuietly(is);
			}
			// A failed decode leaves the image view and current as they were and delivers nothing.
			if (bitmap == null)
				return;
			final Bitmap loaded = bitmap;
			// post moves showBitmap onto the view's UI thread, since views must not be touched
			// from this thread.
			client.target.post(new Runnable() {
				public void run() {
					client.showBitmap(loaded);
				}
			});
		}
	}
}
