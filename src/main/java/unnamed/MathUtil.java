/*
 * Converts a boxed dip length to pixels by scaling with the density over 160 dpi. For example, 10
 * dip at 240 dpi gives 15 px.
 */
package unnamed;

import android.util.DisplayMetrics;

/**
 * Unit conversions.
 */
public class MathUtil {

	/**
	 * Pixels for the dip length at the density: 160 dpi is one pixel per dip.
	 */
	public static double dipToPx(Double dip, int densityDpi) {
		return dip.doubleValue() * densityDpi / DisplayMetrics.DENSITY_DEFAULT;
	}
}
