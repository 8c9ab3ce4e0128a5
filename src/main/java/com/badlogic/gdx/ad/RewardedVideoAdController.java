/*
 * Loads and shows rewarded video ads through the shared RewardedVideoAd instance and serves as its
 * listener. The constructor registers this object and starts the first load. Showing resets
 * isReward, onRewarded sets it, and on close the result goes to the adapter on the game thread
 * while the UI thread closes the dialog and requests the next ad.
 */
package com.badlogic.gdx.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LoadingDialog;
import com.badlogic.gdx.activity.CooYoGameActivity;
import com.badlogic.gdx.gdpr.GDPR;
import com.badlogic.gdx.gdpr.GDPRConsentState;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;

public class RewardedVideoAdController implements RewardedVideoAdListener {

	private static final String TAG = "RewardedVideoAd";
	/**
	 * Points at the activity from construction until destroy clears it.
	 */
	public static Activity currentActivity;
	LoadingDialog loadingDialog;
	/**
	 * Set by onRewarded during the current showing and passed to the adapter when the ad closes.
	 */
	private  boolean isReward=false;
	private  boolean isLoaded=false;
	private   RewardedVideoAd mRewardedVideoAd;
	CooYoGameActivity activity;
	AdAdapter adAdapter;
	private  boolean loading = false;

	public RewardedVideoAdController(CooYoGameActivity activity,AdAdapter adAdapter) {
		this.activity=activity;
		currentActivity=activity;
		this.adAdapter=adAdapter;
		if(adAdapter==null){
			throw new IllegalStateException("RewardedVideoAdController AdAdapter is NULL.");
		}
		loadingDialog = new LoadingDialog(activity,"loading...");
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
		mRewardedVideoAd.setRewardedVideoAdListener(this);
		requestNewRewardedVideoAd();
	}

	public boolean isLoaded() {
		return  isLoaded;
	}
	/**
	 * The loading dialog opened here stays up until onRewardedVideoAdClosed closes it. When no ad
	 * is ready, a load is requested and nothing is shown.
	 */
	public void showRewardedVideoAd() {
		activity.runOnUiThread(() -> {
			if (mRewardedVideoAd.isLoaded()) {
				isReward=false;
				loadingDialog.show();
				mRewardedVideoAd.show();
				loading=false;
			} else {
				requestNewRewardedVideoAd();
				Log.d(TAG, "No rewarded videoAd now.");
			}
		});
	}
	public void requestNewRewardedVideoAd(){
		// Checks the SDK's own loaded state, not the field, and also skips the request while one
		// is still pending.
		if (mRewardedVideoAd.isLoaded()||loading) {
			return;
		}
		System.out.println("Gads:loadRewardedVideoAd a new");
		loading=true;
		isLoaded=false;
		// 传递GDPR同意状态
		GDPRConsentState consentState = GDPR.getInstance().getConsentState();
		// The consent flag is committed to mediation metadata before the request is built.
		MetaData gdprMetaData = new MetaData(activity);
		gdprMetaData.set("gdpr.consent", consentState.getConsent().isPersonalConsent());
		gdprMetaData.commit();
		// Both placements go into the mediation extras, with the second one marked as the playing
		// placement.
		String[] placements = {"VUNGLE_PLACEMENT_ID_1","VUNGLE_PLACEMENT_ID_2"};
		Bundle extras = new VungleExtrasBuilder(placements)
				.setPlayingPlacement(placements[1])
				.build();
		Bundle admobExtras = new Bundle();
		// 未同意个性化广告时请求非个性化广告
		if (!consentState.getConsent().isPersonalConsent()) {
			admobExtras.putString("npa","1");
		}
		AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(VungleAdapter.class, extras)
				.addNetworkExtrasBundle(AdMobAdapter.class, admobExtras)
            .addTestDevice("8C58854008300083BE05570792893D43")
				.build();
		mRewardedVideoAd.loadAd(CooYoGameActivity.admob_vedio_id, request);
	}

	public void destroy(){
		currentActivity = null;
		mRewardedVideoAd.destroy(activity);
	}
	public void resume(){
		mRewardedVideoAd.resume(activity);
	}
	public void pause(){
		mRewardedVideoAd.pause(activity);
	}
	@Override
	public void onRewardedVideoAdLoaded() {
		loading = false;
		isLoaded = true;
		System.out.println("onRewardedVideoAdLoaded");
	}
	@Override
	public void onRewardedVideoAdOpened() {

	}

	@Override
	public void onRewardedVideoStarted() {

	}

	@Override
	public void onRewardedVideoAdClosed() {
		// The adapter is called on the game's render thread via postRunnable, reading isReward as
		// it stands when that runnable runs.
		Gdx.app.postRunnable(() -> {
			adAdapter.closeRewardedVideoAd(isReward);
		});
		activity.runOnUiThread(() -> {
			loadingDialog.close();
			requestNewRewardedVideoAd();
		});

	}

	@Override
	public void onRewarded(RewardItem rewardItem) {
		isReward=true;
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {

	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		// Clearing loading lets the next requestNewRewardedVideoAd retry; isLoaded was already set
		// false when the request began.
		loading = false;
		System.out.println("onRewardedVideoAdFailedToLoad"+errorCode);
	}

	@Override
	public void onRewardedVideoCompleted() {

	}
}
