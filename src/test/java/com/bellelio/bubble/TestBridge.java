package com.bellelio.bubble;

import com.badlogic.gdx.Gdx;
import com.bellelio.bubble.desktop.DesktopBridge;
import com.bellelio.center.a.ObjectCallback;

import java.util.ArrayList;
import java.util.List;

/** Test-side bridge: the desktop stand-in, with house ads switched on and a rewarded video made ready on demand; the store stays unpaid. */
class TestBridge extends DesktopBridge {
	/**
	 * Tests set these: ads is reported as isLoading, and video as isVideoReady.
	 */
	boolean video, ads;
	final List<String> calls = new ArrayList<>();
	ObjectCallback<String> paid;

	@Override
	public boolean isLoading() {
		return ads;
	}

	@Override
	public boolean isVideoReady() {
		return video;
	}

	@Override
	public void showVideo(final ObjectCallback<Boolean> callback) {
		// The reward arrives on the game thread at the next frame, never during the showVideo
		// call.
		Gdx.app.postRunnable(() -> callback.call(true));
	}

	@Override
	public void purchase(String sku, ObjectCallback<String> callback) {
		// calls keeps every request in order. paid keeps the last purchase callback.
		calls.add(sku);
		paid = callback;
		super.purchase(sku, callback);
	}

	@Override
	public void showMoreGames() {
		calls.add("more");
		super.showMoreGames();
	}

	@Override
	public void openAd(String adId) {
		calls.add("open " + adId);
		super.openAd(adId);
	}
}
