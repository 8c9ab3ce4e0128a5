// Stand-in for Google Mobile Ads' banner AdView: a load answers onAdLoaded (or onAdFailedToLoad) later on the main Looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdListener listener;
	/** The last request, as the network would receive it. */
	private AdRequest request;
	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * No ad unit or size check here; the SDK throws without them.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
		MobileAds.post(() -> {
			if (listener == null) return;
			if (MobileAds.failCode >= 0) listener.onAdFailedToLoad(MobileAds.failCode);
			else listener.onAdLoaded();
		});
	}

	public void resume() {}

	public void pause() {}

	public void destroy() {
		listener = null;
	}
}
