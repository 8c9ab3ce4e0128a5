// Stand-in for Google Mobile Ads' NativeContentAdView.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
	private View logoView, advertiserView;

	public NativeContentAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stored; the library registers it for click tracking.
	 */
	public void setLogoView(View v) { logoView = v; }
	public View getLogoView() { return logoView; }
	public void setAdvertiserView(View v) { advertiserView = v; }
	public View getAdvertiserView() { return advertiserView; }
}
