// Stand-in for Google Mobile Ads' InterstitialAd: loads answer later on the main Looper; show() answers opened then closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;
	/** The last request, as the network would receive it. */
	private AdRequest request;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest request) {
		this.request = request;
		MobileAds.post(() -> {
			if (MobileAds.failCode >= 0) {
				loaded = false;
				if (listener != null) listener.onAdFailedToLoad(MobileAds.failCode);
			} else {
				loaded = true;
				if (listener != null) listener.onAdLoaded();
			}
		});
	}

	/**
	 * Closes at once; the SDK stays open until the user closes it.
	 */
	public void show() {
		if (!loaded) return;
		loaded = false;
		MobileAds.post(() -> {
			if (listener == null) return;
			listener.onAdOpened();
			listener.onAdClosed();
		});
	}
}
