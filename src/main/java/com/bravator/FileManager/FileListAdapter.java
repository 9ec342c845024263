/*
 * Binds FileManager's listing to rows. getView inflates file_row for the list or grid_item for the
 * grid, picks an icon by short type, and shows the size text or, for a folder, its entry count
 * from FileManager. It also ties each check box to FileManager's shared selection list. Check box
 * clicks change that list and then call UpdateAllActionView; selectAllFile and cancelSelectAllFile
 * change it and then redraw the rows.
 */
package com.bravator.FileManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvotia.file.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of FileManager's ListView (file_row) and GridView (grid_item): icon, name, size and a
 * check box bound to FileManager's selection.
 */
public class FileListAdapter extends BaseAdapter {
	private FileManager mFileManager;
	private LayoutInflater mInflater;
	private ArrayList<String> mItems;
	private ArrayList<String> mPaths;
	private ArrayList<String> mSizes;
	private boolean mIsList;

	/**
	 * The context must be a FileManager, or the cast throws ClassCastException. The three lists
	 * are kept by reference and must stay index-aligned with one another.
	 */
	public FileListAdapter(Context context, ArrayList<String> items, ArrayList<String> paths,
			ArrayList<String> sizes, boolean isList, AbsListView listView) {
		mFileManager = (FileManager) context;
		mInflater = LayoutInflater.from(context);
		mItems = items;
		mPaths = paths;
		mSizes = sizes;
		mIsList = isList;
	}

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old texts and listener, so every field and the click listener
		// are set again below.
		if (convertView == null) {
			convertView = mInflater.inflate(mIsList ? R.layout.file_row : R.layout.grid_item,
					parent, false);
		}
		final File file = new File(mPaths.get(position));
		ImageView icon = (ImageView) convertView.findViewById(R.id.f_icon);
		icon.setImageResource(getIconId(file));
		((TextView) convertView.findViewById(R.id.f_title)).setText(mItems.get(position));
		String size = mSizes.get(position);
		// A folder's stored size text is replaced by its entry count, for example "(3)".
		if (file.isDirectory()) {
			size = "(" + mFileManager.getFileNum(file) + ")";
		}
		((TextView) convertView.findViewById(R.id.f_text)).setText(size);

		// selectFiles is FileManager's own list, so the listener changes the shared selection
		// directly; contains relies on File.equals, which compares paths.
		final ArrayList<File> selectFiles = mFileManager.getSelectFiles();
		CheckBox cbox = (CheckBox) convertView.findViewById(R.id.f_cbox);
		cbox.setChecked(selectFiles.contains(file));
		// While a copy or cut waits for Paste the selection is fixed.
		cbox.setEnabled(mFileManager.getPasteState() == FileManager.STATE_NONE);
		cbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					if (!selectFiles.contains(file)) {
						selectFiles.add(file);
					}
				} else {
					selectFiles.remove(file);
				}
				mFileManager.UpdateAllActionView();
			}
		});
		return convertView;
	}

	/**
	 * Chooses a drawable from the short type of the extension; for example, photo.JPG maps to
	 * image and fileicon_img, and an unknown extension maps to the plain file icon.
	 */
	private int getIconId(File file) {
		if (file.isDirectory()) {
			return R.drawable.folder;
		}
		String type = MyUtil.getMIMEType(file, false);
		if (type.equals("image")) {
			return R.drawable.fileicon_img;
		} else if (type.equals("audio")) {
			return R.drawable.fileicon_music;
		} else if (type.equals("video")) {
			return R.drawable.fileicon_video;
		} else if (type.equals("apk")) {
			return R.drawable.fileicon_apk;
		} else if (type.equals("zip")) {
			return R.drawable.fileicon_zip;
		} else if (type.equals("text")) {
			return R.drawable.fileicon_document;
		}
		return R.drawable.file;
	}

	/**
	 * Adds each listed path to the selection once, keeping entries that were already there, then
	 * redraws so the check boxes show it.
	 */
	public void selectAllFile() {
		ArrayList<File> selectFiles = mFileManager.getSelectFiles();
		for (String path : mPaths) {
			File file = new File(path);
			if (!selectFiles.contains(file)) {
				selectFiles.add(file);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears the whole selection, not only this listing's entries.
	 */
	public void cancelSelectAllFile() {
		mFileManager.getSelectFiles().clear();
		notifyDataSetChanged();
	}
}
