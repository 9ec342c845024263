/*
 * Lists six file categories. Picking one scans all of external storage on a worker thread for
 * files whose short type matches the pick, then opens FileManager inside tab 1's SecondGroupTab
 * with the found names, paths and size texts. The worker fills the three lists side by side, so
 * index i of each describes the same file. A handler on the main thread dismisses the progress
 * dialog before the view is switched.
 */
package com.bravator.FileManager;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvotia.file.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Tab 1's list of categories. A pick scans the external storage for the category's files and
 * shows them in FileManager's category mode.
 */
public class CategoryBrowse extends ListActivity {
	public static final String TAG = "CategoryBrowse";
	// category_type of FileManager.setTextPathEdit is the position plus 2.
	private static final int[] NAMES = { R.string.category_video, R.string.category_music,
			R.string.category_image, R.string.category_apk, R.string.category_zip,
			R.string.category_text };
	/**
	 * Short types as MyUtil.getMIMEType(file, false) returns them, in the same order as NAMES, so
	 * one position picks both the label and the type.
	 */
	private static final String[] TYPES = { "video", "audio", "image", "apk", "zip", "text" };
	private ArrayList<String> mItems;
	private ArrayList<String> mPaths;
	private ArrayList<String> mSizes;
	private Handler mHandler = new Handler();
	private ProgressDialog mPd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] names = new String[NAMES.length];
		for (int i = 0; i < NAMES.length; i++) {
			names[i] = getString(NAMES[i]);
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, final int position, long id) {
		// getParent() is non-null when this runs inside SecondGroupTab, and the dialog is then
		// shown on that parent; otherwise it is shown on this activity.
		mPd = ProgressDialog.show((getParent() == null) ? this : getParent(), null,
				getString(R.string.wait), true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// New lists each time: the category view keeps the ones it was handed.
				mItems = new ArrayList<String>();
				mPaths = new ArrayList<String>();
				mSizes = new ArrayList<String>();
				scan(Environment.getExternalStorageDirectory(), TYPES[position]);
				// mHandler was created on the main thread, so the dismiss and the view switch run
				// there rather than on the worker.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mPd.dismiss();
						showCategory(position + 2);
					}
				});
			}
		}).start();
	}

	private void scan(File dir, String type) {
		File[] files = dir.listFiles();
		// listFiles returns null for an unreadable folder, which the loop condition skips;
		// recursion descends into every subfolder it can read.
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				scan(files[i], type);
			} else if (MyUtil.getMIMEType(files[i], false).equals(type)) {
				mItems.add(files[i].getName());
				mPaths.add(files[i].getPath());
				mSizes.add(MyUtil.fileSizeMsg(files[i]));
			}
		}
	}

	private void showCategory(int categoryType) {
		Log.d(TAG, "showCategory " + categoryType + " files = " + mPaths.size());
		Intent intent = new Intent(this, FileManager.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("category_key", true);
		intent.putExtra("category_type", categoryType);
		intent.putStringArrayListExtra("mItems", mItems);
		intent.putStringArrayListExtra("mPaths", mPaths);
		intent.putStringArrayListExtra("mSizes", mSizes);
		// Starts FileManager in SecondGroupTab's local activity manager and makes its window the
		// group's content, so it replaces the category list within tab 1.
		Window w = SecondGroupTab.group.getLocalActivityManager()
				.startActivity("FileManager", intent);
		SecondGroupTab.group.setContentView(w.getDecorView());
	}
}
