/*
 * Shows one file's attributes from the path in the "filePosition" extra. These are its name, MIME
 * type or folder label, parent folder, size or entry count, modification time, rwx text from ls,
 * and read and write flags. The OK button finishes the activity.
 */
package com.bravator.FileManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvotia.file.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The attributes of the file at the extra "filePosition"; the extra "bitmap" is its icon, and an
 * image without it shows a picture decoded from its own file.
 */
public class ShowFileAttribute extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_attribute);
		Intent intent = getIntent();
		File file = new File(intent.getStringExtra("filePosition"));
		Bitmap bm = intent.getParcelableExtra("bitmap");
		// Without a passed icon the file itself is decoded; decodeFile returns null for a folder
		// or a non-image, which leaves the view blank.
		if (bm == null) {
			bm = BitmapFactory.decodeFile(file.getPath());
		}
		((ImageView) findViewById(R.id.file_icon)).setImageBitmap(bm);
		setText(R.id.file_name, file.getName());
		setText(R.id.type, file.isDirectory() ? getString(R.string.dir)
				: MyUtil.getMIMEType(file, true));
		setText(R.id.position, file.getParent());
		// Folders hide the size row and show their entry count instead, and files hide the count
		// row; list() returns null for an unreadable folder, which is shown as 0.
		if (file.isDirectory()) {
			findViewById(R.id.attribute_size).setVisibility(View.GONE);
			String[] names = file.list();
			setText(R.id.contains, String.valueOf(names == null ? 0 : names.length));
		} else {
			findViewById(R.id.attribute_contains).setVisibility(View.GONE);
			setText(R.id.size, MyUtil.fileSizeMsg(file));
		}
		setText(R.id.modified_date, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(file.lastModified())));
		// Empty when ls fails or prints a line shorter than ten characters.
		setText(R.id.file_permission, LinuxShell.showPermission(file));
		setText(R.id.is_read, getString(file.canRead() ? R.string.yes : R.string.not));
		setText(R.id.is_write, getString(file.canWrite() ? R.string.yes : R.string.not));
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}
}
