/*
 * Runs the libGDX application lifecycle for a game made of screens, dialogs and ads, and acts as
 * the shared service object those screens receive in their constructors. Switching screens builds
 * or reuses a Screen instance; a newly built one sets isLoading, so render polls the AssetManager
 * each frame, draws the loading overlay, and calls the screen's init once the queue drains.
 * Dialogs sit on a separate stage drawn above the current screen, and touch is enabled only on the
 * topmost one. Asset helpers load textures, sounds, music and maps on demand through the same
 * AssetManager. Those helpers also resolve regions from a packed atlas when one exists.
 */
package com.bellelio.center;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.bellelio.center.ad.AdManager;
import com.bellelio.center.ad.AdType;
import com.bellelio.center.ad.FullAdDialog;
import com.bellelio.center.a.VoidCallback;
import com.bellelio.center.b.AdConfig;
import com.bellelio.center.b.AdDelegate;
import com.bellelio.center.b.FontLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;

public abstract class GameManager implements ApplicationListener {
    private Music bgMusic;
    private GestureDetector gd;
    private InputAdapter ia;
    public Preferences prefs;
    private InputMultiplexer inputMultiplexer;
    /**
     * The active screen, the loading overlay and the dialog stage; all three are Screen instances,
     * and stage is also handed out as a plain Stage.
     */
    private Screen screen;
    private Screen overlay;
    private Screen stage;
    private TextureAtlas atlas;
    private MainScreen mainScreen;
    // resolves asset paths through resolveFile
    private FileHandleResolver resolver = new FileHandleResolver() {
        @Override // com.badlogic.gdx.assets.loaders.FileHandleResolver
        public final FileHandle resolve(String fileName) {
            return GameManager.resolveFile(fileName);
        }
    };
    private AssetManager assets = new AssetManager(resolver);
    public int dialogInFrames = 15;
    public int designWidth = 480;
    public int designHeight = 800;
    private int centerX = 240;
    private int centerY = 400;
    /**
     * While true, render only advances asset loading and draws the overlay; the screen, dialog
     * stage and updatables are skipped.
     */
    private boolean isLoading = false;
    /**
     * Created only for the duration of one packing pass in render and disposed at its end.
     */
    private PixmapPacker packer = null;
    private int textureSize = 1024;
    private Texture.TextureFilter filter = Texture.TextureFilter.Linear;
    public AdDelegate adBridge;
    /**
     * One cached 1x1 texture per colour key, reused by createColorBox and disposed in dispose.
     */
    private HashMap<String, Texture> colorTextures = new HashMap<>();
    /**
     * Keyed by fully qualified class name; overlays and screens share this map, so each class has
     * at most one instance.
     */
    private HashMap<String, Screen> screens = new HashMap<>();
    /**
     * Keyed by class name; a forced new instance replaces the cached one under the same key.
     */
    private HashMap<String, BaseDialog> dialogs = new HashMap<>();
    private HashMap<String, FontLoader> fonts = new HashMap<>();
    public int fontSize = 30;
    private boolean isMusic = true;
    private boolean isSound = true;
    private boolean isPause = false;
    private boolean isloading = false;
    private boolean isBusy = false;
    /**
     * Free-form key/value store shared between screens and dialogs, such as the fullAdPos and
     * fullAd entries written by showFullAd.
     */
    private HashMap<String, Object> attributes = new HashMap<>();
    /**
     * Ticked once per non-loading frame with the frame delta, after the screen and dialog stage
     * have drawn.
     */
    private Array<Updatable> items = new Array<>();
    /**
     * Asset names whose Pixmaps are packed into the atlas when loading completes, then unloaded
     * and cleared.
     */
    private Array<String> toPack = new Array<>();

    /**
     * Called last in create, after preferences, input, the dialog stage, the font and the loading
     * overlay exist.
     */
    public abstract void onStart();

