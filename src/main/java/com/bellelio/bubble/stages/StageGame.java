/*
 * Runs one level of a bubble shooter on a stage. init builds object pools, a Box2D world with jar
 * bodies, the HUD, the tool bar and the launcher; readMap then loads a Tiled level into the map
 * group and indexes each grid bubble in mapArray by column and row. touchDown and touchDragged
 * turn a touch into a clamped aim angle and draw a dotted line through refreshSight, and touchUp
 * sends a pooled bubble into map with a velocity along that angle. Scoring and coin or pet
 * collection drive the star bar, checkGameOver and levelComplete, which hands the remaining moves
 * to endDance. Each draw steps the physics world, and showNext waits for falling bodies to settle
 * before the result dialog opens; most of this shares isEnd, isCanShoot, int_moves and actor names
 * looked up with findActor.
 */
package com.bellelio.bubble.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.bellelio.bubble.Assets.ButtonIds;
import com.bellelio.bubble.Assets.EffectIds;
import com.bellelio.bubble.Assets.ImageIds;
import com.bellelio.bubble.Assets.ImageIds2;
import com.bellelio.bubble.Assets.LabelStyles;
import com.bellelio.bubble.Assets.LevelIds;
import com.bellelio.bubble.Assets.MusicIds;
import com.bellelio.bubble.Assets.RegionIds;
import com.bellelio.bubble.Assets.SoundIds;
import com.bellelio.bubble.PopGame;
import com.bellelio.bubble.actors.AnimatedActor;
import com.bellelio.bubble.actors.ParabolaActions;
import com.bellelio.bubble.actors.PulseHelper;
import com.bellelio.bubble.actors.ScaledLabel;
import com.bellelio.bubble.bubbles.BubbleActor;
import com.bellelio.bubble.bubbles.ExplosionActor;
import com.bellelio.bubble.bubbles.FillBar;
import com.bellelio.bubble.bubbles.ParticleActor;
import com.bellelio.bubble.bubbles.PopEffect;
import com.bellelio.bubble.bubbles.ShotBubble;
import com.bellelio.bubble.dialogs.DialogContinue;
import com.bellelio.bubble.dialogs.DialogFaild;
import com.bellelio.bubble.dialogs.DialogNext;
import com.bellelio.bubble.dialogs.DialogPropShop;
import com.bellelio.bubble.dialogs.DialogStop;
import com.bellelio.center.CoinCounter;
import com.bellelio.center.EffectActor;
import com.bellelio.center.GameManager;
import com.bellelio.center.Screen;

import java.util.HashMap;
import java.util.Map.Entry;

public class StageGame extends Screen {
	/**
	 * Bubble diameter in pixels, set by init to one eleventh of the full width so that 11 columns
	 * fill the map. It is static, so it holds the value from the latest init and is 0 before that.
	 * Example: a 1080-pixel full width gives (int)(1080 / 11) = 98.
	 */
	public static int size = 0; 
	/**
	 * Vertical step between grid rows: size times sqrt(3)/2, truncated to an int, which is the row
	 * pitch of a hexagonal packing. With size 98 it is (int)84.87 = 84. Every pooled bubble also
	 * receives it through setRowHeight.
	 */
	public static int height = 0; 
	
	/**
	 * Empty actor that only carries the delayed action queued by checkGameOver. Clearing its
	 * actions, as checkGameOver and reStart do, cancels a pending continue dialog.
	 */
	public Actor control;
	private Image img_emitterCenter;

	private Image img_top;
	private Image img_winBanner;
	private Label lab_score;
	private Label lab_gold;
	private Label lab_lv;
	private Label lab_moves;//步数

	private Image img_pause;
	/**
	 * Both launcher bubbles come from pool_bubbles and stay for the whole screen. img_bubbleA
	 * waits in the side slot at bubbleAPoint, and img_bubbleB sits on the emitter at
	 * emitterCenterPoint. Shots and swaps never move them for good: they fly toward the other spot
	 * and then snap back with new kinds.
	 */
	private BubbleActor img_bubbleA;//下一个球
	/**
	 * On skull levels readMap sets this to a kind-9 bubble from mapArray and brings it to the
	 * front of its group.
	 */
	public BubbleActor skull;//骷髅头
	private BubbleActor img_bubbleB;//当前球
	private Image img_gou;
	
	private ParticleActor starEffect0;
	private ParticleActor starEffect1;
	private ParticleActor starEffect2;
	private FillBar progress_top;
	/**
	 * map holds the grid bubbles, shot bubbles, coin images and score labels; readObjects places
	 * it with its bottom edge on the top bar, so grid y values are negative. map3 is sized, placed
	 * and scrolled together with map. In this class map2 is only cleared and reset, by reStart.
	 */
	public Group map, map2, map3;

	/**
	 * Settled grid bubbles keyed "id<col>_<row>", for example "id3_0" for column 3 of the top row.
	 * mapAdd writes it and keeps the first bubble for a key; hasBubbleId, getBubble, moveMap and
	 * getVisableBubbleInStage read it.
	 */
	public HashMap<String, BubbleActor> mapArray = new HashMap<String, BubbleActor>();

	public World world;
	private Box2DDebugRenderer mDebugRender = new Box2DDebugRenderer();

	/**
	 * Set by collectGold or collectPet once the level goal is reached. From then on aiming,
	 * shooting, the pause button, the tool buttons and back are ignored, and showNext may open the
	 * result dialog. reStart clears it.
	 */
	private boolean isEnd = false;
	/**
	 * Set by getTexture while a map is read. When true, moveMap never scrolls, isCanShoot stays
	 * false after a reload, and flushToolsBtn hides every tool actor.
	 */
	public boolean isSkullHeadLevel = false; // 当前是否为骷髅头关卡
	/**
	 * Level goal type. readMap resets it to "rescue", and getTexture switches it to "collect" when
	 * the map holds a kind-7 coin; readMap then builds either the coin counter or the task icons
	 * from it.
	 */
	private String passType = "rescue";

	/**
	 * Cleared while a shot or a tool is in progress and set again when the launcher is reloaded.
	 * All three touch handlers and the swap listener reject input while it is false.
	 */
	public boolean isCanShoot = true;
	/**
	 * Shots left. It comes from the map property ballNumber, drops by one for each shot of kinds 1
	 * to 5, rises through the extra-moves animation and through resume, and endDance counts it
	 * down again after a win.
	 */
	public int int_moves;
	/**
	 * Their ratio is the progress bar fill; for example a score of 600 against a target of 2000
	 * fills 0.3.
	 */
	private int int_score, int_targetScore; // 总分数,目标分数

	// 瞄准线相关
	private float bubbleScale = 1;
	/**
	 * Aim angle in radians from atan2(emitter minus touch). The shot direction is its negation, so
	 * a touch straight above the emitter gives −π/2. The angle is kept between −2.86 and −0.28,
	 * about 16 degrees above the horizontal on either side.
	 */
	private float angle = 0;
	/**
	 * Pixel spacing between the dots of the aiming line. maxLen holds how many dots the current
	 * line may have.
	 */
	private static final int lineLen = 40;
	private int maxLen = 0;


	/**
	 * Bottom-centre of the side slot where img_bubbleA rests. emitterCenterPoint lies 17 ×
	 * bubbleScale below the launcher image centre, matching the origin set on that image;
	 * img_bubbleB is centred there.
	 */
	private Vector2 bubbleAPoint = new Vector2();
	private Vector2 emitterCenterPoint = new Vector2();

	/**
	 * Dots of the aiming line currently on stage. Every path that hides the line removes each dot
	 * from the stage before clearing the array; otherwise the dots would stay drawn.
	 */
	private Array<ShotBubble> actorPointArray = new Array<ShotBubble>();

	
	/**
	 * Scratch vectors that refreshSight reuses for the ray and wall lines on each call.
	 */
	private Vector2 intersection = new Vector2();
	private Vector2 rayStart = new Vector2();
	private Vector2 rayEnd = new Vector2();
	private Vector2 wallStart = new Vector2();
	private Vector2 wallEnd = new Vector2();

	/**
	 * Stars earned so far, from 0 to 3. addScore tests only the star whose index equals this
	 * value, and starMove raises it.
	 */
	private int int_rate;
	/**
	 * Whether the last aim stayed inside the allowed angle; touchUp fires only when it is true.
	 */
	private boolean isTransmitRange = true;

	private int level;
	/**
	 * Remaining count per target kind. getTexture fills it while isReadMap is set, and collectPet
	 * lowers it; the level is won when all counts add up to 0.
	 */
	private HashMap<Integer, Integer> tasks = new HashMap<Integer, Integer>();
	/**
	 * Check mark, icon and count label for each task kind; readMap creates them and reStart
	 * removes them from the stage.
	 */
	private HashMap<Integer, Image> gous = new HashMap<Integer, Image>();
	private HashMap<Integer, Image> icons = new HashMap<Integer, Image>();
	private HashMap<Integer, Label> nums = new HashMap<Integer, Label>();
	/**
	 * True only while readMap reads the three layers, so the side effects in getTexture count the
	 * map's own bubbles and not bubbles created later.
	 */
	private boolean isReadMap = false;
	public int maxLine;
	/**
	 * Coins still to collect on a collect level, from the map property passNumber.
	 */
	private int passNumber;

	/**
	 * Highest row index among grid bubbles. moveMap recomputes it and scrolls map so that this row
	 * stays above the launcher.
	 */
	public int maxRow = 0; // 最大的块

	/**
	 * Pools for reused actors, all built in init. The code here removes an actor from its parent
	 * before handing it back with free.
	 */
	public Pool<BubbleActor> pool_bubbles;
	public Pool<ExplosionActor> pool_particles;
	public Pool<ScaledLabel> pool_scores;
	public Pool<ScaledLabel> pool_scores_bigs;
	public Pool<EffectActor> pool_flashs;
	public Pool<EffectActor> pool_booms;
	public Pool<EffectActor> pool_treeRattan;
	public Pool<PopEffect> pool_texts;

	/**
	 * Fireworks, sparkles and dots made once by createSuccsesEffect and kept off the stage until
	 * showSucces adds them for a win.
	 */
	private Array<Actor> succesArray = new Array<Actor>();
	/**
	 * Taken from the optional map property ballType. When true, randomID prefers colours still
	 * present on the board.
	 */
	private boolean randBubble = false;
	/**
	 * When true, the aiming line always gets 30 dots instead of stopping two dots past the wall
	 * hit. readMap reads it from a game attribute, and the fourth tool sets it.
	 */
	private boolean isUseExtensionCord = false;

	public StageGame(final GameManager game) {
		super(game);
	}

