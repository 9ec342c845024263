package com.bravator.FileManager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;

public class MyUtil {
	public static final String TAG = "MyUtil";
	private static final String[][] TYPES = {
			{ "image", "image/*", "png", "jpg", "jpeg", "gif", "bmp", "webp" },
			{ "audio", "audio/*", "mp3", "wav", "ogg", "m4a", "amr", "aac", "flac", "wma", "mid", "midi" },
			{ "video", "video/*", "mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "webm" },
			{ "apk", "application/vnd.android.package-archive", "apk" },
			{ "zip", "application/zip", "zip" },
			{ "text", "text/plain", "txt", "log", "xml", "ini", "csv", "json", "htm", "html" } };
	private static final String INVALID_NAME_CHARS = "\\/:*?\"<>|";

	// The type that the file's extension gives: full is a MIME type ("*/*" when unknown), short
	// one of image, audio, video, apk, zip and text ("other" when unknown).
	public static String getMIMEType(File f, boolean full) {
		String name = f.getName();
		int dot = name.lastIndexOf(".");
		if (dot != -1) {
			String end = name.substring(dot + 1).toLowerCase();
			for (String[] type : TYPES) {
				for (int i = 2; i < type.length; i++) {
					if (type[i].equals(end)) {
						return full ? type[1] : type[0];
					}
				}
			}
		}
		return full ? "*/*" : "other";
	}

	public static String fileSizeMsg(File f) {
		return fileSizeMsg(f.length());
	}

	public static String fileSizeMsg(long size) {
		DecimalFormat df = new DecimalFormat("#.##");
		if (size < 1024) {
			return size + " B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024.0) + " KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + " MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + " GB";
	}

	// The last name of the path must be one a folder can take: not empty, not . or .., none of
	// \ / : * ? " < > | nor a control character.
	public static boolean checkDirPath(String path) {
		String name = new File(path).getName();
		if (name.trim().length() == 0 || name.equals(".") || name.equals("..")) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c < ' ' || INVALID_NAME_CHARS.indexOf(c) != -1) {
				return false;
			}
		}
		return true;
	}

	// A file name follows the folder rules and may not end with a dot.
	public static boolean checkFilePath(String path) {
		return checkDirPath(path) && !path.endsWith(".");
	}

	public static String logDetailException(Exception e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	public static long getSDAvailaleSize() {
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	public static long getFileSize(File f) {
		if (!f.isDirectory()) {
			return f.length();
		}
		long size = 0;
		File[] files = f.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			size += getFileSize(files[i]);
		}
		return size;
	}

	public static String binaryTransformOctal(String binary) {
		return Integer.toOctalString(Integer.parseInt(binary, 2));
	}

	// The MediaStore content URI of an image or video, or null when the store has no row for it.
	public static Uri getUri(File f, ContentResolver resolver) {
		Uri base = getMIMEType(f, false).equals("image") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				: MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		Cursor c = null;
		try {
			c = resolver.query(base, new String[] { MediaStore.MediaColumns._ID },
					MediaStore.MediaColumns.DATA + "=?", new String[] { f.getPath() }, null);
			if (c != null && c.moveToFirst()) {
				return ContentUris.withAppendedId(base, c.getLong(0));
			}
		} catch (Exception e) {
			Log.e(TAG, "getUri exception, reason = " + logDetailException(e));
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}

	public static void delMediaDB(File f, ContentResolver resolver) {
		try {
			resolver.delete(MediaStore.Files.getContentUri("external"),
					MediaStore.MediaColumns.DATA + "=?", new String[] { f.getPath() });
		} catch (Exception e) {
			Log.e(TAG, "delMediaDB exception, reason = " + logDetailException(e));
		}
	}
}
