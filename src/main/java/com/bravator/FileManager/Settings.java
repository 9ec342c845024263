/*
 * Edits three display preferences. Each control writes its value with commit the moment it
 * changes, so there is no separate save step.
 */
package com.bravator.FileManager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvotia.file.R;

/**
 * Show hidden files, the sort order (R.array.sort_by) and its direction, stored at once as
 * "showHideFile", "SortMode" and "SortUp" in SharedPreferences "data".
 */
public class Settings extends Activity {
	private SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setview);
		// "data" is the same preferences file that the test helper prefs writes.
		settings = getSharedPreferences("data", Context.MODE_WORLD_READABLE);

		CheckBox hidden = (CheckBox) findViewById(R.id.checkOpen);
		hidden.setChecked(settings.getBoolean("showHideFile", false));
		hidden.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				settings.edit().putBoolean("showHideFile", isChecked).commit();
			}
		});

		final RadioGroup sortBy = (RadioGroup) findViewById(R.id.radioGroup);
		// One radio button is added per sort_by entry, in array order, so a button's child index
		// is the stored SortMode.
		for (String name : getResources().getStringArray(R.array.sort_by)) {
			RadioButton rb = new RadioButton(this);
			rb.setText(name);
			sortBy.addView(rb);
		}
		// Restores the saved mode by index. A stored SortMode at or past the button count makes
		// getChildAt return null, and this line then throws.
		sortBy.check(sortBy.getChildAt(settings.getInt("SortMode", 0)).getId());
		sortBy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is a generated view id, so the button's index among the group's
				// children is looked up from it; for example, the third button stores 2.
				int mode = sortBy.indexOfChild(findViewById(checkedId));
				settings.edit().putInt("SortMode", mode).commit();
			}
		});

		// Checked means descending, so SortUp is the opposite.
		CheckBox descending = (CheckBox) findViewById(R.id.checkZoom);
		// With no saved value SortUp defaults to true, so the box starts unchecked.
		descending.setChecked(!settings.getBoolean("SortUp", true));
		descending.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				settings.edit().putBoolean("SortUp", !isChecked).commit();
			}
		});
	}
}
