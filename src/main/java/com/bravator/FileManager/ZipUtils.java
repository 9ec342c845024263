/*
 * Zips a file or folder tree into one archive, and extracts an archive into a folder. Both report
 * success as a boolean and log any IOException. zip walks the tree through addEntry, naming each
 * entry by its path under the source. Both directions stream bytes through copy with an 8 KB
 * buffer.
 */
package com.bravator.FileManager;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	public static final String TAG = "ZipUtils";

	// Writes the file, or the folder with everything in it, into a new archive at zipPath. Entry
	// names start with the source's own name.
	public static boolean zip(String srcPath, String zipPath) {
		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipPath));
			File src = new File(srcPath);
			addEntry(out, src, src.getName());
			return true;
		} catch (IOException e) {
			Log.e(TAG, "zip exception, reason = " + MyUtil.logDetailException(e));
			return false;
		} finally {
			// Closing the stream writes the archive's central directory, so the file is only
			// complete after this runs.
			close(out);
		}
	}

	private static void addEntry(ZipOutputStream out, File f, String name) throws IOException {
		if (f.isDirectory()) {
			// A folder gets an empty entry ending in "/", so empty folders survive; zipping docs
			// holding a.txt gives docs/ and docs/a.txt.
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			File[] files = f.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				addEntry(out, files[i], name + "/" + files[i].getName());
			}
		} else {
			out.putNextEntry(new ZipEntry(name));
			InputStream in = new FileInputStream(f);
			// The source stream is closed even when the copy fails; closeEntry is then skipped
			// because the exception leaves the method.
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			out.closeEntry();
		}
	}

	// Extracts every entry, folders included, into destDir.
	public static boolean unzip(String zipPath, String destDir) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipPath);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parent folders are made first because an archive need not hold folder entries
				// before their files.
				target.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					copy(in, out);
				} finally {
					in.close();
					out.close();
				}
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "unzip exception, reason = " + MyUtil.logDetailException(e));
			return false;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					Log.e(TAG, "unzip close exception, reason = " + MyUtil.logDetailException(e));
				}
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		// read returns -1 at the end of the stream; only len bytes are written, since the last
		// read may fill part of the buffer.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}

	private static void close(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				Log.e(TAG, "zip close exception, reason = " + MyUtil.logDetailException(e));
			}
		}
	}
}
