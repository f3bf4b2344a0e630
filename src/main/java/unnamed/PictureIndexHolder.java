/*
 * Static state shared by the picture screen and the flip view: an ordered list of file paths, a
 * map from page index to decoded bitmap, and the current index. clear and then add build the set,
 * and movePage changes the index. getCurrentBitmap and getBackBitmap decode pages on demand and
 * drop the distant ones.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The image files of the picture set on screen and the page shown, shared by PictureActivity and
 * PageFlipView. Only the pages next to the current one stay decoded.
 */
public class PictureIndexHolder {

	private static List paths = new ArrayList();
	private static Map bitmaps = new HashMap();
	private static int currentIndex = 0;

	public static void clear() {
		paths.clear();
		bitmaps.clear();
		currentIndex = 0;
	}

	public static void add(String path) {
		paths.add(path);
	}

	public static int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Moves by delta pages, stopping at the first and the last page.
	 */
	public static void movePage(int delta) {
		// Clamps the index to the page range. With 4 pages at index 3, a delta of +1 stays at 3;
		// at index 0, -1 stays at 0. With no pages the result is 0.
		currentIndex = Math.max(0, Math.min(paths.size() - 1, currentIndex + delta));
	}

	public static Bitmap getCurrentBitmap() {
		return getBitmap(currentIndex);
	}

	/**
	 * The page after the current one, drawn where the curl lifts the page; null on the last page.
	 */
	public static Bitmap getBackBitmap() {
		return getBitmap(currentIndex + 1);
	}

	private static Bitmap getBitmap(int index) {
		if (index < 0 || index >= paths.size())
			return null;
		Integer key = Integer.valueOf(index);
		if (!bitmaps.containsKey(key)) {
			for (Iterator it = bitmaps.keySet().iterator(); it.hasNext();) {
				int cached = ((Integer) it.next()).intValue();
				// Before a new page is decoded, bitmaps more than one page from the current index
				// are dropped. At index 5, pages 4 to 6 stay.
				if (Math.abs(cached - currentIndex) > 1)
					it.remove();
			}
			bitmaps.put(key, BitmapFactory.decodeFile((String) paths.get(index)));
		}
		return (Bitmap) bitmaps.get(key);
	}
}
