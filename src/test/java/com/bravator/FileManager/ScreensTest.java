/*
 * Opens the screens reached from the file tab and checks what they show: Settings, About, the
 * attribute view, and the category tab's lists and actions. Robolectric only records started
 * activities, so each screen is built from the intent the tab started. The category tests switch
 * to tab 1, pick a row and poll until the group shows a FileManager.
 */
package com.bravator.FileManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvotia.file.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class ScreensTest extends AppTestCase {
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Collects the text of every TextView depth-first, Buttons and EditTexts included as
	 * subclasses; other leaf views add nothing.
	 */
	private static void texts(View v, ArrayList<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void settingsShowHiddenFilesAndSortBySizeDescending() throws Exception {
		write(home, "small.txt", 1);
		write(home, "big.txt", 5000);
		write(home, ".dot", 100);
		FileManager fm = start();
		// The hidden .dot is absent at first.
		assertEquals(Arrays.asList("big.txt", "small.txt"), names(fm));
		shadowOf(fm).clickMenuItem(FileManager.MENU_SETTING);
		// The tab is paused before Settings runs and resumed after it finishes, so the resume
		// shows hidden files and size order 5000, 100, 1.
		controller.pause();
		Activity settings = Robolectric.buildActivity(Settings.class, started()).setup().get();
		((CheckBox) settings.findViewById(R.id.checkOpen)).performClick();
		RadioGroup sortBy = (RadioGroup) settings.findViewById(R.id.radioGroup);
		sortBy.getChildAt(1).performClick();
		((CheckBox) settings.findViewById(R.id.checkZoom)).performClick();
		settings.finish();
		controller.resume();
		settle(fm);
		assertEquals(Arrays.asList("big.txt", ".dot", "small.txt"), names(fm));
	}

	@Test
	public void aboutShowsNameAndVersion() {
		FileManager fm = start();
		shadowOf(fm).clickMenuItem(FileManager.MENU_ABOUT);
		Activity about = Robolectric.buildActivity(About.class, started()).setup().get();
		ArrayList<String> shown = new ArrayList<String>();
		// Walking the whole window means the test need not know which views hold the name and
		// version.
		texts(about.getWindow().getDecorView(), shown);
		assertTrue(shown.contains(string(R.string.app_name)));
		assertTrue(shown.contains(string(R.string.version_name)));
	}

	@Test
	public void attributesOfAFileAndAFolder() throws Exception {
		// 2048 bytes must show as 2 KB, the date as yyyy-MM-dd HH:mm:ss, and OK finishes the
		// screen.
		write(home, "a.txt", 2048);
		write(new File(home, "dir"), "x", 1);
		write(new File(home, "dir"), "y", 1);
		FileManager fm = start();
		longPress(fm, "a.txt", 4);
		Activity attr = Robolectric.buildActivity(ShowFileAttribute.class, started()).setup().get();
		assertEquals("a.txt", text(attr, R.id.file_name));
		assertEquals("text/plain", text(attr, R.id.type));
		assertEquals(home.getPath(), text(attr, R.id.position));
		assertEquals("2 KB", text(attr, R.id.size));
		assertTrue(text(attr, R.id.modified_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(string(R.string.yes), text(attr, R.id.is_read));
		assertEquals(string(R.string.yes), text(attr, R.id.is_write));
		attr.findViewById(R.id.ok).performClick();
		assertTrue(attr.isFinishing());

		// For a folder the type is the dir text, contains counts its two entries, and the size row
		// is hidden.
		longPress(fm, "dir", 4);
		attr = Robolectric.buildActivity(ShowFileAttribute.class, started()).setup().get();
		assertEquals(string(R.string.dir), text(attr, R.id.type));
		assertEquals("2", text(attr, R.id.contains));
		assertFalse(shown(attr, R.id.attribute_size));
	}

	/** Picks a category in tab 1 and waits for the category view. */
	private static FileManager pick(int position) throws Exception {
		// Polls up to 500 times, idling and sleeping 10 ms each round, until the group's current
		// activity is a FileManager; otherwise fails with an AssertionError.
		CategoryBrowse cb = (CategoryBrowse) SecondGroupTab.group.getCurrentActivity();
		cb.getListView().performItemClick(null, position, position);
		for (int i = 0; i < 500; i++) {
			idle();
			if (SecondGroupTab.group.getCurrentActivity() instanceof FileManager) {
				return (FileManager) SecondGroupTab.group.getCurrentActivity();
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no category view");
	}

	@Test
	public void categoriesListEveryImageAndBackReturns() throws Exception {
		write(home, "x.png", 1);
		write(new File(home, "deep/er"), "y.jpg", 1);
		write(home, "a.txt", 1);
		start();
		main.getTabHost().setCurrentTab(1);
		FileManager cat = pick(2);
		// Compared as sets since only membership counts; y.jpg in deep/er shows the image category
		// searches below home, and a.txt is left out.
		assertEquals(new HashSet<String>(Arrays.asList("x.png", "y.jpg")),
				new HashSet<String>(names(cat)));
		rowsShown(cat);
		// The path bar shows the category title instead of a path.
		assertEquals(string(R.string.category_image),
				((EditText) cat.findViewById(R.id.path_edit)).getText().toString());

		back(cat);
		assertTrue(SecondGroupTab.group.getCurrentActivity() instanceof CategoryBrowse);
		// Back returns to the category list, and position 3 lists nothing for these files.
		assertEquals(0, names(pick(3)).size());
	}

	@Test
	public void categoryViewDeletesRenamesAndRefusesZip() throws Exception {
		write(home, "x.png", 1);
		write(home, "y.png", 1);
		write(home, "z.png", 1);
		start();
		main.getTabHost().setCurrentTab(1);
		FileManager cat = pick(2);
		// In a category view, delete and rename act on the files in place and the list follows
		// each change.
		check(cat, "x.png");
		click(cat, R.id.file_del);
		ok();
		join(cat, "mDelThread");
		assertFalse(new File(home, "x.png").exists());
		assertEquals(new HashSet<String>(Arrays.asList("y.png", "z.png")),
				new HashSet<String>(names(cat)));

		longPress(cat, "y.png", 3);
		((EditText) dialog().findViewById(R.id.rename_edit)).setText("w.png");
		ok();
		assertTrue(new File(home, "w.png").exists());
		assertEquals(new HashSet<String>(Arrays.asList("w.png", "z.png")),
				new HashSet<String>(names(cat)));

		// Long-press with 6 on an image is refused with error_zip.
		longPress(cat, "z.png", 6);
		assertEquals(string(R.string.error_zip), toast());
	}

	@Test
	public void categoryCopyIsPastedInTheFilesTab() throws Exception {
		write(new File(home, "pics"), "x.png", 1);
		FileManager fm = start();
		main.getTabHost().setCurrentTab(1);
		FileManager cat = pick(2);
		check(cat, "x.png");
		// Copying in a category switches to tab 0, whose files tab offers paste; x.png lands in
		// home, listed after the folder pics.
		click(cat, R.id.file_copy);
		assertEquals(0, main.getTabHost().getCurrentTab());
		settle(fm);
		assertTrue(shown(fm, R.id.file_paste));
		click(fm, R.id.file_paste);
		join(fm, "mCopyorCutThread");
		assertTrue(new File(home, "x.png").exists());
		assertEquals(Arrays.asList("pics", "x.png"), names(fm));
	}
}
