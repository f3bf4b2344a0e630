/*
 * Supplies Gallery items for a channel's pictures, each drawn as a thumbnail with a fading mirror
 * image beneath it. buildReflectedThumb composes that bitmap. getView uses it at once when the
 * picture has a thumb value, or builds it from the default image and lets ImageLoader fetch the
 * real one, after which ThumbLoadCallback rebuilds it. Pictures whose thumb is "N" get an empty
 * ImageView.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader.TileMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Picture;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseAdapter {
	private static final String TAG = PictureAdapter.class.getSimpleName();
	private List pictures = new ArrayList();
	private ThumbLoadCallback loadCallback;

	public PictureAdapter(long channelId) {
		pictures = PictureDao.listPicturesByChannel(channelId);
		loadCallback = new ThumbLoadCallback(this);
	}

	final Bitmap buildReflectedThumb(String thumbUrl) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapUtils.loadBitmap(thumbUrl);
		} catch(Exception e) {
			Log.e(TAG, "Cannot load thumb." + thumbUrl, e);
		}
		// A failed or null load, including the null thumbUrl passed for pictures without a thumb,
		// falls back to the default_thumb2 resource.
		if(bitmap == null) {
			bitmap = BitmapFactory.decodeResource(
					Deeper.appContext.getResources(), R.drawable.default_thumb2);
		}
		DisplayMetrics dm = Deeper.appContext.getResources().getDisplayMetrics();
		int reflectedWidth = dm.widthPixels * 2 / 5;
		int reflectedHeight = dm.heightPixels * 2 / 5;
		// The thumb is two fifths of the screen width with the source aspect ratio kept, and the
		// canvas is two fifths of the screen height plus half that again. A 720 by 1280 screen
		// with a 400 by 300 source gives a thumb of 288 by 216 and a canvas of 288 by 768.
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, reflectedWidth, 
				bitmap.getHeight() * reflectedWidth / bitmap.getWidth(), false);
		int thumbWidth = thumb.getWidth();
		int thumbHeight = thumb.getHeight();
		
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		// Takes the lower half of the thumb, flipped vertically by the -1 scale; for a thumb 216
		// high that is rows 108 to 215.
		Bitmap reflectedBmp = Bitmap.createBitmap(thumb, 0, thumbHeight / 2, 
				thumbWidth, thumbHeight / 2, matrix, false);
		int space = 3;
		Bitmap effectedBmp = Bitmap.createBitmap(reflectedWidth, reflectedHeight 
				+ reflectedHeight / 2, 
				Config.ARGB_8888);
		Canvas canvas = new Canvas(effectedBmp);
		canvas.drawBitmap(thumb, 0, 0, null);
		Paint defaultPaint = new Paint();
		defaultPaint.setAntiAlias(true);
		// Fills a 3-pixel strip under the thumb with a default Paint, which is opaque black.
		canvas.drawRect(0, thumbHeight, thumbWidth, thumbHeight + space, defaultPaint);
		
		// Draw reflected bitmap
		canvas.drawBitmap(reflectedBmp, 0, thumbHeight + space, null);
		// Both intermediate bitmaps are recycled once drawn, so only effectedBmp survives.
		reflectedBmp.recycle();
		thumb.recycle();
		
		// draw gradient
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		LinearGradient shader = new LinearGradient(0, thumbHeight, 0, 
				effectedBmp.getHeight() + space, 0x70ffffff, 
				0x00ffffff, TileMode.CLAMP);
		paint.setShader(shader);
		// DST_IN keeps the pixels already drawn and scales them by the gradient's alpha, fading
		// from 0x70 at the thumb's bottom edge to fully transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, thumbHeight, thumbWidth, effectedBmp.getHeight() + space, paint);
		return effectedBmp;
	}

	public int getCount() {
		return pictures.size();
	}

	public Object getItem(int position) {
		return pictures.get(position);
	}

	public long getItemId(int position) {
		return ((Picture) pictures.get(position)).id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The modulo folds any index past the end back into the list; an empty list would divide
		// by zero.
		Picture picture = (Picture) pictures.get(position % pictures.size());
		ImageView imageView = new ImageView(Deeper.appContext);
		imageView.setImageBitmap(null);
		String thumbUrl = picture.thumb;
		if("N".equals(thumbUrl)) {
			
		} else {
			// An empty thumb shows the default reflection at once, and the real image replaces it
			// through the callback.
			if(thumbUrl.length() == 0) {
				Bitmap effectedBmp = buildReflectedThumb(null);
				imageView.setImageBitmap(effectedBmp);
				imageView.setLayoutParams(new Gallery
						.LayoutParams(effectedBmp.getWidth(), effectedBmp.getHeight()));
				ImageLoader.load(picture, imageView, (Activity)parent.getContext(), 
						new ThumbLoadCallback(this));
			} else {
				Bitmap effectedBmp = buildReflectedThumb(thumbUrl);
				imageView.setImageBitmap(effectedBmp);
				imageView.setLayoutParams(new Gallery
						.LayoutParams(effectedBmp.getWidth(), effectedBmp.getHeight()));
			}
		}
		return imageView;
	}
}
