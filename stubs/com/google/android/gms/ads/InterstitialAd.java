/*
 * Stand-in for the ads SDK's interstitial, which no registry reached here serves and which is not
 * rebuilt. It fetches nothing: a load makes it ready at once, and showing it only logs and uses it up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// Ready at once with the request ignored, unlike the SDK, which loads in the background so
		// isLoaded stays false until the ad arrives.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		// Only logs, where the SDK opens a full-screen ad.
		Log.i("InterstitialAd", "stand-in interstitial shown for " + adUnitId);
		loaded = false;
	}
}
