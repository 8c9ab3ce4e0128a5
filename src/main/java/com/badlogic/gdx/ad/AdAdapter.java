/*
 * Contract the game supplies for ads: banner and native ad identifiers, image file paths and
 * layout parameters for them, click reporting, and notice when an interstitial or rewarded video
 * ad closes.
 */
package com.badlogic.gdx.ad;

import android.widget.RelativeLayout;

public interface AdAdapter {
    String[] getBannerAds();
    String getBannerAd(final boolean randomad);
    void clickBannerAd(String ad, String from);
    String getBannerAdImagePath(String ad);
    RelativeLayout.LayoutParams getBannerAdParams();
    String[] getNativeAds();
    String getNativeAd(final boolean randomad);
    void clickNativeAd(String ad, String from);
    String getNativeAdImagePath(String ad);
    RelativeLayout.LayoutParams getNativeAdParams();
    void closeInterstitalAd();
    void closeRewardedVideoAd(final boolean rewarded);
}
