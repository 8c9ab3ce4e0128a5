// Stand-in for the phone's ad, store and sign-in services on desktop: no network ads, no video, no store.
// The player is never a buyer, so the game's own house ads stay on.
package com.bellelio.bubble.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.bellelio.center.GameManager;
import com.bellelio.center.a.ObjectCallback;
import com.bellelio.center.a.VoidCallback;
import com.bellelio.center.b.AdDelegate;

import java.util.HashMap;
import java.util.Map;

public class DesktopBridge implements AdDelegate {
	private final Map<String, Boolean> installed = new HashMap<>();

	public void openAd(String adId) {}
	public void hideIconAds() {}
	public void showBanner() {}
	public void hide() {}
	public void pause() {}
	public void hideBanner() {}
	/**
	 * Always true: true means not a buyer, as on Android, so the house ads stay on.
	 */
	public boolean isLoading() { return true; }
	public boolean isFullAdReady() { return false; }
	public boolean isVideoReady() { return false; }
	public void remove(String key) { installed.remove(key); }
	public void refreshAds() {}
	public Pixmap getPixmap() { return null; }
	/**
	 * The callback is never called, so no purchase completes here.
	 */
	public void purchase(String sku, ObjectCallback<String> callback) {}
	public Map<String, Boolean> getInstalledApps() { return installed; }
	public void attachHost(GameManager manager) {}
	public void release() {}
	public void showNative() {}
	public void trackEvent(String event) {}
	public boolean isOfferReady() { return false; }
	public void showMoreGames() {}

	/**
	 * Posted, not called at once, so it runs on a later frame like a real close; false means no
	 * reward. The callback must not be null.
	 */
	public void showVideo(final ObjectCallback<Boolean> callback) {
		Gdx.app.postRunnable(new Runnable() {
			public void run() { callback.call(false); }
		});
	}

	public void showInterstitial(final VoidCallback callback) {
		// A null callback is allowed here.
		if (callback != null) Gdx.app.postRunnable(new Runnable() {
			public void run() { callback.call(); }
		});
	}
}
