/*
 * Covers permissions and mounts: the permission dialog's checkboxes and the mode it writes, its
 * refusal on sdcard paths, the remount button's label, toast and real read-only effect on a tmpfs,
 * the recursive ChmodDir, and the permission helpers of LinuxShell and MyUtil. Modes are set and
 * read back as nine-character rwx strings through setMode and mode.
 */
package com.bravator.FileManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.renvotia.file.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class RootTest extends AppTestCase {
	private static boolean checked(AlertDialog d, int id) {
		return ((CheckBox) d.findViewById(id)).isChecked();
	}

	@Test
	public void permissionDialogShowsTheModeAndChmodsThroughSu() throws Exception {
		// From rwxrw-rw- the boxes show user x and group w set, and group x and other x clear;
		// cbox2 and cbox3 stand for w and x here.
		File f = write(home, "run.sh", 1);
		setMode(f, "rwxrw-rw-");
		FileManager fm = start();
		longPress(fm, "run.sh", 7);
		AlertDialog d = dialog();
		assertTrue(checked(d, R.id.user_cbox3) && checked(d, R.id.group_cbox2));
		assertFalse(checked(d, R.id.group_cbox3) || checked(d, R.id.other_cbox3));
		((CheckBox) d.findViewById(R.id.group_cbox2)).setChecked(false);
		((CheckBox) d.findViewById(R.id.group_cbox3)).setChecked(true);
		((CheckBox) d.findViewById(R.id.other_cbox2)).setChecked(false);
		((CheckBox) d.findViewById(R.id.other_cbox3)).setChecked(true);
		// Clearing group w and other w and setting group x and other x turns rw- into r-x for
		// both, so the file ends rwxr-xr-x (755).
		click(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals("rwxr-xr-x", mode(f));
		assertEquals(string(R.string.chmod_success), toast());
	}

	@Test
	public void permissionIsRefusedOnTheSdcard() {
		// The category intent carries parallel one-element name, path and size lists; the path
		// lies under /mnt/sdcard, where action 7 is refused after the confirm.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileManager.class)
				.putExtra("category_key", true).putExtra("category_type", 7)
				.putStringArrayListExtra("mItems", new ArrayList<String>(Arrays.asList("a.txt")))
				.putStringArrayListExtra("mPaths", new ArrayList<String>(Arrays.asList("/mnt/sdcard/a.txt")))
				.putStringArrayListExtra("mSizes", new ArrayList<String>(Arrays.asList("1 B")));
		FileManager fm = Robolectric.buildActivity(FileManager.class, intent).setup().get();
		longPress(fm, "a.txt", 7);
		ok();
		assertEquals(string(R.string.chmod_sd_error), toast());
	}

	/**
	 * Waits for the command but does not check its exit status, so the umount in finally does not
	 * fail the test once the mount is already gone.
	 */
	private static void run(String... command) throws Exception {
		Runtime.getRuntime().exec(command).waitFor();
	}

	@Test
	public void remountButtonFollowsMountAndFlipsThroughSu() throws Exception {
		// The button remounts Mounts.fs[0], "/"; here it is pointed at a tmpfs of the test's own.
		File mnt = new File(home, "mnt");
		mnt.mkdir();
		run("mount", "-t", "tmpfs", "tmpfs", mnt.getPath());
		try {
			FileManager fm = start();
			// Reflection swaps the first mount path for the tmpfs, and the pause and resume that
			// follow refresh the button for it.
			Field mounts = FileManager.class.getDeclaredField("mounts");
			mounts.setAccessible(true);
			((FileManager.Mounts) mounts.get(fm)).fs[0] = mnt.getPath();
			main.getLocalActivityManager().dispatchPause(false);
			main.getLocalActivityManager().dispatchResume();
			settle(fm);
			Button mount = (Button) fm.findViewById(R.id.mount_btn);
			assertTrue(shown(fm, R.id.mount_btn));
			// The label names the action on offer: a writable mount offers read-only; one click
			// offers read-write, toasts mode_ro and makes mkdir fail, and a second click makes
			// writes work again.
			assertEquals(string(R.string.mount_read_only), mount.getText().toString());
			mount.performClick();
			assertEquals(string(R.string.mount_read_and_write), mount.getText().toString());
			assertEquals(string(R.string.mode_ro), toast());
			assertFalse(new File(mnt, "x").mkdir());
			mount.performClick();
			assertEquals(string(R.string.mount_read_only), mount.getText().toString());
			assertTrue(new File(mnt, "x").mkdir());

			// A remount that fails keeps the mode and the label.
			run("umount", mnt.getPath());
			mount.performClick();
			assertEquals(string(R.string.mount_read_only), mount.getText().toString());
			assertNotEquals(string(R.string.mode_ro), toast());
		} finally {
			run("umount", mnt.getPath());
		}

		// With the default folder on /mnt/sdcard/, a fresh start hides the mount button.
		prefs("defaultDir", "/mnt/sdcard/");
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		FileManager fm = settle((FileManager) main.getLocalActivityManager().getActivity("file"));
		assertFalse(shown(fm, R.id.mount_btn));
	}

	@Test
	public void chmodDirOpensEveryFolderOfATree() throws Exception {
		// Both t/a and t/a/b start rwx------ and end rwxrwxr-x (775), so ChmodDir reaches folders
		// below the top one.
		File deep = new File(home, "t/a/b");
		deep.mkdirs();
		setMode(deep, "rwx------");
		setMode(deep.getParentFile(), "rwx------");
		FileManager.ChmodDir(new File(home, "t").getPath());
		assertEquals("rwxrwxr-x", mode(deep));
		assertEquals("rwxrwxr-x", mode(deep.getParentFile()));
	}

	@Test
	public void permissionTextsAndTheirOctalDigits() throws Exception {
		File f = write(home, "f", 1);
		setMode(f, "rw-r-----");
		// showPermission returns the same nine characters that setMode wrote, for a file and for a
		// folder.
		assertEquals("rw-r-----", LinuxShell.showPermission(f));
		File d = new File(home, "d");
		d.mkdir();
		setMode(d, "rwxr-x--x");
		assertEquals("rwxr-x--x", LinuxShell.showPermission(d));
		// checkPermission is true for a letter and false for '-'.
		assertTrue(LinuxShell.checkPermission("r") && LinuxShell.checkPermission("x"));
		assertFalse(LinuxShell.checkPermission("-"));
		// Three binary digits become one octal digit: 110 is 4 + 2 + 0 = 6.
		assertEquals("6", MyUtil.binaryTransformOctal("110"));
		assertEquals("0", MyUtil.binaryTransformOctal("000"));
	}
}
