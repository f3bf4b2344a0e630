/*
 * Wraps java.io file access: reading a whole file through StreamUtils, opening streams, and
 * copying a file or stream into a target whose directories are created first. Each method closes
 * the streams it opens, quietly, in a finally block. Streams passed in by the caller are left
 * open.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the content cache. Output streams create the missing parent directories.
 */
public class FileUtils {

	/**
	 * Reads the whole file, for example the first page of a content directory.
	 */
	public static byte[] readFile(String path) throws IOException {
		InputStream is = openInputStream(new File(path));
		try {
			return StreamUtils.toByteArray(is);
		} finally {
			StreamUtils.closeQuietly(is);
		}
	}

	public static InputStream openInputStream(File file) throws IOException {
		return new FileInputStream(file);
	}

	public static OutputStream openOutputStream(File file) throws IOException {
		File parent = file.getParentFile();
		// A path with no parent, such as a bare file name, has no directory to create.
		if (parent != null)
			mkdirs(parent);
		return new FileOutputStream(file);
	}

	public static void mkdirs(File dir) throws IOException {
		// An existing directory passes. A failed mkdirs becomes an IOException, so the file is
		// never opened in a missing directory.
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new IOException("Cannot create directory " + dir);
	}

	/**
	 * Saves the stream into the file. The stream stays open.
	 */
	public static void writeStream(InputStream input, File file) throws IOException {
		OutputStream os = openOutputStream(file);
		try {
			StreamUtils.copy(input, os);
		} finally {
			StreamUtils.closeQuietly(os);
		}
	}

	public static void copy(File source, File target) throws IOException {
		InputStream is = openInputStream(source);
		try {
			writeStream(is, target);
		} finally {
			StreamUtils.closeQuietly(is);
		}
	}
}
