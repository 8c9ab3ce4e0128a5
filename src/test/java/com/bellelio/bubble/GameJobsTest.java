package com.bellelio.bubble;

import static com.bellelio.bubble.Harness.get;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.bellelio.bubble.Assets.ButtonIds;
import com.bellelio.bubble.Assets.ImageIds2;
import com.bellelio.bubble.Assets.ImageIds;
import com.bellelio.bubble.bubbles.BubbleActor;
import com.bellelio.bubble.dialogs.DialogCoinShop;
import com.bellelio.bubble.dialogs.DialogContinue;
import com.bellelio.bubble.dialogs.DialogFaild;
import com.bellelio.bubble.dialogs.DialogGift;
import com.bellelio.bubble.dialogs.DialogNext;
import com.bellelio.bubble.dialogs.DialogStop;
import com.bellelio.bubble.stages.StageGame;
import com.bellelio.bubble.stages.StageHead;
import com.bellelio.bubble.stages.StageSelect;
import com.bellelio.bubble.stages.StageWorld;
import com.bellelio.center.AppConfig;
import com.bellelio.center.Screen;
import com.bellelio.center.ad.AdManager;
import com.bellelio.center.ad.AdType;
import com.bellelio.center.ad.ExitDialog;
import com.bellelio.center.ad.FullAdDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.junit.Test;

import okhttp3.Request;
import rx.exceptions.CompositeException;
import rx.exceptions.OnErrorNotImplementedException;
import rx.exceptions.OnErrorThrowable;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One test per game job of JOBS.md (1-8, 19), each run the way a user runs it. */
public class GameJobsTest {
	final TestBridge bridge = new TestBridge();

	/** Job 1: the loading overlay's bar fills while the home screen's assets load; then home is built. */
	@Test
	public void startShowsTheLoadingBarThenHome() {
		Harness h = new Harness(bridge);
		h.game = new PopGame(bridge);
		h.game.create();
		h.game.resize(Harness.W, Harness.H);
		Screen home = h.game.getCurrentScreen();
		assertTrue(home instanceof StageHead);
		Image bar = (Image) get(get(h.game, "overlay"), "load");
		float last = 0;
		boolean between = false;
		for (long end = System.currentTimeMillis() + 60000; (Boolean) get(h.game, "isLoading") && System.currentTimeMillis() < end;) {
			assertEquals("home is built once loading ends", 0, home.getActors().size);
			h.frame();
			assertTrue(bar.getScaleX() >= last);
			between |= bar.getScaleX() > 0 && bar.getScaleX() < 1;
			last = bar.getScaleX();
		}
		assertTrue(between);
		assertEquals(1, last, 0);
		h.frame();
		assertNotNull(h.on(home, ButtonIds.PLAY));
	}

	/** Job 2: toggles persist over a restart, More games, the back key's exit dialog, the home ads, Play. */
	@Test
	public void homeTogglesBackKeyAdsAndPlay() {
		bridge.ads = true;
		Harness h = new Harness(bridge).start();
		Screen home = h.game.getCurrentScreen();
		assertNull("no full ad on the first visit", h.dialog(FullAdDialog.class));
		Group bar = (Group) find(home.getRoot(), com.bellelio.center.ad.IconAdBar.class);
		int icons = bar.getChildren().size;
		h.tap(h.on(home, ButtonIds.SOUND_OFF));
		h.tap(h.on(home, ButtonIds.MUSIC_OFF));
		h.tap(h.on(home, ButtonIds.MORE_GAMES));
		assertTrue(bridge.calls.contains("more"));
		h.back();
		assertNotNull(h.dialog(ExitDialog.class));
		h.tap(h.on(h.game.getStage(), "ad/cancel-anniu.png"));
		assertNull(h.dialog(ExitDialog.class));
		h.tap(h.on(home, ButtonIds.PLAY));
		h.loaded();
		assertTrue(h.game.getCurrentScreen() instanceof StageWorld);
		h.back();
		assertSame(home, h.game.getCurrentScreen());
		assertEquals("the bar is rebuilt: each icon with one tag", icons, bar.getChildren().size);

		Harness again = new Harness(bridge, h.dir).start();
		home = again.game.getCurrentScreen();
		assertNotNull("the full ad from the second visit on", again.dialog(FullAdDialog.class));
		again.back();
		assertNull(again.dialog(FullAdDialog.class));
		assertFalse(((CheckBox) again.on(home, ButtonIds.SOUND_OFF)).isChecked());
		assertFalse(((CheckBox) again.on(home, ButtonIds.MUSIC_OFF)).isChecked());
		again.back();
		again.tap(again.on(again.game.getStage(), "ad/more-anniu.png"));
		assertEquals(1, Harness.opened.size());
		again.tap(again.on(again.game.getStage(), "ad/yes-anniu.png"));
		assertTrue(again.app.quit());
	}

