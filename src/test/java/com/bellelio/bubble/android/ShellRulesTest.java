/*
 * Exercises the launcher activity through the ShellTest harness: each test calls start(), plays an
 * outside party by hand (the store's result, a local purchase-check server, ad network callbacks,
 * the consent dialog) and then checks what reached the game. Work posted to the main Looper shows
 * only after idle(), and callbacks meant for the game only after gameThread(), so those calls must
 * run before the assertions that depend on them.
 */
package com.bellelio.bubble.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.badlogic.gdx.gdpr.GDPR;
import com.badlogic.gdx.gdpr.GDPRConsent;
import com.badlogic.gdx.inapp.IabHelper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.marblelab.jungle.bubble.pop.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the shell's jobs rest on. */
public class ShellRulesTest extends ShellTest {
	/**
	 * Compared by exact equality with the latest toast, so any change to the app's wording must be
	 * copied here.
	 */
	static final String NO_ANSWER = "Network error,the payment will be processed by next time when you open this game!";
	/**
	 * Collects what the bridge's purchase callback hands to the game; each purchase test expects
	 * it to stay empty.
	 */
	final List<String> bought = new ArrayList<>();

	/** Buys sku through the coin shop's bridge call; the store says bought. */
	private void buy(String sku) {
		// Must come before the flow starts: the stub IabHelper ends a flow bought only for a sku
		// marked beforehand.
		IabHelper.testSetBought(sku);
		bridge.purchase(sku, bought::add);
		// If bridge.purchase started no activity for result, this is null and the next line
		// throws.
		ShadowActivity.IntentForResult store = shadowOf(app).getNextStartedActivityForResult();
		// Delivers RESULT_OK for that intent back to the activity, as the store screen closing
		// would.
		shadowOf(app).receiveResult(store.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void purchaseWithoutServerApprovalIsConsumedNotGranted() throws Exception {
		// A 200 reply with body "ok", which this test expects the shell to treat as no approval.
		checkServer(200, "ok");
		start();
		buy("jbp_buyitem099");
		// Polls at most 500 times, 20 ms apart (about 10 s), idling the main Looper each round so
		// the consume callback can run.
		await(() -> !owned("jbp_buyitem099"));
		assertTrue(checks.get(0).contains("sku=jbp_buyitem099"));
		// Without draining the game thread, a grant posted there would go unseen and the emptiness
		// check would pass for the wrong reason.
		gameThread();
		assertTrue(bought.isEmpty());
		assertFalse(app.isBuyer());
		assertTrue(bridge.isLoading());
	}

	@Test
	public void purchaseWithoutServerAnswerIsKeptNotGranted() throws Exception {
		// The empty body makes ShellTest send length -1, so the reply carries no body at all.
		checkServer(503, "");
		start();
		buy("jbp_buyitem999");
		// Waiting on the toast ensures the check has ended before the store is queried.
		await(() -> NO_ANSWER.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(checks.get(0).contains("sku=jbp_buyitem999"));
		// Unlike the 200 case, the purchase stays owned and unconsumed.
		assertTrue(owned("jbp_buyitem999"));
		gameThread();
		assertTrue(bought.isEmpty());
		assertFalse(app.isBuyer());
	}

	@Test
	public void rewardReachesTheGameOnlyWhenTheVideoRewarded() {
		start();
		// the test plays the ad network's events
		RewardedVideoAdListener network = field(app, "rewardedVideoAdController");
		// Unhooks the shell's listener from the stub ad instance, so events reach it only through
		// the calls below.
		MobileAds.getRewardedVideoAdInstance(app).setRewardedVideoAdListener(null);
		List<Boolean> rewarded = new ArrayList<>();
		bridge.showVideo(rewarded::add);
		idle();
		// Opened and closed with no onRewarded, which must give the game exactly one false.
		network.onRewardedVideoAdOpened();
		network.onRewardedVideoAdClosed();
		idle();
		gameThread();
		assertEquals(Arrays.asList(false), rewarded);
		bridge.showVideo(rewarded::add);
		idle();
		// onRewarded comes before close, in the order the network sends them; the second callback
		// must be true.
		network.onRewarded(new RewardItem());
		network.onRewardedVideoAdClosed();
		gameThread();
		assertEquals(Arrays.asList(false, true), rewarded);
	}

	@Test
	public void houseBannerTakesOverWhenAdMobFails() throws Exception {
		start();
		houseAds();
		// Both views are read by private field name, so renaming those fields in the controller
		// breaks this test.
		AdView admob = field(field(app, "bannerAdController"), "mBannerAdView");
		View house = field(field(app, "bannerAdController"), "adView");
		bridge.showBanner();
		idle();
		// AdMob is tried first, so before any failure the house view is not attached.
		assertFalse(house.isAttachedToWindow());
		// Every later stub ad load fails with code 3 until ShellTest's @Before resets it to -1.
		MobileAds.failCode = 3;
		// The stub answers this load only when idle() runs the main Looper, which triggers the
		// failure callback.
		admob.loadAd(new AdRequest.Builder().build());
		idle();
		assertTrue(house.isAttachedToWindow());
		assertEquals(View.VISIBLE, house.getVisibility());
		// Exactly one show counted in the preferences, so the fallback fired once.
		assertEquals(1, bannerShows());
		assertNotNull(((ImageView) house.findViewById(R.id.cooyo_adImageView)).getDrawable());
	}

	/** Consent is asked when unknown; refused, the banner and interstitial requests ask for non-personalised ads, given, they do not. */
	@Test
	public void consentIsAskedWhenUnknownAndDecidesPersonalisedAds() {
		start();
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(asked.isShowing());
		// In the GDPR stub the negative button saves NON_PERSONAL.
		asked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(GDPRConsent.NON_PERSONAL, GDPR.getInstance().getConsentState().getConsent());
		AndroidLauncher first = app;
		start();
		assertNotSame(first, app);
		// The second launch finds stored consent and shows no new dialog, so the latest dialog is
		// still the first one.
		assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("1", npa(field(field(app, "bannerAdController"), "mBannerAdView")));
		assertEquals("1", npa(field(field(app, "interstitialAdsController"), "admobInterstitial")));
		// commit() writes synchronously, so the next start() reads PERSONAL from the key the GDPR
		// stub's init uses.
		app.getSharedPreferences("gdpr", Context.MODE_PRIVATE).edit().putInt("consent", GDPRConsent.PERSONAL.ordinal()).commit();
		start();
		// Null means the AdMob extras bundle exists but holds no npa entry.
		assertNull(npa(field(field(app, "bannerAdController"), "mBannerAdView")));
		assertNull(npa(field(field(app, "interstitialAdsController"), "admobInterstitial")));
	}

	/** The AdMob "npa" extra of an ad's last request. */
	static String npa(Object ad) {
		AdRequest request = field(ad, "request");
		// Throws NullPointerException if the request was built without an AdMob extras bundle.
		return request.extras.get(AdMobAdapter.class).getString("npa");
	}
}
