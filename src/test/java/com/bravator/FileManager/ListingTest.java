/*
 * Checks how the file tab lists folders and reacts: the empty-folder and no-storage texts,
 * entering a folder and going back, overlapping listings, opening files by type, the multi-select
 * buttons, sort and hidden-file settings, grid layout, the saved home folder and storage
 * broadcasts. The results it reads are the path bar text, the listed names and the toasts, taken
 * after settle or idle. Three small helpers read the application shadow, the path bar and the
 * empty-folder text.
 */
package com.bravator.FileManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.renvotia.file.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

public class ListingTest extends AppTestCase {
	private static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	private static String path(FileManager fm) {
		return ((EditText) fm.findViewById(R.id.path_edit)).getText().toString();
	}

	private static String emptyText(FileManager fm) {
		return ((TextView) fm.findViewById(R.id.emptyFolder)).getText().toString();
	}

	@Test
	public void emptyFolderAndMissingStorageShowTheirTexts() {
		FileManager fm = start();
		assertTrue(shown(fm, R.id.emptyFolder));
		assertEquals(string(R.string.emptyFolder), emptyText(fm));

		// With storage marked removed, a refresh still toasts success, but the empty text switches
		// to the no-sdcard warning.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		shadowOf(fm).clickMenuItem(FileManager.MENU_REFRESH);
		settle(fm);
		assertEquals(string(R.string.refresh_success), toast());
		assertEquals(string(R.string.warning_no_sdcard), emptyText(fm));
	}