	/** Job 3: world map: world 2 locked until level 61, coin count, coin shop, free coins, world 1, back. */
	@Test
	public void worldMap() {
		Harness h = new Harness(bridge);
		bridge.video = true;
		h.start();
		h.prefs().putInteger("coins", 40).flush();
		h.tap(h.on(h.game.getCurrentScreen(), ButtonIds.PLAY));
		h.loaded();
		Screen world = h.game.getCurrentScreen();
		assertEquals("40", get(get(world, "coinsNum"), "text"));
		h.tap(h.on(world, ButtonIds.WORLD_2_LOCKED));
		assertSame("world 2 is locked", world, h.game.getCurrentScreen());
		h.tap(h.on(world, ButtonIds.FREE_COINS));
		h.frame();
		assertEquals(140, h.prefs().getInteger("coins"));
		assertEquals("140", get(get(world, "coinsNum"), "text"));
		h.tap(h.on(world, ButtonIds.COINS_ADD));
		assertNotNull(h.dialog(DialogCoinShop.class));
		h.back();
		assertNull(h.dialog(DialogCoinShop.class));
		h.tap(h.on(world, ButtonIds.WORLD_1));
		h.loaded();
		assertTrue(h.game.getCurrentScreen() instanceof StageSelect);
		assertEquals(1, StageSelect.world);
		h.prefs().putBoolean("level61", true).flush();
		h.back();
		assertSame(world, h.game.getCurrentScreen());
		h.tap(h.on(world, ButtonIds.WORLD_2));
		assertTrue(h.game.getCurrentScreen() instanceof StageSelect);
		assertEquals(2, StageSelect.world);
		h.back();
		h.back();
		assertTrue(h.game.getCurrentScreen() instanceof StageHead);
	}

	/** Job 4: level select: 5 pages of 12 with dots and paging, stars, locks, starting a level, back. */
	@Test
	public void levelSelect() {
		Harness h = new Harness(bridge).start();
		h.prefs().putBoolean("level2", true);
		h.prefs().putInteger("rate1", 3).flush();
		Screen select = toSelect(h);
		Group root = select.getRoot();
		for (int i = 1; i <= 60; i++) assertNotNull(root.findActor("level" + i));
		assertNotNull(h.find(root.findActor("level1"), "menu/unlock-3.png"));
		assertNotNull(h.find(root.findActor("level2"), "menu/unlock-0.png"));
		assertNotNull(h.find(root.findActor("level3"), ButtonIds.LEVEL_LOCKED));
		Object[] dots = (Object[]) get(select, "pageDots");
		assertTrue((Boolean) get(dots[0], "on"));
		Actor level1 = root.findActor("level1");
		Vector2 v = Harness.screen(select, level1.localToStageCoordinates(new Vector2()));
		h.drag((int) v.x, (int) v.y, -Harness.W * 3 / 5);
		h.frames(30);
		assertTrue((Boolean) get(dots[1], "on"));
		assertFalse((Boolean) get(dots[0], "on"));
		h.drag((int) v.x, (int) v.y, Harness.W * 3 / 5);
		h.frames(30);
		assertTrue((Boolean) get(dots[0], "on"));
		h.tap(h.find(root.findActor("level3"), ButtonIds.LEVEL_LOCKED));
		assertSame(select, h.game.getCurrentScreen());
		h.tap(root.findActor("level1"));
		h.loaded();
		assertTrue(h.game.getCurrentScreen() instanceof StageGame);
		assertEquals(1, h.game.getAttribute("level"));
		h.back();
		assertNotNull(h.dialog(DialogStop.class));
		h.tap(h.find(h.dialog(DialogStop.class), ImageIds.PAUSE_MENU_BTN));
		assertSame(select, h.game.getCurrentScreen());
		h.back();
		assertTrue(h.game.getCurrentScreen() instanceof StageWorld);
	}

