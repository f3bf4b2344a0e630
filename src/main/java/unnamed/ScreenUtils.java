/*
 * Every zoom method stores a new percentage in Deeper.preferences and returns getInitialScale. The
 * returned value is therefore always the stored level converted to screen pixels by density.
 */
package unnamed;

import android.util.DisplayMetrics;

import com.fenrenix.deeper.Deeper;

/**
 * The page scale of the web screens, for WebView.setInitialScale. It is kept in the preference
 * "page-scale" as a percentage of the normal text size (0: fit the page to the screen), so zooming
 * on one screen carries over to the next.
 */
public class ScreenUtils {

	private static final String KEY = "page-scale";
	private static final int NORMAL = 100;
	private static final int STEP = 20;
	private static final int MIN = 60;
	private static final int MAX = 200;
	private static final int LARGE = 150;
	private static final int SMALL = 80;

	/**
	 * The stored scale in screen pixels: 100% at 160 dpi, more on denser screens; 0 for fit.
	 */
	public static int getInitialScale() {
		int level = Deeper.preferences.getInt(KEY, NORMAL);
		// Example: 120% on a 240 dpi screen gives 120*240/160 = 180. Fit stays 0 at any density.
		// Integer division rounds down.
		return level * Deeper.appContext.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
	}

	/** One step larger, up to 200%. */
	public static int getZoomInScale() {
		// Zooming in from 200 stays at 200. Zooming in from fit starts at 100 and gives 120.
		return setLevel(Math.min(MAX, currentLevel() + STEP));
	}

	/** One step smaller, down to 60%. */
	public static int getZoomOutScale() {
		// From 150 the steps go 130, 110, 90 and 70, then 60, because 50 is raised to the floor.
		return setLevel(Math.max(MIN, currentLevel() - STEP));
	}

	/** The large size, 150%. */
	public static int getLargeScale() {
		return setLevel(LARGE);
	}

	/** The small size, 80%. */
	public static int getSmallScale() {
		return setLevel(SMALL);
	}

	/** The page fitted to the screen width, the WebView's default. */
	public static int getFitScale() {
		return setLevel(0);
	}

	/** Back to the normal size. */
	public static int getOriginalScale() {
		return setLevel(NORMAL);
	}

	/**
	 * The stored percentage; fit counts as normal when stepping from it.
	 */
	private static int currentLevel() {
		int level = Deeper.preferences.getInt(KEY, NORMAL);
		return level == 0 ? NORMAL : level;
	}

	private static int setLevel(int level) {
		// commit writes synchronously, so the getInitialScale that follows reads the new value.
		Deeper.preferences.edit().putInt(KEY, level).commit();
		return getInitialScale();
	}
}
