/*
 * Packs a file or a directory tree into a ZIP stream, unpacks a ZIP stream into a directory, and
 * compresses and inflates byte arrays with zlib streams. Each public zip and unzip overload wraps
 * its argument and passes it down to the ZipOutputStream or ZipInputStream form. That form closes
 * the stream in a finally block, so a stream handed to any overload is closed even when the call
 * fails. Entry paths are relative to the source, with forward slashes between directory levels.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	/** 压缩某个文件或目录下的所有文件 */
	public static void zip(File source, File target) throws IOException {
		zip(source, FileUtils.openOutputStream(target));
	}

	/** 压缩某个文件或目录下的所有文件 */
	public static void zip(File source, OutputStream output) throws IOException {
		zip(source, new ZipOutputStream(output));
	}

	/** 压缩某个文件或目录下的所有文件 */
	public static void zip(File source, ZipOutputStream zos) throws IOException {
		try {
			// An empty base puts the source's own name at the archive root, or for a directory,
			// its children's names.
			zipEntries(source, zos, "");
		} finally {
			StreamUtils.closeQuietly(zos);
		}
	}

	/** 递归归档文件或目录 */
	private static void zipEntries(File source, ZipOutputStream zos, String base) throws IOException {
		if (source.isFile()) {
			zos.putNextEntry(new ZipEntry(base + source.getName()));
			copyStream(FileUtils.openInputStream(source), zos);
		} else {
			// If source is neither a file nor a listable directory, listFiles returns null and the
			// loop throws.
			for (File child : source.listFiles()) {
				String path = base + child.getName();
				if (child.isDirectory()) {
					// 目录记录以 "/" 结尾，子记录也要带上分隔符
					zos.putNextEntry(new ZipEntry(path + "/"));
					// Example: a source directory holding a/b.txt produces the entries a/ and
					// a/b.txt.
					zipEntries(child, zos, path + "/");
				} else {
					zos.putNextEntry(new ZipEntry(path));
					copyStream(FileUtils.openInputStream(child), zos);
				}
			}
		}
	}

	/** 将输入流的数据复制到输出流，本方法总是关闭输入流 */
	private static void copyStream(InputStream is, ZipOutputStream zos) throws IOException {
		try {
			StreamUtils.copy(is, zos);
		} finally {
			StreamUtils.closeQuietly(is);
		}
	}

	/** 释放 ZIP 归档文件 */
	public static void unzip(File source, File targetDir) throws IOException {
		unzip(FileUtils.openInputStream(source), targetDir);
	}

	/** 释放 ZIP 归档文件 */
	public static void unzip(InputStream input, File targetDir) throws IOException {
		unzip(new ZipInputStream(input), targetDir);
	}

	/** 释放 ZIP 归档文件 */
	public static void unzip(ZipInputStream zis, File targetDir) throws IOException {
		try {
			extractEntries(zis, targetDir);
		} finally {
			StreamUtils.closeQuietly(zis);
		}
	}

	/** 释放所有ZIP记录 */
	private static void extractEntries(ZipInputStream zis, File targetDir) throws IOException {
		ZipEntry entry;
		while ((entry = zis.getNextEntry()) != null) {
			File target = new File(targetDir, entry.getName());
			// 拒绝指向目标目录之外的记录
			if (!target.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
				throw new IOException("Bad zip entry: " + entry.getName());
			}
			if (entry.isDirectory()) {
				FileUtils.mkdirs(target);
			} else {
				// extractStream closes each output file, while zis stays open for the next entry.
				OutputStream os = FileUtils.openOutputStream(target);
				extractStream(zis, os);
			}
			zis.closeEntry();
		}
	}

	/* 将输入流复制到输出流，本方法总是关闭输出流 */
	private static void extractStream(ZipInputStream is, OutputStream os) throws IOException {
		try {
			StreamUtils.copy(is, os);
		} finally {
			StreamUtils.closeQuietly(os);
		}
	}

	/* 解压 */
	public static byte[] inflate(InputStream is) {
		InflaterInputStream iis = null;
		try {
			iis = new InflaterInputStream(is);
			// Any failure is printed and null is returned instead of an exception; the stream is
			// closed in both cases.
			return StreamUtils.toByteArray(iis);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(iis);
		}
		return null;
	}

	/* 压缩 */
	public static byte[] deflate(byte[] array) {
		byte[] output = null;
		if (array != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DeflaterOutputStream dos = new DeflaterOutputStream(baos);
			try {
				dos.write(array);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				StreamUtils.closeQuietly(dos);
			}
			// baos is read only after dos is closed, because closing finishes the deflate stream
			// and flushes its last bytes; after a failed write the bytes produced so far are still
			// returned.
			output = baos.toByteArray();
		}
		return output;
	}
}
