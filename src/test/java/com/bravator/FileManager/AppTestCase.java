/*
 * Base for Robolectric tests that drive the real app. Each test gets mounted external storage with
 * a home folder, and start launches MainTabActivity with defaultDir pointing at home. Helpers find
 * rows by their listed name, tap, check and long-press them, click dialog buttons and read toasts.
 * FileManager lists on worker threads, so after an action a test calls settle or join. These wait
 * for the named thread through reflection, then idle the main looper to run what it posted.
 */
package com.bravator.FileManager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renvotia.file.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;

/** Starts the app as the launcher does, on a home folder of real files under external storage. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected File home;
	protected MainTabActivity main;
	protected ActivityController<MainTabActivity> controller;

	@Before
	public void mountStorage() {
		// External storage must be mounted before FileManager lists it; mkdirs does nothing when
		// home already exists.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		home = new File(Environment.getExternalStorageDirectory(), "home");
		home.mkdirs();
	}

	/**
	 * Writes a file of the given number of zero bytes, making the folder first; write(home,
	 * "a.txt", 2048) gives a 2 KB file.
	 */
	protected static File write(File dir, String name, int bytes) throws IOException {
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[bytes]);
		out.close();
		return f;
	}

	/**
	 * Permission text in rwx form such as rw-r--r--, read through java.nio on the host file
	 * system.
	 */
	protected static String mode(File f) throws Exception {
		return PosixFilePermissions.toString(Files.getPosixFilePermissions(f.toPath()));
	}

	protected static void setMode(File f, String mode) throws Exception {
		Files.setPosixFilePermissions(f.toPath(), PosixFilePermissions.fromString(mode));
	}

	/**
	 * Writes one value into the same "data" preferences file that Settings uses; a value that is
	 * neither Boolean nor Integer must be a String, or the cast throws.
	 */
	protected static void prefs(String key, Object value) {
		android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
				.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			e.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			e.putInt(key, (Integer) value);
		} else {
			e.putString(key, (String) value);
		}
		e.commit();
	}

	/** MainTabActivity with "defaultDir" set to home; returns tab 0's FileManager once it listed. */
	protected FileManager start() {
		prefs("defaultDir", home.getPath());
		// setup takes the activity through create, start and resume, so the tabs and tab 0's
		// FileManager exist when it returns.
		controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		main = controller.get();
		// The FileManager is fetched by its tab tag "file" from the tab host's local activity
		// manager.
		return settle((FileManager) main.getLocalActivityManager().getActivity("file"));
	}

	/** Waits for the listing worker and runs what it posted. */
	protected static FileManager settle(FileManager fm) {
		join(fm, "mRefreshDirThread");
		return fm;
	}

	/** Waits for one of FileManager's worker threads, then runs what the workers posted. */
	protected static void join(FileManager fm, String thread) {
		try {
			Field f = FileManager.class.getDeclaredField(thread);
			f.setAccessible(true);
			Thread t = (Thread) f.get(fm);
			// A null field means the worker never started, so only the looper is idled.
			if (t != null) {
				t.join();
			}
			idle();
			// Other workers may post a new listing, so the listing worker is awaited too; for the
			// listing worker itself, calling settle would recurse forever.
			if (!thread.equals("mRefreshDirThread")) {
				settle(fm);
			}
		} catch (Exception e) {
			// Reflection failures, such as a missing field, surface as a failed test.
			throw new AssertionError(e);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Index in the adapter of the entry whose display name equals name; on a miss it fails and
	 * reports the listed names.
	 */
	protected static int position(Activity fm, String name) {
		int i = names(fm).indexOf(name);
		if (i < 0) {
			throw new AssertionError(name + " not listed in " + names(fm));
		}
		return i;
	}

	protected static View row(Activity fm, String name) {
		// Builds a fresh row from the adapter instead of using the on-screen child, so it also
		// works for rows scrolled out of view.
		return list(fm).getAdapter().getView(position(fm, name), null, list(fm));
	}

	protected static void tap(Activity fm, String name) {
		int i = position(fm, name);
		list(fm).performItemClick(null, i, i);
	}

	/** Checks the rows' check boxes, as the user selects them. */
	protected static void check(Activity fm, String... names) {
		for (String name : names) {
			((CheckBox) row(fm, name).findViewById(R.id.f_cbox)).performClick();
		}
	}

	/** Long-presses a row and picks an item of its menu. */
	protected static void longPress(Activity fm, String name, int item) {
		int i = position(fm, name);
		// Calls the long-click listener directly, then picks the menu entry at index item in the
		// newest alert dialog.
		list(fm).getOnItemLongClickListener().onItemLongClick(list(fm), row(fm, name), i, i);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	protected static void ok() {
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
	}

	protected static void click(Activity fm, int id) {
		fm.findViewById(id).performClick();
		idle();
	}

	protected static boolean shown(Activity fm, int id) {
		return fm.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	protected static void back(Activity a) {
		// A full key press is sent as a down event followed by an up event.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	protected static ListView list(Activity fm) {
		return (ListView) fm.findViewById(android.R.id.list);
	}

	/** The list is on screen, with a laid-out row for each entry. */
	protected static void rowsShown(Activity fm) {
		ListView l = list(fm);
		// Every entry must have a laid-out child view, so a long listing that needs scrolling
		// fails here.
		if (l.getHeight() <= 0 || l.getChildCount() != l.getAdapter().getCount()) {
			throw new AssertionError("list " + l.getHeight() + " px high shows " + l.getChildCount()
					+ " of " + l.getAdapter().getCount() + " rows");
		}
		for (int i = 0; i < l.getChildCount(); i++) {
			if (l.getChildAt(i).getHeight() <= 0) {
				throw new AssertionError("row " + i + " not laid out");
			}
		}
	}

	protected static ArrayList<String> names(Activity fm) {
		ListAdapter a = list(fm).getAdapter();
		ArrayList<String> names = new ArrayList<String>();
		// A missing adapter gives an empty list instead of throwing.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			names.add((String) a.getItem(i));
		}
		return names;
	}
}
