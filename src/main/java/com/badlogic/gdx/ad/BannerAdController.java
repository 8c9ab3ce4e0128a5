/*
 * Runs one banner slot that prefers an AdMob banner and falls back to an image ad supplied by the
 * AdAdapter. The constructor builds both views and starts the AdMob request. The AdMob listener
 * sets admobFail and then either loads the fallback image or removes it. showBannerAdView and
 * hideBannerAdView change both views together. update, fed with elapsed time, reloads the fallback
 * image every 30 seconds while AdMob has failed, and view changes are posted to the UI thread.
 */
package com.badlogic.gdx.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.MaskImageView;
import com.badlogic.gdx.activity.CooYoGameActivity;
import com.badlogic.gdx.gdpr.GDPR;
import com.badlogic.gdx.gdpr.GDPRConsentState;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.marblelab.jungle.bubble.pop.R;

public class BannerAdController {
    private boolean openLog = true;

    private CooYoGameActivity activity;
    private AdAdapter adAdapter;
    private RelativeLayout layout;
    /**
     * Starts true, so showing the banner before AdMob reports a result still tries the fallback
     * image.
     */
    private boolean admobFail = true;
    /**
     * Seconds since the last fallback refresh; update advances it and a successful fallback load
     * resets it.
     */
    private float time = 0f;
    /**
     * Identifier of the fallback ad last picked; clickAd ignores it while it is empty.
     */
    private String bannerAd = "";
    /**
     * Once a fallback image has been added, showBannerAdView no longer starts a fallback load
     * itself.
     */
    private boolean hasHouseAd = false;
    public BannerAdController(CooYoGameActivity activity, RelativeLayout layout, AdAdapter adAdapter) {
        this.activity = activity;
        this.layout = layout;
        this.adAdapter = adAdapter;

        // Fails fast, since every fallback lookup and click report goes through the adapter.
        if (adAdapter == null) throw new IllegalStateException("BannerAdController AdAdapter is NULL.");

        // Inflated without a parent; it is attached to layout only while a fallback image is
        // shown.
        adView = LayoutInflater.from(activity).inflate(R.layout.cooyo_banner1, null);
        imageView = adView.findViewById(R.id.cooyo_adImageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAd();
            }
        });

        initAdmobBanner();
    }
    private void clickAd() {
        log("clickAd:" + bannerAd);
        // A click does nothing until a fallback ad has been picked.
        if (bannerAd != null && bannerAd.length() > 0) {
            // The click is reported to the adapter before the store opens for the same identifier.
            adAdapter.clickBannerAd(bannerAd, "NoAdPos");
            activity.openStore(bannerAd);
        }
    }
    /**
     * Last decoded fallback image, kept so it can be recycled when a newer one replaces it.
     */
    private Bitmap bitmap;
    public RelativeLayout.LayoutParams getBannerAdParams() {
        return adAdapter.getBannerAdParams();
    }
    private View adView;
    private MaskImageView imageView;

    private AdView mBannerAdView;
    private RelativeLayout adBannerViewLayout;
    public void initAdmobBanner() {
        mBannerAdView = new AdView(activity);
        mBannerAdView.setAdUnitId(activity.admob_banner_id);
        mBannerAdView.setAdSize(AdSize.BANNER);

        // The AdMob view sits in its own wrapper layout, which is what show, hide and the
        // visibility check toggle.
        adBannerViewLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adBannerViewLayout.addView(mBannerAdView, params);

        GDPRConsentState state = GDPR.getInstance().getConsentState();

        Bundle extras = new Bundle();
        // Without personalized consent, the request carries npa=1 so AdMob serves non-personalized
        // ads.
        if (!state.getConsent().isPersonalConsent()) {
            extras.putString("npa", "1");
        }

        // Buyers get no AdMob request, so admobFail stays true; the fallback path then stops at
        // its own buyer check.
        if(!activity.isBuyer()) {
            AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).addTestDevice("771F4BC30CDFF471B673CC7315DCA148").build();
            mBannerAdView.loadAd(request);
        }

        layout.addView(adBannerViewLayout, getBannerAdParams());

        mBannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed AdMob load switches to the fallback image.
                admobFail = true;
                log("onAdFailedToLoad" + errorCode);
                loadHouseBanner();
            }
            @Override
            public void onAdLoaded() {
                // A loaded AdMob banner takes over, and the fallback view is detached.
                admobFail = false;
                log("onAdLoaded");
                removeHouseBanner();
            }
        });
    }
    public void loadHouseBanner(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("start loadHouseBanner");
                // Removing first keeps the view from being added twice when a refresh runs again.
                layout.removeView(adView);
                // Copies the AdMob wrapper's visibility, so a hidden banner stays hidden after a
                // refresh.
                adView.setVisibility(adBannerViewLayout.getVisibility());
                if (activity.isBuyer() || !activity.isNetworkAvailable()) return;
                String[] banner = adAdapter.getBannerAds();
                if (banner == null || banner.length == 0) return;
                // true asks the adapter for a random pick; the identifier is stored for clickAd
                // before the image is decoded.
                bannerAd = adAdapter.getBannerAd(true);
                Bitmap b = BitmapFactory.decodeFile(adAdapter.getBannerAdImagePath(bannerAd));
                if (b == null) {
                    log("loadHouseBanner~" + bannerAd + " fail bitmap is null");
                    return;
                }
                imageView.setImageBitmap(b);
                // The old bitmap is recycled only after the ImageView holds the new one, so the
                // view never draws a recycled bitmap.
                if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
                bitmap = b;
                layout.addView(adView, getBannerAdParams());
                hasHouseAd = true;
                // Resetting the timer pushes the next refresh from update a full 30 seconds away.
                time = 0f;
                log("loadHouseBanner~" + bannerAd + " okay");
            }
        });
    }

    public void showBannerAdView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adBannerViewLayout != null && adBannerViewLayout.getVisibility() != View.VISIBLE) {
                    adBannerViewLayout.setVisibility(View.VISIBLE);
                    adView.setVisibility(View.VISIBLE);
                    // Showing the banner while AdMob has not loaded and no fallback image was ever
                    // added starts a first fallback load.
                    if (admobFail && !hasHouseAd) loadHouseBanner();
                }
            }
        });
    }

    public void hideBannerAdView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adBannerViewLayout != null && adBannerViewLayout.getVisibility() != View.GONE) {
                    adBannerViewLayout.setVisibility(View.GONE);
                    adView.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * True if either the AdMob wrapper or the fallback view is visible.
     */
    public boolean isBannerAdViewVisable() {
        return ((adBannerViewLayout != null && adBannerViewLayout.getVisibility() == View.VISIBLE) ||
                (adView != null && adView.getVisibility() == View.VISIBLE));
    }
    /**
     * resume, pause and destroy pass the lifecycle on to the AdMob view, which the constructor
     * creates, so it is set here.
     */
    public void resume() {
        mBannerAdView.resume();
    }
    public void pause() {
        mBannerAdView.pause();
    }
    public void destroy() {
        mBannerAdView.destroy();
    }
    /**
     * Hides and detaches the fallback view once AdMob has a banner.
     */
    private void removeHouseBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.GONE);
                layout.removeView(adView);
            }
        });
    }
    /**
     * Takes elapsed seconds. For example, at a delta of about 0.0167 the timer reaches 30 after
     * about 1800 calls and resets to 0. Only then do the checks run, so a failed check waits
     * another 30 seconds.
     */
    public void update(float delta) {
        time += delta;
        if (time >= 30f) {
            time = 0f;
            if (!activity.isNetworkAvailable()) {
                log("refreshhouseBannerAd Fail network is not available");
                return;
            }
            if (activity.isBuyer()) {
                log("refreshhouseBannerAd Fail is buyer");
                return;
            }
            if (!admobFail) {
                log("refreshhouseBannerAd Fail AdView admob not fail");
                return;
            }

            // Refreshes the fallback only while its view is visible, which means the banner is
            // currently shown.
            if (adView == null || adView.getVisibility() != View.VISIBLE) {
                log("refreshhouseBannerAd Fail AdView is not visible");
                return;
            }

            loadHouseBanner();
        }
    }
    private void log(final String s) {
        if (!openLog)return;
        System.out.println("bannerAd:" + s);
    }
}
