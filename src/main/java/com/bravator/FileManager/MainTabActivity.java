/*
 * Builds the launcher's two tabs: "file" runs FileManager and "category" runs SecondGroupTab. The
 * created instance is kept in a static field so other classes can reach it through getInstance.
 */
package com.bravator.FileManager;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.renvotia.file.R;

/**
 * The launcher: tab 0 is FileManager (files), tab 1 SecondGroupTab (categories).
 */
public class MainTabActivity extends TabActivity {
	/**
	 * Null until onCreate runs; afterwards it holds the latest created instance.
	 */
	private static MainTabActivity sInstance;

	public static MainTabActivity getInstance() {
		return sInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("file")
				.setIndicator(getString(R.string.file_manager))
				.setContent(new Intent(this, FileManager.class)));
		tabHost.addTab(tabHost.newTabSpec("category")
				.setIndicator(getString(R.string.category_browse))
				.setContent(new Intent(this, SecondGroupTab.class)));
	}
}
