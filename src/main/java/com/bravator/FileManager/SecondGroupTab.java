/*
 * Hosts tab 1's activities in one window. It starts CategoryBrowse on creation and exposes itself
 * through the static group, which CategoryBrowse uses to swap in FileManager.
 */
package com.bravator.FileManager;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * Tab 1: shows CategoryBrowse, and FileManager in category mode, in its own window.
 */
public class SecondGroupTab extends ActivityGroup {
	public static SecondGroupTab group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holds the latest created group; CategoryBrowse.showCategory reads it.
		group = this;
		Intent intent = new Intent(this, CategoryBrowse.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w = getLocalActivityManager().startActivity("CategoryBrowse", intent);
		setContentView(w.getDecorView());
	}
}
