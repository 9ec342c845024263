/*
 * Shows the about screen: an activity whose only work is to inflate the about_new layout.
 */
package com.bravator.FileManager;

import android.app.Activity;
import android.os.Bundle;

import com.renvotia.file.R;

public class About extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_new);
	}
}
