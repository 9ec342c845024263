/*
 * Stand-in for the Baidu ads SDK's interstitial, which no reachable registry serves: no ad is
 * ever ready, and every load tells the listener that it failed.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
	private InterstitialAdListener mListener;

	public InterstitialAd(Context context, String placeId) {
	}

	public void setListener(InterstitialAdListener listener) {
		mListener = listener;
	}

	public boolean isAdReady() {
		return false;
	}

	public void loadAd() {
		if (mListener != null) {
			mListener.onAdFailed("no ad service");
		}
	}

	public void showAd(Activity activity) {
	}
}
