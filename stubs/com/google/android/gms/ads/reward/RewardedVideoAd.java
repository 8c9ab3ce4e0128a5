// Stand-in for Google Mobile Ads' RewardedVideoAd: loads answer later on the main Looper; show() answers opened, started, rewarded, completed, closed.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Ignores the unit id and request; the outcome comes only from MobileAds.failCode, unlike the
	 * library, which requests an ad.
	 */
	public void loadAd(String adUnitId, AdRequest request) {
		MobileAds.post(() -> {
			loaded = MobileAds.failCode < 0;
			if (listener == null) return;
			if (loaded) listener.onRewardedVideoAdLoaded();
			else listener.onRewardedVideoAdFailedToLoad(MobileAds.failCode);
		});
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		MobileAds.post(() -> {
			if (listener == null) return;
			listener.onRewardedVideoAdOpened();
			listener.onRewardedVideoStarted();
			listener.onRewarded(new RewardItem());
			listener.onRewardedVideoCompleted();
			listener.onRewardedVideoAdClosed();
		});
	}

	public void resume(Context context) {}

	public void pause(Context context) {}

	public void destroy(Context context) {
		listener = null;
	}
}
