/*
 * Forwards a finished ImageLoader fetch to ChannelAdapter.loadThumb, which decodes it into the
 * view.
 */
package unnamed;

import android.widget.ImageView;

class ThumbCallback implements ImageCallback {
		final ChannelAdapter owner;
		ThumbCallback(ChannelAdapter owner) {
			this.owner = owner;
		}
		@Override
		public void onImageReady(String thumbUrl, ImageView view) {
			this.owner.loadThumb(thumbUrl, view);
		}
	}
