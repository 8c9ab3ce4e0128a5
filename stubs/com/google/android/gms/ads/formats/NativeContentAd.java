// Stand-in for Google Mobile Ads' NativeContentAd: a test ad with fixed assets.
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {
	public interface OnContentAdLoadedListener {
		void onContentAdLoaded(NativeContentAd ad);
	}

	/**
	 * Fixed test text, unlike the library, which returns the loaded ad's.
	 */
	public CharSequence getHeadline() {
		return "Test Ad: Content";
	}

	public CharSequence getBody() {
		return "A test content ad.";
	}

	public CharSequence getCallToAction() {
		return "Open";
	}

	public CharSequence getAdvertiser() {
		return "Advertiser";
	}

	public List<NativeAd.Image> getImages() {
		return Collections.singletonList(image(0xffef6c00));
	}

	public Image getLogo() {
		return image(0xff6a1b9a);
	}
}
