/*
 * Runs on the JVM alone with a TemporaryFolder, building files of chosen size and modification
 * time so the comparator and each helper can be checked against fixed numbers.
 */
package com.bravator.FileManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under the listing: FileSorter's codes and MyUtil's types, sizes and names. */
public class RulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the given count of zero bytes and sets the modification time in milliseconds, so size
	 * order and time order can differ.
	 */
	private File file(String name, int bytes, long modified) throws Exception {
		File f = tmp.newFile(name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[bytes]);
		out.close();
		f.setLastModified(modified);
		return f;
	}

	/**
	 * Sorts a clone so every code starts from the same input order.
	 */
	private static List<String> sorted(File[] files, int code) {
		File[] copy = files.clone();
		Arrays.sort(copy, new FileSorter(code));
		List<String> names = new ArrayList<String>();
		for (File f : copy) {
			names.add(f.getName());
		}
		return names;
	}

	@Test
	public void sorterCodes() throws Exception {
		// Sizes are b 30, A 10, c 20; b is oldest and A newest. Folder z is first under every
		// code; code 5 sorts names A, b, c ignoring case and 6 reverses them; A, c, b from codes 1
		// and 4 is both size-ascending and newest-first, and b, c, A from 2 and 3 is the opposite.
		File[] files = { file("b", 30, 1000000000000L), file("A", 10, 3000000000000L),
				file("c", 20, 2000000000000L), tmp.newFolder("z") };
		assertEquals(Arrays.asList("z", "A", "b", "c"), sorted(files, 5));
		assertEquals(Arrays.asList("z", "c", "b", "A"), sorted(files, 6));
		assertEquals(Arrays.asList("z", "A", "c", "b"), sorted(files, 4));
		assertEquals(Arrays.asList("z", "b", "c", "A"), sorted(files, 3));
		assertEquals(Arrays.asList("z", "b", "c", "A"), sorted(files, 2));
		assertEquals(Arrays.asList("z", "A", "c", "b"), sorted(files, 1));
		// Code 7 only has to keep all four files.
		assertEquals(4, sorted(files, 7).size());
	}

	@Test
	public void typesByExtension() {
		// true asks for the MIME type and false for the short kind; a.JPG shows the extension is
		// matched ignoring case, and "png" with no dot counts as other.
		String[][] cases = { { "a.JPG", "image/*", "image" }, { "a.mp3", "audio/*", "audio" },
				{ "a.mp4", "video/*", "video" }, { "a.txt", "text/plain", "text" },
				{ "a.apk", "application/vnd.android.package-archive", "apk" },
				{ "a.zip", "application/zip", "zip" }, { "a.xyz", "*/*", "other" },
				{ "png", "*/*", "other" } };
		for (String[] c : cases) {
			assertEquals(c[0], c[1], MyUtil.getMIMEType(new File(c[0]), true));
			assertEquals(c[0], c[2], MyUtil.getMIMEType(new File(c[0]), false));
		}
	}

	@Test
	public void sizeTexts() throws Exception {
		assertEquals("0 B", MyUtil.fileSizeMsg(0));
		assertEquals("1023 B", MyUtil.fileSizeMsg(1023));
		// Units step by 1024: 1536 is 1.5 KB, 2415919104 is 2.25 × 1024³, and a whole amount
		// prints with no decimals.
		assertEquals("1.5 KB", MyUtil.fileSizeMsg(1536));
		assertEquals("1 MB", MyUtil.fileSizeMsg(1024 * 1024));
		assertEquals("2.25 GB", MyUtil.fileSizeMsg(2415919104L));
		File dir = tmp.newFolder("d");
		file("d/x", 100, 0);
		file("d/y", 28, 0);
		// A folder's size is the sum of its files: 100 + 28 = 128.
		assertEquals(128, MyUtil.getFileSize(dir));
	}

	@Test
	public void nameChecks() {
		assertTrue(MyUtil.checkDirPath("/mnt/sdcard/new folder"));
		assertTrue(MyUtil.checkFilePath("/mnt/sdcard/a.b.txt"));
		for (String bad : new String[] { "a?", "a*b", "a:b", "a|b", "a<b", "a\"b", " ", "..", "a\tb" }) {
			assertFalse(bad, MyUtil.checkDirPath("/mnt/sdcard/" + bad));
			assertFalse(bad, MyUtil.checkFilePath("/mnt/sdcard/" + bad));
		}
		// A trailing dot passes as a folder name but fails as a file name.
		assertTrue(MyUtil.checkDirPath("/mnt/sdcard/dots."));
		assertFalse(MyUtil.checkFilePath("/mnt/sdcard/dots."));
	}
}
