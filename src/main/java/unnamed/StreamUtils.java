/*
 * Static stream helpers built on one copy loop. toByteArray and readString read a stream to its
 * end into memory. closeQuietly lets finally blocks close a stream without hiding an earlier
 * exception.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers: quiet closing, copying and reading a whole stream.
 */
public class StreamUtils {

	/**
	 * Closes the stream, if any, and ignores the IOException that closing may throw.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
			// nothing left to do with a stream that fails to close
		}
	}

	/**
	 * Copies until the end of the input and returns the number of bytes copied. Neither stream is
	 * closed.
	 */
	public static long copy(InputStream input, OutputStream output) throws IOException {
		// Copies in 8192-byte chunks. read returns -1 only at the end of the stream, and a short
		// read just writes fewer bytes. For example, 20000 bytes are written as 8192, 8192 and
		// 3616.
		byte[] buffer = new byte[8192];
		long count = 0;
		int n;
		while ((n = input.read(buffer)) != -1) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	public static byte[] toByteArray(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		copy(input, output);
		return output.toByteArray();
	}

	/**
	 * Reads the rest of the stream as UTF-8 text.
	 */
	public static String readString(InputStream input) throws IOException {
		return new String(toByteArray(input), "UTF-8");
	}
}