    /**
     * The delegate may be null here, but showFullAd and showAd call it without a null check, so
     * they need a non-null one.
     */
    public GameManager(AdDelegate ab) {
        new Rectangle();
        new Rectangle();
        this.adBridge = ab;
        if (this.adBridge != null) {
            ab.attachHost(this);
        }
    }

    /**
     * On desktop a file under the working directory's resource folder overrides the bundled one;
     * for "img/a.png" it checks <local>/resource/img/a.png and falls back to internal img/a.png if
     * that is absent. Other platforms always read internal files.
     */
    public static FileHandle resolveFile(String fileName) {
        FileHandle file;
        switch (Gdx.app.getType()) {
            case Desktop:
                file = new FileHandle(String.valueOf(Gdx.files.getLocalStoragePath()) + "/resource/" + fileName);
                if (!file.exists()) {
                    file = Gdx.files.internal(fileName);
                    break;
                }
                break;
            default:
                file = Gdx.files.internal(fileName);
                break;
        }
        return file;
    }

    public final Screen getCurrentScreen() {
        return this.screen;
    }

    public final Stage getStage() {
        return this.stage;
    }

    @Override // com.badlogic.gdx.ApplicationListener
    public void create() {
        // Preferences must be open before the music and sound flags below are read from them.
        this.prefs = Gdx.app.getPreferences("setting");
        Gdx.input.setCatchBackKey(true);
        this.inputMultiplexer = new InputMultiplexer();
        // The multiplexer starts empty; setScreen adds the dialog stage and screen processors to
        // it later.
        Gdx.input.setInputProcessor(this.inputMultiplexer);
        this.stage = new GameStage(this);
        this.stage.setOff();
        this.isMusic = this.prefs.getBoolean("isMusic", true);
        this.isSound = this.prefs.getBoolean("isSound", true);
        AdManager.game = this;
        AdManager.loadAdConfig();
        AdManager.startDownloadThread();
        if (this.mainScreen == null) {
            this.mainScreen = new MainScreen(this.adBridge);
        }
        FontLoader f = new FontLoader(this, new AdConfig(this.fontSize));
        // The string only supplies characters for addChars; heap sizes are shown in MB with one
        // decimal, e.g. 52,428,800 bytes times 10 is 524,288,000, shifted right by 20 gives 500,
        // divided by 10 gives 50.0.
        String stats = "F:" + Gdx.graphics.getFramesPerSecond() + "-J:" + ((Gdx.app.getNativeHeap() * 10L) >> 20) / 10.0f + "m/" + ((Gdx.app.getJavaHeap() * 10L) >> 20) / 10.0f + "m";
        f.addChars("01234567890LoadingC" + stats);
        // Registered under "font" before the overlay and onStart run, because createLabel and
        // createCheckBox look up this key.
        this.fonts.put("font", f);
        // Building the overlay sets isLoading, so the first frames show it until the asset queue
        // is drained.
        setOverlay(LoadingScreen.class);
        onStart();
    }

    @Override // com.badlogic.gdx.ApplicationListener
    public void resize(int width, int height) {
        if (this.screen != null) {
            this.screen.resize(width, height);
        }
        if (this.stage != null) {
            this.stage.resize(width, height);
        }
    }

    public final <T> void setOverlay(Class<T> cls) {
        this.overlay = getOrCreateOverlay(cls);
    }

