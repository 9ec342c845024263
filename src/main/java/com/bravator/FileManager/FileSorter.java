package com.bravator.FileManager;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

/**
 * Orders a listing by the codes of FileManager.fileSortMode: 5/6 name ascending/descending, 4/3
 * size ascending/descending, 2/1 modified ascending/descending, 7 random. Folders come before
 * files in every order but random.
 */
public class FileSorter implements Comparator<File> {
	private int mType;
	// Random order draws one key per file, so the comparator stays consistent during a sort.
	private HashMap<File, Integer> mRandomKeys = new HashMap<File, Integer>();
	private Random mRandom = new Random();

	public FileSorter(int type) {
		mType = type;
	}

	@Override
	public int compare(File f1, File f2) {
		if (mType == 7) {
			return randomKey(f1).compareTo(randomKey(f2));
		}
		if (f1.isDirectory() != f2.isDirectory()) {
			return f1.isDirectory() ? -1 : 1;
		}
		switch (mType) {
		case 1:
			return Long.compare(f2.lastModified(), f1.lastModified());
		case 2:
			return Long.compare(f1.lastModified(), f2.lastModified());
		case 3:
			return Long.compare(f2.length(), f1.length());
		case 4:
			return Long.compare(f1.length(), f2.length());
		case 6:
			return f2.getName().compareToIgnoreCase(f1.getName());
		default:
			return f1.getName().compareToIgnoreCase(f2.getName());
		}
	}

	private Integer randomKey(File f) {
		Integer key = mRandomKeys.get(f);
		if (key == null) {
			key = mRandom.nextInt();
			mRandomKeys.put(f, key);
		}
		return key;
	}
}
