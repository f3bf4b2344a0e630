/*
 * When ImageLoader finishes a picture, rebuilds the reflected thumbnail through
 * PictureAdapter.buildReflectedThumb and resizes the Gallery item to the new bitmap's width and
 * height.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.Gallery;
import android.widget.ImageView;

class ThumbLoadCallback implements ImageCallback {
		final PictureAdapter owner;
		ThumbLoadCallback(PictureAdapter owner) {
			this.owner = owner;
		}
		@Override
		public void onImageReady(String thumbUrl, ImageView view) {
			Bitmap effectedBmp = owner.buildReflectedThumb(thumbUrl);
			view.setImageBitmap(effectedBmp);
			view.setLayoutParams(new Gallery
					.LayoutParams(effectedBmp.getWidth(), effectedBmp.getHeight()));
		}
	}
