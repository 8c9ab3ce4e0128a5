/*
 * Declares the platform-side ad, video, purchase and tracking calls the game makes. IconAdBar
 * reads getInstalledApps to skip ads whose names appear as keys, treating a null map as empty, and
 * calls remove after an icon click.
 */
package com.bellelio.center.b;

import com.badlogic.gdx.graphics.Pixmap;
import com.bellelio.center.GameManager;
import com.bellelio.center.a.ObjectCallback;
import com.bellelio.center.a.VoidCallback;

import java.util.Map;

public interface AdDelegate {
	void openAd(String adId);

	void hideIconAds();

	void showBanner();

	void hide();

	void pause();

	void hideBanner();

	boolean isLoading();

	boolean isFullAdReady();

	boolean isVideoReady();

	/**
	 * This removes the entry for the key from the map returned by getInstalledApps.
	 */
	void remove(String key);
	void refreshAds();

	Pixmap getPixmap();

	void purchase(String source, ObjectCallback<String> operate);

	/**
	 * IconAdBar checks only whether a key is present and never reads the Boolean values.
	 */
	Map<String, Boolean> getInstalledApps();

	void attachHost(GameManager manager);

	void showVideo(ObjectCallback<Boolean> callback);

	void showInterstitial(VoidCallback callback);

	void release();

	void showNative();

	void trackEvent(String event);

	boolean isOfferReady();

	void showMoreGames();
}