    @Override // com.badlogic.gdx.ApplicationListener
    public void render() {
        if (this.isLoading) {
            if (this.assets.update()) {
                this.isLoading = false;
                Array<Texture> tx = new Array<>();
                this.assets.getAll(Texture.class, tx);
                Iterator<Texture> it = tx.iterator();
                while (it.hasNext()) {
                    Texture t = it.next();
                    t.setFilter(this.filter, this.filter);
                }
                // Packing uses pages of textureSize squared with 2px padding; each Pixmap is
                // unloaded after packing, and a failing entry is skipped so the rest still pack.
                if (this.toPack.size > 0) {
                    if (this.packer == null) {
                        this.packer = new PixmapPacker(this.textureSize, this.textureSize, Pixmap.Format.RGBA8888, 2, true);
                    }
                    if (this.atlas == null) {
                        this.atlas = new TextureAtlas();
                    }
                    Iterator<String> it2 = this.toPack.iterator();
                    while (it2.hasNext()) {
                        String image = it2.next();
                        try {
                            Pixmap pm = this.assets.get(image, Pixmap.class);
                            this.packer.pack(image, pm);
                            this.assets.unload(image);
                        } catch (Exception e) {
                        }
                    }
                    // The atlas receives the packed pages as textures, after which the CPU-side
                    // page Pixmaps and the packer are no longer needed and are disposed.
                    this.packer.updateTextureAtlas(this.atlas, this.filter, this.filter, false);
                    for (PixmapPacker.Page p : this.packer.getPages()) {
                        p.getPixmap().dispose();
                    }
                    this.packer.dispose();
                    this.packer = null;
                    this.toPack.clear();
                }
                if (this.screen != null) {
                    this.screen.init();
                }
            }
            if (this.overlay != null) {
                // The overlay's act receives load progress from 0 to 1 in place of a time delta,
                // and it is drawn even on the frame loading finishes.
                this.overlay.act(this.assets.getProgress());
                this.overlay.draw();
            }
        } else {
            if (this.screen != null) {
                Gdx.gl.glClearColor(Color.BLACK.r, Color.BLACK.g, Color.BLACK.b, Color.BLACK.a);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
                this.screen.act();
                this.screen.draw();
            }
            this.stage.act();
            this.stage.draw();
            // An exception from one updatable is swallowed so the others still get their update
            // that frame.
            if (this.items.size > 0) {
                Iterator<Updatable> it3 = this.items.iterator();
                while (it3.hasNext()) {
                    try {
                        it3.next().update(Gdx.graphics.getDeltaTime());
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public final void addUpdatable(Updatable u) {
        this.items.add(u);
    }

    public final AssetManager getAssets() {
        return this.assets;
    }

    public final void putAttribute(String key, Object value) {
        this.attributes.put(key, value);
    }

    public final Object getAttribute(String key) {
        return this.attributes.get(key);
    }

    /**
     * A cached screen is restarted rather than rebuilt and does not trigger loading or init again;
     * a new screen needs a public constructor taking GameManager, and any reflective failure
     * returns null.
     */
    private <T> Screen getOrCreateScreen(Class<T> cls) {
        String className = cls.getName();
        Screen s = this.screens.get(className);
        if (s != null) {
            this.screen = s;
            s.reStart();
        } else {
            try {
                s = (Screen) cls.getConstructor(GameManager.class).newInstance(this);
                this.isLoading = true;
                this.screens.put(className, s);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                s = null;
            } catch (SecurityException e) {
                e.printStackTrace();
                s = null;
            } catch (InstantiationException e) {
                e.printStackTrace();
                s = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                s = null;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                s = null;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                s = null;
            }
        }
        return s;
    }

    /**
     * Same lookup and creation as getOrCreateScreen, except the result does not become the current
     * screen.
     */
    private <T> Screen getOrCreateOverlay(Class<T> cls) {
        String className = cls.getName();
        Screen result = this.screens.get(className);
        if (result != null) {
            result.reStart();
        } else {
            try {
                result = (Screen) cls.getConstructor(GameManager.class).newInstance(this);
                this.isLoading = true;
                this.screens.put(className, result);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                result = null;
            } catch (SecurityException e) {
                e.printStackTrace();
                result = null;
            } catch (InstantiationException e) {
                e.printStackTrace();
                result = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                result = null;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                result = null;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    /**
     * With newInstance false a cached dialog is returned if present; otherwise a new one is built,
     * cached, and returned, or null if construction fails.
     */
    public final <T> BaseDialog getOrCreateDialog(Class<T> cls, boolean newInstance) {
        String className = cls.getName();
        BaseDialog baseDialog = null;
        if (!newInstance) {
            baseDialog = this.dialogs.get(className);
            if (baseDialog != null) {
                return baseDialog;
            }
        }
        try {
            baseDialog = (BaseDialog) cls.getConstructor(GameManager.class).newInstance(this);
            this.dialogs.put(className, baseDialog);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return baseDialog;
    }

    public final <T> BaseDialog showNewDialog(Class<T> cls) {
        return showDialog(cls, true);
    }

    public final <T> BaseDialog showCachedDialog(Class<T> cls) {
        return showDialog(cls, false);
    }

    /**
     * Every cached dialog is made untouchable, even ones not on the stage, and the screen is
     * paused with its root untouchable, so only the new dialog receives touches.
     */
    private <T> BaseDialog showDialog(Class<T> cls, boolean newInstance) {
        Iterator<BaseDialog> it = this.dialogs.values().iterator();
        while (it.hasNext()) {
            BaseDialog d = it.next();
            d.setTouchable(Touchable.disabled);
        }
        if (this.screen != null) {
            this.screen.pause();
            this.screen.getRoot().setTouchable(Touchable.disabled);
        }
        // A null result here fails at setTouchable, so the class needs a public constructor taking
        // GameManager.
        BaseDialog info = getOrCreateDialog(cls, newInstance);
        info.setTouchable(Touchable.enabled);
        this.stage.addActor(info);
        info.show();
        return info;
    }

    /**
     * Stage actors are in add order, so the last BaseDialog is the topmost; callers must have at
     * least one dialog on the stage. When none remain after removal, the screen is re-enabled and
     * resumed.
     */
    public final void closeTopDialog() {
        Array<BaseDialog> ds = new Array<>();
        Array<Actor> ts = this.stage.getActors();
        Iterator<Actor> it = ts.iterator();
        while (it.hasNext()) {
            Actor actor = it.next();
            if (actor instanceof BaseDialog) {
                ds.add((BaseDialog) actor);
            }
        }
        ds.peek().close();
        ds.pop().remove();
        if (ds.size > 0) {
            ds.peek().resume();
            ds.peek().setTouchable(Touchable.enabled);
        } else {
            this.screen.getRoot().setTouchable(Touchable.enabled);
            this.screen.resume();
        }
    }

    public final void closeAllDialogs() {
        // Iterates a copy because actor.remove changes the stage's own actor array.
        Array<Actor> ts = new Array<>(this.stage.getActors());
        Iterator<Actor> it = ts.iterator();
        while (it.hasNext()) {
            Actor actor = it.next();
            if (actor instanceof BaseDialog) {
                ((BaseDialog) actor).close();
                actor.remove();
            }
        }
        this.screen.getRoot().setTouchable(Touchable.enabled);
        this.screen.resume();
    }

    public final boolean isShowing(BaseDialog dialog) {
        // True only when the dialog is a direct child of the dialog stage's root.
        return dialog != null && dialog.hasParent() && dialog.getParent() == this.stage.getRoot();
    }

    public final boolean hasDialogs() {
        // Counts every actor on the dialog stage, not only BaseDialogs.
        return this.stage.getActors().size > 0;
    }

    /**
     * The stage processor is added on the first call only; later calls swap the screen's own
     * processors behind it.
     */
    public final <T> void setScreen(Class<T> cls) {
        // Cleared first so a cached screen starts without a loading phase; creating a new screen
        // sets it again.
        this.isLoading = false;
        if (this.screen != null) {
            // ia always holds the previous screen itself, so removing it takes the old screen out
            // of input handling.
            if (this.ia != null) {
                this.inputMultiplexer.removeProcessor(this.ia);
            }
            if (this.gd != null) {
                this.inputMultiplexer.removeProcessor(this.gd);
            }
        } else {
            // Only on the very first switch, so the stage sits ahead of every screen processor and
            // sees each input event first.
            this.inputMultiplexer.addProcessor(this.stage);
        }
        this.screen = null;
        this.screen = getOrCreateScreen(cls);
        // If creation fails and returns null, no screen processor is added.
        if (this.screen != null) {
            this.inputMultiplexer.addProcessor(this.screen);
            this.ia = this.screen;
            if (this.screen instanceof GestureDetector.GestureListener) {
                // A fresh GestureDetector is built on each switch to a screen that implements
                // GestureListener; gd is cleared otherwise so the next switch does not remove a
                // stale one.
                this.gd = new GestureDetector((GestureDetector.GestureListener) this.screen);
                this.inputMultiplexer.addProcessor(this.gd);
            } else {
                this.gd = null;
            }
        }
    }

    @Override // com.badlogic.gdx.ApplicationListener
    public void pause() {
    }

    @Override // com.badlogic.gdx.ApplicationListener
    public void resume() {
    }

    @Override // com.badlogic.gdx.ApplicationListener
    public void dispose() {
        this.assets.dispose();
        this.stage.dispose();
        if (this.atlas != null) {
            this.atlas.dispose();
        }
        for (Texture t : this.colorTextures.values()) {
            t.dispose();
        }
    }

    /**
     * Only queues the files; they load during render's loading phase. TiledMap files get a
     * TmxMapLoader using the same resolver so the desktop override applies to maps too.
     */
    public final <T> void preloadAssets(Class<T> cls, String... fileName) {
        for (int i = 0; i < fileName.length; i++) {
            String fn = fileName[i];
            if (cls.equals(TiledMap.class)) {
                this.assets.setLoader(TiledMap.class, new TmxMapLoader(this.resolver));
            }
            this.assets.load(fn, cls);
        }
    }

    public final void setSoundEnabled(boolean enabled) {
        this.isSound = enabled;
        this.prefs.putBoolean("isSound", enabled);
        this.prefs.flush();
    }

    public final void setMusicEnabled(boolean enabled) {
        this.isMusic = enabled;
        this.prefs.putBoolean("isMusic", enabled);
        this.prefs.flush();
    }

    public final boolean isMusicEnabled() {
        return this.isMusic;
    }

    public final boolean isSoundEnabled() {
        return this.isSound;
    }

    /**
     * Each emitter image path is reduced to its file name, with backslashes normalised, and placed
     * in the effect's folder; for "fx/fire.p" and image "C:\art\spark.png" the region looked up is
     * "fx/spark.png".
     */
    public final ParticleEffect loadParticleEffect(String filePath) {
        ParticleEffect pe = new ParticleEffect();
        pe.loadEmitters(resolveFile(filePath));
        Iterator<ParticleEmitter> it = pe.getEmitters().iterator();
        while (it.hasNext()) {
            ParticleEmitter emitter = it.next();
            Array<Sprite> sprites = new Array<>();
            for (String s : emitter.getImagePaths()) {
                String folder = filePath.substring(0, filePath.lastIndexOf("/") + 1);
                sprites.add(new Sprite(getRegion(String.valueOf(folder) + new File(s.replace('\\', '/')).getName())));
            }
            emitter.setSprites(sprites);
        }
        return pe;
    }

    /**
     * When sound is off nothing is loaded or played; otherwise a missing sound is loaded
     * synchronously, and finishLoading also completes anything else already queued.
     */
    public final void playSound(String path) {
        if (this.isSound) {
            Sound s = null;
            if (this.assets.isLoaded(path, Sound.class)) {
                s = this.assets.get(path, Sound.class);
            } else {
                this.assets.load(path, Sound.class);
                this.assets.finishLoading();
                s = this.assets.get(path, Sound.class);
            }
            s.play();
        }
    }

    /**
     * The current track stops even when music is disabled; a new track loops and is loaded
     * synchronously if needed.
     */
    public final void playMusic(String path) {
        if (this.bgMusic != null) {
            this.bgMusic.stop();
        }
        if (this.isMusic) {
            if (this.assets.isLoaded(path, Music.class)) {
                this.bgMusic = this.assets.get(path, Music.class);
                this.bgMusic.setLooping(true);
                this.bgMusic.play();
                return;
            }
            this.assets.load(path, Music.class);
            this.assets.finishLoading();
            this.bgMusic = this.assets.get(path, Music.class);
            this.bgMusic.setLooping(true);
            this.bgMusic.play();
        }
    }

    public final TiledMap loadTiledMap(String fileName) {
        if (this.assets.isLoaded(fileName, TiledMap.class)) {
            return this.assets.get(fileName, TiledMap.class);
        }
        // Sets the resolver-based TmxMapLoader before loading so the path is resolved like other
        // assets.
        this.assets.setLoader(TiledMap.class, new TmxMapLoader(this.resolver));
        this.assets.load(fileName, TiledMap.class);
        this.assets.finishLoading();
        return this.assets.get(fileName, TiledMap.class);
    }

    public final <T extends Actor> ActorBuilder<T> wrapActor(T actor) {
        ActorBuilder<T> ab = new ActorBuilder<>(this);
        ab.setActor(actor);
        return ab;
    }

    public final ActorBuilder<Image> createImage(String name) {
        ActorBuilder<Image> ab = new ActorBuilder<>(this);
        TextureRegionDrawable trd = new TextureRegionDrawable(getRegion(name));
        ab.setActor(new Image(trd));
        return ab;
    }

    public final ActorBuilder<Image> createScaledImage(String name, float width, float height) {
        return createImage(name).setSize(width, height);
    }

    /**
     * Every box shares one white 1x1 texture and gets its colour from the actor tint, so any
     * colour reuses the same cached texture.
     */
    public final ActorBuilder<Image> createColorBox(float width, float height, Color color) {
        ActorBuilder<Image> ab = new ActorBuilder<>(this);
        Color color2 = Color.WHITE;
        Texture texture = this.colorTextures.get("color" + color2.toString());
        if (texture == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(color2);
            pixmap.fill();
            texture = new Texture(pixmap);
            texture.setFilter(this.filter, this.filter);
            this.colorTextures.put("color" + color2.toString(), texture);
            Texture.setAssetManager(this.assets);
            pixmap.dispose();
        }
        Image bg = new Image(texture);
        bg.setSize(width, height);
        ab.setActor(bg);
        return ab.setColor(color);
    }

    /**
     * The atlas is checked first; otherwise the id is treated as a texture path and loaded
     * synchronously, and the filter is applied here because render only filters textures loaded in
     * its loading phase.
     */
    public final TextureRegion getRegion(String id) {
        TextureRegion region;
        if (this.atlas != null) {
            region = this.atlas.findRegion(id);
            if (region != null) {
                return region;
            }
        }
        Texture texture;
        if (this.assets.isLoaded(id, Texture.class)) {
            texture = this.assets.get(id, Texture.class);
        } else {
            this.assets.load(id, Texture.class);
            this.assets.finishLoading();
            texture = this.assets.get(id, Texture.class);
            texture.setFilter(this.filter, this.filter);
        }
        region = new TextureRegion(texture);
        return region;
    }

    public final Pixmap loadPixmap(String filePath) {
        return new Pixmap(resolveFile(filePath));
    }

    /**
     * Needs a dot in fileName; "run.png" with count 3 yields regions for run0.png, run1.png and
     * run2.png.
     */
    public final TextureRegion[] loadFrames(String fileName, int count) {
        TextureRegion[] regions = new TextureRegion[count];
        String dh = fileName.substring(0, fileName.lastIndexOf("."));
        String kz = fileName.substring(fileName.lastIndexOf("."));
        for (int i = 0; i < count; i++) {
            regions[i] = getRegion(String.valueOf(dh) + i + kz);
        }
        return regions;
    }

    /**
     * Tile size is the region size divided by the counts and truncated, e.g. 100 px over 3 columns
     * gives 33 px tiles. The result is row-major, so row r, column c sits at index r*cols+c.
     */
    public final TextureRegion[] splitRegions(String filePath, int cols, int rows) {
        TextureRegion region = getRegion(filePath);
        TextureRegion[][] trs = region.split((int) ((float) region.getRegionWidth() / cols), (int) ((float) region.getRegionHeight() / rows));
        TextureRegion[] result = new TextureRegion[cols * rows];
        int c = 0;
        for (int i = 0; i < rows; i++) {
            int j = 0;
            while (j < cols) {
                result[c] = trs[i][j];
                j++;
                c++;
            }
        }
        return result;
    }

    public final TextureRegionDrawable getDrawable(String name) {
        // A null name gives a null drawable rather than a failed lookup.
        if (name == null) {
            return null;
        }
        return new TextureRegionDrawable(getRegion(name));
    }

    public final NinePatch createNinePatch(String npName, int left, int right, int top, int bottom) {
        return new NinePatch(getRegion(npName), left, right, top, bottom);
    }

    public final ActorBuilder<OutlineLabel> createLabel(String text) {
        FontLoader font = this.fonts.get("font");
        // The stored FontLoader is passed where LabelStyle expects a BitmapFont; OutlineLabel
        // relies on the style's font being a FontLoader.
        Label.LabelStyle lbs = new Label.LabelStyle(font, Color.WHITE);
        ActorBuilder<OutlineLabel> ab = new ActorBuilder<>(this);
        ab.setActor(new OutlineLabel(text, lbs));
        return ab;
    }

    public final ActorBuilder<Group> createGroup() {
        ActorBuilder<Group> ab = new ActorBuilder<>(this);
        ab.setActor(new Group());
        return ab;
    }

    public final ActorBuilder<Button> createButton(String idName) {
        ActorBuilder<Button> ab = new ActorBuilder<>(this);
        ab.setActor(new Button(getDrawable(idName)));
        return ab;
    }

    public final ActorBuilder<CheckBox> createCheckBox(String offImage, String onImage) {
        ActorBuilder<CheckBox> ab = new ActorBuilder<>(this);
        Color classColor = Color.WHITE;
        CheckBox.CheckBoxStyle cbs = new CheckBox.CheckBoxStyle(new TextureRegionDrawable(getRegion(offImage)), new TextureRegionDrawable(getRegion(onImage)), this.fonts.get("font"), classColor);
        ab.setActor(new CheckBox("", cbs));
        return ab;
    }

    public final int getCenterX() {
        return this.centerX;
    }

    public final void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public final int getCenterY() {
        return this.centerY;
    }

    public final void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    /**
     * If the delegate reports isLoading false, the callback runs at once and no ad is shown.
     * Otherwise banners and icon ads are hidden, the next full ad is picked, and the callback runs
     * at once only when that ad file is not cached.
     */
    public final void showFullAd(VoidCallback callback, String id) {
        if (!this.adBridge.isLoading()) {
            if (callback != null) {
                callback.call();
                return;
            }
            return;
        }
        this.adBridge.hideBanner();
        this.adBridge.hideIconAds();
        String ad = AdManager.pickNextFullAd(this, true);
        if (!AdManager.isAdFileCached(ad, AdType.fullAd)) {
            if (callback != null) {
                callback.call();
            }
        } else {
            // Both attributes are stored before the dialog is constructed, so they are readable
            // through getAttribute while FullAdDialog is built.
            putAttribute("fullAdPos", id);
            putAttribute("fullAd", ad);
            System.out.println(String.valueOf(id) + "," + ad);
            // Always a fresh dialog instance; the callback runs when it closes rather than now.
            FullAdDialog fd = (FullAdDialog) showDialog(FullAdDialog.class, true);
            fd.setCloseCall(callback);
        }
    }

    /**
     * Uses the delegate's interstitial when it reports one ready; otherwise falls back to the
     * in-game full-ad dialog.
     */
    public final void showAd(VoidCallback callback, String id) {
        if (this.adBridge.isFullAdReady()) {
            this.adBridge.showInterstitial(callback);
        } else {
            showFullAd(callback, id);
        }
    }
}
