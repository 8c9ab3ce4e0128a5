/*
 * Shows one native ad slot inside a host RelativeLayout. It prefers an ad fetched by the Google
 * Mobile Ads AdLoader and falls back to a locally stored "house" image that AdAdapter supplies.
 * The constructor inflates the house view, adds an inner container and starts the first request.
 * Loaded callbacks fill a freshly inflated app-install or content view, put it in the container
 * and detach the house view; failures call loadHouseNative instead. The loading and isLoaded flags
 * allow one request at a time and none while a loaded ad is still unshown. View changes from
 * public methods go through runOnUiThread.
 */
package com.badlogic.gdx.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.MaskImageView;
import com.badlogic.gdx.activity.CooYoGameActivity;
import com.badlogic.gdx.gdpr.GDPR;
import com.badlogic.gdx.gdpr.GDPRConsentState;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.marblelab.jungle.bubble.pop.R;

import java.util.List;

public class NativeAdController {
	private RelativeLayout adNativeViewLayout;
	private CooYoGameActivity activity;
	private RelativeLayout layout;
	private Bitmap bitmap;
	private MaskImageView imageView;
	/**
	 * Key of the house ad currently shown. While it is empty, clickAd ignores taps;
	 * loadHouseNative sets it after its bitmap decodes.
	 */
	private String nativeAd = "";
	/**
	 * True from the start of a request until its loaded or failed callback runs.
	 */
	private boolean loading = false;
	/**
	 * True from a loaded callback until showedNativeAd, or a populate failure, clears it.
	 */
	private boolean isLoaded = false;

	private NativeAppInstallAdView adAppInstallView;
	private NativeContentAdView adContentView;
	private NativeAppInstallAd nativeAppInstallAd;
	private NativeContentAd nativeContentAd;
	private AdAdapter adAdapter;
	private boolean openLog = true;
	private View adView;

