/*
 * Connects the game to the Android activity both ways. Calls for ads, store, analytics and
 * installed apps go out to the activity, while closeInterstitalAd, closeRewardedVideoAd and paid
 * are the return path that runs a waiting callback. The pending results are kept in fields: one
 * interstitial callback, one video callback and a map of purchase callbacks keyed by sku. Each is
 * cleared as it is taken, so a stored callback runs at most once. host stays null until
 * attachHost, and the banner and native picks pass it to AdManager.
 */
package com.bellelio.bubble.android;

import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.activity.CooYoGameActivity;
import com.badlogic.gdx.ad.AdAdapter;
import com.badlogic.gdx.graphics.Pixmap;
import com.bellelio.center.GameManager;
import com.bellelio.center.a.ObjectCallback;
import com.bellelio.center.a.VoidCallback;
import com.bellelio.center.ad.AdManager;
import com.bellelio.center.ad.AdType;
import com.bellelio.center.b.AdDelegate;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's platform bridge on Android (AdDelegate) and the ad controllers' game side (AdAdapter).
 */
public class AndroidBridge implements AdDelegate, AdAdapter {
	private final CooYoGameActivity activity;
	private GameManager host;
	/**
	 * Filled from the activity on first use and then reused; remove edits this cached map, so
	 * later calls see the removal.
	 */
	private Map<String, Boolean> installedApps;
	private VoidCallback interstitialClosed;
	private ObjectCallback<Boolean> videoClosed;
	private final Map<String, ObjectCallback<String>> purchases = new HashMap<>();

	public AndroidBridge(CooYoGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void attachHost(GameManager manager) {
		host = manager;
		// The activity's update runs as one of the game manager's updatables.
		manager.addUpdatable(activity::update);
	}

	@Override
	public void openAd(String adId) {
		activity.openStore(adId);
	}

	@Override
	public void showBanner() {
		activity.showBannerAdView();
	}

	@Override
	public void hideBanner() {
		activity.hideBannerAdView();
	}

	@Override
	public void showNative() {
		activity.showNativeAdView();
	}

	@Override
	public void hideIconAds() {
		activity.hideNativeAdView();
	}

	@Override
	public void hide() {
		hideBanner();
		hideIconAds();
	}

	@Override
	public void pause() {
	}

	@Override
	public void release() {
	}

	@Override
	public boolean isLoading() {
		// True while the player is not a buyer; it is simply the negation of isBuyer.
		return !activity.isBuyer();
	}

	@Override
	public boolean isFullAdReady() {
		return activity.isFullAdLoaded();
	}

	@Override
	public boolean isVideoReady() {
		return activity.isVideoAdLoaded();
	}

	/** No offer-wall network is wired into the Android shell. */
	@Override
	public boolean isOfferReady() {
		return false;
	}

	@Override
	public void refreshAds() {
		activity.loadAd();
	}

	@Override
	public Pixmap getPixmap() {
		return null;
	}

	@Override
	public synchronized Map<String, Boolean> getInstalledApps() {
		// Synchronized, so two threads cannot both fetch the list; the first result is kept for
		// all later calls.
		if (installedApps == null) installedApps = activity.getInstalledApps();
		return installedApps;
	}

	@Override
	public synchronized void remove(String key) {
		getInstalledApps().remove(key);
	}

	@Override
	public void trackEvent(String event) {
		MobclickAgent.onEvent(activity, event);
	}

	@Override
	public void showMoreGames() {
		activity.openStoreDeveloper();
	}

	/** The interstitial calls back when it closes; when none is loaded it only requests one and calls back now. */
	@Override
	public void showInterstitial(VoidCallback callback) {
		boolean ready = activity.isFullAdLoaded();
		// Leaving the field null when nothing is loaded stops a later close from running this
		// callback a second time.
		interstitialClosed = ready ? callback : null;
		activity.showFullAd();
		if (!ready && callback != null) callback.call();
	}

	@Override
	public void showVideo(ObjectCallback<Boolean> callback) {
		// A second showVideo before the close replaces the earlier callback, which then never
		// runs.
		videoClosed = callback;
		activity.showVideoAd();
	}

	/** The callback waits for the store and the server's check: paid(sku) runs it. */
	@Override
	public void purchase(final String sku, ObjectCallback<String> callback) {
		// Keyed by sku, so a second purchase of the same sku before payment replaces the first
		// callback.
		purchases.put(sku, callback);
		// The store flow is started on the UI thread.
		activity.runOnUiThread(() -> activity.buyItem(sku));
	}

	/** From the activity's paySuccssCallBack: hands the bought sku to the waiting callback on the game thread. */
	public void paid(final String sku) {
		Gdx.app.postRunnable(() -> {
			// Removing before calling means a repeated paid for the same sku finds no callback and
			// does nothing.
			ObjectCallback<String> cb = purchases.remove(sku);
			if (cb != null) cb.call(sku);
		});
	}

	@Override
	public void closeInterstitalAd() {
		// The field is read and cleared before the call, so a callback that opens another
		// interstitial can store its own callback without it being wiped.
		VoidCallback cb = interstitialClosed;
		interstitialClosed = null;
		if (cb != null) cb.call();
	}

	@Override
	public void closeRewardedVideoAd(boolean rewarded) {
		ObjectCallback<Boolean> cb = videoClosed;
		videoClosed = null;
		if (cb != null) cb.call(rewarded);
	}

	@Override
	public String[] getBannerAds() {
		return AdManager.bannerAdList;
	}

	@Override
	public String getBannerAd(boolean randomad) {
		return AdManager.pickNextBannerAd(host, randomad);
	}

	@Override
	public void clickBannerAd(String ad, String from) {
		// The click is reported under the ad name joined directly with its iOS app id.
		AdManager.reportClick(ad + AdManager.getIosAppId(ad), AdType.bannerAd, from);
	}

	@Override
	public String getBannerAdImagePath(String ad) {
		return AdManager.getAdFilePath(ad, AdType.bannerAd);
	}

	@Override
	public RelativeLayout.LayoutParams getBannerAdParams() {
		// Wraps its content and is pinned to the bottom, centred horizontally.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		p.addRule(RelativeLayout.CENTER_HORIZONTAL);
		return p;
	}

	@Override
	public String[] getNativeAds() {
		return AdManager.nativeAdList;
	}

	@Override
	public String getNativeAd(boolean randomad) {
		return AdManager.pickNextNativeAd(host, randomad);
	}

	@Override
	public void clickNativeAd(String ad, String from) {
		AdManager.reportClick(ad + AdManager.getIosAppId(ad), AdType.nativeAd, from);
	}

	@Override
	public String getNativeAdImagePath(String ad) {
		return AdManager.getAdFilePath(ad, AdType.nativeAd);
	}

	/** Centred; the native controller sets the width. */
	@Override
	public RelativeLayout.LayoutParams getNativeAdParams() {
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.CENTER_IN_PARENT);
		return p;
	}
}
