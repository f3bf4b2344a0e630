/*
 * Robolectric tests of which splash image shows. With no active Splash row the bundled image shows
 * under the circle mask; with one, the screen shows the picture file that row points to. The
 * second test writes a 30 by 20 PNG into the app's files directory, stores a Splash that expires a
 * minute later, and tells the two images apart by width.
 */
package com.fenrenix.deeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Splash;
import com.fenrenix.deeper.ui.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.EntityDao;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private static Bitmap shownBitmap(SplashActivity activity) {
		// Assumes the image view holds a BitmapDrawable; any other drawable would fail the cast.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.splashImage)).getDrawable()).getBitmap();
	}

	@Test
	public void showsTheBundledImageWithItsMask() {
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The bundled image is recognised by its width alone.
		assertEquals(240, shownBitmap(activity).getWidth());
		ImageView mask = (ImageView) activity.findViewById(R.id.splashMask);
		assertEquals(R.drawable.circle_mask, shadowOf(mask.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void showsTheActiveSplashPicture() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "splash.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Splash splash = new Splash();
		splash.id = 1;
		splash.picture = file.getAbsolutePath();
		// An expiry one minute ahead keeps the row active while the screen starts.
		splash.expire = System.currentTimeMillis() + 60000;
		EntityDao.insert(splash);

		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNotNull(shownBitmap(activity));
		assertEquals(30, shownBitmap(activity).getWidth());
	}
}
