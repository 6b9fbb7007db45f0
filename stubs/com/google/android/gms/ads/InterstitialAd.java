// Stand-in for the Google Mobile Ads SDK's InterstitialAd (the ad service is not rebuilt here):
// loadAd completes asynchronously on the main looper, as the real service answers later, and
// then tells the listener; show only logs that the interstitial of the ad unit was shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * This only logs; unlike the SDK, nothing is displayed and onAdClosed never fires.
	 */
	public void show() {
		if (loaded) {
			loaded = false;
			Log.i("InterstitialAd", "interstitial shown for ad unit " + adUnitId);
		}
	}
}
