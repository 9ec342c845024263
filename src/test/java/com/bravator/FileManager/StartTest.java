/*
 * Lists a home with one folder and two files, checks each row's size text and icon, and prints the
 * rows.
 */
package com.bravator.FileManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renvotia.file.R;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class StartTest extends AppTestCase {
	/** The README's start command runs this: it prints what the files tab lists. */
	@Test
	public void startListsTheHomeFolder() throws Exception {
		write(home, "notes.txt", 10);
		write(home, "photo.jpg", 2048);
		write(new File(home, "music"), "song.mp3", 5);
		FileManager fm = start();
		assertEquals(Arrays.asList("music", "notes.txt", "photo.jpg"), names(fm));
		rowsShown(fm);
		ListAdapter a = list(fm).getAdapter();
		// The size column shows a folder's entry count in brackets and a file's size: 10 B, and
		// 2048 bytes as 2 KB.
		String[] sizes = new String[a.getCount()];
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list(fm));
			sizes[i] = ((TextView) row.findViewById(R.id.f_text)).getText().toString();
			// Every row's icon must be a bitmap.
			assertTrue(((ImageView) row.findViewById(R.id.f_icon)).getDrawable() instanceof BitmapDrawable);
			System.out.println("files tab: " + a.getItem(i) + "\t" + sizes[i]);
		}
		assertEquals(Arrays.asList("(1)", "10 B", "2 KB"), Arrays.asList(sizes));
	}
}