	/** Job 5: level 1 played to a win as a player does: colour 1 into the row below the band of 1s; the pets fall. */
	@Test
	public void levelPlayedToAWin() {
		Harness h = new Harness(bridge).start();
		Screen select = toSelect(h);
		h.tap(select.getRoot().findActor("level1"));
		h.loaded();
		StageGame game = (StageGame) h.game.getCurrentScreen();
		for (int col : new int[] {5, 1, 9, 0, 10}) {
			if (((BubbleActor) get(game, "img_bubbleB")).getKind() != 1 && ((BubbleActor) get(game, "img_bubbleA")).getKind() == 1) {
				h.tap(h.on(game, ImageIds2.swapButton));
				h.frames(15);
			}
			h.shoot(col, 2);
			h.frames(45);
			if ((Boolean) get(game, "isEnd")) break;
		}
		h.until("the win dialog", 4000, () -> h.closeFullAd() && h.dialog(DialogNext.class) != null && h.dialog(DialogNext.class).isVisible());
		assertTrue(h.prefs().getBoolean("level2"));
		assertEquals(2, h.prefs().getInteger("levelNow"));
		int rate = h.prefs().getInteger("rate1");
		assertTrue(rate >= 1);
		assertTrue(h.prefs().getInteger("coins") >= rate * 25);
		h.frames(90);
		h.tap(h.find(h.dialog(DialogNext.class), ImageIds.NEXT_BTN));
		assertSame(select, h.game.getCurrentScreen());
		assertNotNull(h.find(select.getRoot().findActor("level2"), "menu/unlock-0.png"));
	}

	/** Job 5: pause and resume, then a shot that pops three but leaves the pet uses the last move: continue, fail with the score, retry. */
	@Test
	public void levelPlayedToALoss() {
		Harness h = new Harness(bridge);
		h.map(1, 1, 100, "1,2,1,2,4,4,1,2,1,2,1", "8,0,0,0,0,0,0,0,0,0,0");
		h.start();
		h.tap(toSelect(h).getRoot().findActor("level1"));
		h.loaded();
		StageGame game = (StageGame) h.game.getCurrentScreen();
		h.tap(h.on(game, ImageIds2.pauseButton));
		DialogStop stop = h.dialog(DialogStop.class);
		assertNotNull(stop);
		h.until("pause dialog shown", 100, () -> stop.isVisible());
		h.frames(40);
		h.tap(h.find(stop, ImageIds.SWITCH_UP));
		assertFalse(h.prefs().getBoolean("isSound"));
		h.tap(h.find(stop, ImageIds.RESUME_BTN));
		assertNull(h.dialog(DialogStop.class));
		h.shoot(5, 0);
		h.until("out of moves", 600, () -> h.dialog(DialogContinue.class) != null);
		assertEquals(0, game.int_moves);
		h.frames(20);
		h.tap(h.find(h.dialog(DialogContinue.class), ImageIds.CLOSE_BUTTON));
		h.until("the fail dialog", 100, () -> h.closeFullAd() && h.dialog(DialogFaild.class) != null && h.dialog(DialogFaild.class).isVisible());
		h.frames(40);
		assertEquals("the level's score", "Score: 30", ((Label) get(h.dialog(DialogFaild.class), "scoreLabel")).getText().toString());
		h.tap(h.find(h.dialog(DialogFaild.class), ImageIds.RETRY_BUTTON));
		assertTrue(h.game.getCurrentScreen() instanceof StageSelect);
		h.until("retry offers the gift first", 100, () -> h.dialog(DialogGift.class) != null);
		h.frames(20);
		h.tap(h.find(h.dialog(DialogGift.class), ButtonIds.CONTINUE_BUTTON));
		h.loaded();
		assertSame(game, h.game.getCurrentScreen());
		assertEquals(1, game.int_moves);
	}

