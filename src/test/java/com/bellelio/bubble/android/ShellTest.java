package com.bellelio.bubble.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.activity.CooYoGameActivity;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.inapp.IabHelper;
import com.badlogic.gdx.utils.Array;
import com.bellelio.center.GameManager;
import com.bellelio.center.Updatable;
import com.bellelio.center.ad.AdManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app from its launcher under Robolectric; the game thread and the store's server are played by the test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpuCheck.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public abstract class ShellTest {
	static final String HOUSE = "com.example.house";
	/**
	 * Every sku freshServices clears from the stub store's static state; a pack missing here leaks
	 * ownership into the next test.
	 */
	static final String[] PACKS = {"jbp_buyitem099", "jbp_buyitem199", "jbp_buyitem499", "jbp_buyitem999"};
	ActivityController<AndroidLauncher> controller;
	AndroidLauncher app;
	AndroidBridge bridge;
	HttpServer server;
	final List<String> checks = Collections.synchronizedList(new ArrayList<>());

	@Before
	public void freshServices() throws Exception {
		MobileAds.failCode = -1;
		MobileAds.nativeContent = false;
		GoogleApiClient.signedIn = false;
		CooYoGameActivity.dev = CooYoGameActivity.pubsId = "";
		Field video = MobileAds.class.getDeclaredField("rewardedVideoAd");
		video.setAccessible(true);
		video.set(null, null);
		for (String sku : PACKS) IabHelper.testSetOwned(sku, false);
		AdManager.bannerAdList = AdManager.nativeAdList = null;
	}

	@After
	public void stopServer() {
		if (server == null) return;
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	void start() {
		// setup() runs create, start and resume; idle then runs what those posted to the main
		// Looper.
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		app = controller.get();
		bridge = app.bridge;
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what was posted to the game thread, as the GL thread does before each frame. */
	static void gameThread() {
		// Swapped out under the lock the backend posts with, then run outside it, so a runnable
		// that posts again waits for the next call.
		Array<Runnable> posted = ((AndroidApplication) Gdx.app).getRunnables(), now;
		synchronized (posted) {
			now = new Array<>(posted);
			posted.clear();
		}
		for (Runnable r : now) r.run();
	}

	/** The frame hooks the game runs after drawing (GameManager.render). */
	void frame(float delta) {
		Array<Updatable> items = field(game(), "items");
		for (Updatable u : items) u.update(delta);
	}

	static GameManager game() {
		return (GameManager) Gdx.app.getApplicationListener();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		// getDeclaredField sees only a class's own fields, so superclasses are walked; the first
		// match wins.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError(name);
	}

	/** What the game's create() does for house ads (it does not run here): the ad lists and images from adimages/. */
	void houseAds() {
		GameManager g = game();
		g.prefs = Gdx.app.getPreferences("setting");
		AdManager.game = g;
		AdManager.loadAdConfig();
	}

	/** House banners shown so far, as AdManager counts them. */
	int bannerShows() {
		int n = 0;
		// Needs houseAds() first: freshServices leaves bannerAdList null.
		for (String ad : AdManager.bannerAdList) n += game().prefs.getInteger(ad + "_showTimes_bannerad", 0);
		return n;
	}

	/** The purchase-check server, reached through the JVM's proxy setting; it never approves. */
	void checkServer(int status, String body) throws Exception {
		// Port 0 takes any free port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String uri = ex.getRequestURI().toString();
			if (uri.contains("/checkiap.jsp")) checks.add(uri);
			byte[] b = body.getBytes();
			// For HttpServer, -1 means no body; 0 would mean a chunked body of unknown length.
			ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 500 tries 20 ms apart, about 10 s, idling the Looper each time so main-thread
		// callbacks run.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Whether the store holds sku as bought and not consumed. */
	boolean owned(String sku) {
		boolean[] has = {false};
		// The stub answers on the main Looper, so has[0] is set only by the idle below.
		app.mHelper.queryInventoryAsync((r, inv) -> has[0] = inv.getPurchase(sku) != null);
		idle();
		return has[0];
	}
}
