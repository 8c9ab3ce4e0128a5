// Stand-in for Google Mobile Ads' entry point; also runs the stand-ins' ad events on the main Looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
	/** Test-facing: a code >= 0 makes every ad load fail with it. */
	public static int failCode = -1;
	/** Test-facing: native loads deliver a content ad instead of an app-install ad. */
	public static boolean nativeContent = false;
	private static RewardedVideoAd rewardedVideoAd;

	/**
	 * The context is ignored here, unlike the SDK.
	 */
	public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		if (rewardedVideoAd == null) rewardedVideoAd = new RewardedVideoAd();
		return rewardedVideoAd;
	}

	/** Runs r later on the main Looper, as the service's callbacks arrive. */
	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
