/*
 * Stateless helpers around android.graphics: stretched drawables built with the app context's
 * resources, file decoding with optional power-of-two downsampling, rounded-corner copies and PNG
 * encoding. None of them recycles the bitmap it is given.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fenrenix.deeper.Deeper;

import java.io.ByteArrayOutputStream;

/**
 * Decoding, scaling and converting bitmaps.
 */
public class BitmapUtils {

	/**
	 * The bitmap stretched to the size, as a drawable for a view background.
	 */
	public static Drawable createScaledDrawable(Bitmap bitmap, int width, int height) {
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		return new BitmapDrawable(Deeper.appContext.getResources(), scaled);
	}

	/**
	 * Decodes the image file at the largest power-of-two reduction that is still at least
	 * reqWidth wide. A reqWidth of 0 or less decodes at full size. Null if the file can't be
	 * decoded.
	 */
	public static Bitmap loadSampledBitmap(String path, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image's dimensions into options and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		if (reqWidth > 0) {
			// Example: outWidth 1600 and reqWidth 300; 800 ≥ 300 gives 2, 400 ≥ 300 gives 4, 200 <
			// 300 stops, so the image decodes at sample size 4, 400 px wide.
			while (options.outWidth / (sampleSize * 2) >= reqWidth)
				sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Decodes the image file; null if it can't be decoded.
	 */
	public static Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * A copy of the bitmap with its corners rounded to the radius in pixels.
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int radius) {
		// ARGB_8888 keeps an alpha channel, which the transparent corners need.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps the source pixels only where the rounded rectangle was drawn, which cuts
		// the corners away.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * The bitmap as PNG bytes, e.g. for a contact photo.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 does not change the result.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		return output.toByteArray();
	}
}
