/*
 * Wraps one AdMob interstitial. The constructor sets its listener and starts the first request,
 * and loadAd shows the ad if one is ready or else requests one. Closing an ad requests the next
 * one and tells the AdAdapter on the libGDX render thread. The loading and isLoaded flags track
 * request state so that overlapping requests are not sent.
 */
package com.badlogic.gdx.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.activity.CooYoGameActivity;
import com.badlogic.gdx.gdpr.GDPR;
import com.badlogic.gdx.gdpr.GDPRConsentState;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleExtrasBuilder;
import com.vungle.mediation.VungleInterstitialAdapter;

public class InterstitialAdsController {
    /**
     * Static reference, overwritten by each new controller with its activity.
     */
    public static Activity currentActivity;
    /**
     * Load state that isLoadedAd reports; it is set on load and cleared on open, on failure or
     * when a new request starts.
     */
    private boolean isLoaded = false;
    /**
     * Blocks a second request while one is pending; a finished or failed load clears it.
     */
    private boolean loading = false;
    private String TAG = "AdsController";
    private InterstitialAd admobInterstitial;
    private CooYoGameActivity activity;
    private AdAdapter adAdapter;

    public InterstitialAdsController(CooYoGameActivity activity, AdAdapter adAdapter) {
        this.activity = activity;
        currentActivity = activity;
        this.adAdapter = adAdapter;

        if (adAdapter == null) throw new IllegalStateException("InterstitialAdsController AdAdapter is NULL.");

        this.admobInterstitial = new InterstitialAd(activity);
        this.admobInterstitial.setAdUnitId(activity.admob_inter_id);
        this.admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Preloads the next ad at once, then hands the close event to the game's render
                // thread through Gdx.app.postRunnable.
                requestNewInterstitial();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        adAdapter.closeInterstitalAd();
                    }
                });
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Clearing loading lets the next loadAd or close send the request again.
                loading = false;
                isLoaded = false;
                System.out.println("InterstitialAdsController~onAdFailedToLoad~" + errorCode);
            }
            @Override
            public void onAdOpened() {
                isLoaded = false;
            }
            @Override
            public void onAdLoaded() {
                isLoaded = true;
                loading = false;
                System.out.println("InterstitialAdsController~onAdLoaded");
            }
        });
        requestNewInterstitial();
    }

    /**
     * Shows the ad only when it is already loaded; otherwise it just requests one, so the caller
     * must call again later to display it.
     */
    public void loadAd() {
        Log.e(this.TAG, "Loading AdMob");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (InterstitialAdsController.this.admobInterstitial.isLoaded()) {
                    System.out.println("InterstitialAdsController~showAd");
                    InterstitialAdsController.this.admobInterstitial.show();
                    loading = false;
                } else {
                    requestNewInterstitial();
                }
            }
        });
    }

    public boolean isLoadedAd() {
        return isLoaded;
    }

    public void requestNewInterstitial() {
        // Skips when an ad is ready or a request is pending; for example, two loadAd calls before
        // the first load returns send only one request.
        if (!this.admobInterstitial.isLoaded() && !loading) {
            System.out.println("InterstitialAdsController~requestNewInterstitial");
            loading = true;
            isLoaded = false;
            GDPRConsentState state = GDPR.getInstance().getConsentState();
            // Unity Ads gets the same consent flag through its MetaData, committed before the
            // request is built.
            MetaData gdprData = new MetaData(activity);
            gdprData.set("gdpr.consent", state.getConsent().isPersonalConsent());
            gdprData.commit();
            // Vungle receives the list of placement IDs plus the one this interstitial plays.
            String[] placements = new String[]{"INTERAD63363", "REWARDA71840"};
            Bundle extras = new VungleExtrasBuilder(placements)
                    .setPlayingPlacement("INTERAD63363")
                    .build();

            Bundle admobExtras = new Bundle();
            // As for the banner, missing personalized consent adds npa=1 to the AdMob extras.
            if (!state.getConsent().isPersonalConsent()) {
                admobExtras.putString("npa", "1");
            }

            AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(VungleInterstitialAdapter.class, extras).addNetworkExtrasBundle(AdMobAdapter.class, admobExtras).addTestDevice("771F4BC30CDFF471B673CC7315DCA148").build();
            this.admobInterstitial.loadAd(request);
        }
    }

    public void resume() {

    }

    public void pause() {

    }

    public void destroy() {

    }
}
