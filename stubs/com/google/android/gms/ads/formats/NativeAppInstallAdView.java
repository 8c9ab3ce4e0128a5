// Stand-in for Google Mobile Ads' NativeAppInstallAdView.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {
	private View iconView, priceView, starRatingView, storeView;

	public NativeAppInstallAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the view; the library also registers it for click tracking.
	 */
	public void setIconView(View v) { iconView = v; }
	public View getIconView() { return iconView; }
	public void setPriceView(View v) { priceView = v; }
	public View getPriceView() { return priceView; }
	public void setStarRatingView(View v) { starRatingView = v; }
	public View getStarRatingView() { return starRatingView; }
	public void setStoreView(View v) { storeView = v; }
	public View getStoreView() { return storeView; }
}