	/** Job 6: coin shop: free coins through a video; a coin pack goes to the store, which stays unpaid. */
	@Test
	public void coinShop() {
		Harness h = new Harness(bridge);
		bridge.video = true;
		h.start();
		h.tap(h.on(h.game.getCurrentScreen(), ButtonIds.PLAY));
		h.loaded();
		Screen world = h.game.getCurrentScreen();
		h.tap(h.on(world, ButtonIds.COINS_ADD));
		DialogCoinShop shop = h.dialog(DialogCoinShop.class);
		h.frames(20);
		h.tap(h.find(shop, ImageIds.FREE_AD_BUTTON));
		h.frame();
		assertEquals(100, h.prefs().getInteger("coins"));
		h.tap(h.find(shop, ImageIds.BUY_BUTTON));
		assertEquals("jbp_buyitem099", bridge.calls.get(bridge.calls.size() - 1));
		h.frames(10);
		assertEquals("unpaid: no coins", 100, h.prefs().getInteger("coins"));
		bridge.paid.call("jbp_buyitem099");
		assertEquals(1200, h.prefs().getInteger("coins"));
		h.tap(h.find(shop, ImageIds.CLOSE_BUTTON));
		assertNull(h.dialog(DialogCoinShop.class));
		assertEquals("1200", get(get(world, "coinsNum"), "text"));
	}

	/** Job 7: gift: level > 5 with an ad ready opens the gift; the video's reward adds its moves to the level. */
	@Test
	public void giftBeforeALevel() {
		Harness h = new Harness(bridge);
		bridge.video = true;
		h.map(6, 4, 100, "1,1,0,0,0,0,0,0,0,0,0", "8,0,0,0,0,0,0,0,0,0,0");
		h.start();
		h.prefs().putBoolean("level6", true).flush();
		h.tap(toSelect(h).getRoot().findActor("level6"));
		DialogGift gift = h.dialog(DialogGift.class);
		assertNotNull(gift);
		h.frames(20);
		h.tap(h.find(gift, ButtonIds.GIFT_BOX));
		h.frames(40);
		int moves = (Integer) h.game.getAttribute("isUseMoves");
		assertTrue(moves == 1 || moves == 3 || moves == 5);
		h.tap(h.find(gift, ButtonIds.CONTINUE_BUTTON));
		h.loaded();
		StageGame game = (StageGame) h.game.getCurrentScreen();
		assertEquals(4, game.int_moves);
		h.frames(120);
		assertEquals(4 + moves, game.int_moves);
	}

	/** Job 8: house ads: the packaged list's images reach the cache, the server's lists and images are fetched and
	 * replace them, the exit dialog shows the fetched ad, and a click on it is reported and opens the store. */
	@Test
	public void houseAds() throws Exception {
		String packaged = Gdx.files.internal("adimages/adConfig.txt").readString("UTF-8").split("\\*\\*\\*\\*")[1].trim().split(":")[0];
		String ad = "com.served.ad";
		Harness h = new Harness(bridge);
		AppConfig.platform = "Bubble Pop"; // an app key with a space
		try {
			Harness.served.put("/showad4.jsp", String.join("****", ad + ":1", ad + ":1", "", "", "showHomeFullAd:false").getBytes());
			Harness.served.put("/adpics/" + AdManager.getAdFileName(ad, AdType.fullAd), Harness.png());
			bridge.ads = true;
			h.start();
			assertTrue(new File(AdManager.getAdFilePath(packaged, AdType.fullAd)).length() > 0);
			Harness.await("the served list and image", () -> h.prefs().getInteger(ad + "_fver") == 1 && Arrays.asList(AdManager.fullAdList).contains(ad));
			assertEquals(ad + ":1", h.prefs().getString("fullAdListNew"));
			h.back();
			ExitDialog exit = h.dialog(ExitDialog.class);
			TextureRegion shown = AdManager.textureCache.get(AdManager.getAdFilePath(ad, AdType.fullAd));
			Actor image = null;
			for (Actor a : exit.getChildren()) if (a instanceof Image && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == shown) image = a;
			h.frames(20);
			h.tap(image);
			assertTrue(bridge.calls.contains("open " + ad));
			Harness.await("the click report", () -> Harness.requests.stream().anyMatch(r -> r.startsWith("https://api.adhost.example/adclick.jsp?plat=Bubble+Pop&")
				&& r.contains("ad=" + ad) && r.contains("pos=exit")));
			assertTrue("the config is asked for over TLS", Harness.requests.stream().anyMatch(r -> r.startsWith("https://api.adhost.example/showad4.jsp?plat=Bubble+Pop&")));
		} finally {
			AppConfig.platform = "";
			Harness.served.clear();
		}
	}

