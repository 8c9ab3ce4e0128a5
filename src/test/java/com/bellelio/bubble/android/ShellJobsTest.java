/*
 * Drives the Android shell under Robolectric: each test calls the inherited start() and then
 * checks what the launcher activity, the bridge and the platform shadows hold. Several tests set
 * static switches on the library classes (MobileAds.failCode, MobileAds.nativeContent,
 * GoogleApiClient.signedIn, IabHelper.testSetOwned) before or during a run to choose an outcome.
 * Callbacks bound for the game are checked in two steps: after idle() they must still be pending,
 * and only after gameThread() do they arrive.
 */
package com.bellelio.bubble.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.badlogic.gdx.activity.CooYoGameActivity;
import com.badlogic.gdx.inapp.IabHelper;
import com.bellelio.bubble.PopGame;
import com.bellelio.center.ad.AdManager;
import com.marblelab.jungle.bubble.pop.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One test per Android job of JOBS.md (9-18), each started from the launcher. */
public class ShellJobsTest extends ShellTest {

	@Test
	public void job09_start() {
		// Written before start() so the buyer flag is already in the "setting" preferences when
		// the activity is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("isBuyer", true).commit();
		start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The first activity that answers a MAIN/LAUNCHER intent for this package must be
		// AndroidLauncher.
		assertEquals(AndroidLauncher.class.getName(), app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);
		// the consent check, with the developer's privacy page (dev is set before it)
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("/privacypolicy/jbpprivacypolicy.html"));
		assertFalse(bridge.isLoading());
		// The content view's first child is the root layout, with the GL surface at index 0; the
		// banner box and the native ad layout are checked below as its direct children.
		ViewGroup root = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(root.getChildAt(0) instanceof GLSurfaceView);
		assertTrue(game() instanceof PopGame);
		assertSame(bridge, game().adBridge);
		// The AdView's parent is the banner box, and that box must sit directly in the root layout
		// one level up.
		assertSame(root, ((View) ((AdView) field(field(app, "bannerAdController"), "mBannerAdView")).getParent()).getParent());
		assertSame(root, ((View) field(field(app, "nativeAdController"), "adNativeViewLayout")).getParent());
		assertTrue(bridge.isFullAdReady());
		assertTrue(bridge.isVideoReady());
		// Searches every receiver registered on the application for one whose filter has the
		// billing PURCHASES_UPDATED action.
		assertTrue(shadowOf(app.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.intentFilter.hasAction("com.android.vending.billing.PURCHASES_UPDATED")));
		// Masking with FLAG_FULLSCREEN leaves a nonzero value only when that flag is set on the
		// window.
		assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void job10_interstitial() {
		start();
		assertTrue(bridge.isFullAdReady());
		// A one-element array lets the lambda count closes, since a captured local must be
		// effectively final.
		int[] closed = {0};
		bridge.showInterstitial(() -> closed[0]++);
		idle();
		// Still zero after idle(): the close callback is not run by the UI looper alone;
		// gameThread() then delivers it exactly once.
		assertEquals(0, closed[0]);
		gameThread();
		assertEquals(1, closed[0]);
		// Ready again after the close, so another interstitial is loaded after each show.
		assertTrue(bridge.isFullAdReady());
		// none loaded: the game's dialog is not left waiting
		MobileAds.failCode = 2;
		// The null callback must be accepted. The next call must run its callback at once, before
		// any idle() or gameThread(), which takes the count from 1 to 2.
		bridge.showInterstitial(null);
		idle();
		bridge.showInterstitial(() -> closed[0]++);
		assertEquals(2, closed[0]);
	}

	@Test
	public void job11_rewardedVideo() {
		start();
		assertTrue(bridge.isVideoReady());
		List<Boolean> rewarded = new ArrayList<>();
		bridge.showVideo(rewarded::add);
		idle();
		// Nothing arrives after idle(); gameThread() then delivers exactly one true.
		assertTrue(rewarded.isEmpty());
		gameThread();
		assertEquals(Arrays.asList(true), rewarded);
		assertTrue(bridge.isVideoReady());
	}

