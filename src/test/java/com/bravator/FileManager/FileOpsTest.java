/*
 * Drives the file tab's create, rename, delete, copy, cut, paste, share, zip and unzip actions
 * through its menu, dialogs and buttons, then checks both the disk under home and the names the
 * listing shows. Each test lays out its files before start(), so the first listing already holds
 * them. After an action the tests call settle(fm), or join(fm, ...) with a worker's name, before
 * asserting, so disk and toast checks see finished work. A refused input shows as its dialog still
 * being open plus the toast text that follows.
 */
package com.bravator.FileManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;

import com.renvotia.file.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileOpsTest extends AppTestCase {
	/**
	 * Creates any missing parent folders first, so a nested path like dir/in.txt can be written in
	 * one call; the text goes through FileWriter in the platform charset.
	 */
	private static void text(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	/**
	 * Returns only the first line and then closes the stream, which is enough for the one-line
	 * texts these tests write.
	 */
	private static String read(java.io.InputStream in) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(in));
		String line = r.readLine();
		r.close();
		return line;
	}

	/** Menu Add, new folder (0) or new file (1), typed name, OK; returns the name dialog. */
	private static AlertDialog add(FileManager fm, int which, String name) {
		shadowOf(fm).clickMenuItem(FileManager.MENU_ADD);
		shadowOf(dialog()).clickOnItem(which);
		AlertDialog nameDialog = dialog();
		((EditText) nameDialog.findViewById(R.id.new_edit)).setText(name);
		click(nameDialog, AlertDialog.BUTTON_POSITIVE);
		// The name dialog is handed back so a caller can see whether it stayed open, which is how
		// a refused name shows.
		return nameDialog;
	}

	/**
	 * Long-press with 3 leads to the rename dialog; as in add, the dialog is returned so a refusal
	 * can be seen by it staying open.
	 */
	private static AlertDialog rename(FileManager fm, String name, String newName) {
		longPress(fm, name, 3);
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.rename_edit)).setText(newName);
		click(d, AlertDialog.BUTTON_POSITIVE);
		return d;
	}

	@Test
	public void newFolderAndNewFile() throws Exception {
		// "taken" exists before start, so a later add with that name meets an existing entry.
		write(home, "taken", 1);
		FileManager fm = start();
		add(fm, 0, "fresh");
		settle(fm);
		assertTrue(new File(home, "fresh").isDirectory());
		add(fm, 1, "note.txt");
		settle(fm);
		assertTrue(new File(home, "note.txt").isFile());
		// After both adds the new folder is listed first, then the files by name.
		assertEquals(Arrays.asList("fresh", "note.txt", "taken"), names(fm));

		// Four refusals, each leaving its dialog showing with its own toast: an empty name, an
		// existing name (prefixed to the warning), a '?' in the name, and an over-long name.
		assertTrue(add(fm, 0, "").isShowing());
		assertEquals(string(R.string.action_null), toast());
		assertTrue(add(fm, 1, "taken").isShowing());
		assertEquals("taken " + string(R.string.action_warning), toast());
		assertTrue(add(fm, 0, "a?b").isShowing());
		assertEquals(string(R.string.error_prompt), toast());
		// Thirteen repeats of a two-character word, 26 characters in all; it is refused before
		// anything is made, as the exists() check confirms.
		String tooLong = "文件文件文件文件文件文件文件文件文件文件文件文件文件";
		assertTrue(add(fm, 0, tooLong).isShowing());
		assertEquals(string(R.string.nameLengthWarnig), toast());
		assertFalse(new File(home, tooLong).exists());
	}

	@Test
	public void renameAFileAndAFolder() throws Exception {
		write(home, "a.txt", 1);
		new File(home, "dir").mkdir();
		FileManager fm = start();
		rename(fm, "a.txt", "b.txt");
		settle(fm);
		rename(fm, "dir", "box");
		settle(fm);
		assertTrue(new File(home, "b.txt").isFile() && new File(home, "box").isDirectory());
		// By name "b.txt" sorts before "box" ('.' is below 'o'), so box coming first shows that
		// folders are listed ahead of files.
		assertEquals(Arrays.asList("box", "b.txt"), names(fm));

		// Three refusals of renaming b.txt: a '*' in the new name, a name already used by the
		// folder box, and the unchanged name; b.txt is still there afterwards.
		assertTrue(rename(fm, "b.txt", "c*.txt").isShowing());
		assertEquals(string(R.string.error_special_characters), toast());
		assertTrue(rename(fm, "b.txt", "box").isShowing());
		assertEquals("box " + string(R.string.action_warning), toast());
		assertTrue(rename(fm, "b.txt", "b.txt").isShowing());
		assertEquals(string(R.string.error_revised_prompt), toast());
		assertTrue(new File(home, "b.txt").exists());
	}

	@Test
	public void deleteTwoSelectedItems() throws Exception {
		write(home, "a.txt", 1);
		write(new File(home, "dir/sub"), "b.txt", 1);
		write(home, "keep.txt", 1);
		FileManager fm = start();
		check(fm, "a.txt", "dir");
		click(fm, R.id.file_del);
		ok();
		// The disk checks wait until the delete worker has finished.
		join(fm, "mDelThread");
		assertFalse(new File(home, "a.txt").exists() || new File(home, "dir").exists());
		assertEquals(Arrays.asList("keep.txt"), names(fm));
		assertEquals(string(R.string.already_delete), toast());
	}

	/**
	 * Tapping the destination enters it; the paste button must be visible there before it is
	 * clicked, and the copy worker is joined before the caller checks files.
	 */
	private static void paste(FileManager fm, String into) {
		tap(fm, into);
		settle(fm);
		assertTrue(shown(fm, R.id.file_paste));
		click(fm, R.id.file_paste);
		join(fm, "mCopyorCutThread");
	}

	@Test
	public void copyAndCutThenPaste() throws Exception {
		text(new File(home, "a.txt"), "alpha");
		text(new File(home, "dir/in.txt"), "inner");
		write(home, "b.txt", 1);
		new File(home, "dest").mkdir();
		FileManager fm = start();
		// Copies a file and a non-empty folder into dest together.
		check(fm, "a.txt", "dir");
		click(fm, R.id.file_copy);
		paste(fm, "dest");
		assertEquals(Arrays.asList("dir", "a.txt"), names(fm));
		// The nested file arrives with its text, so folders are copied with their contents; the
		// source a.txt stays in place after a copy.
		assertEquals("inner", read(new java.io.FileInputStream(new File(home, "dest/dir/in.txt"))));
		assertTrue(new File(home, "a.txt").exists());

		// Back leaves dest for home before b.txt is picked; a cut moves it, so it must be gone
		// from home afterwards.
		back(fm);
		check(fm, "b.txt");
		click(fm, R.id.file_cut);
		paste(fm, "dest");
		assertTrue(new File(home, "dest/b.txt").exists());
		assertFalse(new File(home, "b.txt").exists());
		assertEquals(string(R.string.already_move), toast());
	}

	@Test
	public void pasteRefusesAFolderIntoItselfAndSkipsExistingTargets() throws Exception {
		// dir already holds an x.txt with the same name as the home-level x.txt that is copied
		// into it later.
		write(new File(home, "dir"), "x.txt", 1);
		write(home, "x.txt", 1);
		new File(home, "odd?").mkdir();
		FileManager fm = start();
		check(fm, "dir");
		click(fm, R.id.file_copy);
		// Pasting dir into itself is refused, and no dir/dir is made.
		paste(fm, "dir");
		assertEquals(string(R.string.error_source_same_destination), toast());
		assertFalse(new File(home, "dir/dir").exists());

		back(fm);
		check(fm, "x.txt");
		click(fm, R.id.file_copy);
		// The existing dir/x.txt makes the paste report x.txt with the warning instead of copying
		// over it.
		paste(fm, "dir");
		assertEquals("x.txt " + string(R.string.action_warning), toast());

		// A folder whose name MyUtil.checkDirPath refuses is reported, not copied.
		back(fm);
		check(fm, "odd?");
		click(fm, R.id.file_copy);
		paste(fm, "dir");
		assertEquals(string(R.string.error_prompt), toast());
		assertFalse(new File(home, "dir/odd?").exists());
	}

	@Test
	public void shareThroughTheProviderOrAsImage() throws Exception {
		File txt = new File(home, "a.txt");
		text(txt, "shared text");
		write(home, "pic.png", 10);
		FileManager fm = start();
		check(fm, "a.txt");
		click(fm, R.id.file_share);
		// Sharing one text file starts an ACTION_SEND whose stream is a content Uri made of the
		// provider authority and the file path; reading that Uri through the resolver yields the
		// file's text.
		Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.bravator.FileManager.SDFileProvider/" + txt.getPath(),
				uri.toString());
		assertEquals("shared text",
				read(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)));

		// The selection is dropped half a second after sharing; then a long-press opens its menu.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		longPress(fm, "pic.png", 5);
		send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(new File(home, "pic.png")),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * Long-press with 6 on a folder opens the zip dialog; the typed name becomes the archive
	 * beside the folder, and the zip worker is joined before returning.
	 */
	private static void zip(FileManager fm, String name, String zipName) {
		longPress(fm, name, 6);
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.zip_edit)).setText(zipName);
		click(d, AlertDialog.BUTTON_POSITIVE);
		join(fm, "mZipThread");
	}

	/**
	 * Long-press with 6 on pack.zip opens the unzip dialog; choice is the radio button for the
	 * target, and typed, when not null, fills the path field.
	 */
	private static void unzip(FileManager fm, int choice, String typed) {
		longPress(fm, "pack.zip", 6);
		AlertDialog d = dialog();
		((RadioButton) d.findViewById(choice)).performClick();
		if (typed != null) {
			((EditText) d.findViewById(R.id.unzip_edit)).setText(typed);
		}
		click(d, AlertDialog.BUTTON_POSITIVE);
		join(fm, "mUnZipThread");
	}

	@Test
	public void zipAFolderThenUnzipItThreeWays() throws Exception {
		text(new File(home, "dir/sub/in.txt"), "inner");
		FileManager fm = start();
		zip(fm, "dir", "pack");
		ArrayList<String> entries = new ArrayList<String>();
		ZipFile zip = new ZipFile(new File(home, "pack.zip"));
		for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
			entries.add(e.nextElement().getName());
		}
		zip.close();
		// Entries are sorted because the archive's order is not asserted; the folder's own name is
		// the root, and folder entries end in '/'.
		Collections.sort(entries);
		assertEquals(Arrays.asList("dir/", "dir/sub/", "dir/sub/in.txt"), entries);
		assertEquals(Arrays.asList("dir", "pack.zip"), names(fm));
		// Typing "pack" made pack.zip, and typing "pack.zip" is reported as pack.zip existing, so
		// the ".zip" suffix is not added twice.
		zip(fm, "dir", "pack.zip");
		assertEquals("pack.zip " + string(R.string.action_warning), toast());

		// A refused name gets its own toast, not the "into itself" one.
		unzip(fm, R.id.unzip_path, new File(home, "bad?").getPath());
		assertEquals(string(R.string.error_prompt), toast());
		// unzip_path extracts under the typed folder and keeps the archive's layout:
		// out/dir/sub/in.txt.
		unzip(fm, R.id.unzip_path, new File(home, "out").getPath());
		assertEquals("inner", read(new java.io.FileInputStream(new File(home, "out/dir/sub/in.txt"))));
		// The dialog starts on "a folder named after it" again.
		unzip(fm, R.id.unzip_file, null);
		assertTrue(new File(home, "pack/dir/sub/in.txt").isFile());
		// Deleting the original file first shows that unzip_current really writes back into home.
		new File(home, "dir/sub/in.txt").delete();
		unzip(fm, R.id.unzip_current, null);
		assertTrue(new File(home, "dir/sub/in.txt").isFile());
		assertEquals(string(R.string.already_unzip), toast());
	}

	@Test
	public void zipUtilsRoundTripAndBadArchive() throws Exception {
		// Called directly, ZipUtils zips one file and unzips it into x, giving x/one.txt with its
		// text.
		File src = new File(home, "one.txt");
		text(src, "solo");
		File zip = new File(home, "one.zip");
		assertTrue(ZipUtils.zip(src.getPath(), zip.getPath()));
		assertTrue(ZipUtils.unzip(zip.getPath(), new File(home, "x").getPath()));
		assertEquals("solo", read(new java.io.FileInputStream(new File(home, "x/one.txt"))));
		// Both calls report failure by returning false: unzipping a plain text file, and zipping a
		// source that does not exist.
		assertFalse(ZipUtils.unzip(src.getPath(), new File(home, "y").getPath()));
		assertFalse(ZipUtils.zip(new File(home, "none").getPath(), new File(home, "none.zip").getPath()));
	}
}
