package com.bravator.FileManager;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Root commands through the device's su, which reads the commands from its standard input.
 */
public class LinuxShell {
	public static final String TAG = "LinuxShell";

	// Asks su for its user id. Reading its output waits for the answer, so no extra wait is
	// needed.
	public static boolean isRoot(Runtime runtime, long wait) {
		try {
			Process p = runtime.exec("su");
			DataOutputStream out = new DataOutputStream(p.getOutputStream());
			out.writeBytes("id\nexit\n");
			out.flush();
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = br.readLine();
			p.waitFor();
			return line != null && line.contains("uid=0");
		} catch (Exception e) {
			Log.e(TAG, "isRoot exception, reason = " + MyUtil.logDetailException(e));
			return false;
		}
	}

	public static boolean runRootCommand(String command) {
		Process p = null;
		try {
			p = Runtime.getRuntime().exec("su");
			DataOutputStream out = new DataOutputStream(p.getOutputStream());
			out.writeBytes(command + "\nexit\n");
			out.flush();
			return p.waitFor() == 0;
		} catch (Exception e) {
			Log.e(TAG, "runRootCommand exception, reason = " + MyUtil.logDetailException(e));
			return false;
		} finally {
			if (p != null) {
				p.destroy();
			}
		}
	}

	// The nine rwx characters of the file's mode, as ls -ld prints them after the type.
	public static String showPermission(File file) {
		try {
			Process p = Runtime.getRuntime().exec(new String[] { "ls", "-ld", file.getPath() });
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = br.readLine();
			p.waitFor();
			if (line != null && line.length() >= 10) {
				return line.substring(1, 10);
			}
		} catch (Exception e) {
			Log.e(TAG, "showPermission exception, reason = " + MyUtil.logDetailException(e));
		}
		return "";
	}

	public static boolean checkPermission(String permission) {
		return !"-".equals(permission);
	}
}