	@Test
	public void enterAFolderAndBackRestoresTheKeptListing() throws Exception {
		write(new File(home, "docs"), "a.txt", 1);
		FileManager fm = start();
		tap(fm, "docs");
		settle(fm);
		assertEquals(new File(home, "docs").getPath(), path(fm));
		assertEquals(Arrays.asList("a.txt"), names(fm));

		// Back shows the listing kept when the folder was entered, not a new read.
		write(home, "later.txt", 1);
		back(fm);
		// The path bar goes back to home together with the list.
		assertEquals(home.getPath(), path(fm));
		assertEquals(Arrays.asList("docs"), names(fm));

		// At "/" Back asks whether to finish (the path bar is set by hand: "/" is never listed).
		((EditText) fm.findViewById(R.id.path_edit)).setText("/");
		back(fm);
		assertEquals(string(R.string.finish),
				shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void aListingStartedWhileAnotherRunsWaitsForIt() throws Exception {
		// A thousand empty files give big a long listing; refresh is clicked right after the tap
		// with no settle between them, and the end state must be home's listing with the folder
		// big first.
		for (int i = 0; i < 1000; i++) {
			write(new File(home, "big"), "f" + i, 0);
		}
		write(home, "a.txt", 1);
		FileManager fm = start();
		tap(fm, "big");
		shadowOf(fm).clickMenuItem(FileManager.MENU_REFRESH);
		settle(fm);
		assertEquals(home.getPath(), path(fm));
		assertEquals(Arrays.asList("big", "a.txt"), names(fm));
	}

	@Test
	public void browsingAppDataChangesNoPermissions() throws Exception {
		// An app-data folder set to rwx------ is listed from its parent, and its mode must read
		// the same afterwards; finally removes it even when an assertion fails.
		File app = new File("/data/data/filemanager-test-app");
		app.mkdirs();
		try {
			setMode(app, "rwx------");
			home = app.getParentFile();
			FileManager fm = start();
			assertTrue(names(fm).contains(app.getName()));
			assertEquals("rwx------", mode(app));
		} finally {
			app.delete();
		}
	}

	@Test
	public void openAFileByItsTypeOrAsChosen() throws Exception {
		File txt = write(home, "read.txt", 1);
		File odd = write(home, "tune.xyz", 1);
		FileManager fm = start();
		tap(fm, "read.txt");
		// A .txt opens with ACTION_VIEW, text/plain and a file Uri.
		Intent view = app().getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		assertEquals(Uri.fromFile(txt), view.getData());

		tap(fm, "tune.xyz");
		shadowOf(dialog()).clickOnItem(1);
		view = app().getNextStartedActivity();
		assertEquals("audio/*", view.getType());
		assertEquals(Uri.fromFile(odd), view.getData());

		// No app for it: a toast.
		app().checkActivities(true);
		tap(fm, "read.txt");
		assertEquals(string(R.string.file_open_error), toast());
	}

	@Test
	public void multiSelectShowsTheActionsThatFit() throws Exception {
		write(home, "a.txt", 1);
		write(home, "b.txt", 1);
		new File(home, "dir").mkdir();
		FileManager fm = start();
		// One selected file shows rename and share; with two selected, only copy, cut and delete
		// remain.
		check(fm, "a.txt");
		assertTrue(shown(fm, R.id.option));
		assertTrue(shown(fm, R.id.file_rename));
		assertTrue(shown(fm, R.id.file_share));
		check(fm, "b.txt");
		assertTrue(shown(fm, R.id.file_copy) && shown(fm, R.id.file_cut) && shown(fm, R.id.file_del));
		assertFalse(shown(fm, R.id.file_rename) || shown(fm, R.id.file_share) || shown(fm, R.id.file_paste));

		// Select-all picks all three rows, the folder included, and its label turns to cancel;
		// cancel empties the selection and hides the option bar.
		click(fm, R.id.all_select);
		assertEquals(3, fm.getSelectFiles().size());
		assertEquals(string(R.string.action_cancel),
				((TextView) fm.findViewById(R.id.txt_all_select)).getText().toString());
		click(fm, R.id.file_cancel);
		assertEquals(0, fm.getSelectFiles().size());
		assertFalse(shown(fm, R.id.option));
	}

	@Test
	public void settingsOrderAndHiddenFilesApplyOnResume() throws Exception {
		write(home, "small.txt", 1);
		write(home, "big.txt", 3000);
		write(home, ".hidden", 2000);
		new File(home, "dir").mkdir();
		// SortMode 1 with SortUp false puts big.txt (3000 bytes) before small.txt (1 byte), with
		// the folder first and .hidden left out.
		prefs("SortMode", 1);
		prefs("SortUp", false);
		FileManager fm = start();
		assertEquals(Arrays.asList("dir", "big.txt", "small.txt"), names(fm));

		prefs("SortMode", 0);
		prefs("showHideFile", true);
		// A pause and resume through the tab host's activity manager brings in the new
		// preferences: .hidden appears and the order changes.
		main.getLocalActivityManager().dispatchPause(false);
		main.getLocalActivityManager().dispatchResume();
		settle(fm);
		assertEquals(Arrays.asList("dir", "small.txt", "big.txt", ".hidden"), names(fm));
	}

	@Test
	public void gridListSwitchIsRememberedAndQuitFinishes() {
		FileManager fm = start();
		// The layout switch shows the grid, hides the list and stores isGridView in the "data"
		// preferences, which a fresh start() reads back.
		shadowOf(fm).clickMenuItem(FileManager.MENU_CHANGESLAYOUT);
		assertTrue(shown(fm, R.id.grid));
		assertFalse(shown(fm, android.R.id.list));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("data",
				Context.MODE_PRIVATE).getBoolean("isGridView", false));
		fm = start();
		assertTrue(shown(fm, R.id.grid));
		shadowOf(fm).clickMenuItem(FileManager.MENU_QUIT);
		assertTrue(fm.isFinishing());
	}

	@Test
	public void setHomeOpensTheFolderAtTheNextStart() throws Exception {
		write(new File(home, "work"), "plan.txt", 1);
		FileManager fm = start();
		// Long-press with 5 saves the folder as home; home is then pointed at elsewhere, which is
		// never created, so plan.txt can only come from the saved folder.
		longPress(fm, "work", 5);
		home = new File(home, "elsewhere");
		main = org.robolectric.Robolectric.buildActivity(MainTabActivity.class).setup().get();
		fm = settle((FileManager) main.getLocalActivityManager().getActivity("file"));
		assertEquals(Arrays.asList("plan.txt"), names(fm));
	}

	@Test
	public void storageBroadcastsReloadOrEmptyTheListing() throws Exception {
		FileManager fm = start();
		write(home, "new.txt", 1);
		// A scanner-finished broadcast for home reloads the listing, so new.txt made after start
		// appears; idle runs the receiver before settle.
		Intent scanned = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(home));
		RuntimeEnvironment.getApplication().sendBroadcast(scanned);
		idle();
		settle(fm);
		assertEquals(Arrays.asList("new.txt"), names(fm));

		// An unmount broadcast empties the list and shows the no-sdcard text, with no settle
		// needed.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(home)));
		idle();
		assertEquals(0, names(fm).size());
		assertEquals(string(R.string.warning_no_sdcard), emptyText(fm));
	}
}