	@Test
	public void job12_banner() throws Exception {
		// Set before start() so the Google banner fails from its first load; the house banner view
		// is then expected visible.
		MobileAds.failCode = 3;
		start();
		houseAds();
		View box = (View) ((AdView) field(field(app, "bannerAdController"), "mBannerAdView")).getParent();
		View house = field(field(app, "bannerAdController"), "adView");
		bridge.showBanner();
		idle();
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals(View.VISIBLE, house.getVisibility());
		assertEquals(1, bannerShows());
		// frame(29.9f) and then frame(0.2f) straddle 30 seconds: the count stays at 1 below that
		// mark and reaches 2 past it, at 30.1 seconds in total.
		frame(29.9f);
		idle();
		assertEquals(1, bannerShows());
		frame(0.2f);
		idle();
		assertEquals(2, bannerShows());
		bridge.hideBanner();
		idle();
		assertEquals(View.GONE, box.getVisibility());
		assertEquals(View.GONE, house.getVisibility());
	}

	@Test
	public void job13_nativeAd() {
		start();
		ViewGroup box = field(field(app, "nativeAdController"), "adNativeViewLayout");
		bridge.showNative();
		idle();
		assertEquals(View.VISIBLE, box.getVisibility());
		// An app-install native view comes first; after MobileAds.nativeContent is set,
		// refreshAds() replaces it with a content native view.
		assertTrue(box.getChildAt(0) instanceof NativeAppInstallAdView);
		MobileAds.nativeContent = true;
		bridge.refreshAds();
		idle();
		assertTrue(box.getChildAt(0) instanceof NativeContentAdView);
		bridge.hideIconAds();
		idle();
		assertEquals(View.GONE, box.getVisibility());
	}

	@Test
	public void job14_purchaseRestoreAndGrantPath() throws Exception {
		// The check server answers 503 with an empty body, and the item is owned before start(),
		// so the startup restore finds it and its check fails.
		checkServer(503, "");
		IabHelper.testSetOwned("jbp_buyitem499", true);
		start();
		// an item owned at start goes to the server check; unanswered, it waits for the next start
		await(() -> "Network error,the payment will be processed by next time when you open this game!".equals(ShadowToast.getTextOfLatestToast()));
		// The first recorded check carries the dev, sku and token query parameters.
		assertTrue(checks.get(0).contains("dev=jbp&sku=jbp_buyitem499&token="));
		// The item stays owned and the user does not become a buyer, so the check can be repeated
		// at the next start.
		assertTrue(owned("jbp_buyitem499"));
		assertFalse(app.isBuyer());
		// the grant path: the bought sku reaches the coin shop's waiting callback on the game thread
		List<String> bought = new ArrayList<>();
		bridge.purchase("jbp_buyitem199", bought::add);
		// purchase() opens the store's screen for a result with CooYoGameActivity.RC_REQUEST as
		// the request code.
		assertEquals(CooYoGameActivity.RC_REQUEST, shadowOf(app).getNextStartedActivityForResult().requestCode);
		// A success for another sku (099) comes first; only the 199 one reaches the waiting
		// callback, and neither arrives before gameThread().
		app.paySuccssCallBack("jbp_buyitem099");
		app.paySuccssCallBack("jbp_buyitem199");
		assertTrue(bought.isEmpty());
		gameThread();
		assertEquals(Arrays.asList("jbp_buyitem199"), bought);
	}

	@Test
	public void job15_rateAndStore() {
		start();
		app.openSystemRateDialog();
		idle();
		// Pressing the positive button must mark the app as rated and open its own store page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(app.isRate());
		assertStore("market://details?id=" + app.getPackageName());
		bridge.openAd(HOUSE);
		assertStore("market://details?id=" + HOUSE);
		bridge.showMoreGames();
		assertStore("market://search?q=pub:jbp");
	}

	/**
	 * Takes the next started activity and requires a Play Store intent with the given data URI.
	 * Each call uses up one intent, so the calls must follow the order in which the activities
	 * were started.
	 */
	private void assertStore(String uri) {
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(uri, i.getDataString());
		assertEquals("com.android.vending", i.getPackage());
	}