	/** Job 19: AdManager's static helpers, each the way its callers use it. */
	@Test
	public void adManagerHelpers() throws Exception {
		String[] sections = AdManager.splitString("a:1\nb:2****c:3****", "****");
		assertArrayEquals(new String[] {"a:1\nb:2", "c:3"}, sections);
		assertArrayEquals(new String[] {"b", "2"}, AdManager.splitString(AdManager.splitString(sections[0], "\n")[1], ":"));
		assertEquals(2, AdManager.parseIntOrDefault("2", 0));
		assertEquals(7, AdManager.parseIntOrDefault("x", 7));
		assertFalse(AdManager.parseBooleanOrDefault(null, false));
		assertFalse(AdManager.parseBooleanOrDefault("false", true));
		try {
			AdManager.checkArgumentWithMessage(false, "bad");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("bad", e.getMessage());
		}
		assertEquals(2, AdManager.checkElementIndex(2, 0, 3));
		assertTrue(AdManager.isVideoMimeType("video/mp4"));
		assertFalse(AdManager.isAudioMimeType("video/mp4"));
		JsonElement json = AdManager.parseJsonElement(new JsonReader(new StringReader("{\"a\":[1,2]}")));
		StringWriter out = new StringWriter();
		AdManager.writeJsonElement(json, new JsonWriter(out));
		assertEquals("{\"a\":[1,2]}", out.toString());
		assertEquals(JsonNull.INSTANCE, AdManager.parseJsonElement(new JsonReader(new StringReader(""))));
		Request get = new Request.Builder().url("http://h.example/p?q=1").build();
		assertEquals("GET http://h.example/p?q=1 HTTP/1.1", AdManager.buildRequestLine(get, java.net.Proxy.Type.HTTP));
		assertEquals("GET /p?q=1 HTTP/1.1", AdManager.buildRequestLine(get, java.net.Proxy.Type.DIRECT));
		assertTrue(AdManager.permitsRequestBody("DELETE") && !AdManager.hasRequestBody("DELETE"));
		Throwable root = new IOException("root");
		assertSame(root, AdManager.getRootCause(new RuntimeException(new Exception(root))));
		List<Throwable> errors = new ArrayList<>();
		AdManager.reportErrorWithValue(root, new rx.Observer<Object>() {
			public void onCompleted() {}
			public void onError(Throwable e) { errors.add(e); }
			public void onNext(Object o) {}
		}, "v");
		assertSame(root, errors.get(0));
		assertEquals("v", ((OnErrorThrowable.OnNextValue) AdManager.getRootCause(root)).getValue());
		try {
			AdManager.throwIfFatal(new OnErrorNotImplementedException(root));
			fail();
		} catch (OnErrorNotImplementedException e) {
		}
		try {
			AdManager.throwCompositeIfNeeded(Arrays.asList(root, new IOException()));
			fail();
		} catch (CompositeException e) {
			assertEquals(2, e.getExceptions().size());
		}
		assertEquals(128, AdManager.nextPowerOfTwo(100));
		assertEquals(64, AdManager.nextPowerOfTwo(64));
	}

	static Screen toSelect(Harness h) {
		h.tap(h.on(h.game.getCurrentScreen(), ButtonIds.PLAY));
		h.loaded();
		h.tap(h.on(h.game.getCurrentScreen(), ButtonIds.WORLD_1));
		h.loaded();
		h.frames(5);
		return h.game.getCurrentScreen();
	}

	static Actor find(Group g, Class<?> c) {
		for (Actor a : g.getChildren()) if (c.isInstance(a)) return a;
		return null;
	}
}
