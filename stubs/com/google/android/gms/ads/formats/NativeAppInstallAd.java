// Stand-in for Google Mobile Ads' NativeAppInstallAd: a test ad with fixed assets.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class NativeAppInstallAd extends NativeAd {
	private final VideoController videoController = new VideoController();

	public interface OnAppInstallAdLoadedListener {
		void onAppInstallAdLoaded(NativeAppInstallAd ad);
	}

	public VideoController getVideoController() {
		return videoController;
	}

	/**
	 * Assets are fixed test values; the library returns the loaded ad's own assets.
	 */
	public CharSequence getHeadline() {
		return "Test Ad: App Install";
	}

	public CharSequence getBody() {
		return "A test app-install ad.";
	}

	public CharSequence getCallToAction() {
		return "Install";
	}

	public Image getIcon() {
		return image(0xff2e7d32);
	}

	public List<Image> getImages() {
		return Collections.singletonList(image(0xff1565c0));
	}

	public CharSequence getPrice() {
		return "Free";
	}

	public CharSequence getStore() {
		return "Store";
	}

	public Double getStarRating() {
		return 4.5;
	}
}
