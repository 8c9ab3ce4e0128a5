// Stand-in for Google Mobile Ads' native AdLoader: a load answers later on the main Looper with a test ad or onAdFailedToLoad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
	private final Builder builder;

	AdLoader(Builder builder) {
		this.builder = builder;
	}

	public void loadAd(AdRequest request) {
		MobileAds.post(() -> {
			Builder b = builder;
			// The ad kind comes from MobileAds' test flags here, not from what the network serves
			// as in the real loader; with no listener able to take an ad, it reports error 3.
			if (MobileAds.failCode < 0 && b.contentListener != null && (MobileAds.nativeContent || b.appInstallListener == null)) {
				b.contentListener.onContentAdLoaded(new NativeContentAd());
			} else if (MobileAds.failCode < 0 && b.appInstallListener != null) {
				b.appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd());
			} else if (b.adListener != null) {
				b.adListener.onAdFailedToLoad(MobileAds.failCode < 0 ? 3 : MobileAds.failCode);
			}
		});
	}

	public static class Builder {
		private final String adUnitId;
		private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
		private NativeContentAd.OnContentAdLoadedListener contentListener;
		private NativeAdOptions options;
		private AdListener adListener;

		public Builder(Context context, String adUnitId) {
			this.adUnitId = adUnitId;
		}

		public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
			appInstallListener = listener;
			return this;
		}

		public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
			contentListener = listener;
			return this;
		}

		public Builder withNativeAdOptions(NativeAdOptions options) {
			this.options = options;
			return this;
		}

		public Builder withAdListener(AdListener listener) {
			adListener = listener;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}