	public NativeAdController(CooYoGameActivity activity, RelativeLayout layout, AdAdapter adAdapter) {
		this.activity = activity;
		this.layout = layout;
		this.adAdapter = adAdapter;
		if (adAdapter == null) {
			throw new IllegalStateException("NativeAdController AdAdapter is NULL.");
		}
		// 加载自定义原生广告View
		adView = LayoutInflater.from(activity).inflate(R.layout.cooyo_native1, null);
		imageView = adView.findViewById(R.id.cooyo_adImageView);

		// 监听图片的点击事件
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickAd();
			}
		});

		// 内部原生广告容器
		adNativeViewLayout = new RelativeLayout(activity);

		// The container uses the adapter's native ad params, the same ones the house view later
		// uses.
		layout.addView(adNativeViewLayout, getAdParams());

		// 自定义宽度
		AdSize adSize = new AdSize(280, 250);
		// Overrides only the width, converting 280 dp to pixels by screen density. At density 2.0
		// this gives 560 px; the height stays as the params set it.
		adNativeViewLayout.getLayoutParams().width = adSize.getWidthInPixels(activity);
		
		// 请求AdMob原生广告
		requestNewNativeAd();
	}

	private RelativeLayout.LayoutParams getAdParams() {
		return adAdapter.getNativeAdParams();
	}

	private void clickAd() {
		// Reports the click at position "NoAdPos", then opens the store page for the same house ad
		// key.
		if (nativeAd != null && nativeAd.length() > 0) {
			adAdapter.clickNativeAd(nativeAd, "NoAdPos");
			activity.openStore(nativeAd);
		}
	}

	/**
	 * Registers each asset view with the ad view and fills it from the ad. The caller wraps this
	 * in a try block and falls back to the house ad if anything here throws.
	 */
	private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
		VideoController vc = nativeAppInstallAd.getVideoController();
		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});

		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
		adView.setBodyView(adView.findViewById(R.id.appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
		adView.setPriceView(adView.findViewById(R.id.appinstall_price));
		adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
		adView.setStoreView(adView.findViewById(R.id.appinstall_store));

		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

		MediaView mediaView = adView.findViewById(R.id.appinstall_media);
		ImageView imageView = adView.findViewById(R.id.appinstall_image);
		// Video ads use the media view and hide the still image. Otherwise the first image is
		// shown; an empty image list throws here, which the caller's catch turns into the house
		// fallback.
		if (vc.hasVideoContent()) {
			adView.setMediaView(mediaView);
			imageView.setVisibility(View.GONE);
		} else {
			adView.setImageView(imageView);
			mediaView.setVisibility(View.GONE);

			imageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
		}

		// Missing price, store or rating assets use INVISIBLE rather than GONE, so the layout
		// keeps its space.
		if (nativeAppInstallAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
		}

		if (nativeAppInstallAd.getStore() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
		}

		if (nativeAppInstallAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		// Binding the ad comes last, after every asset view has been registered and filled.
		adView.setNativeAd(nativeAppInstallAd);
	}

	private void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
		adView.setImageView(adView.findViewById(R.id.contentad_image));
		adView.setBodyView(adView.findViewById(R.id.contentad_body));
		adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
		adView.setLogoView(adView.findViewById(R.id.contentad_logo));
		adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

		((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
		((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
		((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

		List<NativeAd.Image> images = nativeContentAd.getImages();

		// The image view is filled only when the content ad has at least one image.
		if (images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		}

		// Some aren't using a logo and that's okay.
		NativeAd.Image logoImage = nativeContentAd.getLogo();
		if (logoImage == null) {
			adView.getLogoView().setVisibility(View.INVISIBLE);
		} else {
			((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
			adView.getLogoView().setVisibility(View.VISIBLE);
		}

		adView.setNativeAd(nativeContentAd);
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public void showedNativeAd() {
		isLoaded = false;
	}

	/**
	 * Returns early while a request is pending or a loaded ad has not yet been shown. Otherwise it
	 * destroys any previous ad objects before loading new ones.
	 */
	public void requestNewNativeAd() {
		if (loading)
			return;
		if (isLoaded())
			return;
		isLoaded = false;
		loading = true;

		log("requestNewNativeAd");
		if (nativeContentAd != null) {
			nativeContentAd.destroy();
		}
		if (nativeAppInstallAd != null) {
			nativeAppInstallAd.destroy();
		}

		AdLoader.Builder builder = new AdLoader.Builder(activity, CooYoGameActivity.admob_native_id);
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
				log("onAppInstallAdLoaded");
				// The house image is taken off so it does not sit beside the network ad.
				removeHouseNative();

				isLoaded = true;
				loading = false;
				NativeAdController.this.nativeAppInstallAd = nativeAppInstallAd;

				// The previous ad view is released before a new one is inflated for this ad.
				if (adAppInstallView != null) {
					adAppInstallView.setMediaView(null);
					adAppInstallView.destroy();
				}
				adAppInstallView = (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.ad_app_install, null);
				// If populating fails, both flags are reset so a later request can run, and the
				// house image is shown instead.
				try {
					populateAppInstallAdView(nativeAppInstallAd, adAppInstallView);
				} catch (Exception e) {
					loading = false;
					isLoaded = false;
					log("populateAppInstallAdView Fail");
					loadHouseNative();
					return;
				}

				// Replaces whatever the container held, including an older ad view.
				adNativeViewLayout.removeAllViews();
				adNativeViewLayout.addView(adAppInstallView);

			}
		});

		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd nativeContentAd) {
				log("onContentAdLoaded");
				removeHouseNative();

				isLoaded = true;
				loading = false;

				NativeAdController.this.nativeContentAd = nativeContentAd;
				if (adContentView != null) {
					adContentView.setMediaView(null);
					adContentView.destroy();
				}

				adContentView = (NativeContentAdView) activity.getLayoutInflater().inflate(R.layout.ad_content, null);
				populateContentAdView(nativeContentAd, adContentView);

				adNativeViewLayout.removeAllViews();
				adNativeViewLayout.addView(adContentView);

			}
		});

		// Video native ads start muted.
		VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
		NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

		builder.withNativeAdOptions(adOptions);

		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Clearing both flags lets the next requestNewNativeAd retry; meanwhile the house
				// image fills the slot.
				loading = false;
				isLoaded = false;
				log("onAdFailedToLoad" + errorCode);
				loadHouseNative();
			}
		}).build();

		// Consent is read on each request, so a change takes effect on the next load.
		GDPRConsentState gdprConsentState = GDPR.getInstance().getConsentState();
		Bundle extras = new Bundle();
		// 未同意个性化广告时请求非个性化广告
		if (!gdprConsentState.getConsent().isPersonalConsent()) {
			extras.putString("npa", "1");
		}

		adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).addTestDevice("771F4BC30CDFF471B673CC7315DCA148").build());
	}

	private void removeHouseNative() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(View.GONE);
				layout.removeView(adView);
			}
		});
	}
	
	/**
	 * Does nothing if the container is already visible. If an ad is loaded, it is marked shown;
	 * otherwise the house image is shown and a new request starts.
	 */
	public void showNativeAdView() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adNativeViewLayout == null)
					return;
				if (adNativeViewLayout.getVisibility() == View.VISIBLE)
					return;
				adNativeViewLayout.setVisibility(View.VISIBLE);
				adView.setVisibility(View.VISIBLE);

				if (isLoaded()) {
					// No new request starts here. The next load begins only when a later show
					// finds isLoaded false, or when requestNewNativeAd is called directly.
					showedNativeAd();
				} else {
					loadHouseNative();
					requestNewNativeAd();
				}
			}
		});
	}

	public void hideNativeAdView() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adNativeViewLayout == null)
					return;
				if (adNativeViewLayout.getVisibility() == View.GONE)
					return;
				adNativeViewLayout.setVisibility(View.GONE);
				adView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Counts the slot as visible if either the container or the house view is visible.
	 */
	public boolean isNativeAdViewVisable() {
		return adNativeViewLayout != null && adNativeViewLayout.getVisibility() == View.VISIBLE || adView != null && adView.getVisibility() == View.VISIBLE;
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}

	public void loadHouseNative() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Starts from an empty container and detached house view, matching the house
				// view's visibility to the container's.
				adNativeViewLayout.removeAllViews();
				layout.removeView(adView);
				adView.setVisibility(adNativeViewLayout.getVisibility());
				// Each check breaks out of this single-pass loop. The slot stays empty for buyers,
				// when offline, when the adapter lists no ads, or when the image fails to decode.
				do {
					if (activity.isBuyer())
						break;
					if (!activity.isNetworkAvailable())
						break;
					String[] items = adAdapter.getNativeAds();
					if (items == null || items.length == 0)
						break;

					// The adapter picks the ad key, and its image is decoded from the file path
					// the adapter gives for that key.
					String nativeAdItem = adAdapter.getNativeAd(true);
					Bitmap b = BitmapFactory.decodeFile(adAdapter.getNativeAdImagePath(nativeAdItem));
					if (b == null) {
						log("loadHouseNative " + nativeAdItem + " fail bitmap is null");
						break;
					}
					nativeAd = nativeAdItem;
					imageView.setImageBitmap(b);

					// The old bitmap is recycled only after the view has switched to the new one,
					// so the view never draws a recycled bitmap.
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					bitmap = b;

					// Reattaches the house view with the same params that the constructor used for
					// the container.
					layout.addView(adView, getAdParams());
					log("loadHouseNative " + nativeAd + " okay");
				} while (false);
			}
		});
	}

	private void log(String msg) {
		if (openLog) {
			System.out.println("nativeAd:" + msg);
		}
	}

}