	@Test
	public void job16_playGames() {
		start();
		app.initAchievementAPIClient();
		idle();
		// Connecting the achievements client starts sign-in; its RESULT_OK is fed back after
		// GoogleApiClient.signedIn is set, and the client must then report itself enabled.
		ShadowActivity.IntentForResult signIn = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(9001, signIn.requestCode);
		GoogleApiClient.signedIn = true;
		shadowOf(app).receiveResult(signIn.intent, Activity.RESULT_OK, null);
		idle();
		assertTrue(app.isAchievementAPIClientEnable());
		app.showLeaderBoardDialog();
		assertEquals(123456, shadowOf(app).getNextStartedActivityForResult().requestCode);
		app.leaderboardSubmit("best", 1200);
		// The score is recorded as a Long under the leaderboard id, and the unlock as progress -1
		// under the achievement id.
		assertEquals(Long.valueOf(1200), Games.Leaderboards.scores.get("best"));
		app.achievementUnlock("first");
		assertEquals(Integer.valueOf(-1), Games.Achievements.progress.get("first"));
	}

	@Test
	public void job17_platformFacts() {
		// Two packages are installed before start(): a normal one under HOUSE and one with
		// FLAG_SYSTEM; only the first may be listed.
		PackageInfo other = new PackageInfo();
		other.packageName = HOUSE;
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = HOUSE;
		PackageInfo system = new PackageInfo();
		system.packageName = "com.example.system";
		system.applicationInfo = new ApplicationInfo();
		system.applicationInfo.packageName = system.packageName;
		system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(system);
		start();
		assertTrue(bridge.getInstalledApps().containsKey(HOUSE));
		assertFalse(bridge.getInstalledApps().containsKey("com.example.system"));
		bridge.remove(HOUSE);
		assertFalse(bridge.getInstalledApps().containsKey(HOUSE));
		assertTrue(app.isNetworkAvailable());
		// With no active network info, the availability check turns false.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(app.isNetworkAvailable());
	}

	@Test
	public void job18_lifecycle() throws Exception {
		start();
		// The manifest must fix portrait and declare orientation and screen-size changes as
		// handled, so a rotation reaches the running activity instead of recreating it.
		ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, AndroidLauncher.class), 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, info.screenOrientation);
		// Masking with handled keeps only those two bits, so other configChanges bits don't affect
		// the check.
		int handled = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE;
		assertEquals(handled, info.configChanges & handled);
		Configuration land = new Configuration(app.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// After a landscape change the controller still holds the same activity, and the requested
		// orientation stays portrait.
		controller.configurationChange(land);
		assertSame(app, controller.get());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.getRequestedOrientation());
		controller.pause().resume();
		// back from the store's screen without buying: nothing reaches the game
		List<String> bought = new ArrayList<>();
		bridge.purchase("jbp_buyitem099", bought::add);
		ShadowActivity.IntentForResult buy = shadowOf(app).getNextStartedActivityForResult();
		// A cancelled result from the store screen, fed in after pause and resume.
		shadowOf(app).receiveResult(buy.intent, Activity.RESULT_CANCELED, null);
		idle();
		gameThread();
		// Neither idle() nor gameThread() delivers anything; the activity keeps running and an
		// interstitial is still ready.
		assertTrue(bought.isEmpty());
		assertFalse(app.isFinishing());
		assertTrue(bridge.isFullAdReady());
	}

	@Test
	public void job19_androidMetrics() {
		start();
		AdManager metrics = AdManager.create(app);
		// the theme's 56dp action bar, capped by the stacked maximum (48dp) where tabs are not embedded (portrait)
		assertFalse(metrics.isActionBarEmbedTabs());
		assertEquals(app.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height), metrics.getActionBarHeight());
		assertTrue(metrics.getActionBarHeight() > 0);
		// Integer division: an odd pixel width rounds down.
		assertEquals(app.getResources().getDisplayMetrics().widthPixels / 2, metrics.getHalfScreenWidth());
		// The size class is 3 from 360dp of screen width upward, and 2 below that.
		assertEquals(app.getResources().getConfiguration().screenWidthDp >= 360 ? 3 : 2, metrics.getScreenSizeClass());
		assertTrue(metrics.shouldShowOverflowMenu());
	}
}