	/**
	 * Builds the screen in a fixed order: the physics world, the bubble size, the pools, the jars,
	 * the launcher parts, the map groups, the tool bar, the top bar and the labels, and only then
	 * readMap. readMap needs img_top, lab_lv, lab_moves, the map groups and the named tool actors
	 * to exist already.
	 */
	@Override
	public void init() {
		game.adBridge.showBanner();
		game.adBridge.hideIconAds();
		game.playMusic(MusicIds.gameBgm);
		game.putAttribute("stageGame", this);

		setBackground(ButtonIds.background);

		createWorld();
		
		size = (int) (getFullWidth()/11);  //气泡的尺寸
		// Ratio used to scale every launcher-area image and offset; a 65-pixel bubble gives 1.
		// Example: size 98 gives 98 / 65 ≈ 1.51.
		bubbleScale = size / 65F;
		height = (int) (Math.pow(3, 0.5) * size / 2);
		
		// Each new pooled bubble is sized to the grid cell and given the row height, so bubbles
		// from this pool fit the grid without further setup.
		pool_bubbles = new Pool<BubbleActor>() {
			@Override
			protected BubbleActor newObject() {
				BubbleActor b = new BubbleActor(game);
				b.setSize(size, size);
				b.setRowHeight(height);
				return b;
			}
		};
		for (int i = 0; i < 30; i++) {
			BubbleActor bb = pool_bubbles.obtain();
			pool_bubbles.free(bb);
		}
		// The particle, score and effect pools follow the same pattern. Each new object is made
		// non-touchable so it never receives the taps that aim the launcher.
		pool_particles = new Pool<ExplosionActor>() {
			@Override
			protected ExplosionActor newObject() {
				ExplosionActor effect = new ExplosionActor(game);
				effect.setTouchable(Touchable.disabled);

				return effect;
			}
		};
		for (int i = 0; i < 30; i++) {
			ExplosionActor effect = pool_particles.obtain();
			pool_particles.free(effect);
		}
		pool_scores = new Pool<ScaledLabel>() {
			@Override
			protected ScaledLabel newObject() {
				ScaledLabel scaledLabel = new ScaledLabel("100",
						(LabelStyle) game.getAttribute(LabelStyles.scoreStyle));
				scaledLabel.setTouchable(Touchable.disabled);
				scaledLabel.setAlignment(Align.center);
				return scaledLabel;
			}
		};
		for (int i = 0; i < 30; i++) {
			ScaledLabel b = pool_scores.obtain();
			pool_scores.free(b);
		}
		pool_scores_bigs = new Pool<ScaledLabel>() {
			@Override
			protected ScaledLabel newObject() {
				ScaledLabel scaledLabel = new ScaledLabel("100",
						(LabelStyle) game.getAttribute(LabelStyles.scoreStyle));
				scaledLabel.setTouchable(Touchable.disabled);
				scaledLabel.setAlignment(Align.center);
				return scaledLabel;
			}
		};
		for (int i = 0; i < 30; i++) {
			ScaledLabel b = pool_scores_bigs.obtain();
			pool_scores_bigs.free(b);
		}
		pool_flashs = new Pool<EffectActor>() {
			@Override
			protected EffectActor newObject() {
				// The flash, boom and vine effects each split one sheet into frames (4, 6 and 8
				// here). They play once in NORMAL mode, at 0.12 s a frame or 0.1 s for the vine.
				EffectActor effect = new EffectActor(game.splitRegions(LevelIds.flashAnim, 1, 4));
				effect.setFrameDuration(0.12f);
				effect.setTouchable(Touchable.disabled);
				effect.setPlayMode(PlayMode.NORMAL);
				return effect;
			}
		};
		for (int i = 0; i < 2; i++) {
			EffectActor effect = pool_flashs.obtain();
			pool_flashs.free(effect);
		}
		pool_booms = new Pool<EffectActor>() {
			@Override
			protected EffectActor newObject() {
				EffectActor effect = new EffectActor(game.splitRegions(LevelIds.boomAnim, 3, 2));
				effect.setFrameDuration(0.12f);
				effect.setTouchable(Touchable.disabled);
				effect.setPlayMode(PlayMode.NORMAL);
				return effect;
			}
		};
		for (int i = 0; i < 2; i++) {
			EffectActor effect = pool_booms.obtain();
			pool_booms.free(effect);
		}
		pool_treeRattan = new Pool<EffectActor>() {
			@Override
			protected EffectActor newObject() {
				EffectActor effect = new EffectActor(game.splitRegions(LevelIds.treeRattanAnim, 1, 8));
				effect.setFrameDuration(0.1f);
				effect.setTouchable(Touchable.disabled);
				effect.setPlayMode(PlayMode.NORMAL);
				return effect;
			}
		};
		for (int i = 0; i < 2; i++) {
			EffectActor effect = pool_treeRattan.obtain();
			pool_treeRattan.free(effect);
		}
		pool_texts = new Pool<PopEffect>() {
			@Override
			protected PopEffect newObject() {
				return new PopEffect(game);
			}
		};
		for (int i = 0; i < 10; i++) {
			PopEffect textEffect = pool_texts.obtain();
			pool_texts.free(textEffect);
		}

		// offY starts at 190 from its field initializer and is lowered here by the cut height.
		// This must happen before createBottles, createTopBottles and createToolGroup place the
		// jars and the tool bar relative to it.
		offY -= getCutHeight();

		
		//容器(瓶子)
		createBottles();

		Image img_bottomBase = game.createImage(ImageIds2.bottomBase).setAlign(Align.center)
				.getActor();
		img_bottomBase.setSize(img_bottomBase.getWidth() * bubbleScale, img_bottomBase.getHeight() * bubbleScale);// 图片缩放
		game.wrapActor(img_bottomBase).setPositionAligned(0.5f, 0.22f,
				Align.bottom);

		img_emitterCenter = (Image) game.createImage(ImageIds2.emitterCenter)
				.setAlign(Align.center).build();// 发射枪
		// The origin is moved 17 × bubbleScale below the image centre, so the launcher rotates
		// around the point where img_bubbleB is centred; emitterCenterPoint repeats the same
		// offset.
		img_emitterCenter.setSize(img_emitterCenter.getWidth() * bubbleScale,
				img_emitterCenter.getHeight() * bubbleScale);
		img_emitterCenter.setOrigin(img_emitterCenter.getWidth() / 2,
				img_emitterCenter.getHeight() / 2 - 17 * bubbleScale);// 设置发射枪中心为气泡中心
		img_emitterCenter.setPosition(getWidth() / 2,
				img_bottomBase.getY() + img_bottomBase.getHeight() * 0.7f, Align.bottom);
		emitterCenterPoint.set(img_emitterCenter.getX(Align.center),
				img_emitterCenter.getY(Align.center) - 17 * bubbleScale);

		Image img_bottomSlot = (Image) game.createImage(ImageIds2.sideSlot)
				.build();// 下面两侧槽
		img_bottomSlot.setSize(img_bottomSlot.getWidth() * bubbleScale,
				img_bottomSlot.getHeight() * bubbleScale);
		img_bottomSlot.setPosition(img_bottomBase.getX() - 200 * bubbleScale,
				img_bottomBase.getY() - 5, Align.bottom);

		// 气泡
		img_bubbleA = pool_bubbles.obtain();
		// The next bubble gets a random colour and is shown at 90% scale in the side slot.
		img_bubbleA.setKind(randomID());
		bubbleAPoint.set(img_bottomSlot.getX(Align.center),
				img_bottomSlot.getY(Align.center) + 15 * bubbleScale);
		game.wrapActor(img_bubbleA)
				.position(bubbleAPoint.x, bubbleAPoint.y, Align.bottom)
				.setScaleTo(0.90f).build();

		Image img_slotFrame = (Image) game.createImage(ImageIds2.slotFrame)
				.build();// 下面框框
		img_slotFrame.setSize(img_slotFrame.getWidth() * bubbleScale,
				img_slotFrame.getHeight() * bubbleScale);
		img_slotFrame.setPosition(img_bottomSlot.getX(),
				img_bottomSlot.getY());

		// Each group is 11 bubbles wide, one column per cell.
		map = (Group) game.createGroup().setWidth(size * 11).build();
		map2 = (Group) game.createGroup().setWidth(size * 11).getActor();
		map3 = (Group) game.createGroup().setWidth(size * 11).build();
		// createTopBottles needs world and size from the steps above. createToolGroup builds the
		// named tool actors that flushToolsBtn looks up.
		createTopBottles();
		createToolGroup();

		img_top = (Image) game.createImage(ImageIds2.topBar)
				.setSize(getFullWidth(),getFullHeight()*0.08f).setAlign(Align.center)
				.setPositionAligned(0.5f, 1, Align.top);// 进度条框
		// Taps are ignored once the level has ended.
		img_pause = (Image) game.createImage(ImageIds2.pauseButton).clickable()
				.setPositionAligned(0.98f, 0.96f, Align.right);
		img_pause.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (isEnd) {
					return;
				}
				game.showCachedDialog(DialogStop.class);
				game.playSound(SoundIds.pauseSound);
			}
		});
		// The placeholder text is replaced by readMap with the real level number.
		lab_lv = (Label) game
				.wrapActor(
						new ScaledLabel("LV:9" + level,
								(LabelStyle) game
										.getAttribute(LabelStyles.scoreStyle)))
				.setAlign(Align.center)
				.setAlign(Align.center)
				.position(-getCutWidth()+20, img_pause.getY(Align.center),
						Align.left).build();
		lab_lv.setAlignment(Align.left);

		Image img_progress = (Image) game.createImage(ImageIds2.progressBack)
				.setAlign(Align.center)
				.position(img_pause.getX() - 40 * bubbleScale,
						img_top.getY()+img_top.getHeight()*0.5f, Align.right)
				.build();
		progress_top = (FillBar) game.wrapActor(new FillBar(game))
				.setAlign(Align.center)
				.position(img_progress.getX(Align.center),
						img_progress.getY(Align.center), Align.center).build();
		progress_top.setFill(0.5f);

		// Three stars sit at 30%, 55% and 90% of the progress frame width. They are named "star0"
		// to "star2" so that addScore, levelComplete and reStart can find them, and their images
		// are scaled to 0.25, 0.4 and 0.5.
		CheckBox star0 = (CheckBox) game
				.createCheckBox(ImageIds.starBox, ImageIds.star)
				.setAlign(Align.center)
				.setAlign(Align.center)
				.position(img_progress.getX() + img_progress.getWidth()* 0.3f,
						img_progress.getY(Align.center), Align.center).setName("star0")
				.build();
		CheckBox star1 = (CheckBox) game
				.createCheckBox(ImageIds.starBox, ImageIds.star)
				.setAlign(Align.center)
				.setAlign(Align.center)
				.position(img_progress.getX() + img_progress.getWidth()* 0.55f,
						img_progress.getY(Align.center) + 1, Align.center).setName("star1")
				.build();
		CheckBox star2 = (CheckBox) game
				.createCheckBox(ImageIds.starBox, ImageIds.star)
				.setAlign(Align.center)
				.setAlign(Align.center)
				.position(img_progress.getX() + img_progress.getWidth()* 0.9f,
						img_progress.getY(Align.center) + 2, Align.center).setName("star2")
				.build();
		game.wrapActor(star0.getImage()).setAlign(Align.center)
				.setScaleTo(0.25f);
		game.wrapActor(star1.getImage()).setAlign(Align.center)
				.setScaleTo(0.4f);
		game.wrapActor(star2.getImage()).setAlign(Align.center)
				.setScaleTo(0.5f);

		// One particle effect per star; each is added to the stage only when starMove checks that
		// star.
		starEffect0 = new ParticleActor(
				game.loadParticleEffect(EffectIds.starEffect));
		starEffect1 = new ParticleActor(
				game.loadParticleEffect(EffectIds.starEffect));
		starEffect2 = new ParticleActor(
				game.loadParticleEffect(EffectIds.starEffect));

		lab_score = (Label) game.wrapActor(
				new Label(" 0 ", (LabelStyle) game
						.getAttribute(LabelStyles.textStyle)))
				.setColor(Color.RED)
				.setPositionAligned(0.76f, 0.96f, Align.center);
		lab_score.setAlignment(Align.center);
		// lab_score stays hidden, but addScore still keeps its text current.
		lab_score.setVisible(false);

		control = game.wrapActor(new Actor()).build();

		// Named "img_Gold" for findActor and hidden until readMap finds a collect level. The task
		// icons and the coin counter start at the same x, just right of lab_lv.
		Image img_Gold = (Image) game.createImage(ImageIds2.goldIcon)
				.setAlign(Align.center).setSize(80, 80).setAlign(Align.center)
				.setName("img_Gold").setVisible(false)
				.position(lab_lv.getRight() + 20,
						getCutAndHeight() - 6, Align.topLeft)
				.build();
		lab_gold = (Label) game.wrapActor(
				new Label("1", (LabelStyle) game
						.getAttribute(LabelStyles.textStyle)))
				.position(img_Gold.getRight() + 5, img_Gold.getY() - 5,
						Align.bottomRight).setVisible(false).build();
		lab_gold.setAlignment(Align.center);

		// Shown in place of lab_gold when the last coin lands.
		img_gou = (Image) game.createImage(ImageIds2.checkMark)
				.position(img_Gold.getRight() + 10, img_Gold.getY() - 10,
						Align.bottomRight).setVisible(false).build();

		// 气泡
		img_bubbleB = pool_bubbles.obtain();
		img_bubbleB.setKind(randomID());
		game.wrapActor(img_bubbleB)
				.position(emitterCenterPoint.x, emitterCenterPoint.y,
						Align.center).build();

		lab_moves = (Label) game.wrapActor(
				new ScaledLabel("10", (LabelStyle) game
						.getAttribute(LabelStyles.scoreStyle))).setAlign(Align.center).setScaleTo(0.8f)
				.setAlign(Align.center)
				.position(img_bottomSlot.getX(Align.center)-10, img_bottomSlot.getY(Align.center)-3,
						Align.center).build();
		lab_moves.setAlignment(Align.center);

		// The swap button handles touchDown itself and exchanges the two launcher bubbles over 0.3
		// s. It refuses when the level has ended, a second finger is down, a shot or tool is busy,
		// a dialog is open, or a tool bubble (kind 20, 22 or 23) is loaded.
		InputListener swapListener = new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (isEnd) {
					return false;
				}
				if (pointer > 0) {
					return false;
				}
				if (isCanShoot == false) {
					return false;
				}
				if (game.hasDialogs()) {
					return false;
				}
				//道具球
				if(img_bubbleB.getKind()==20 ||img_bubbleB.getKind()==22 ||img_bubbleB.getKind()==23){
					return false;
				}
				// Stopping propagation and returning true claims the touch. The stage's own touch
				// handlers return early when super reports a handled event, so this tap neither
				// aims nor shoots.
				event.setBubbles(false); // 避免click事件
				// All input stays off until img_bubbleA's run action re-enables it at the end of
				// the swap.
				getRoot().setTouchable(Touchable.disabled);
				game.playSound(SoundIds.touchSound);
				img_bubbleA.clearActions();
				img_bubbleB.clearActions();
				img_bubbleA.setScale(0.9f);
				img_bubbleB.setScale(1);
				// Colours that have left the board are replaced before the kinds are captured, so
				// the swap exchanges colours that can still match.
				checkShootBubbleId();
				// The kinds are captured now. Each run action gives its bubble the other's old
				// kind and moves it back to its own spot, so only the colours trade places.
				// Example: A red and B blue before the tap become A blue and B red after it.
				final int defA = img_bubbleA.getKind();
				final int defB = img_bubbleB.getKind();
				img_bubbleA.addAction(Actions.scaleTo(1, 1, 0.3f));
				img_bubbleA.addAction(Actions.sequence(ParabolaActions.parabola(
						getWidth() / 2 - size / 2, img_bubbleB.getY(), 30,
						0.3f), Actions.run(new Runnable() {
					public void run() {
						img_bubbleA.setKind(defB);
						img_bubbleA.setScale(0.9f);
						img_bubbleA.setPosition(bubbleAPoint.x, bubbleAPoint.y,
								Align.bottom);
						getRoot().setTouchable(Touchable.enabled);
					}
				})));
				// B shrinks to 0.7 on the way to the slot and is restored to full scale when it
				// arrives.
				img_bubbleB.addAction(Actions.scaleTo(0.7f, 0.7f, 0.3f));
				img_bubbleB.addAction(Actions.sequence(ParabolaActions.parabola(
						bubbleAPoint.x - size / 2, bubbleAPoint.y, -30, 0.3f),
						Actions.run(new Runnable() {
							public void run() {
								img_bubbleB.setKind(defA);
								img_bubbleB.setScale(1);
								img_bubbleB.setPosition(emitterCenterPoint.x,
										emitterCenterPoint.y, Align.center);
							}
						})));
				return true;
			}
		};

		Image img_swap = (Image) game
				.createImage(ImageIds2.swapButton).clickable().build();
		img_swap.setSize(img_swap.getWidth() * bubbleScale, img_swap.getHeight() * bubbleScale);// 图片缩放
		img_swap.setPosition(
				img_bottomSlot.getRight() + 60 * bubbleScale,
				img_emitterCenter.getY(Align.center) - 70, Align.center);
		img_swap.addListener(swapListener);

		
		readMap();
		

		createSuccsesEffect();
		
		
	}

	// 判断气泡是否已经在屏幕上
	public boolean isBubbleVisable(BubbleActor b) {
		// A bubble counts as visible when the bottom-centre of its box, in stage coordinates, is
		// at or below the bottom edge of the top bar. Bubbles under or above the bar are left out.
		Vector2 v2 = new Vector2(b.getWidth() / 2, 0);
		v2 = b.localToStageCoordinates(v2);// 气泡底部Y坐标
		if (v2.y > img_top.getY()) {
			return false;
		}
		return true;
	}

	/**
	 * Handles a touch that no actor claimed. It proceeds only if the level is running, this is the
	 * first finger, shooting is allowed, no dialog is open and moves remain; otherwise the event
	 * goes back to super. It then turns the touch point into an aim angle, clamps it, rotates the
	 * launcher and the loaded bubble, and redraws the aiming line.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (super.touchDown(screenX, screenY, pointer, button)) {
			return true;
		}
		if (isEnd) {
			return super.touchDown(screenX, screenY, pointer, button);
		}
		if (pointer > 0) {
			return super.touchDown(screenX, screenY, pointer, button);
		}
		if (isCanShoot == false) {
			return super.touchDown(screenX, screenY, pointer, button);
		}
		if (game.hasDialogs()) {
			return super.touchDown(screenX, screenY, pointer, button);
		}
		if (int_moves <= 0) {
			return super.touchDown(screenX, screenY, pointer, button);
		}
		Vector2 v2 = new Vector2();
		v2.set(screenX, screenY);
		v2.set(screenToStageCoordinates(v2));

		// The stage point is already in the visible-area space that emitterCenterPoint lives in.
		float x = v2.x;
		float y = v2.y;
		
		angle = (float) Math.atan2(emitterCenterPoint.y - y, emitterCenterPoint.x
				- x);
		// Touches to the left of the emitter that are below it, or less than about 16 degrees
		// above it, give angles from −0.28 to π/2 and snap to −0.28. The old line is cleared and
		// isTransmitRange turns false, so a release here will not fire; refreshSight below still
		// draws the line at the clamped angle.
		if (angle >= -0.28f && angle <= Math.PI / 2) {
			angle = -0.280f;
			for (ShotBubble actor : actorPointArray) {
				actor.remove();
			}
			actorPointArray.clear();
			isTransmitRange = false;
		} else if (Math.PI / 2 <= angle && angle <= Math.PI
				|| angle < -2.86f) {
			// The matching band on the right side snaps to −2.86. Example: a touch level with the
			// emitter on its right gives atan2(0, negative) = π and lands here.
			angle = -2.86f;
			for (ShotBubble actor : actorPointArray) {
				actor.remove();
			}
			actorPointArray.clear();
			isTransmitRange = false;
		} else {
			isTransmitRange = true;
		}
		// Adding 90 degrees maps straight up (−π/2) to rotation 0; the clamp at −0.28 gives about
		// −16.0 + 90 = 74.0 degrees.
		float rotDegrees = (float) Math.toDegrees(angle) + 90;
		img_emitterCenter.setRotation(rotDegrees);
		img_bubbleB.setRotation(rotDegrees);
		refreshSight(angle);
		return true;
	}

	/**
	 * Works like touchDown, but the band tests differ at their exact edges, and the aiming line is
	 * redrawn only for an angle inside the range, so dragging out of range hides it.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (super.touchDragged(screenX, screenY, pointer)) {
			return true;
		}
		if (isEnd) {
			return super.touchDragged(screenX, screenY, pointer);
		}
		if (pointer > 0) {
			return super.touchDragged(screenX, screenY, pointer);
		}

		if (isCanShoot == false) {
			return super.touchDragged(screenX, screenY, pointer);
		}
		if (game.hasDialogs()) {
			return super.touchDragged(screenX, screenY, pointer);
		}
		if (int_moves <= 0) {
			return super.touchDragged(screenX, screenY, pointer);
		}

		Vector2 v2 = new Vector2();
		v2.set(screenX, screenY);
		v2.set(screenToStageCoordinates(v2));
		
		float x = v2.x;
		float y = v2.y;
		angle = (float) Math.atan2(emitterCenterPoint.y - y, emitterCenterPoint.x
				- x);
		if (angle > -0.28f && angle < Math.PI / 2) {
			angle = -0.280f;
			for (ShotBubble actor : actorPointArray) {
				actor.remove();
			}
			actorPointArray.clear();
			isTransmitRange = false;
		} else if (Math.PI / 2 <= angle && angle < Math.PI
				|| angle < -2.86f) {
			angle = -2.86f;
			for (ShotBubble actor : actorPointArray) {
				actor.remove();
			}
			actorPointArray.clear();
			isTransmitRange = false;
		} else {
			refreshSight(angle);
			isTransmitRange = true;
		}
		float rotDegrees = (float) Math.toDegrees(angle) + 90;
		img_emitterCenter.setRotation(rotDegrees);
		img_bubbleB.setRotation(rotDegrees);

		return true;
	}

	/**
	 * Fires a shot on release. The aiming dots are removed first in every case, and a release at
	 * an out-of-range angle only cancels. The same guards as touchDown follow; if they all pass,
	 * the launcher is locked and a new bubble is sent into map.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (super.touchUp(screenX, screenY, pointer, button)) {
			return true;
		}

		if(!isTransmitRange){
			for (ShotBubble actor : actorPointArray) {
				actor.remove();
			}
			actorPointArray.clear();
			return super.touchUp(screenX, screenY, pointer, button);
		}
		for (ShotBubble actor : actorPointArray) {
			actor.remove();
		}
		actorPointArray.clear();
		if (isEnd) {
			return super.touchUp(screenX, screenY, pointer, button);
		}
		if (pointer > 0) {
			return super.touchUp(screenX, screenY, pointer, button);
		}

		if (isCanShoot == false) {
			return super.touchUp(screenX, screenY, pointer, button);
		}
		if (game.hasDialogs()) {
			return super.touchUp(screenX, screenY, pointer, button);
		}
		if (int_moves <= 0) {
			return super.touchUp(screenX, screenY, pointer, button);
		}
		// Input is disabled only once every guard has passed and the shot fires.
		getRoot().setTouchable(Touchable.disabled);

		isCanShoot = false;
		// Only the five plain colours cost a move; tool bubbles are free. When exactly 5 moves are
		// left, a banner slides in from the left edge over 0.3 s, stays 1.5 s, slides back and
		// removes itself.
		if (img_bubbleB.getKind() > 0 && img_bubbleB.getKind() <= 5) { // 普通气泡减少移动次数
			int_moves--;
			if(int_moves == 5){
				Image img_bonusMoves = (Image)game.createImage(ImageIds2.bonusMoves).setAlign(Align.center).position(-getCutWidth(), getHeight()/2, Align.right).build();
				img_bonusMoves.addAction(Actions.sequence(Actions.moveBy(img_bonusMoves.getWidth(), 0, 0.3f, Interpolation.pow4),Actions.delay(1.5f),Actions.moveBy(-img_bonusMoves.getWidth(), 0, 0.3f, Interpolation.pow4),Actions.removeActor()));
			}
		}
		// These flags are cleared for each shot; collectGold and collectPet set them when this
		// shot frees a coin or a pet.
		collectGold = false;
		collectPet = false;
		lab_moves.setText(int_moves + "");
		// B is hidden while the shot flies. After 0.3 s, A flies over in 0.3 s, gives B its kind
		// and shows it, takes a new random kind and returns to the slot.
		img_bubbleB.setVisible(false);
		
		// 发射枪动作
		img_bubbleA.clearActions();
		img_bubbleA.addAction(Actions.sequence(Actions.delay(0.3f),Actions.scaleTo(1, 1, 0.3f)));
		img_bubbleA.addAction(Actions.sequence(Actions.delay(0.3f),ParabolaActions.parabola(
						getWidth() / 2 - size / 2, img_bubbleB.getY(), 30,
						0.3f), Actions.run(new Runnable() {

					@Override
					public void run() {
						img_bubbleB.setKind(img_bubbleA.getKind());
						img_bubbleB.setVisible(true);
						img_bubbleA.setKind(randomID());
						img_bubbleA.setScale(0.9f);
						img_bubbleA.setPosition(bubbleAPoint.x,
								bubbleAPoint.y, Align.bottom);
						img_bubbleA.clearActions();
						// On skull levels isCanShoot is not restored here, so shooting stays
						// locked after this reload.
						if (!isSkullHeadLevel) {
							isCanShoot = true;
						}
					}
				})));
		// The shot is a new pooled bubble of B's current kind; B still holds that kind because the
		// reload runs later. Its position is converted into map coordinates by subtracting the map
		// offset, and its velocity is 30 units along the aim. Example: angle −π/2 gives velocity
		// (0, 30), straight up.
		BubbleActor b = pool_bubbles.obtain();
		game.playSound(SoundIds.launchSound);
		b.clearActions();
		b.setKind(img_bubbleB.getKind());
		b.setPosition(img_bubbleB.getX(Align.center) - map.getX(),
				img_bubbleB.getY(Align.center) - map.getY(),
				Align.center);
		b.setVelocity(-(float) (Math.cos(angle) * 30),
				-(float) (Math.sin(angle) * 30));
		map.addActor(b);
		return true;
	}

	/**
	 * Gives either launcher bubble a new random colour when no settled grid bubble shares its
	 * kind.
	 */
	public void checkShootBubbleId() {
		if (!hasBubbleId(img_bubbleA.getKind())) {
			img_bubbleA.setKind(randomID());
		}
		if (!hasBubbleId(img_bubbleB.getKind())) {
			img_bubbleB.setKind(randomID());
		}
	}

	/**
	 * In plain mode every colour from 1 to 5 is equally likely. With randBubble, it draws up to
	 * 101 times and returns the first colour hasBubbleId accepts. If none is accepted it returns
	 * the last draw, and with an empty mapArray it returns 1 without drawing.
	 */
	private int randomID() {
		if (randBubble) { // 随机
			int i = 0, r = 1;
			while (mapArray.size() > 0) {
				if (i++ > 100) {
					break;
				}
				r = MathUtils.random(1, 5);
				if (hasBubbleId(r)) {
					return r;
				}
			}
			return r;
		} else {
			return MathUtils.random(1, 5);
		}
	}

	/**
	 * Only bubbles that are neither moving nor dropped count, and the test compares kinds[1], not
	 * getKind.
	 */
	private boolean hasBubbleId(int id) {
		for (Entry<String, BubbleActor> entry : mapArray.entrySet()) {
			BubbleActor b = entry.getValue();
			if (!b.moving && !b.dropped && id == b.kinds[1]) {
				return true;
			}
		}

		return false;
	}

	// 范围
	private void refreshSight(float ang) {
		// Rebuilds the aiming line from scratch. A ray 0.8 × the screen height long starts at the
		// loaded bubble's centre and is first intersected with a vertical line half a bubble
		// inside the right edge of map. If that hit falls below the start, the ray points left and
		// the left wall line is used instead. The start then moves half a bubble along the aim,
		// and dots are placed every 40 pixels from there.
		for (ShotBubble actor : actorPointArray) {
			actor.remove();
		}
		actorPointArray.clear();
		float cosx = (float) Math.cos(ang);
		float siny = (float) Math.sin(ang);
		float rayLength = getHeight() * 0.8f;
		rayStart.set(img_emitterCenter.getX(Align.center),
				img_emitterCenter.getY(Align.center) - bubbleScale * 17);
		rayEnd.set(rayStart.x - rayLength * cosx, rayStart.y - rayLength * siny);
		wallStart.set(map.getRight() - size / 2, -500);
		wallEnd.set(map.getRight() - size / 2, 500);
		Intersector.intersectLines(rayStart, rayEnd, wallStart, wallEnd,
				intersection);
		// Intersector.intersectLines works on infinite lines. A ray aimed left still meets the
		// right wall line, but behind its start and therefore lower; this test uses that to detect
		// the left case.
		if ((intersection.y < img_emitterCenter.getY(Align.center)
				- bubbleScale * 17)) {
			wallStart.set(map.getX() + size / 2, -500);
			wallEnd.set(map.getX() + size / 2, 500);
			Intersector.intersectLines(rayStart, rayEnd, wallStart, wallEnd,
					intersection);
		}
		rayStart.add(-cosx * (size * 0.5f), -siny * (size * 0.5f));

		ShotBubble actor;
		float len = Vector2.dst(rayStart.x, rayStart.y, intersection.x,
				intersection.y);
		// The dots needed to reach the wall hit, capped at 30. The line gets two more dots, unless
		// the extension tool is active, which forces 30. Example: 500 pixels to the wall gives
		// (int)(500 / 40) + 1 = 13 dots and a maxLen of 15.
		int count = (int) (len / lineLen) + 1;
		if (count > 30) {
			count = 30;
		}
		if (!isUseExtensionCord) {
			maxLen = count + 2;
		} else {
			maxLen = 30;
		}
		// Each dot receives the aim, the wall hit and the start, and works out its own position
		// from its distance. The loop stops at the first dot that touches the top bar or a visible
		// bubble, and that dot is never added.
		for (int i = 0; i < maxLen; i++) {
			actor = new ShotBubble(game);
			actor.setFrame(img_bubbleB.getKind() - 1);
			actor.setVisible(true);
			actor.setAngle(ang);
			actor.setBounds(intersection);
			actor.setTarget(new Vector2(rayStart.x, rayStart.y));
			actor.setDistance(i * lineLen);
			actor.updatePosition();
			if (isCellectBubble(actor)) {
				break;
			}
			actorPointArray.add(actor);
			addActor(actor);
		}
	}

	/**
	 * Puts one dot at the head of the line using the current angle, wall hit and start. Unlike the
	 * dots from refreshSight, it gets no distance and no updatePosition call here.
	 */
	public void addNewActorPoint() { // 第一节
		ShotBubble actor = new ShotBubble(game);
		actor.setFrame(img_bubbleB.getKind() - 1);
		actor.setVisible(true);
		actor.setAngle(angle);
		actor.setBounds(intersection);
		actor.setTarget(new Vector2(rayStart.x, rayStart.y));
		actorPointArray.insert(0, actor);
		addActor(actor);

	}

	/**
	 * Trims one dot from the tail, and only when the line is longer than maxLen. The peeked dot is
	 * taken off the stage before pop drops it from the array.
	 */
	public void removeLastActorPoint() { // 最后节去掉
		if (actorPointArray.size > maxLen) {
			actorPointArray.peek().remove();
			actorPointArray.pop();
		}
	}

	public void removeActorPoint(ShotBubble a) {
		actorPointArray.removeValue(a, true);
		a.remove();
	}

	/**
	 * Returns true when the dot's top reaches the bottom of the top bar, or when its circle
	 * overlaps a visible grid bubble; the distance is measured between centres in stage
	 * coordinates. Example: two 98-pixel actors overlap when their centres are less than 49 + 49 =
	 * 98 pixels apart.
	 */
	public boolean isCellectBubble(ShotBubble shotBubble) {
		Array<BubbleActor> array = getVisableBubbleInStage();
		Vector2 v2 = new Vector2(shotBubble.getWidth() / 2,
				shotBubble.getHeight() / 2);
		v2 = shotBubble.localToStageCoordinates(v2);// shotBubble中心球在stage中位置
		if (v2.y + shotBubble.getHeight() / 2 >= img_top.getY()) {
			return true;
		}
		for (BubbleActor b : array) {
			Vector2 v = new Vector2(b.getWidth() / 2, b.getHeight() / 2);
			v = b.localToStageCoordinates(v);
			if (v.dst(v2) < b.getWidth() / 2 + shotBubble.getWidth() / 2) {
				return true;
			}
		}
		return false;
	}

	// 返回当前显示区域内的气泡
	public Array<BubbleActor> getVisableBubbleInStage() {
		// Collects the grid bubbles that isBubbleVisable accepts, skipping null entries; every
		// call builds a new array.
		Array<BubbleActor> array = new Array<BubbleActor>();
		for (BubbleActor b : mapArray.values()) {
			if (b == null) {
				continue;
			}
			if (isBubbleVisable(b)) {
				array.add(b);
			}
		}
		return array;
	}

	/***************** 读取地图 ************************/
	private void readMap() {
		// Loads level N from "maps/levelN.tmx", using the game attributes level,
		// isUseExtensionCord and isUseMoves. The properties rewardGold, ballNumber and targetScore
		// are parsed as integer strings, and ballType is an optional boolean. The three tile
		// layers are read in order with isReadMap set, so getTexture fills tasks and may switch
		// passType and isSkullHeadLevel. After that the map scrolls into place and the HUD for the
		// level's goal is built.
		isUseExtensionCord = (Boolean) game.getAttribute("isUseExtensionCord");
		level = (Integer) game.getAttribute("level");
		TiledMap map = game.loadTiledMap("maps/level" + (level) + ".tmx");
		int gold = Integer.parseInt((String) map.getProperties()
				.get("rewardGold"));
		// Stored as a game attribute; this class does not read it again.
		game.putAttribute("rewardGold", gold);
		int_moves = Integer.parseInt(map.getProperties().get("ballNumber",
				String.class));
		lab_lv.setText("LV:" + (level));
		final int addMoves = (Integer) game.getAttribute("isUseMoves");
		// When extra moves were bought, the image "game/tool<N>more.png" (tool5more.png for 5)
		// appears 0.2 s later. It grows for 1 s, waits 0.4 s, shrinks onto the moves label over
		// 0.6 s and only then adds the moves, about 2.2 s after the map loads. Until then the
		// label shows the map's own count.
		if(addMoves > 0){
			final Image img_extraMoves = (Image)game.createImage("game/tool"+addMoves+"more.png").setAlign(Align.center).setScaleTo(0).position(getWidth()/2, getHeight()/2, Align.center).setVisible(false).build();
			addAction(Actions.delay(0.2f,Actions.run(new Runnable() {
				
				@Override
				public void run() {
					img_extraMoves.addAction(Actions.sequence((Actions.visible(true)),Actions.scaleTo(1, 1,1, Interpolation.pow3), Actions.delay(0.4f),Actions.parallel(Actions.moveToAligned(lab_moves.getX(Align.center), lab_moves.getY(Align.center), Align.center, 0.5f),Actions.scaleTo(0.1f, 0.1f,0.6f)),Actions.run(new Runnable() {
						
						@Override
						public void run() {
							int_moves += addMoves;
							lab_moves.setText(int_moves + "");
						}
					}),Actions.removeActor()));
				}
			})));
		}
		lab_moves.setText(int_moves + "");
		// ballType is optional; without it randBubble keeps its previous value.
		if (map.getProperties().get("ballType", Boolean.class) != null) {
			randBubble = map.getProperties().get("ballType", Boolean.class)
					.booleanValue();
		}
		int_targetScore = Integer.parseInt(map.getProperties().get(
				"targetScore", String.class));
		// The fill is recomputed here because targetScore has just changed. With a target of 0,
		// the float division gives infinity or NaN rather than throwing.
		refushRateRect();
		// tasks must be empty and isSkullHeadLevel false before the layers are read, because
		// getTexture only adds to them.
		tasks.clear();
		isSkullHeadLevel = false;

		isReadMap = true;
		passType = "rescue";
		// 图层
		TiledMapTileLayer layer0 = (TiledMapTileLayer) map.getLayers().get(
				"Tile Layer 0");
		maxHeight = layer0.getHeight();// 最大行
		readObjects(layer0);
		// Later layers are read over earlier ones. A cell already in mapArray keeps its bubble,
		// and getBubble only gives it the new kind.
		readObjects((TiledMapTileLayer) map.getLayers().get("Tile Layer 1"));
		readObjects((TiledMapTileLayer) map.getLayers().get("Tile Layer 2"));
		isReadMap = false;
		// Scrolling runs after every layer has been read, so moveMap sees the full set of rows.
		moveMap();
		if (passType.equals("collect")) {
			passNumber = Integer.parseInt((String) map.getProperties().get(
					"passNumber"));
			// 收集关卡
			getRoot().findActor("img_Gold").setVisible(true);
			// Collect goal: the coin icon and the remaining count are shown, and the check mark
			// stays hidden.
			lab_gold.setText(passNumber + "");
			lab_gold.setVisible(true);
			img_gou.setVisible(false);
		} else if (passType.equals("rescue")) {
			getRoot().findActor("img_Gold").setVisible(false);
			lab_gold.setVisible(false);
			// Rescue goal: each task kind gets an icon, a count label and a hidden check mark.
			// They sit 100 pixels apart, starting 20 pixels right of the level label, in HashMap
			// iteration order.
			int i = 0;
			for (Entry<Integer, Integer> entry : tasks.entrySet()) {
				int kind = entry.getKey();
				int num = entry.getValue();
				Image img = (Image) game.wrapActor(new Image(getTargetTexture(kind))).setSize(80, 80).setAlign(Align.center)
						.position(lab_lv.getRight() + 20+i*100,
								getCutAndHeight() - 6, Align.topLeft).build();
				Label lab = (Label) game.wrapActor(
						new Label(num + "", (LabelStyle) game
								.getAttribute(LabelStyles.textStyle)))
						.position(img.getRight() + 5, img.getY() - 5,
								Align.bottomRight).setAlign(Align.center).build();
				Image gou = (Image) game.createImage(ImageIds2.checkMark)
						.position(img.getRight() + 10, img.getY() - 10,
								Align.bottomRight).setVisible(false).setAlign(Align.center).build();
				lab.setAlignment(Align.center);
				icons.put(kind, img);
				nums.put(kind, lab);
				gous.put(kind, gou);
				i++;
			}
			// 骷髅头
			if (isSkullHeadLevel) {
				// If several skulls exist, skull ends up as the last one the iteration meets.
				for (Entry<String, BubbleActor> entry : mapArray.entrySet()) {
					BubbleActor b = entry.getValue();
					if (b.getKind() == 9) {
						b.toFront();
						skull = b;
					}
				}
			}
		}
		
		// Tool buttons are refreshed last because this level may have turned on isSkullHeadLevel,
		// which hides them.
		flushToolsBtn();
	}

	/**
	 * Places every non-empty cell of one layer into map. Columns run left to right, and tile rows
	 * run from the top (j = layer height − 1) down. Grid row r = layer height − 1 − j sits at y =
	 * −(r + 1) × height, and odd rows are shifted half a bubble to the right. Example with size
	 * 98, height 84 and 12 rows: j = 11, i = 3 gives row 0 at (294, −84) with key "id3_0"; j = 10,
	 * i = 3 gives row 1 at (343, −168).
	 */
	private void readObjects(TiledMapTileLayer layer) {// 读取一个图层
		// map and map3 are placed again for each layer: 11 cells wide, height 0, bottom-centred on
		// the bottom edge of the top bar.
		map.setSize(size * 11, 0);
		map.setPosition(getWidth() / 2, img_top.getY(), Align.bottom);
		
		map3.setSize(size * 11, 0);
		map3.setPosition(getWidth() / 2, img_top.getY(), Align.bottom);

		for (int i = 0; i < layer.getWidth(); i++) {// 列
			for (int j = layer.getHeight() - 1; j >= 0; j--) {// 行
				Cell cell = layer.getCell(i, j);
				if (cell != null) {

					boolean isShiftedRow = (layer.getHeight() - j) % 2 == 0; // 偶数展开
					int x = isShiftedRow ? size * i + size / 2 : size * i, y = (j - layer
							.getHeight()) * height;
					if (j < maxLine) {
						maxLine = j;
					}
					// The tile's "name" property holds the bubble kind as a number string; a
					// missing or non-numeric name throws here.
					int kind = Integer.parseInt(cell.getTile().getProperties()
							.get("name", String.class));
					// A kind-7 cell also gets a coin image in map, in addition to its bubble. The
					// image spins 100 degrees a second and pulses between 0.55 and 0.7 scale on a
					// 4 s cycle.
					if (kind == 7) {
						Image img = game.createImage(RegionIds.goldCoin).setSize(size, size).setAlign(Align.center).setScaleTo(0.55f)
							.setPosition(x,  y).addTo(map);
						img.addAction(Actions.forever(Actions.rotateBy(100, 1)));
						img.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.7f, 0.7f, 2),Actions.scaleTo(0.55f, 0.55f, 2))));
					}
					// getBubble receives the grid row, not the tile row.
					BubbleActor b = getBubble(kind, i, layer.getHeight() - 1- j, x, y);

					// Several kinds cover more than one cell, and hidden kind-11 bubbles are
					// registered in the extra cells. getID turns a point into indices but puts the
					// row in column and the column in row, so each h.row is passed as the column
					// argument.
					switch (kind) {
					case 10: {
						// Kind 10 takes three cells: its own, its right neighbour, and the cell in
						// the row above between them.
						getBubble(11, i+1,layer.getHeight() - 1- j, size +x,y).setVisible(false);
						
						PulseHelper h = getID(x +size/2 + size/2,
								y + height+size/2);
						getBubble(11, h.row, h.column, size / 2 + x,y + height).setVisible(false);

					}
						break;
					case 12: {
						// Kind 12 takes its own cell and the two cells of the row above that touch
						// it, upper-left and upper-right.
						PulseHelper h = getID(x +size/2 - size/2, y + height+size/2);
						b = getBubble(11, h.row, h.column,
								-size / 2 + x, y +height);
						b.setVisible(false);
						b = getBubble(11, h.row+1, h.column, b.getX() + size, b.getY());
						b.setVisible(false);
					}
						break;
					case 13: {
						// Kind 13 adds the cell straight above in the second row up to those
						// three, making a four-cell diamond.
						PulseHelper h = getID(x +size/2 - size/2, y + height+size/2);
						BubbleActor b1 = getBubble(11, h.row, h.column,
								-size / 2 + x, y +height);
						b1.setVisible(false);
						getBubble(11, h.row+1, h.column, b1.getX() + size, b1.getY()).setVisible(false);
						getBubble(11, b.col, b.row - 2, x, y + (height << 1)).setVisible(false);
					}
						break;
					case 14: {
						// Kind 14 takes seven cells: itself and its right neighbour, three cells
						// of the row above, and two cells two rows up.
						PulseHelper h = getID(x +size/2 - size/2, y + height+size/2);
						BubbleActor b1 = getBubble(11, h.row, h.column,
								-size / 2 + x, y +height);
						b1.setVisible(false);
						getBubble(11, h.row+1, h.column, b1.getX() + size, b1.getY()).setVisible(false);
						
						getBubble(11, b.col, b.row - 2, x, y + (height << 1)).setVisible(false);
						getBubble(11, i + 1,layer.getHeight() - 1- j, size + x, y).setVisible(false);
						
						getBubble(11, h.row+2, h.column, b1.getX() + 2*size, b1.getY()).setVisible(false);
						
						getBubble(11, b.col + 1, b.row - 2, size + x, y +  (height << 1)).setVisible(false);
					}
						break;
					case 15: {
						// Kind 15 covers the same seven cells, but each filler has partner set to
						// it and is listed in its attached. It also starts at a random stage from
						// 0 to 4.
						b.stage = MathUtils.random(0, 4);
						
						PulseHelper h = getID(x +size/2 - size/2, y + height+size/2);
						BubbleActor b1 = getBubble(11, h.row, h.column,
								-size / 2 + x, y +height);
						b1.partner = b;
						b1.setVisible(false);
						b.attached.add(b1);
						BubbleActor b2 = getBubble(11, h.row+1, h.column, b1.getX() + size, b1.getY());
						b2.partner = b;
						b2.setVisible(false);
						b.attached.add(b2);
						BubbleActor b3 = getBubble(11, b.col, b.row - 2, x, y + (height << 1));
						b3.partner = b;
						b3.setVisible(false);
						b.attached.add(b3);
						BubbleActor b4 = getBubble(11, i + 1,layer.getHeight() - 1- j, size + x, y);
						b4.partner = b;
						b4.setVisible(false);
						b.attached.add(b4);
						BubbleActor b5 = getBubble(11, h.row+2, h.column, b1.getX() + 2*size, b1.getY());
						b5.partner = b;
						b5.setVisible(false);
						b.attached.add(b5);
						BubbleActor b6 = getBubble(11, b.col + 1, b.row - 2, size + x, y +  (height << 1));
						b6.partner = b;
						b6.setVisible(false);
						b.attached.add(b6);
					}
						break;
					case 21: {
						// A kind-21 bubble lists itself in attached, then fills its row with
						// visible kind-11 partners placed q cells to its right. These use columns
						// 1 to 10 on a plain row or 1 to 9 on a shifted one, whatever column the
						// kind-21 bubble itself uses.
						b.attached.add(b);
						int columns = isShiftedRow ? 10 : 11;

						for (int q = 1; q < columns; q++) {
							BubbleActor b1 = getBubble(11, q, b.row, b.getX() + size * q, b.getY());
							b1.partner = b;
							b.attached.add(b1);
						}
					}
						break;
					}
				}
			}
		}
	}

	/**
	 * The fill is the score over the target as a float, for example 600 / 2000 = 0.3; above the
	 * target it exceeds 1.
	 */
	private void refushRateRect() {
		progress_top.setFill((float) int_score / int_targetScore);
	}

	/**
	 * Returns the bubble at column i, row j. An existing bubble only changes kind and keeps its
	 * position and visibility. A new one comes from the pool, gets col and row before mapAdd
	 * derives its key from them, and is added to map at (x, y).
	 */
	private BubbleActor getBubble(int kind, int i, int j, float x, float y) {
		BubbleActor b;
		if (mapArray.get("id" + i + "_" + j) != null) {// 已存在的气泡
			b = mapArray.get("id" + i + "_" + j);
			b.setKind(kind);
		} else {
			b = pool_bubbles.obtain();
			b.col = i;
			b.row = j;
			b.setKind(kind);
			game.wrapActor(b).setSize(size, size).setPosition(x, y)
					.setAlign(Align.center).addTo(map);
			mapAdd(b);
		}
		return b;
	}

	/**
	 * Turns a map point into grid indices. column gets the row, −(int)(mapY / height), truncated
	 * toward zero; row gets the column, offset by half a bubble on odd rows. Example with size 98
	 * and height 84: (300, −170) gives column 2, an even row, and row (int)(300 / 98) = 3.
	 */
	public PulseHelper getID(float mapX, float mapY) {
		PulseHelper helper = new PulseHelper();
		helper.column = -(int) (mapY/ height);
		boolean isShiftedRow = (helper.column % 2 == 1);
		if (isShiftedRow == true) {
			helper.row = (int) ((mapX - size * 0.5f) / size);
		} else {
			helper.row = (int) (mapX / size);
		}
		return helper;
	}

	/**
	 * maxRow only grows here; moveMap recomputes it from the settled bubbles.
	 */
	public void mapAdd(BubbleActor bubble) {
		// If the key is already taken, the existing bubble stays and the new one is not stored,
		// although maxRow may still have grown.
		if (bubble.row > maxRow) {
			maxRow = bubble.row;
		}
		String key = "id" + bubble.col + "_" + bubble.row;

		if (!mapArray.containsKey(key)) {
			mapArray.put(key, bubble);
		}
	}

	/**
	 * The key comes from the bubble's current col and row, so this must run before those fields
	 * change.
	 */
	public void mapRemove(BubbleActor b) {
		String key = "id" + b.col + "_" + b.row;
		mapArray.remove(key);
	}

	/**
	 * Scrolls map and map3 over 0.6 s so that map.getY() − height × maxRow equals the launcher top
	 * plus five bubble sizes. When that value is too low the map moves up to match; when it is too
	 * high the map moves down to the same target, but never lower than the top bar; skull levels
	 * never scroll. Example: launcher top 400, size 98, height 84 and maxRow 8 give a target of
	 * 400 + 490 + 672 = 1562. With the top bar at 1800, the downward case stops at 1800.
	 */
	public void moveMap() {
		
		if (isSkullHeadLevel) {
			return;
		}
		maxRow = 0;
		for (BubbleActor bubble : mapArray.values()) {
			if (!bubble.moving && !bubble.dropped && bubble.row > maxRow) {
				maxRow = bubble.row;
			}
		}
		float y = map.getY() - height * maxRow;
		int margin = size * 5;
		if (y <  (img_emitterCenter.getTop()+margin)) { // 往上移动
			map.clearActions();
			map.addAction(Actions.moveTo(map.getX(),
					img_emitterCenter.getTop() + margin
							+ height * maxRow, 0.6f));
			map3.clearActions();
			map3.addAction(Actions.moveTo(map.getX(),
					margin + img_emitterCenter.getTop()
							+ height * maxRow, 0.6f));
		} else if (y > img_top.getY() - margin) { // 往下移动
			float targetY = img_emitterCenter.getTop() + margin
					+ height * maxRow;
			if (targetY < img_top.getY()) {
				targetY = img_top.getY();
			}
			map.clearActions();
			map.addAction(Actions.moveTo(map.getX(),
					targetY, 0.6f));
			map3.clearActions();
			map3.addAction(Actions.moveTo(map.getX(),
					targetY, 0.6f));
			
		}
	}

	/**
	 * Icon for a rescue task in the HUD; kinds without a case get an empty TextureRegion.
	 */
	public TextureRegion getTargetTexture(int kind) {
		TextureRegion tr = new TextureRegion();
		switch (kind) {
		case 7:// 金币
			tr =  game.getRegion(ImageIds2.goldIcon);
			break;
		case 8:
			tr =  game.getRegion(ImageIds2.target8);
			break;
		case 9:// 骷髅
			tr =  game.getRegion(ImageIds2.target9);
			break;
		case 10:
			tr =  game.getRegion(ImageIds2.target10);
			break;
		case 12:
			tr =  game.getRegion(ImageIds2.target12);
			break;
		case 13:
			tr =  game.getRegion(ImageIds2.target13);
			break;
		case 14:
			tr =  game.getRegion(ImageIds2.target14);
			break;
		case 15:
			tr =  game.getRegion(ImageIds2.target15);
			break;
		}
		return tr;
	}

	/**
	 * Returns the frames for a bubble kind. Single-image kinds fill index 0 of a three-slot array
	 * and leave the rest null, kind 19 fills two slots, and animated kinds return the split sheet
	 * instead. While isReadMap is set it also records the level goal: kind 7 switches passType to
	 * "collect", kinds 8, 9, 10, 12, 13, 14 and 15 each add one to their count in tasks, and kind
	 * 9 marks a skull level.
	 */
	public TextureRegion[] getTexture(int kind) {
		TextureRegion[] tr = new TextureRegion[3];
		switch (kind) {
		case 1:
			tr[0] =  game.getRegion(RegionIds.bubble1);
			break;
		case 2:
			tr[0] =  game.getRegion(RegionIds.bubble2);
			break;
		case 3:
			tr[0] =  game.getRegion(RegionIds.bubble3);
			break;
		case 4:
			tr[0] =  game.getRegion(RegionIds.bubble4);
			break;
		case 5:
			tr[0] =  game.getRegion(RegionIds.bubble5);
			break;
		case 6:
			tr[0] =  game.getRegion(RegionIds.bubble6);
			break;
		case 7:// 金币
			tr[0] =  game.getRegion(RegionIds.goldCoin);
			if (isReadMap) {
				passType = "collect";
			}
			break;
		case 8:
			tr =  game.splitRegions(LevelIds.fireAnim, 3, 1);
			if (isReadMap) {
				// Example: three kind-8 cells leave tasks holding 8 → 3.
				tasks.put(kind, (tasks.get(kind) != null) ? tasks.get(kind) + 1
						: 1);
			}
			break;
		case 9:// 骷髅
			tr[0] =  game.getRegion(RegionIds.skull);
			if (isReadMap) {
				tasks.put(kind, (tasks.get(kind) != null) ? tasks.get(kind) + 1
						: 1);
				isSkullHeadLevel = true;
			}
			break;
		case 10:
			tr =  game.splitRegions(LevelIds.anim10, 6, 1);
			if (isReadMap) {
				tasks.put(kind, (tasks.get(kind) != null) ? tasks.get(kind) + 1
						: 1);
			}
			break;
		case 11:
			tr[0] =  game.getRegion(RegionIds.ice);
			break;
		case 12:
			tr =  game.splitRegions(LevelIds.anim12, 6, 1);
			if (isReadMap) {
				tasks.put(kind, (tasks.get(kind) != null) ? tasks.get(kind) + 1
						: 1);
			}
			break;
		case 13:
			tr =  game.splitRegions(LevelIds.anim13, 6, 1);
			if (isReadMap) {
				tasks.put(kind, (tasks.get(kind) != null) ? tasks.get(kind) + 1
						: 1);
			}
			break;
		case 14:
			tr =  game.splitRegions(LevelIds.anim14, 6, 1);
			if (isReadMap) {
				tasks.put(kind, (tasks.get(kind) != null) ? tasks.get(kind) + 1
						: 1);
			}
			break;
		case 15:
			tr =  game.loadFrames("elements/eleBad.png",5);
			if (isReadMap) {
				tasks.put(kind, (tasks.get(kind) != null) ? tasks.get(kind) + 1
						: 1);
			}
			break;
		case 16:
			tr =  game.splitRegions(LevelIds.anim16, 4, 1);
			break;
		case 17:
			tr[0] =  game.getRegion(RegionIds.wood);
			break;
		case 18:
			tr[0] =  game.getRegion(RegionIds.rock);
			break;
		case 19:
			tr[0] =  game.getRegion(RegionIds.vineLeft);
			tr[1] =  game.getRegion(RegionIds.vineRight);
			break;
		case 20:// 炸弹
			tr =  game.splitRegions(LevelIds.anim20, 4, 1);
			break;
		case 21:
			tr[0] =  game.getRegion(RegionIds.cage);
			break;
		case 22:// 彩球工具
			tr[0] = game.getRegion(ImageIds2.toolBall);
			break;
		case 23:// 火球工具
			tr[0] = game.getRegion(ImageIds2.toolFireball);
			break;
		}
		return tr;
	}
	
	/**
	 * Baseline y for the jar row, the jar lights and the tool bar: 190 from this initializer,
	 * lowered by the cut height in init.
	 */
	float offY = 190;
	/**
	 * Row count of layer 0, set by readMap.
	 */
	public int maxHeight;
	/**
	 * Draws the stage, then scales the camera's combined matrix so that one Box2D unit spans 32
	 * stage pixels, with x also scaled by the width ratio. It steps the world by a fixed 1/60 s
	 * with 3 velocity and 1 position iterations each frame, whatever the frame time, and polls
	 * showNext after the step.
	 */
	@Override
	public void draw() {
		super.draw();
		float scaleX = getWidth()/getFullWidth();
		getCamera().combined.scl(scaleX*32, 32, 1);
		world.step(1 / 60f, 3, 1);
		showNext();
		
	}

	/**
	 * Builds the win decoration once: four fireworks at fixed screen fractions, then, for each of
	 * 10 steps, one sparkle on a top row (87.5% height), a bottom row (10%), a left column (4%
	 * width) and a right column (96%). The columns run from 18% to 81% height. Each sparkle blinks
	 * and spins forever with two pulsing dots at its corners, 124 actors in all. They are taken
	 * off the stage at once and wait for showSucces.
	 */
	private void createSuccsesEffect() {

		ParticleActor firework1 = new ParticleActor(
				game.loadParticleEffect(EffectIds.firework1));
		firework1.emitAt(getWidth() / 4, getHeight() / 1.5f);
		succesArray.add(firework1);

		ParticleActor firework2 = new ParticleActor(
				game.loadParticleEffect(EffectIds.firework2));
		firework2.emitAt(getWidth() * 3 / 4, getHeight() / 1.3f);
		succesArray.add(firework2);

		ParticleActor firework3 = new ParticleActor(
				game.loadParticleEffect(EffectIds.firework3));
		firework3.emitAt(getWidth() * 1.5f / 4, getHeight() / 2.5f);
		succesArray.add(firework3);

		ParticleActor firework4 = new ParticleActor(
				game.loadParticleEffect(EffectIds.firework4));
		firework4.emitAt(getWidth() * 2.8f / 4, getHeight() / 2);
		succesArray.add(firework4);

		for (int i = 0; i < 10; i++) {
			Image sparkle1 = (Image) game.createImage(ImageIds2.sparkle)
					.setAlign(Align.center).setAlign(Align.center).setAlpha(0)
					.setPositionAligned((i + 0.5f) * 0.1f, 0.875f, Align.center);
			sparkle1.addAction(Actions.forever(Actions.sequence(
					Actions.delay(MathUtils.random(0, 0.5f)),
					Actions.alpha(1, 0.2f),
					Actions.rotateBy(360, 0.5f, Interpolation.pow2Out),
					Actions.alpha(0, 0.2f))));
			succesArray.add(sparkle1);
			Image dot1 = (Image) game.createImage(ImageIds2.dot)
					.setAlign(Align.center)
					.setAlign(Align.center)
					.setScaleTo(0)
					.position(sparkle1.getX(), sparkle1.getTop(),
							Align.center).build();
			dot1.addAction(Actions.forever(Actions.sequence(Actions.delay(MathUtils.random(0,
					0.5f)), Actions.scaleTo(0.6F, 0.6f, 0.3f), Actions
					.scaleTo(0, 0, 0.3f))));
			succesArray.add(dot1);
			Image dot2 = (Image) game.createImage(ImageIds2.dot)
					.setAlign(Align.center)
					.setAlign(Align.center)
					.setScaleTo(0)
					.position(sparkle1.getRight(), sparkle1.getY(),
							Align.center).build();
			dot2.addAction(Actions.forever(Actions.sequence(Actions.delay(MathUtils.random(0,
					0.5f)), Actions.scaleTo(0.6F, 0.6f, 0.3f), Actions
					.scaleTo(0, 0, 0.3f))));
			succesArray.add(dot2);

			Image sparkle2 = (Image) game.createImage(ImageIds2.sparkle)
					.setAlign(Align.center).setAlign(Align.center).setAlpha(0)
					.setPositionAligned((i + 0.5f) * 0.1f, 0.1f, Align.center);
			sparkle2.addAction(Actions.forever(Actions.sequence(
					Actions.delay(MathUtils.random(0, 0.5f)),
					Actions.alpha(1, 0.2f),
					Actions.rotateBy(360, 0.5f, Interpolation.pow2Out),
					Actions.alpha(0, 0.2f))));
			succesArray.add(sparkle2);
			Image dot3 = (Image) game.createImage(ImageIds2.dot)
					.setAlign(Align.center)
					.setAlign(Align.center)
					.setScaleTo(0)
					.position(sparkle2.getX(), sparkle2.getTop(),
							Align.center).build();
			dot3.addAction(Actions.forever(Actions.sequence(Actions.delay(MathUtils.random(0,
					0.5f)), Actions.scaleTo(0.6F, 0.6f, 0.3f), Actions
					.scaleTo(0, 0, 0.3f))));
			succesArray.add(dot3);
			Image dot4 = (Image) game.createImage(ImageIds2.dot)
					.setAlign(Align.center)
					.setAlign(Align.center)
					.setScaleTo(0)
					.position(sparkle2.getRight(), sparkle2.getY(),
							Align.center).build();
			dot4.addAction(Actions.forever(Actions.sequence(Actions.delay(MathUtils.random(0,
					0.5f)), Actions.scaleTo(0.6F, 0.6f, 0.3f), Actions
					.scaleTo(0, 0, 0.3f))));
			succesArray.add(dot4);

			Image sparkle3 = (Image) game.createImage(ImageIds2.sparkle)
					.setAlign(Align.center).setAlign(Align.center).setAlpha(0)
					.setPositionAligned(0.04f, 0.18f + i * 0.07f, Align.center);
			sparkle3.addAction(Actions.forever(Actions.sequence(
					Actions.delay(MathUtils.random(0, 0.5f)),
					Actions.alpha(1, 0.2f),
					Actions.rotateBy(360, 0.5f, Interpolation.pow2Out),
					Actions.alpha(0, 0.2f))));
			succesArray.add(sparkle3);
			Image dot5 = (Image) game.createImage(ImageIds2.dot)
					.setAlign(Align.center)
					.setAlign(Align.center)
					.setScaleTo(0)
					.position(sparkle3.getX(), sparkle3.getTop(),
							Align.center).build();
			dot5.addAction(Actions.forever(Actions.sequence(Actions.delay(MathUtils.random(0,
					0.5f)), Actions.scaleTo(0.6F, 0.6f, 0.3f), Actions
					.scaleTo(0, 0, 0.3f))));
			succesArray.add(dot5);
			Image dot6 = (Image) game.createImage(ImageIds2.dot)
					.setAlign(Align.center)
					.setAlign(Align.center)
					.setScaleTo(0)
					.position(sparkle3.getRight(), sparkle3.getY(),
							Align.center).build();
			dot6.addAction(Actions.forever(Actions.sequence(Actions.delay(MathUtils.random(0,
					0.5f)), Actions.scaleTo(0.6F, 0.6f, 0.3f), Actions
					.scaleTo(0, 0, 0.3f))));
			succesArray.add(dot6);

			Image sparkle4 = (Image) game.createImage(ImageIds2.sparkle)
					.setAlign(Align.center).setAlign(Align.center).setAlpha(0)
					.setPositionAligned(0.96f, 0.18f + i * 0.07f, Align.center);
			sparkle4.addAction(Actions.forever(Actions.sequence(
					Actions.delay(MathUtils.random(0, 0.5f)),
					Actions.alpha(1, 0.2f),
					Actions.rotateBy(360, 0.5f, Interpolation.pow2Out),
					Actions.alpha(0, 0.2f))));
			succesArray.add(sparkle4);
			Image dot7 = (Image) game.createImage(ImageIds2.dot)
					.setAlign(Align.center)
					.setAlign(Align.center)
					.setScaleTo(0)
					.position(sparkle4.getX(), sparkle4.getTop(),
							Align.center).build();
			dot7.addAction(Actions.forever(Actions.sequence(Actions.delay(MathUtils.random(0,
					0.5f)), Actions.scaleTo(0.6F, 0.6f, 0.3f), Actions
					.scaleTo(0, 0, 0.3f))));
			succesArray.add(dot7);
			Image dot8 = (Image) game.createImage(ImageIds2.dot)
					.setAlign(Align.center)
					.setAlign(Align.center)
					.setScaleTo(0)
					.position(sparkle4.getRight(), sparkle4.getY(),
							Align.center).build();
			dot8.addAction(Actions.forever(Actions.sequence(Actions.delay(MathUtils.random(0,
					0.5f)), Actions.scaleTo(0.6F, 0.6f, 0.3f), Actions
					.scaleTo(0, 0, 0.3f))));
			succesArray.add(dot8);

		}
		removeSucces();
	}

	private void removeSucces() {
		for (Actor a : succesArray) {
			a.remove();
		}
	}

	/**
	 * Inserting the effects before map draws them behind the bubbles.
	 */
	private void showSucces() {
		for (Actor a : succesArray) {
			getRoot().addActorBefore(map, a);
		}
	}

	/**
	 * For each of the four tools, stored in the preferences toolcaiqiu, toolfireball, toolbomb and
	 * toolline, shows a count button when the stock is above 0 and a buy button when it is 0.
	 * Skull levels hide every tool actor. Nothing happens until createToolGroup has made toolbg1.
	 */
	private void flushToolsBtn() {
		Button bbtn1 = (Button) getRoot().findActor("toolbg1");
		if (bbtn1 != null) {

			Button bbtn2 = (Button) getRoot().findActor("toolbg2");
			Button bbtn3 = (Button) getRoot().findActor("toolbg3");
			Button bbtn4 = (Button) getRoot().findActor("toolbg4");

			Image ibtn1 = (Image) getRoot().findActor("toolbuy1");
			Image ibtn2 = (Image) getRoot().findActor("toolbuy2");
			Image ibtn3 = (Image) getRoot().findActor("toolbuy3");
			Image ibtn4 = (Image) getRoot().findActor("toolbuy4");

			CoinCounter num1 = (CoinCounter)getRoot().findActor("toolnum1");
			CoinCounter num2 = (CoinCounter)getRoot().findActor("toolnum2");
			CoinCounter num3 = (CoinCounter)getRoot().findActor("toolnum3");
			CoinCounter num4 = (CoinCounter)getRoot().findActor("toolnum4");

			int caiqiu = game.prefs.getInteger("toolcaiqiu", 0);
			int fireball = game.prefs.getInteger("toolfireball", 0);
			int bomb = game.prefs.getInteger("toolbomb", 0);
			int toolline = game.prefs.getInteger("toolline", 0);

			for(int i =1;i<=4;i++){
				getRoot().findActor("bg" +i).setVisible(true);
				getRoot().findActor("tool" +i).setVisible(true);
			}
			
			if (caiqiu > 0) {
				bbtn1.setVisible(true);
				ibtn1.setVisible(false);
				num1.setValue(caiqiu);
			} else {
				bbtn1.setVisible(false);
				ibtn1.setVisible(true);
			}

			if (fireball > 0) {
				bbtn2.setVisible(true);
				ibtn2.setVisible(false);
				num2.setValue(fireball);
			} else {
				bbtn2.setVisible(false);
				ibtn2.setVisible(true);
			}

			if (bomb > 0) {
				bbtn3.setVisible(true);
				ibtn3.setVisible(false);
				num3.setValue(bomb);
			} else {
				bbtn3.setVisible(false);
				ibtn3.setVisible(true);
			}

			if (toolline > 0) {
				bbtn4.setVisible(true);
				ibtn4.setVisible(false);
				num4.setValue(toolline);
			} else {
				bbtn4.setVisible(false);
				ibtn4.setVisible(true);
			}
			
			if(isSkullHeadLevel){
				bbtn1.setVisible(false);
				ibtn1.setVisible(false);
				bbtn2.setVisible(false);
				ibtn2.setVisible(false);
				bbtn3.setVisible(false);
				ibtn3.setVisible(false);
				bbtn4.setVisible(false);
				ibtn4.setVisible(false);
				for(int i =1;i<=4;i++){
					getRoot().findActor("bg" +i).setVisible(false);
					getRoot().findActor("tool" +i).setVisible(false);
				}
			}
		}
	}

	/**
	 * Lays out four tool buttons on the offY line, each with a background plus a buy button and a
	 * count button stacked in the same corner. tool2 and tool3 sit 35 × bb either side of the
	 * centre, and tool1 and tool4 sit another 70 × bb outward, where bb is the full width over the
	 * visible width. Using a tool in stock takes one from the stored count at once, locks shooting
	 * while the tool's icon flies to the launcher, then loads the tool kind. With no stock, or
	 * from a buy button, the shop opens with BuyTools set to the tool's index, 0 to 3.
	 */
	private void createToolGroup() {
		float bb = getFullWidth() / getWidth();

		Image bg1 = (Image) game.createImage(ImageIds2.toolBg)
				.setAlign(Align.center).setName("bg1").build();
		Image bg2 = (Image) game.createImage(ImageIds2.toolBg)
				.setAlign(Align.center).setName("bg2").build();
		Image bg3 = (Image) game.createImage(ImageIds2.toolBg)
				.setAlign(Align.center).setName("bg3").build();
		Image bg4 = (Image) game.createImage(ImageIds2.toolBg)
				.setAlign(Align.center).setName("bg4").build();

		final Image tool1 = (Image) game.createImage(ImageIds2.toolBall)
				.setName("tool1").setAlign(Align.center).position(getWidth() / 2, offY - 15, Align.right).clickable().build();
		final Image tool2 = (Image) game.createImage(ImageIds2.toolFireball)
				.setName("tool2").setAlign(Align.center)
				.position(getWidth() / 2 - 35 * bb, offY - 15, Align.right).clickable().build();
		final Image tool3 = (Image) game.createImage(ImageIds2.toolBomb)
				.setName("tool3").setAlign(Align.center)
				.position(getWidth() / 2 + 35 * bb, offY - 15, Align.left).clickable().build();
		final Image tool4 = (Image) game.createImage(ImageIds2.toolLine)
				.setName("tool4").setAlign(Align.center)
				.position(getWidth() / 2, offY - 15, Align.left).clickable().build();
		// tool1 and tool4 are placed relative to tool2 and tool3 once those exist, which
		// overwrites their first positions.
		tool1.setPosition(tool2.getX() - 70 * bb, offY - 15, Align.right);
		tool4.setPosition(tool3.getRight() + 70 * bb, offY - 15, Align.left);
		bg1.setPosition(tool1.getX(Align.center), tool1.getY(Align.center),
				Align.center);
		bg2.setPosition(tool2.getX(Align.center), tool1.getY(Align.center),
				Align.center);
		bg3.setPosition(tool3.getX(Align.center), tool1.getY(Align.center),
				Align.center);
		bg4.setPosition(tool4.getX(Align.center), tool1.getY(Align.center),
				Align.center);

		Button toolbg1 = (Button) game.createButton(ImageIds2.toolButton)
				.position(bg1.getRight() + 10, bg1.getY(), Align.bottomRight).setName("toolbg1").build();
		Image toolbuy1 = (Image) game.createImage(ImageIds2.toolBuy)
				.position(bg1.getRight() + 10, bg1.getY(), Align.bottomRight).clickable().setName("toolbuy1").build();
		
		Button toolbg2 = (Button) game.createButton(ImageIds2.toolButton)
				.position(bg2.getRight() + 10, bg2.getY(), Align.bottomRight).setName("toolbg2").build();
		Image toolbuy2 = (Image) game.createImage(ImageIds2.toolBuy)
				.position(bg2.getRight() + 10, bg2.getY(), Align.bottomRight).clickable().setName("toolbuy2").build();
		
		Button toolbg3 = (Button) game.createButton(ImageIds2.toolButton)
				.position(bg3.getRight() + 10, bg3.getY(), Align.bottomRight).setName("toolbg3").build();
		Image toolbuy3 = (Image) game.createImage(ImageIds2.toolBuy)
				.position(bg3.getRight() + 10, bg3.getY(), Align.bottomRight).clickable().setName("toolbuy3").build();
		
		Button toolbg4 = (Button) game.createButton(ImageIds2.toolButton)
				.position(bg4.getRight() + 10, bg3.getY(), Align.bottomRight).setName("toolbg4").build();
		Image toolbuy4 = (Image) game.createImage(ImageIds2.toolBuy)
				.position(bg4.getRight() + 10, bg3.getY(), Align.bottomRight).clickable().setName("toolbuy4").build();
		
		// Each counter is a child of its count button, so it shows and hides with that button.
		CoinCounter cnt1 = (CoinCounter)game.wrapActor(new CoinCounter(game.loadFrames("menu/jb.png", 10)))
		.position(toolbg1.getWidth() / 2, toolbg1.getHeight() / 2, Align.center).setName("toolnum1").addTo(toolbg1);
		cnt1.setActive(true);
		
		CoinCounter cnt2 = (CoinCounter)game.wrapActor(new CoinCounter(game.loadFrames("menu/jb.png", 10)))
		.position(toolbg2.getWidth() / 2, toolbg2.getHeight() / 2, Align.center).setName("toolnum2").addTo(toolbg2);
		cnt2.setActive(true);

		CoinCounter cnt3 = (CoinCounter)game.wrapActor(new CoinCounter(game.loadFrames("menu/jb.png", 10)))
		.position(toolbg3.getWidth() / 2, toolbg3.getHeight() / 2, Align.center).setName("toolnum3").addTo(toolbg3);
		cnt3.setActive(true);

		CoinCounter cnt4 =  (CoinCounter)game.wrapActor(new CoinCounter(game.loadFrames("menu/jb.png", 10)))
		.position(toolbg4.getWidth() / 2, toolbg4.getHeight() / 2, Align.center).setName("toolnum4").addTo(toolbg4);
		cnt4.setActive(true);
		
		flushToolsBtn();
		tool1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (isEnd) {
					return;
				}
				int num = game.prefs.getInteger("toolcaiqiu", 0);
				if (num > 0) {
					num -= 1;
					// The stored count is written and flushed before the effect starts, so a used
					// tool is spent even if the level is left afterwards.
					game.prefs.putInteger("toolcaiqiu", num).flush();
					flushToolsBtn();
					isCanShoot = false;
					Image img = (Image) game
							.createImage(ImageIds2.toolBall)
							.setAlign(Align.center)
							.setPosition(tool1.getX(), tool1.getY()).build();
					img.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f,
							0.2f, Interpolation.pow3), Actions.parallel(
							Actions.moveToAligned(img_bubbleB.getX(Align.center), img_bubbleB.getY(Align.center),
									Align.center, 0.5f, Interpolation.pow4),
							Actions.scaleTo(1, 1, 0.4f)), Actions.run(new Runnable() {
						
						@Override
						public void run() {
							// The kind is set when the icon arrives, about 0.7 s after the tap: 22
							// for tool1, 23 for tool2 and 20 for tool3. The swap listener refuses
							// to move these kinds.
							img_bubbleB.setKind(22);
							isCanShoot = true;
						}
					}), Actions.removeActor()));

				} else {
					game.putAttribute("BuyTools", 0);
					game.showCachedDialog(DialogPropShop.class);
				}
			}
		});
		tool2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (isEnd) {
					return;
				}
				int num = game.prefs.getInteger("toolfireball", 0);
				if (num > 0) {
					num -= 1;
					game.prefs.putInteger("toolfireball", num).flush();
					flushToolsBtn();
					isCanShoot = false;
					Image img = (Image) game
							.createImage(ImageIds2.toolFireball)
							.setAlign(Align.center)
							.setPosition(tool2.getX(), tool2.getY()).build();
					img.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f,
							0.2f, Interpolation.pow3), Actions.parallel(
							Actions.moveToAligned(img_bubbleB.getX(Align.center), img_bubbleB.getY(Align.center),
									Align.center, 0.5f, Interpolation.pow4),
							Actions.scaleTo(1, 1, 0.4f)), Actions.run(new Runnable() {
						
						@Override
						public void run() {
							img_bubbleB.setKind(23);
							isCanShoot = true;
						}
					}), Actions.removeActor()));
				} else {
					game.putAttribute("BuyTools", 1);
					game.showCachedDialog(DialogPropShop.class);
				}
			}
		});
		tool3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (isEnd) {
					return;
				}
				int num = game.prefs.getInteger("toolbomb", 0);
				if (num > 0) {
					num -= 1;
					game.prefs.putInteger("toolbomb", num).flush();
					flushToolsBtn();
					isCanShoot = false;
					Image img = (Image) game
							.createImage(ImageIds2.toolBomb)
							.setAlign(Align.center)
							.setPosition(tool3.getX(), tool3.getY()).build();
					img.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f,
							0.2f, Interpolation.pow3), Actions.parallel(
							Actions.moveToAligned(img_bubbleB.getX(Align.center), img_bubbleB.getY(Align.center),
									Align.center, 0.5f, Interpolation.pow4),
							Actions.scaleTo(1, 1, 0.4f)), Actions.run(new Runnable() {
						
						@Override
						public void run() {
							img_bubbleB.setKind(20);
							isCanShoot = true;
						}
					}), Actions.removeActor()));
				} else {
					game.putAttribute("BuyTools", 2);
					game.showCachedDialog(DialogPropShop.class);
				}
			}
		});
		tool4.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (isEnd) {
					return;
				}
				int num = game.prefs.getInteger("toolline", 0);
				if (num > 0) {
					num -= 1;
					game.prefs.putInteger("toolline", num).flush();
					flushToolsBtn();
					isCanShoot = false;
					// The fourth tool loads no bubble. It turns on the long aiming line for the
					// rest of the level, until readMap resets the flag from the game attribute.
					isUseExtensionCord = true;
					Image img = (Image) game
							.createImage(ImageIds2.toolLine)
							.setAlign(Align.center)
							.setPosition(tool4.getX(), tool4.getY()).build();
					img.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f,
							0.2f, Interpolation.pow3), Actions.parallel(
							Actions.moveToAligned(img_bubbleB.getX(Align.center), img_bubbleB.getY(Align.center),
									Align.center, 0.5f, Interpolation.pow4),Actions.scaleTo(1, 1, 0.4f)),Actions.run(new Runnable() {
						
						@Override
						public void run() {
							isCanShoot = true;
						}
					}), Actions.removeActor()));
				} else {
					game.putAttribute("BuyTools", 3);
					game.showCachedDialog(DialogPropShop.class);
				}
			}
		});
		toolbuy1.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (isEnd) {
					return;
				}
				game.putAttribute("BuyTools", 0);
				game.showCachedDialog(DialogPropShop.class);
			}
		});
		toolbuy2.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (isEnd) {
					return;
				}
				game.putAttribute("BuyTools", 1);
				game.showCachedDialog(DialogPropShop.class);
			}
		});
		toolbuy3.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (isEnd) {
					return;
				}
				game.putAttribute("BuyTools", 2);
				game.showCachedDialog(DialogPropShop.class);
			}
		});
		toolbuy4.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (isEnd) {
					return;
				}
				game.putAttribute("BuyTools", 3);
				game.showCachedDialog(DialogPropShop.class);
			}
		});
	}
	
	/**
	 * Places the five lower jar images on the offY line, each scaled by bb: bottleBody at both
	 * outer edges, bottleCap next to each of them, and bottleCenter in the middle.
	 */
	private void createBottles(){
		float bb = getFullWidth()/getWidth();
		Image img_bottle0 = (Image) game.createImage(ImageIds2.bottleBody)
				.setAlign(Align.center).setAlign(Align.topLeft).setPosition(-getCutWidth(), -74.5f+ offY).setScaleTo(bb)
				.build();
		Image img_bottle1 = (Image) game.createImage(ImageIds2.bottleBody)
				.setAlign(Align.center).setAlign(Align.topRight).position(getCutAndWidth(),img_bottle0.getY(), Align.bottomRight).setScaleTo(bb)
				.build();
		Image img_bottle2 = (Image) game.createImage(ImageIds2.bottleCap)
				.setAlign(Align.center).setAlign(Align.topLeft).setPosition(img_bottle0.getX() + img_bottle0.getWidth()*bb,-78.5f+ offY).setScaleTo(bb)
				.build();
		game.createImage(ImageIds2.bottleCap)
				.setAlign(Align.center).setAlign(Align.topRight).position(img_bottle1.getRight()-img_bottle1.getWidth()*bb,img_bottle2.getY(), Align.bottomRight).setScaleTo(bb)
				.build();
		game.createImage(ImageIds2.bottleCenter)
				.setAlign(Align.center).setAlign(Align.top).position(getWidth() / 2,-72f+ offY,Align.bottom).setScaleTo(bb)
				.build();
	}
	
	/**
	 * Creates the two static side walls of a jar and a sensor body named for scoring.
	 * Values are in Box2D units (pixels / 32).
	 */
	private void createBottleBody(float x, float y, float halfWidth, float halfHeight, String name) { 
	    // Inputs are in Box2D units. Each wall sits 0.1 size inside the jar edge, is 0.04 size
	    // half-thick with the given half-height, and bounces with restitution 0.5; one fixture
	    // definition serves both walls. Example: size 98 gives an inset of 9.8 / 32 ≈ 0.31 units
	    // and walls about 0.12 units half-thick.
	    BodyDef bodyDef = new BodyDef();
	    bodyDef.type = BodyDef.BodyType.StaticBody;
	    bodyDef.position.set(x - halfWidth + size * 0.1f/32, y);
	    
	    Body bodyA = world.createBody(bodyDef);	    
	    PolygonShape shape = new PolygonShape();
	    FixtureDef fd = new FixtureDef();
	    fd.restitution = 0.5f;	    
	    shape.setAsBox(size * 0.04f/32, halfHeight);
	    fd.shape = shape;
	    bodyA.createFixture(fd);
	    
	    bodyDef.position.set(x + halfWidth - size * 0.1f/32, y);
	    Body bodyB = world.createBody(bodyDef);
	    bodyB.createFixture(fd);
	    
	    
	    bodyDef = new BodyDef();
	    bodyDef.type = BodyDef.BodyType.StaticBody;
	    bodyDef.position.set(x, y);
	    Body bodyC = world.createBody(bodyDef);	    
	    PolygonShape shapeC = new PolygonShape();
	    FixtureDef fdC = new FixtureDef();
	    // The sensor reports contacts without colliding. It spans the jar's full width at the
	    // jar's centre height and is 0.2 size half-high.
	    fdC.isSensor = true;
	    shapeC.setAsBox(halfWidth, size*0.2f/32);
	    fdC.shape = shapeC;
	    bodyC.createFixture(fdC);
	    

	    // The name becomes the body's user data. beginContact checks that it starts with "score",
	    // finds the light actors by it, and reads the points after "_".
	    bodyC.setUserData( name);

	}

	/**
	 * Creates the five top jars, their light animations and their Box2D bodies.
	 */
	private void createTopBottles() {
	    // The images follow the same layout as createBottles. Each light actor is named after its
	    // body so that a contact can find its light. Bodies are centred 1.38 half-heights below
	    // each image's top, which is 0.38 half-heights below the image centre. x is measured from
	    // 0 at the left of the full width, and the right-hand jars are mirrored from getFullWidth.
	    float bb = getFullWidth() / getWidth();

	    Image img_bottle0 = (Image) game.createImage(ImageIds2.topBottleBody)
	            .setAlign(Align.center).setAlign(Align.topLeft)
	            .setPosition(-getCutWidth(), -74.5f + offY)
	            .setScaleTo(bb)
	            .build();

	    Image img_bottle1 = (Image) game.createImage(ImageIds2.topBottleBody)
	            .setAlign(Align.center).setAlign(Align.topRight)
	            .position(getCutAndWidth(), img_bottle0.getY(), Align.bottomRight)
	            .setScaleTo(bb)
	            .build();

	    Image img_bottle2 = (Image) game.createImage(ImageIds2.topBottleCap)
	            .setAlign(Align.center).setAlign(Align.topLeft)
	            .setPosition(img_bottle0.getX() + img_bottle0.getWidth() * bb,
	                    -78.5f + offY)
	            .setScaleTo(bb)
	            .build();

	    Image img_bottle3 = (Image) game.createImage(ImageIds2.topBottleCap)
	            .setAlign(Align.center).setAlign(Align.topRight)
	            .position(img_bottle1.getRight() - img_bottle1.getWidth() * bb,
	                    img_bottle2.getY(), Align.bottomRight)
	            .setScaleTo(bb)
	            .build();

	    Image img_bottle4 = (Image) game.createImage(ImageIds2.topBottleCenter)
	            .setAlign(Align.center).setAlign(Align.top)
	            .position(getWidth() / 2, -72f + offY, Align.bottom)
	            .setScaleTo(bb)
	            .build();

	    // Light animations for each jar
	    createJarLight(img_bottle0.getX() + img_bottle0.getWidth() * bb * 0.5f, "scoreL_100");
	    createJarLight(img_bottle1.getX(Align.right) - img_bottle1.getWidth() * bb * 0.5f, "scoreR_100");
	    createJarLight(img_bottle2.getX() + img_bottle2.getWidth() * bb * 0.5f, "scoreL_500");
	    createJarLight(img_bottle3.getX(Align.right) - img_bottle3.getWidth() * bb * 0.5f, "scoreR_500");
	    createJarLight(img_bottle4.getX(Align.center), "score_1000");

	    // Layering order of the jars
	    img_bottle0.toFront();
	    // Each toFront call raises its image above the earlier ones, so img_bottle1 ends on top
	    // and img_bottle0 lowest.
	    img_bottle2.toFront();
	    img_bottle4.toFront();
	    img_bottle3.toFront();
	    img_bottle1.toFront();

	    // Static Box2D bodies of the jars
	    createBottleBody(
	            (img_bottle0.getWidth() / 2f * bb) / 32f,
	            (img_bottle0.getY(Align.top) - img_bottle0.getHeight() / 2f * bb * 1.38f) / 32f,
	            (img_bottle0.getWidth() / 2f * bb) / 32f,
	            (img_bottle0.getHeight() / 2f * bb) / 32f, "scoreL_100");

	    // Example: a full width of 1080 and a 72-pixel half width put this jar at 33.75 − 2.25 =
	    // 31.5 units.
	    createBottleBody(
	            getFullWidth() / 32f - (img_bottle0.getWidth() / 2f * bb) / 32f,
	            (img_bottle0.getY(Align.top) - img_bottle0.getHeight() / 2f * bb * 1.38f) / 32f,
	            (img_bottle0.getWidth() / 2f * bb) / 32f,
	            (img_bottle0.getHeight() / 2f * bb) / 32f, "scoreR_100");

	    createBottleBody(
	            (img_bottle0.getWidth() * bb) / 32f + (img_bottle2.getWidth() / 2f * bb) / 32f,
	            (img_bottle2.getY(Align.top) - img_bottle2.getHeight() / 2f * bb * 1.38f) / 32f,
	            (img_bottle2.getWidth() / 2f * bb) / 32f,
	            (img_bottle2.getHeight() / 2f * bb) / 32f, "scoreL_500");

	    createBottleBody(
	            getFullWidth() / 32f - (img_bottle0.getWidth() * bb) / 32f - (img_bottle2.getWidth() / 2f * bb) / 32f,
	            (img_bottle2.getY(Align.top) - img_bottle2.getHeight() / 2f * bb * 1.38f) / 32f,
	            (img_bottle2.getWidth() / 2f * bb) / 32f,
	            (img_bottle2.getHeight() / 2f * bb) / 32f, "scoreR_500");

	    createBottleBody(
	            (getFullWidth() / 2f) / 32f,
	            (img_bottle4.getY(Align.top) - img_bottle4.getHeight() / 2f * bb * 1.38f) / 32f,
	            (img_bottle4.getWidth() / 2f * bb) / 32f,
	            (img_bottle4.getHeight() / 2f * bb) / 32f, "score_1000");
	}
	/**
	 * Adds two hidden one-shot animations at (x, offY), named animationName and animationName +
	 * "star". beginContact shows and plays both on a hit and hides them after one run.
	 */
	private void createJarLight(float x, String animationName) {
		AnimatedActor light = new AnimatedActor();
		light.setPlayMode(PlayMode.NORMAL);
		light.setFrameDuration(0.12f);
		light.addAnimation(LevelIds.jarLightAnim, game.getRegion(LevelIds.jarLightAnim), 2, 2, 4);
		light.setVisible(false);
		light.play(LevelIds.jarLightAnim);
		light.setPosition(x, offY, Align.bottom);
		light.setName(animationName);
		addActor(light);
		
		AnimatedActor lightStar = new AnimatedActor();
		lightStar.setPlayMode(PlayMode.NORMAL);
		lightStar.setFrameDuration(0.07f);
		lightStar.addAnimation(LevelIds.starLightAnim, game.getRegion(LevelIds.starLightAnim), 4, 2, 8);
		lightStar.setVisible(false);
		lightStar.play(LevelIds.starLightAnim);
		lightStar.setPosition(x, offY, Align.bottom);
		lightStar.setName(animationName + "star");
		addActor(lightStar);
	}
	/**
	 * The label goes into map, so x and y are map coordinates; it returns to the given pool after
	 * its bounce ends.
	 */
	public void playScore(Pool<ScaledLabel> pool, float x, float y, int score) {
		// Points are added at once. The label pops through a scale sequence of about 0.78 s, then
		// is removed from map and freed.
		addScore(score);
		final ScaledLabel label = pool.obtain();
		label.setText(score + "");
		label.setPosition(x, y, Align.center);
		map.addActor(label);
		label.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),
				Actions.scaleTo(1.09f, 1.4f, 0.2f),
				Actions.scaleTo(0.98f, 0.855f, 0.125f),
				Actions.scaleTo(1.09f, 1.4f, 0.125f),
				Actions.scaleTo(0.9f, 0.9f, 0.25f),
				Actions.scaleTo(1.26f, 1.25f, 0.083f), Actions.run(new Runnable() {
					@Override
					public void run() {
						label.remove();
						pool.free(label);
					}
				})));
	}

	/**
	 * Adds points, updates the bar, and starts at most one star per call. The bar's fill end is
	 * compared with the centre of the star whose index is int_rate. Example: a 400-pixel bar at x
	 * 100 filled to 0.35 ends at 240, past a star centred at 220.
	 */
	public void addScore(int score) {
		int_score += score;
		lab_score.setText("" + int_score);
		refushRateRect();
		CheckBox star0 = (CheckBox) getRoot().findActor("star0");
		CheckBox star1 = (CheckBox) getRoot().findActor("star1");
		CheckBox star2 = (CheckBox) getRoot().findActor("star2");
		float x = progress_top.getX() + progress_top.getWidth()*progress_top.getFill();
		if (int_rate == 0 && x > star0.getX(Align.center)) {
			starMove(star0);
		} else if (int_rate == 1 && x > star1.getX(Align.center)) {
			starMove(star1);
		} else if (int_rate == 2 && x > star2.getX(Align.center)) {
			starMove(star2);
		}
	}

	/**
	 * int_rate rises at once, so later calls test the next star while this one is still flying.
	 * The star image starts at mid-height and waits 0.6 s. It then shrinks and flies for 0.6 s to
	 * its box while spinning 800 degrees. On arrival it checks the box and plays the sound and
	 * particles chosen by the last digit of the box's name.
	 */
	private void starMove(final CheckBox star0) {
		int_rate += 1;
		final Image img_star = (Image) game.createImage(ImageIds.star)
				.setAlign(Align.center).setScaleTo(0.5f).setAlign(Align.center).getActor();
		img_star.setPosition(star0.getX(Align.center), getHeight() / 2,
				Align.center);
		img_star.addAction(Actions.sequence(
				Actions.delay(0.6f),
				Actions.scaleTo(0.2f, 0.2f, 0.2f),
				Actions.moveToAligned(star0.getX(Align.center),
						star0.getY(Align.center), Align.center, 0.6f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						img_star.clearActions();
						img_star.remove();
						img_star.setScale(1);
						star0.setChecked(true);
						if (star0.getName().endsWith("0")) {
							game.playSound(SoundIds.star1Sound);
							addActor(starEffect0);
							starEffect0.emitAt(star0.getX(Align.center),
									star0.getY(Align.center));

						} else if (star0.getName().endsWith("1")) {
							game.playSound(SoundIds.star2Sound);
							addActor(starEffect1);
							starEffect1.emitAt(star0.getX(Align.center),
									star0.getY(Align.center));

						} else if (star0.getName().endsWith("2")) {
							game.playSound(SoundIds.star3Sound);
							addActor(starEffect2);
							starEffect2.emitAt(star0.getX(Align.center),
									star0.getY(Align.center));
						}
					}

				})));
		img_star.addAction(Actions.sequence(Actions.delay(0.6f),
				Actions.rotateBy(8 * 100, 0.8f)));
		addActor(img_star);
	}

	/**
	 * Set when a coin is collected during the current shot; touchUp clears it.
	 */
	public boolean collectGold = false;

	/**
	 * Takes one coin off the grid and flies a pooled copy, in stage coordinates, to the coin icon
	 * over about 1.3 s. isEnd is set as soon as the count reaches 0, which locks input while coins
	 * are still in the air. Each landing frees the copy and updates the count, and does nothing
	 * more if a dialog is open. If coins are still needed or flights are still airborne, it calls
	 * checkGameOver(1); the last landing after the goal calls levelComplete.
	 */
	public void collectGold(BubbleActor b) {
		game.playSound("sound/sound.rescue." + MathUtils.random(1, 5) + ".mp3");
		mapRemove(b);
		passNumber--;
		collectGold = true;
		if (passNumber <= 0) {
			isEnd = true;
		}
		final BubbleActor gold = pool_bubbles.obtain();
		gold.setKind(7);
		gold.clearActions();
		gold.setPosition(b.getX() + map.getX(), b.getY() + map.getY());
		addActor(gold);
		Image img_gold =(Image) getRoot().findActor("img_Gold");

		gold.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.3f),
				ParabolaActions.parabola(img_gold.getX(), img_gold.getY(), -5,
						1)));
		// collectNum counts coin and pet flights still in the air. It is shared with collectPet,
		// so the win waits for every flight.
		collectNum++;
		gold.addAction(Actions.sequence(Actions.delay(0.3f), Actions.scaleTo(0.6f, 0.6f, 1.0f), Actions.run(new Runnable() {
			public void run() {
				game.playSound(SoundIds.goldSound);
				gold.remove();
				gold.clearActions();
				pool_bubbles.free(gold);
				lab_gold.setText(passNumber + "");
				collectNum--;
				if (game.hasDialogs()) {// 当前存在弹出窗口
					return;
				}
				if (passNumber > 0 || collectNum != 0) {
					checkGameOver(1);
				} else {
					lab_gold.setVisible(false);
					img_gou.setVisible(true);
					levelComplete(gold);
				}
			}
		})));
	}

	/**
	 * Set when a pet is freed during the current shot; touchUp clears it.
	 */
	public boolean collectPet = false;
	private int collectNum = 0;

	/**
	 * Frees a task bubble, recreates it in stage coordinates and flies it to its task icon. stage
	 * and kinds[1] are read before b goes back to the pool, and the task counted down is the one
	 * for kinds[1]. The sum of all remaining counts, taken now, decides the win: a sum of 0 sets
	 * isEnd at once and lets the last landing call levelComplete. Example: tasks {8: 2, 9: 1}
	 * become {8: 1, 9: 1} after one kind-8 pet; the sum is 2, so play goes on.
	 */
	public void collectPet(BubbleActor b) {
		game.playSound("sound/sound.rescue." + MathUtils.random(1, 5) + ".mp3");
		final int stage = b.stage;
		final int kind = b.kinds[1];
		b.remove();
		pool_bubbles.free(b);
		mapRemove(b);
		collectPet = true;
		final BubbleActor b2 = pool_bubbles.obtain();
		b2.setKind(kind);
		b2.stage = stage;
		b2.clearActions();
		b2.setPosition(b.getX(), b.getY());
		b2.moveBy(map.getX(), map.getY());
		addActor(b2);
		final int num = tasks.get(b2.getKind()) - 1;
		tasks.put(b2.getKind(), num);

		int len = 0; // 计算是否成功
		for (Entry<Integer, Integer> entry : tasks.entrySet()) {
			int v = entry.getKey();
			len += tasks.get(v);
		}
		if (len == 0) {
			isEnd = true;
		}
		final int rlen = len;
		Image img_icon = icons.get(b2.getKind());

		b2.addAction(Actions.sequence(
				Actions.scaleTo(1f, 1f, 0.3f),
				ParabolaActions.parabola(img_icon.getX(), img_icon.getY(), -5,
						1)));
		this.collectNum++;
		b2.addAction(Actions.sequence(Actions.delay(0.3f), Actions.scaleTo(0.6f, 0.6f, 1.0f), Actions.run(new Runnable() {
			public void run() {
				game.playSound(SoundIds.petSound);
				b2.remove();
				b2.clearActions();
				pool_bubbles.free(b2);
				final Label lab = nums.get(b2.getKind());
				final Image gou = gous.get(b2.getKind());
				// The label shows the count as of this pet's collection; at 0 it gives way to the
				// check mark.
				lab.setText(num + "");
				if (num == 0) {
					lab.setVisible(false);
					gou.setVisible(true);
				}
				collectNum--;
				if (game.hasDialogs()) {// 当前存在弹出窗口
					return;
				}
				if (rlen != 0 || StageGame.this.collectNum != 0) {
					checkGameOver(1);
				} else {
					levelComplete(b2);
				}
			}
		})));
	}

	/**
	 * When no moves are left, the continue dialog opens after the given delay, unless the level has
	 * ended or another dialog is open; calling again restarts the delay.
	 */
	public void checkGameOver(float delay) {
		// Acts only when no moves remain at call time. The dialog receives the score through the
		// game attribute "score".
		if (int_moves <= 0) {
			control.clearActions();
			control.addAction(Actions.delay(delay,Actions.run(new Runnable() {
				public void run() {
					if (!isEnd && !game.hasDialogs()) {
						game.putAttribute("score", int_score);
						game.showCachedDialog(DialogContinue.class);
					} else {
						control.clearActions();
					}
				}
			})));
		}
	}

	/**
	 * Wins the level. It awards the first star if none was earned, calls BubbleActor.dropAll on
	 * map and shows the success effects. The win banner then slides down by half the screen plus a
	 * fifth of its own height over 0.3 s, holds 1 s, slides back and calls endDance. The banner is
	 * built once and re-added on later wins, because its sequence ends by removing it. Example: a
	 * height of 1920 and a 300-pixel banner give a move of −960 − 60 = −1020.
	 */
	public void levelComplete(BubbleActor b) { // 胜利
		if (int_rate == 0) {
			starMove((CheckBox) getRoot().findActor("star0"));
		}
		game.playSound(SoundIds.winSound);
		BubbleActor.dropAll(map);
		
		showSucces();
		if(img_winBanner == null){
			img_winBanner = (Image) game.createImage(ImageIds2.winBanner).setAlign(Align.center).setScaleTo(getFullWidth() / getWidth()).position(getWidth()/2, getCutAndHeight(), Align.bottom).build();
		}else{
			img_winBanner.setPosition(getWidth()/2, getCutAndHeight(), Align.bottom);
			addActor(img_winBanner);
		}
		img_winBanner.clearActions();
		float yy = -getHeight()/2.f-0.2f*img_winBanner.getHeight();
		game.playSound(SoundIds.danceSound);
		img_winBanner.addAction(Actions.sequence(Actions.moveBy(0, yy, 0.3f), Actions.delay(1), Actions.moveBy(0, -yy, 0.3f), Actions.run(new Runnable() {
			public void run() {
				endDance();
			}
		}),Actions.removeActor()));
		
	}

	/**
	 * Spends the remaining moves as a show. The launcher bubbles are hidden, and one random bubble
	 * per move leaves the emitter every 0.15 s on a parabola to a point up to 150 pixels either
	 * side of the centre and 800 to 850 pixels up, then drops. A sequence on img_bubbleA lowers
	 * int_moves by one every 0.15 s. isShowNext is cleared after 1.5 + 0.15 × moves seconds so
	 * that showNext can start waiting. Example: 6 moves launch from 0 to 0.75 s, reach 0 moves at
	 * 0.9 s and clear isShowNext at 2.4 s.
	 */
	public void endDance() {
		img_emitterCenter.setRotation(0);
		SequenceAction sa = Actions.sequence();
		img_bubbleA.setVisible(false);
		img_bubbleB.setVisible(false);
		addAction(Actions.delay(1.5f+int_moves*0.15f, Actions.run(new Runnable() {
			
			@Override
			public void run() {
				isShowNext = false;
			}
		})));
		for (int i = 0; i < int_moves; i++) {
			final BubbleActor b = pool_bubbles.obtain();
			b.setKind(MathUtils.random(1, 5));
			b.setSize(size, size);
			b.setPosition(img_emitterCenter.getX(Align.center),
					img_emitterCenter.getY(Align.center), Align.center);
			b.setVisible(false);
			// Positions are converted into map coordinates because the bubbles are added to map.
			b.moveBy(-map.getX(), -map.getY());
			map.addActor(b);
			float xx = MathUtils.random(-150, 150);
			float yy = MathUtils.random(0, 50);
			b.addAction(Actions.sequence(Actions.delay(i * 0.15f), Actions.show(), Actions.run(new Runnable() {
				
				@Override
				public void run() {
					game.playSound(SoundIds.launchSound);
				}
			}), Actions.moveBy(0, 60, 0.1f), ParabolaActions.parabola(xx + getWidth() / 2 - map.getX(), yy
					+ 800 - map.getY(), 5, 1, 1), Actions.run(
					new Runnable() {
						public void run() {
							b.drop(map);
						}
					})));

			sa.addAction(Actions.delay(0.15f,Actions.run(new Runnable() {
				public void run() {
					int_moves--;
					lab_moves.setText(int_moves + "");
					if (int_moves <= 0) {
						img_bubbleA.setVisible(false);
					}
				}
			})));
		}
		img_bubbleA.addAction(sa);
	}

	/**
	 * Reused body list, frame counter for the settle test, and the flag that keeps showNext idle;
	 * the flag starts true and only endDance clears it.
	 */
	private Array<Body> bodys = new Array<Body>();
	private int settleFrames = 0;
	private boolean isShowNext = true;
	/**
	 * After a win with no moves left, counts the active dynamic bodies each frame. Frames with at
	 * most 4 such bodies are counted, and the counter is not reset while waiting. When none are
	 * left, or after 300 counted frames (5 s at 60 frames a second), it stores the score and rate
	 * and opens DialogNext unless another dialog is showing.
	 */
	private void showNext() {
		if (isEnd && !isShowNext && int_moves <= 0) {
			world.getBodies(bodys);
			int len = 0;
			for (int i = 0; i < bodys.size; i++) {
				Body b = bodys.get(i);
				if (b.getType() == BodyType.DynamicBody && b.isActive()) {
					len++;
				}
			}
			if (len <= 4) {
				settleFrames++;
			}
			if (len == 0 || settleFrames >= 300) {
				isShowNext = true;
				settleFrames = 0;
				game.putAttribute("score", int_score);
				game.putAttribute("rate", int_rate);
				if(game.hasDialogs()){
					return;
				}
				game.showCachedDialog(DialogNext.class);
				return;

			}
		}
	}

	/**
	 * Shows a pooled text pop at the screen centre. A rate above 15 selects frame 2, above 10
	 * frame 1 and above 5 frame 0; a rate of 5 or less keeps the frame the pooled object last had.
	 * The pop widens to 2 × 1, grows to 2 × 2, then shrinks to nothing, 0.8 s in all, and returns
	 * to the pool. Example: rate 12 gives frame 1.
	 */
	public void playRate(int rate) {// 分数浮动
		final PopEffect effect = pool_texts.obtain();
		if (rate > 20) {
			effect.frame = 2;
		} else if (rate > 15) {
			effect.frame = 2;
		} else if (rate > 10) {
			effect.frame = 1;
		} else if (rate > 5) {
			effect.frame = 0;
		}
		effect.setPosition(getWidth() / 2, getHeight() / 2);
		addActor(effect);
		effect.addAction(Actions.sequence(Actions.scaleTo(2, 1, 0.1f),Actions.scaleTo(2, 2, 0.3f),Actions.scaleTo(0, 0,0.4f), Actions.run(new Runnable() {
			
			@Override
			public void run() {
				effect.remove();
				pool_texts.free(effect);
			}
		})));
		
	}

	/**
	 * Creates the world with the game's gravity and a contact handler for the jar sensors. It also
	 * adds a static box of four edges around the full width and twice the full height, in units of
	 * 32 pixels. Example: a 1080 by 1920 screen gives 33.75 by 120 units.
	 */
	private void createWorld() {

		world = new World(PopGame.gravity, true);
		world.setContactListener(new ContactListener() {
			@Override
			public void endContact(Contact contact) {
			}

			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {
			}

			@Override
			public void beginContact(Contact contact) {
				// Only fixture A's body is checked for a jar name; fixture B's body user data is
				// then taken to be a BubbleActor.
				final Fixture fa = contact.getFixtureA();
				Body bodyA = fa.getBody(); // 瓶子
				if (bodyA.getUserData() == null) {
					return;
				}
				if (bodyA.getUserData().toString().startsWith("score")) {

					final Fixture fb = contact.getFixtureB();
					final BubbleActor bubble = (BubbleActor) (fb.getBody()
							.getUserData());
					// The bubble leaves the stage and returns to the pool right away; its body is
					// destroyed later, outside the step.
					bubble.dropped = false;
					bubble.remove();
					pool_bubbles.free(bubble);
					game.playSound("sound/sound.hit.jar." + MathUtils.random(1, 3) + ".mp3");
					final AnimatedActor light = (AnimatedActor) getRoot().findActor(bodyA.getUserData().toString());
					light.setVisible(true);
					light.play(LevelIds.jarLightAnim);
					light.runAfterAnimation(1, Actions.hide());
					final AnimatedActor lightStar = (AnimatedActor) getRoot().findActor(bodyA.getUserData().toString()+"star");
					lightStar.setVisible(true);
					lightStar.play(LevelIds.starLightAnim);
					lightStar.runAfterAnimation(1, Actions.hide());
					String userData = bodyA.getUserData().toString();
					 // The points come after the first underscore: "scoreL_500" gives 500.
					 userData = userData.substring(userData.indexOf("_")+1);
					 // The label's x is the light's centre converted to map coordinates, and its y
					 // is 100 pixels above the bubble's centre.
					 playScore(pool_scores_bigs, light.getX(Align.center)-map.getX(), bubble.getY(Align.center)+100, Integer.parseInt(userData));
					
					// Box2D locks the world during a step, and contact callbacks run inside it, so
					// the body is destroyed in a runnable on a later frame. The null check covers
					// a bubble without a body. Before the body is destroyed, its first fixture
					// becomes a sensor, it stops moving and it is deactivated.
					Gdx.app.postRunnable(new Runnable() { // 在物理步进之外销毁刚体

						@Override
						public void run() {
							if (bubble.body == null) {
								return;
							}
							if (bubble.body.getFixtureList().size > 0) {
								Fixture fixture = bubble.body.getFixtureList().first();
								fixture.setSensor(true);
							}
							bubble.body.setLinearVelocity(0, 0);
							bubble.body.setActive(false);
							world.destroyBody(bubble.body);
							game.playSound(SoundIds.jarSound);
						}
					});
				}
			}
		});

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		bodyDef.position.set(0, 0);

		Body bodyA = world.createBody(bodyDef);
		EdgeShape shape = new EdgeShape();
		FixtureDef fd = new FixtureDef();
		fd.shape = shape;
		// The same EdgeShape is reset for each side; each createFixture call takes its own copy,
		// so the four edges stay distinct.
		shape.set(new Vector2(0, 0), new Vector2(getFullWidth()/32, 0));
		bodyA.createFixture(fd);
		shape.set(new Vector2(0, 0), new Vector2(0, getFullHeight()*2/32));
		bodyA.createFixture(fd);
		shape.set(new Vector2(getFullWidth()/32, 0), new Vector2(getFullWidth()/32, getFullHeight()*2/32));
		bodyA.createFixture(fd);
		shape.set(new Vector2(0, getFullHeight()*2/32), new Vector2(getFullWidth()/32, getFullHeight()*2/32));
		bodyA.createFixture(fd);
	}

	/**************** 事件控制 **********************/
	@Override
	public void reStart() {
		// Restarts the level in place. It resets ads and music, cancels a pending game-over check,
		// unchecks the stars, removes the task HUD and the success effects, empties map, map2 and
		// mapArray, and reads the map again. Task actors are removed before tasks is cleared
		// because their keys come from tasks. Flags and launcher colours are set after readMap so
		// that randomID sees the new board.
		game.adBridge.refreshAds();
		game.adBridge.showBanner();
		game.adBridge.hideIconAds();
		control.clearActions();
		game.playMusic(MusicIds.gameBgm);
		CheckBox star0 = (CheckBox) getRoot().findActor("star0");
		CheckBox star1 = (CheckBox) getRoot().findActor("star1");
		CheckBox star2 = (CheckBox) getRoot().findActor("star2");
		star0.setChecked(false);
		star1.setChecked(false);
		star2.setChecked(false);
		int_rate = 0;

		getRoot().findActor("img_Gold").setVisible(false);
		lab_gold.setVisible(false);
		img_gou.setVisible(false);
		for (Entry<Integer, Integer> entry : tasks.entrySet()) {
			int kind = entry.getKey();
			Image img_icon = icons.get(kind);
			Label lab = nums.get(kind);
			Image img = gous.get(kind);
			img_icon.remove();
			lab.remove();
			img.remove();
		}
		tasks.clear();
		removeSucces();
		int_score = 0;
		lab_score.setText("0");

		map.clear();
		map.clearActions();
		// readObjects places map again, so this position lasts only until the map is read.
		map.setPosition(0, 0);
		map2.clear();
		map2.clearActions();
		map2.setPosition(0, 0);
		mapArray.clear();

		isSkullHeadLevel = false;
		readMap();
		isEnd = false;
		isCanShoot = true;
		collectNum = 0;
		img_bubbleA.setKind(randomID());
		img_bubbleB.setKind(randomID());
		img_bubbleA.setVisible(true);
		img_bubbleB.setVisible(true);
	}

	@Override
	public void back() {
		if (isEnd) {
			return;
		}
		if (game.isShowing(game.getOrCreateDialog(DialogNext.class, false))) {
			return;
		}
		if (game.isShowing(game.getOrCreateDialog(DialogFaild.class, false))) {
			return;
		}
		if(game.isShowing(game.getOrCreateDialog(DialogContinue.class, false))){
			return;
		}
		if (game.isShowing(game.getOrCreateDialog(DialogStop.class, false))) { // 存在弹框
			game.closeTopDialog();
			return;
		}
		if(game.hasDialogs()){
			game.closeTopDialog();
			return;
		}
		game.showCachedDialog(DialogStop.class);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {// 开始或者恢复游戏
		game.adBridge.refreshAds();
		game.adBridge.showBanner();
		game.adBridge.hideIconAds();
		flushToolsBtn();
		if (game.getAttribute("resumeType") == null) {
			return;
		}
		if (game.getAttribute("resumeType").equals("continue")) {
			game.putAttribute("resumeType", null);
			int_moves += (Integer)game.getAttribute("addMoves");
			lab_moves.setText(int_moves+"");
		}
	}

	@Override
	public void changing(float width, float height) {

	}
}
