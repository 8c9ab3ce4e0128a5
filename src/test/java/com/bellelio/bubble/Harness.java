package com.bellelio.bubble;

import static org.junit.Assert.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ObjectMap;
import com.bellelio.bubble.stages.StageGame;
import com.bellelio.bubble.stages.StageSelect;
import com.bellelio.center.AppConfig;
import com.bellelio.center.ad.FullAdDialog;
import com.bellelio.center.b.AdDelegate;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Test harness: PopGame on the headless backend, a GL20 proxy for the GPU, frames and taps driven from the test thread. */
final class Harness {
	static final int W = 720, H = 1280;
	/**
	 * Every GL20 call answers a neutral value: 1 for int, so object ids are never 0; true, "", 0f,
	 * and null for everything else. The shader and program status queries also write 1 into their
	 * result buffer, so compile and link checks see success.
	 */
	static final GL20 GL = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, a) -> {
		if (m.getName().equals("glGetShaderiv") || m.getName().equals("glGetProgramiv")) ((IntBuffer) a[2]).put(0, 1);
		Class<?> r = m.getReturnType();
		return r == int.class ? 1 : r == boolean.class ? true : r == String.class ? "" : r == float.class ? 0f : null;
	});
	/** Local stand-in for the ad server: the JVM proxy points every http request here (https ones too, see startServer). */
	static final Map<String, byte[]> served = new ConcurrentHashMap<>();
	/**
	 * Every URI the local server receives, plus each https URL as it was sent. Server threads add
	 * to it while the test thread reads it.
	 */
	static final List<String> requests = new CopyOnWriteArrayList<>();
	/**
	 * URIs the game handed to Gdx.net.openURI. They are recorded here instead of being opened.
	 */
	static final List<String> opened = new CopyOnWriteArrayList<>();
	static HttpServer server;
	static File base;

	final File dir;
	final App app;
	final AdDelegate bridge;
	PopGame game;

	static final class App extends HeadlessApplication {
		final File dir;
		final ObjectMap<String, Preferences> prefs = new ObjectMap<>();

		App(File dir) {
			super(new ApplicationAdapter() {}, config());
			this.dir = dir;
		}

		static HeadlessApplicationConfiguration config() {
			HeadlessApplicationConfiguration c = new HeadlessApplicationConfiguration();
			c.updatesPerSecond = -1; // the backend's own loop does not run: frames come from the test
			return c;
		}

		@Override
		public Preferences getPreferences(String name) {
			// One Preferences per name, cached so all callers share the same unflushed values. The
			// file lies in the game's directory, so a later Harness on that directory reads what
			// this one flushed.
			if (!prefs.containsKey(name)) prefs.put(name, new HeadlessPreferences(new FileHandle(new File(dir, name))));
			return prefs.get(name);
		}

		/** Desktop, as the desktop launcher reports: resolveFile's Desktop branch reads local storage/resource/ first. */
		@Override
		public ApplicationType getType() {
			return ApplicationType.Desktop;
		}

		/**
		 * True once the backend's running flag is cleared. With no loop running, this is how a
		 * game's exit shows.
		 */
		boolean quit() {
			return !running;
		}
	}

	Harness(AdDelegate bridge) {
		// Each Harness built this way gets a fresh save directory of its own.
		this(bridge, tempDir());
	}

	/** A game on the same save directory as an earlier one: a restart of the program. */
	Harness(AdDelegate bridge, File dir) {
		// The server comes first, so the proxy properties are set before the game makes any
		// request.
		startServer();
		this.dir = dir;
		this.bridge = bridge;
		app = new App(dir);
		// This must come after new App: the backend's constructor sets the Gdx globals, and the
		// replacements below would otherwise be overwritten. The fixed delta makes each frame()
		// advance 1/30 s, so 30 frames make one second.
		MockGraphics g = new MockGraphics() {
			public int getWidth() { return W; }
			public int getHeight() { return H; }
			public int getBackBufferWidth() { return W; }
			public int getBackBufferHeight() { return H; }
			public float getDeltaTime() { return 1 / 30f; }
		};
		g.setGL20(GL);
		Gdx.graphics = g;
		Gdx.gl = Gdx.gl20 = GL;
		final Net net = Gdx.net;
		// The add returns true, which becomes openURI's result. Every other call goes to the
		// backend's own Net.
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class}, (p, m, a) -> {
			if (m.getName().equals("openURI")) return opened.add((String) a[0]);
			return m.invoke(net, a);
		});
		// the mock input keeps no processor: this one keeps the game's, and taps go through it
		final Input input = Gdx.input;
		// A one-element array, so the lambda can replace the processor.
		final InputProcessor[] processor = {null};
		Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] {Input.class}, (p, m, a) -> {
			if (m.getName().equals("setInputProcessor")) return processor[0] = (InputProcessor) a[0];
			if (m.getName().equals("getInputProcessor")) return processor[0];
			return m.invoke(input, a);
		});
		final com.badlogic.gdx.Files files = Gdx.files;
		// local storage (the ad cache, resolveFile's resource/ folder) in the test's own directory
		Gdx.files = (com.badlogic.gdx.Files) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {com.badlogic.gdx.Files.class}, (p, m, a) -> {
			if (m.getName().equals("getLocalStoragePath")) return dir.getPath();
			return m.invoke(files, a);
		});
		AppConfig.screenSuffix = "720x1280"; // as the desktop launcher
		// Statics outlive a Harness within the same JVM, so each new game sets them again.
		StageSelect.world = 1;
		MathUtils.random.setSeed(7); // the same colours and gifts on every run
		// Only opened is reset per game. served and requests span all games in the JVM.
		opened.clear();
	}

	/**
	 * There is one base directory per JVM, deleted at shutdown, with a fresh subdirectory for each
	 * call.
	 */
	static File tempDir() {
		try {
			if (base == null) {
				base = Files.createTempDirectory("pop").toFile();
				Runtime.getRuntime().addShutdownHook(new Thread(() -> new FileHandle(base).deleteDirectory()));
			}
			return Files.createTempDirectory(base.toPath(), "game").toFile();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits up to ten seconds for work on another thread (the ad loader's and reporter's threads). */
	static void await(String what, BooleanSupplier done) {
		// 200 tries of 50 ms make 10 s. The assert checks again, so a condition met on the last
		// try still passes.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue(what, done.getAsBoolean());
	}

	/** A small PNG image, as the ad server would send. */
	static byte[] png() throws IOException {
		// An 8x8 RGBA pixmap encoded as PNG bytes.
		Pixmap p = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		PixmapIO.PNG png = new PixmapIO.PNG();
		png.write(out, p);
		p.dispose();
		return out.toByteArray();
	}

	/** Starts the local ad server once; every game points the JVM's http proxy at it (no .example host is resolved). */
	static synchronized void startServer() {
		if (server == null) {
			try {
				// Port 0 lets the system pick a free port. The proxy properties below read the
				// port that was picked.
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			server.createContext("/", x -> {
				requests.add(x.getRequestURI().toString());
				// Only the path is the key, so query strings do not matter. A missing path gets
				// 404; length -1 means no body is sent.
				byte[] b = served.get(x.getRequestURI().getPath());
				x.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
				if (b != null) x.getResponseBody().write(b);
				x.close();
			});
			server.start();
			// TLS stand-in: an https request is kept as sent, then reaches the local server in the clear
			URL.setURLStreamHandlerFactory(p -> !p.equals("https") ? null : new URLStreamHandler() {
				protected URLConnection openConnection(URL u) throws IOException {
					requests.add(u.toString());
					return new URL("http", u.getHost(), u.getFile()).openConnection();
				}
			});
		}
		// These are set on every call. An empty nonProxyHosts means no host, localhost included,
		// bypasses the proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		System.setProperty("http.nonProxyHosts", "");
	}

	/** Creates the game as the launchers do and runs frames until the home screen is built. */
	Harness start() {
		// Same order as the launchers: create, then resize, then frames until the screen has
		// loaded.
		game = new PopGame(bridge);
		game.create();
		game.resize(W, H);
		loaded();
		return this;
	}

	/**
	 * Writes level N's map where the game's Desktop branch of resolveFile looks first
	 * (local storage/resource/), over the packaged one. rows: layer 1, top row first, 11 kinds each;
	 * gold (7) may be given as "g"+kind and goes to layer 0 under that kind.
	 */
	void map(int level, int moves, int target, String... rows) {
		StringBuilder t = new StringBuilder(), l0 = new StringBuilder(), l1 = new StringBuilder();
		// 23 tile definitions, with tile k named k+1. Example: the row "1,g2,3" gives "0,7,0" on
		// layer 0 and "1,2,3" on layer 1.
		for (int k = 0; k < 23; k++) t.append("<tile id=\"" + k + "\"><properties><property name=\"name\" value=\"" + (k + 1) + "\"/></properties></tile>");
		for (String r : rows) {
			for (String c : r.split(",")) {
				boolean g = c.startsWith("g");
				l0.append(g ? "7," : "0,");
				l1.append(g ? c.substring(1) : c).append(',');
			}
			l0.append('\n');
			l1.append('\n');
		}
		// Layer 2 has the same shape as layer 0 with every value 0. Only a gold cell adds
		// passNumber.
		String empty = l0.toString().replaceAll("[0-9]+", "0");
		int n = rows.length;
		String layer = "<layer name=\"Tile Layer %d\" width=\"11\" height=\"" + n + "\"><data encoding=\"csv\">%s</data></layer>";
		String xml = "<?xml version=\"1.0\"?><map version=\"1.2\" orientation=\"orthogonal\" width=\"11\" height=\"" + n
			+ "\" tilewidth=\"1\" tileheight=\"1\"><properties><property name=\"rewardGold\" value=\"10\"/><property name=\"ballNumber\" value=\""
			+ moves + "\"/><property name=\"targetScore\" value=\"" + target + "\"/><property name=\"ballType\" type=\"bool\" value=\"true\"/>"
			+ (l0.indexOf("7") >= 0 ? "<property name=\"passNumber\" value=\"1\"/>" : "") + "</properties>"
			+ "<tileset firstgid=\"1\" name=\"k\" tilewidth=\"1\" tileheight=\"1\" tilecount=\"23\" columns=\"23\"><image source=\"k.png\" width=\"23\" height=\"1\"/>"
			+ t + "</tileset>" + String.format(layer, 0, trim(l0)) + String.format(layer, 1, trim(l1)) + String.format(layer, 2, trim(new StringBuilder(empty))) + "</map>";
		// The tileset image is 23x1 beside the map: one pixel per tile, since tiles are 1x1.
		FileHandle f = new FileHandle(new File(dir, "resource/maps/level" + level + ".tmx"));
		f.writeString(xml, false);
		Pixmap p = new Pixmap(23, 1, Pixmap.Format.RGBA8888);
		PixmapIO.writePNG(f.sibling("k.png"), p);
		p.dispose();
	}

	private static String trim(StringBuilder b) {
		// This drops surrounding whitespace, then the last trailing comma: "0,7,\n0,0,\n" becomes
		// "0,7,\n0,0". At least one row is needed, or substring gets -1.
		String s = b.toString().trim();
		return s.substring(0, s.length() - 1);
	}

	/** Starts a level the way the level select does, without going through the menus. */
	StageGame play(int level) {
		// All five attributes are set, so none carries over from an earlier play on this game.
		game.putAttribute("level", level);
		game.putAttribute("isUseMoves", 0);
		game.putAttribute("retryGame", false);
		game.putAttribute("isUnlockedNewLevel", false);
		game.putAttribute("isUseExtensionCord", false);
		game.setScreen(StageGame.class);
		loaded();
		return (StageGame) game.getCurrentScreen();
	}

	Preferences prefs() {
		return Gdx.app.getPreferences("setting");
	}

	void frame() {
		// Runnables posted with postRunnable run before render, as the backend's own loop would
		// run them.
		app.executeRunnables();
		game.render();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	void until(String what, int max, BooleanSupplier done) {
		for (int i = 0; i < max && !done.getAsBoolean(); i++) frame();
		assertTrue(what, done.getAsBoolean());
	}

	/** Frames until the screen's assets are in (their loading runs on the asset manager's thread: up to a minute). */
	void loaded() {
		// This uses a wall-clock limit because loading progresses on another thread. The extra
		// frame afterwards builds the loaded screen.
		long end = System.currentTimeMillis() + 60000;
		while ((Boolean) get(game, "isLoading") && System.currentTimeMillis() < end) frame();
		assertFalse("loading ends", (Boolean) get(game, "isLoading"));
		frame();
	}

	/** Taps the centre of an actor the way the user's finger arrives: through the input processor the game installed. */
	void tap(Actor a) {
		Stage s = a.getStage();
		assertNotNull(a + " is on no stage", s);
		Vector2 v = null;
		Actor hit = null;
		// Up to 25 points on a 5x5 grid from 10% to 90% of the actor's size, first (10%, 10%),
		// centre at i = 12. It stops at the first point whose hit is the actor itself or one of
		// its children.
		for (int i = 0; i < 25 && (hit == null || !hit.isDescendantOf(a)); i++) {
			v = a.localToStageCoordinates(new Vector2(a.getWidth() * (0.5f + (i % 5 - 2) / 5f), a.getHeight() * (0.5f + (i / 5 - 2) / 5f)));
			hit = s.hit(v.x, v.y, true);
		}
		assertTrue("a tap on " + name(a) + " reaches " + name(hit), hit != null && hit.isDescendantOf(a));
		// This converts v in place: from here v holds screen pixels with y down.
		screen(s, v);
		InputProcessor p = Gdx.input.getInputProcessor();
		// Down and up with no frame between make a plain click.
		p.touchDown((int) v.x, (int) v.y, 0, 0);
		p.touchUp((int) v.x, (int) v.y, 0, 0);
		frame();
	}

	/** Stage to screen pixels (StageGame.draw leaves its camera's matrix scaled for Box2D, so it is recomputed first). */
	static Vector2 screen(Stage s, Vector2 v) {
		s.getCamera().update();
		return s.stageToScreenCoordinates(v);
	}

	String name(Actor a) {
		Drawable d = a instanceof Image ? ((Image) a).getDrawable() : null;
		// The name is used in assert messages; a null actor gives null.
		return a == null ? null : a.getClass().getSimpleName() + (d instanceof TextureRegionDrawable ? " " + file(((TextureRegionDrawable) d).getRegion()) : "");
	}

	/** A finger pressed at (x, y) screen pixels, moved dx to the side over ten frames, then lifted. */
	void drag(int x, int y, int dx) {
		InputProcessor p = Gdx.input.getInputProcessor();
		p.touchDown(x, y, 0, 0);
		for (int i = 1; i <= 10; i++) {
			// The steps use integer division: dx = 100 moves to 10, 20, … 100.
			p.touchDragged(x + dx * i / 10, y, 0);
			frame();
		}
		p.touchUp(x + dx, y, 0, 0);
		frame();
	}

	/** Aims at the centre of grid cell (col, row) of the level and lets go. */
	void shoot(int col, int row) {
		StageGame g = (StageGame) game.getCurrentScreen();
		float s = StageGame.size;
		// Odd rows sit half a cell further right. Rows go down from the map's origin: row 0, col 0
		// is (s/2, -height + s/2).
		Vector2 v = g.map.localToStageCoordinates(new Vector2(col * s + (row % 2 == 1 ? s : s / 2), -(row + 1) * StageGame.height + s / 2));
		screen(g, v);
		InputProcessor p = Gdx.input.getInputProcessor();
		p.touchDown((int) v.x, (int) v.y, 0, 0);
		// A frame between press and release lets the game see the aim before the shot.
		frame();
		p.touchUp((int) v.x, (int) v.y, 0, 0);
		frame();
	}

	/** Closes a house full ad that a dialog's ad call put over it; true for use in until(). */
	boolean closeFullAd() {
		FullAdDialog d = dialog(FullAdDialog.class);
		if (d != null) tap((Actor) get(d, "adCloseBtn"));
		return true;
	}

	void back() {
		// BACK down and up, then one frame for the game to react.
		Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
		Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK);
		frame();
	}

	/** The first actor under g that shows the image file path (an Image, or a Button/CheckBox by its up/off drawable). */
	Actor find(Group g, String path) {
		for (Actor a : g.getChildren()) {
			// CheckBox is a Button, so its up drawable is replaced by checkboxOff. The search is
			// depth-first and returns the first match.
			Drawable d = a instanceof Image ? ((Image) a).getDrawable() : a instanceof Button ? ((Button) a).getStyle().up : null;
			if (a instanceof com.badlogic.gdx.scenes.scene2d.ui.CheckBox) d = ((com.badlogic.gdx.scenes.scene2d.ui.CheckBox) a).getStyle().checkboxOff;
			if (d instanceof TextureRegionDrawable && path.equals(file(((TextureRegionDrawable) d).getRegion()))) return a;
			if (a instanceof Group) {
				Actor c = find((Group) a, path);
				if (c != null) return c;
			}
		}
		return null;
	}

	Actor on(Stage s, String path) {
		Actor a = find(s.getRoot(), path);
		assertNotNull("no actor shows " + path, a);
		return a;
	}

	String file(TextureRegion r) {
		Texture t = r.getTexture();
		return t == null ? null : game.getAssets().getAssetFileName(t);
	}

	@SuppressWarnings("unchecked")
	<T> T dialog(Class<T> c) {
		// Only the stage's top-level actors are searched.
		for (Actor a : game.getStage().getActors()) if (c.isInstance(a)) return (T) a;
		return null;
	}

	/** A field of the game's own objects (what a screen shows or holds) read through reflection. */
	static Object get(Object o, String name) {
		try {
			// The walk goes up the superclasses, so inherited private fields are found. A field in
			// the most derived class wins over one of the same name above it.
			for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getName().equals(name)) {
						f.setAccessible(true);
						return f.get(o);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		// A renamed field makes the test fail instead of reading null.
		throw new AssertionError(o.getClass() + " has no field " + name);
	}
}
