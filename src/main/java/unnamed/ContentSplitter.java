/*
 * Derives every cache path from getBaseDir, so all users of the cache share one layout. split
 * turns a content directory into its sorted page files, and tempPath hands out a unique name for
 * each download. removeContent and clear delete recursively, children before their directory.
 */
package unnamed;

import com.fenrenix.deeper.Deeper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Layout of the downloaded content cache in the app's files directory: base/c/<id> is the
 * directory a content ZIP is unpacked into, base/t/<id> a thumbnail file, and base/tmp holds
 * downloads in progress.
 */
public class ContentSplitter {

	private static final AtomicLong tempCounter = new AtomicLong();

	public static String getBaseDir() {
		return Deeper.appContext.getFilesDir().getPath();
	}

	/**
	 * kind is "c" (content) or "t" (thumbnail); the path depends on the kind and the id only, as
	 * the content's ids are unique across its types.
	 */
	public static String buildPath(String kind, long id, boolean isContent) {
		// isContent does not affect the path; kind "c" with id 42 gives <files>/c/42.
		return getBaseDir() + "/" + kind + "/" + id;
	}

	/**
	 * A new temporary file path on each call, so parallel downloads never share one.
	 */
	public static String tempPath() {
		// The counter makes two calls within the same millisecond differ, e.g. "<millis>-7" and
		// "<millis>-8".
		return getBaseDir() + "/tmp/" + System.currentTimeMillis() + "-" + tempCounter.incrementAndGet();
	}

	/**
	 * The pages of a content directory: its files with the extension, sorted by name. A missing
	 * directory gives no pages.
	 */
	public static String[] split(String contentDir, String ext) {
		List<String> pages = new ArrayList<String>();
		File[] files = new File(contentDir).listFiles();
		if (files != null) {
			String suffix = "." + ext.toLowerCase();
			for (File file : files) {
				if (file.isFile() && file.getName().toLowerCase().endsWith(suffix))
					pages.add(file.getPath());
			}
		}
		String[] result = pages.toArray(new String[pages.size()]);
		// Plain string order, so "10.html" sorts before "2.html".
		Arrays.sort(result);
		return result;
	}

	/**
	 * Deletes a cached file or content directory.
	 */
	public static void removeContent(String path) {
		// A null or empty path is ignored.
		if (path != null && path.length() > 0)
			delete(new File(path));
	}

	/**
	 * Deletes every cached content, thumbnail and temporary file.
	 */
	public static void clear() {
		String base = getBaseDir();
		delete(new File(base, "c"));
		delete(new File(base, "t"));
		delete(new File(base, "tmp"));
	}

	private static void delete(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion
		// there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children)
				delete(child);
		}
		// The directory is deleted after its children, because only an empty directory can be
		// deleted; the result of delete is not checked.
		file.delete();
	}
}
