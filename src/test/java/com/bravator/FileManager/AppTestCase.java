package com.bravator.FileManager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

/** Starts the app as the launcher does, on a home folder of real files under external storage. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected File home;
	protected MainTabActivity main;

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		home = new File(Environment.getExternalStorageDirectory(), "home");
		home.mkdirs();
	}

	protected static File write(File dir, String name, int bytes) throws IOException {
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[bytes]);
		out.close();
		return f;
	}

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
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		return settle((FileManager) main.getLocalActivityManager().getActivity("file"));
	}

	/** Waits for the listing worker and runs what it posted. */
	protected static FileManager settle(FileManager fm) {
		try {
			Field f = FileManager.class.getDeclaredField("mRefreshDirThread");
			f.setAccessible(true);
			Thread t = (Thread) f.get(fm);
			if (t != null) {
				t.join();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return fm;
	}

	protected static ListView list(Activity fm) {
		return (ListView) fm.findViewById(android.R.id.list);
	}

	protected static ArrayList<String> names(Activity fm) {
		ListAdapter a = list(fm).getAdapter();
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			names.add((String) a.getItem(i));
		}
		return names;
	}
}
