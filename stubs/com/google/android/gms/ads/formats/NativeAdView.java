// Stand-in for Google Mobile Ads' NativeAdView base: holds the asset views and the ad shown in them.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
	private View headlineView, bodyView, callToActionView, imageView;
	private MediaView mediaView;
	private NativeAd nativeAd;

	public NativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeadlineView(View v) { headlineView = v; }
	public View getHeadlineView() { return headlineView; }
	public void setBodyView(View v) { bodyView = v; }
	public View getBodyView() { return bodyView; }
	public void setCallToActionView(View v) { callToActionView = v; }
	public View getCallToActionView() { return callToActionView; }
	public void setImageView(View v) { imageView = v; }
	public View getImageView() { return imageView; }
	public void setMediaView(MediaView v) { mediaView = v; }

	/**
	 * Only stores the ad; the library also registers it for impressions and clicks.
	 */
	public void setNativeAd(NativeAd ad) {
		nativeAd = ad;
	}

	public void destroy() {
		nativeAd = null;
	}
}
