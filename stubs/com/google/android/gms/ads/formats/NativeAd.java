// Stand-in for Google Mobile Ads' NativeAd base: the stand-in ads hold fixed test assets.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public abstract class NativeAd {
	public abstract static class Image {
		public abstract Drawable getDrawable();
	}

	static Image image(final int color) {
		return new Image() {
			@Override
			public Drawable getDrawable() {
				return new ColorDrawable(color);
			}
		};
	}

	/**
	 * Does nothing, unlike the SDK's.
	 */
	public void destroy() {}
}
