package com.bravator.FileManager;

import java.util.ArrayList;

/**
 * One listing kept on FileManager's Back stack: names, paths and size texts of the folder at mPath.
 */
public class FileItem {
	public ArrayList<String> mItems;
	public ArrayList<String> mPaths;
	public ArrayList<String> mSizes;
	public String mPath;

	public FileItem(ArrayList<String> items, ArrayList<String> paths,
			ArrayList<String> sizes, String path) {
		mItems = items;
		mPaths = paths;
		mSizes = sizes;
		mPath = path;
	}
}
