/*
 * Stand-in for the Baidu ads SDK's banner, which no reachable registry serves: an empty view
 * that never gets an ad, so it stays gone and takes no room.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, String placeId) {
		super(context);
		setVisibility(GONE);
	}

	public void setListener(AdViewListener listener) {
	}
}
