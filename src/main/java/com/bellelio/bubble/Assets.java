/*
 * Asset paths and attribute keys are kept as string constants in nested classes, grouped mostly by
 * folder: menu buttons, dialog art, in-game art, element sprites, animation sheets, particle
 * effects, music, sounds and label-style keys. Many constants are aliases bound to another
 * constant, so one file can be reached under several names and changing the target changes every
 * alias with it. LabelStyles holds keys rather than paths, and PopGame.onStart stores a LabelStyle
 * under each of them.
 */
package com.bellelio.bubble;

/**
 * Asset paths (relative to the internal assets folder) and attribute keys used by the game.
 */
public final class Assets {
	/**
	 * Each field here is a compile-time constant, so callers get the literal copied in when they
	 * are compiled, and a changed path needs those callers rebuilt too.
	 */
	public static final String LOGO = "menu/logo.png";

	/**
	 * Menu-screen art, with every entry under menu/ except background.
	 */
	public static final class ButtonIds {
		public static final String BACK = "menu/back.png";
		/**
		 * This is the one ButtonIds entry from the game folder, and one of two lower-case names
		 * besides toggleOff/toggleOn.
		 */
		public static final String background = "game/bg.png";
		public static final String COIN_ICON = "menu/coin-icon.png";
		public static final String COINS_ADD = "menu/coins-add.png";
		public static final String COINS_BG = "menu/coins-bg.png";
		/**
		 * These four are aliases: COIN_SHOP_BUTTON and COINS_BAR_ADD both resolve to coins-add,
		 * COINS_BAR to coins-bg and COINS_BAR_ICON to the coin icon, so renaming a file is done
		 * once on the target line.
		 */
		public static final String COIN_SHOP_BUTTON = COINS_ADD;
		public static final String COINS_BAR = COINS_BG;
		public static final String COINS_BAR_ADD = COINS_ADD;
		public static final String COINS_BAR_ICON = COIN_ICON;
		/**
		 * This menu-folder file is separate from ImageIds.CONTINUE_AD_BUTTON and
		 * CONTINUE_COINS_BUTTON, which live in dialog/.
		 */
		public static final String CONTINUE_BUTTON = "menu/gift-continue.png";
		public static final String FINGER = "menu/finger.png";
		public static final String FREE_COINS = "menu/free-coins.png";
		public static final String GIFT_AD_BADGE = "menu/gift-ad.png";
		public static final String GIFT_BOX = "menu/gift-box.png";
		public static final String GIFT_LID = "menu/gift-lid.png";
		public static final String GIFT_LIGHT = "menu/gift-light.png";
		public static final String HOME_BG = "menu/home-bg.png";
		public static final String LEVEL_LOCKED = "menu/lock.png";
		public static final String MENU_BG = "menu/menu-bg.png";
		public static final String MORE_GAMES = "menu/more-games.png";
		/**
		 * Each on/off state has its own image, so a toggle swaps between two paths rather than
		 * tinting one.
		 */
		public static final String MUSIC_OFF = "menu/music-off.png";
		public static final String MUSIC_ON = "menu/music-on.png";
		public static final String PLAY = "menu/play.png";
		public static final String SOUND_OFF = "menu/sound-off.png";
		public static final String SOUND_ON = "menu/sound-on.png";
		public static final String TITLE = "menu/title.png";
		/**
		 * The toggles read the page-off and page-on files, whatever the constant names suggest.
		 */
		public static final String toggleOff = "menu/page-off.png";
		public static final String toggleOn = "menu/page-on.png";
		/**
		 * WORLD_2 has a locked variant and WORLD_1 has none; LEVEL_LOCKED is a separate lock
		 * image.
		 */
		public static final String WORLD_1 = "menu/world-1.png";
		public static final String WORLD_2 = "menu/world-2.png";
		public static final String WORLD_2_LOCKED = "menu/world-2-locked.png";
		public static final String WORLD_PANEL = "menu/world-panel.png";
	}

	/**
	 * Dialog art under dialog/, plus COIN_ICON borrowed from ButtonIds and star/starBox taken from
	 * game/.
	 */
	public static final class ImageIds {
		public static final String BOARD = "dialog/board.png";
		/**
		 * INFO_BG is an alias of BOARD, so both names load dialog/board.png.
		 */
		public static final String INFO_BG = BOARD;
		public static final String BUY_BUTTON = "dialog/buy.png";
		public static final String BUY_BTN = BUY_BUTTON;
		public static final String CLOSE_BUTTON = "dialog/close.png";
		public static final String CLOSE_BTN = CLOSE_BUTTON;
		/**
		 * This refers to ButtonIds.COIN_ICON, so both classes hand out the identical string and
		 * the same menu-folder file.
		 */
		public static final String COIN_ICON = ButtonIds.COIN_ICON;
		public static final String COIN_SHOP_BG = "dialog/shop-bg.png";
		public static final String SHOP_BG = COIN_SHOP_BG;
		public static final String COIN_SHOP_TITLE = "dialog/coin-shop-title.png";
		public static final String CONTINUE_AD_BUTTON = "dialog/continue-ad.png";
		public static final String CONTINUE_BG = "dialog/continue-bg.png";
		public static final String CONTINUE_CLOCK = "dialog/clock.png";
		public static final String CONTINUE_COINS_BUTTON = "dialog/continue-coins.png";
		public static final String DIALOG_BG = "dialog/dialog-bg.png";
		/**
		 * Five files numbered 1 to 5, with no 0.
		 */
		public static final String DIAMONDS_1 = "dialog/diamonds-1.png";
		public static final String DIAMONDS_2 = "dialog/diamonds-2.png";
		public static final String DIAMONDS_3 = "dialog/diamonds-3.png";
		public static final String DIAMONDS_4 = "dialog/diamonds-4.png";
		public static final String DIAMONDS_5 = "dialog/diamonds-5.png";
		public static final String FAIL_TITLE = "dialog/fail-title.png";
		public static final String FREE_AD_BUTTON = "dialog/free-ad.png";
		public static final String SHOP_ITEM_BG = "dialog/item-bg.png";
		public static final String ITEM_BG = SHOP_ITEM_BG;
		public static final String LEVEL_TITLE = "dialog/level-title.png";
		public static final String MENU_BUTTON = "dialog/menu.png";
		/**
		 * The win and pause menu buttons are both MENU_BUTTON, so they share one image.
		 */
		public static final String WIN_MENU_BTN = MENU_BUTTON;
		public static final String PAUSE_MENU_BTN = MENU_BUTTON;
		public static final String MUSIC_ICON = "dialog/music-icon.png";
		public static final String NEXT_BTN = "dialog/next.png";
		/**
		 * Only tags 3, 9 and 15 exist; the number in each name matches its file name.
		 */
		public static final String PACK_TAG_3 = "dialog/tag-3.png";
		public static final String PACK_TAG_9 = "dialog/tag-9.png";
		public static final String PACK_TAG_15 = "dialog/tag-15.png";
		public static final String PAUSE_TITLE = "dialog/pause-title.png";
		public static final String RESUME_BTN = "dialog/resume.png";
		public static final String RETRY_BUTTON = "dialog/retry.png";
		public static final String RETRY_BTN = RETRY_BUTTON;
		public static final String SHOP_TITLE = "dialog/shop-title.png";
		public static final String SOUND_ICON = "dialog/sound-icon.png";
		public static final String STAR = "dialog/star.png";
		public static final String STAR_EMPTY = "dialog/star-empty.png";
		/**
		 * SWITCH_BG is the track; SWITCH_CHECKED is the on file and SWITCH_UP the off file.
		 */
		public static final String SWITCH_BG = "dialog/switch-bg.png";
		public static final String SWITCH_CHECKED = "dialog/switch-on.png";
		public static final String SWITCH_UP = "dialog/switch-off.png";
		public static final String TIPS_BG = "dialog/tips-bg.png";
		/**
		 * TIP_POPUP is an alias of TIPS_BG.
		 */
		public static final String TIP_POPUP = TIPS_BG;
		public static final String WIN_TITLE = "dialog/win-title.png";
		/**
		 * Java names are case-sensitive, so star (game/star.png) and STAR (dialog/star.png) are
		 * two constants with two different files.
		 */
		public static final String star = "game/star.png";
		public static final String starBox = "game/star-box.png";
	}

	/**
	 * In-game board and HUD art, with every entry under game/.
	 */
	public static final class ImageIds2 {
		/**
		 * Six aim-point images numbered 0 to 5.
		 */
		public static final String aimPoint0 = "game/aim0.png";
		public static final String aimPoint1 = "game/aim1.png";
		public static final String aimPoint2 = "game/aim2.png";
		public static final String aimPoint3 = "game/aim3.png";
		public static final String aimPoint4 = "game/aim4.png";
		public static final String aimPoint5 = "game/aim5.png";
		public static final String bonusMoves = "game/bonus-moves.png";
		public static final String bottleBody = "game/bottle-body.png";
		public static final String bottleCap = "game/bottle-cap.png";
		public static final String bottleCenter = "game/bottle-center.png";
		/**
		 * The top* entries mirror the three bottle parts with a -top file suffix.
		 */
		public static final String topBottleBody = "game/bottle-body-top.png";
		public static final String topBottleCap = "game/bottle-cap-top.png";
		public static final String topBottleCenter = "game/bottle-center-top.png";
		public static final String bottomBase = "game/bottom-base.png";
		public static final String checkMark = "game/check.png";
		public static final String dot = "game/dot.png";
		public static final String emitterCenter = "game/emitter.png";
		public static final String fillBar = "game/progress-fill.png";
		public static final String goldIcon = "game/gold-icon.png";
		public static final String swapButton = "game/swap.png";
		public static final String pauseButton = "game/pause.png";
		/**
		 * Five pop frames numbered from 0.
		 */
		public static final String popFrame0 = "game/pop0.png";
		public static final String popFrame1 = "game/pop1.png";
		public static final String popFrame2 = "game/pop2.png";
		public static final String popFrame3 = "game/pop3.png";
		public static final String popFrame4 = "game/pop4.png";
		public static final String progressBack = "game/progress-bg.png";
		public static final String sideSlot = "game/slot.png";
		public static final String slotFrame = "game/slot-frame.png";
		public static final String sparkle = "game/sparkle.png";
		/**
		 * Targets exist for 8, 9, 10, 12, 13, 14 and 15; there is no 11.
		 */
		public static final String target8 = "game/target8.png";
		public static final String target9 = "game/target9.png";
		public static final String target10 = "game/target10.png";
		public static final String target12 = "game/target12.png";
		public static final String target13 = "game/target13.png";
		public static final String target14 = "game/target14.png";
		public static final String target15 = "game/target15.png";
		public static final String toolBall = "game/tool-color.png";
		public static final String toolFireball = "game/tool-fireball.png";
		public static final String toolBomb = "game/tool-bomb.png";
		public static final String toolLine = "game/tool-line.png";
		/**
		 * The upper-case TOOL_* names alias the camel-case ones, and toolBall and
		 * TOOL_COLOR_BUBBLE both read tool-color.png.
		 */
		public static final String TOOL_COLOR_BUBBLE = toolBall;
		public static final String TOOL_FIREBALL = toolFireball;
		public static final String TOOL_BOMB = toolBomb;
		public static final String TOOL_LINE = toolLine;
		public static final String toolBg = "game/tool-bg.png";
		public static final String toolButton = "game/tool-count.png";
		public static final String toolBuy = "game/tool-buy.png";
		public static final String topBar = "game/top-bar.png";
		public static final String winBanner = "game/win-banner.png";
	}

	/**
	 * Single element sprites under elements/, each file prefixed ele; the six bubble files are
	 * numbered 1 to 6.
	 */
	public static final class RegionIds {
		public static final String bubble1 = "elements/eleBubble1.png";
		public static final String bubble2 = "elements/eleBubble2.png";
		public static final String bubble3 = "elements/eleBubble3.png";
		public static final String bubble4 = "elements/eleBubble4.png";
		public static final String bubble5 = "elements/eleBubble5.png";
		public static final String bubble6 = "elements/eleBubble6.png";
		public static final String cage = "elements/eleCage.png";
		public static final String goldCoin = "elements/eleGold.png";
		public static final String ice = "elements/eleIce.png";
		public static final String rock = "elements/eleRock.png";
		public static final String skull = "elements/eleSkull.png";
		public static final String vineLeft = "elements/eleVineLeft.png";
		public static final String vineRight = "elements/eleVineRight.png";
		public static final String wood = "elements/eleWood.png";
	}

	/**
	 * Animation sheets, mostly under elements/, except jarLightAnim and starLightAnim, which are
	 * under game/.
	 */
	public static final class LevelIds {
		public static final String anim10 = "elements/ele10.png";
		public static final String anim12 = "elements/ele12.png";
		public static final String anim13 = "elements/ele13.png";
		public static final String anim14 = "elements/ele14.png";
		/**
		 * The number in these two names does not appear in their files: anim16 reads eleFlash and
		 * anim20 reads eleBomb.
		 */
		public static final String anim16 = "elements/eleFlash.png";
		public static final String anim20 = "elements/eleBomb.png";
		public static final String boomAnim = "elements/boom.png";
		public static final String effectSheet = "elements/effect.png";
		public static final String fireAnim = "elements/eleFire.png";
		public static final String flashAnim = "elements/flash.png";
		public static final String treeRattanAnim = "elements/rattan.png";
		public static final String jarLightAnim = "game/jar-light.png";
		public static final String starLightAnim = "game/jar-star.png";
	}

	/**
	 * Particle-effect definition files (.p) under effects/, not images.
	 */
	public static final class EffectIds {
		public static final String firework1 = "effects/firework1.p";
		public static final String firework2 = "effects/firework2.p";
		public static final String firework3 = "effects/firework3.p";
		public static final String firework4 = "effects/firework4.p";
		public static final String starEffect = "effects/star.p";
	}

	/**
	 * Only two tracks exist: GAME_BGM and BGM are both aliases of gameBgm, and MENU_BGM is the
	 * other.
	 */
	public static final class MusicIds {
		public static final String MENU_BGM = "sound/music.menu.mp3";
		public static final String gameBgm = "sound/music.game.mp3";
		public static final String GAME_BGM = gameBgm;
		public static final String BGM = gameBgm;
	}

	/**
	 * MP3 files under sound/ with dot-separated names.
	 */
	public static final class SoundIds {
		public static final String bigCombo = "sound/sound.combo.big.mp3";
		public static final String boom = "sound/sound.boom.mp3";
		public static final String CLICK = "sound/sound.click.mp3";
		public static final String COINS = "sound/sound.coins.mp3";
		public static final String combo = "sound/sound.combo.mp3";
		public static final String danceSound = "sound/sound.dance.mp3";
		public static final String FAIL = "sound/sound.fail.mp3";
		public static final String flash = "sound/sound.flash.mp3";
		public static final String goldSound = "sound/sound.gold.mp3";
		public static final String jarSound = "sound/sound.jar.mp3";
		public static final String launchSound = "sound/sound.launch.mp3";
		public static final String miss = "sound/sound.miss.mp3";
		public static final String pauseSound = "sound/sound.pause.mp3";
		public static final String petFreed = "sound/sound.pet.freed.mp3";
		public static final String petSound = "sound/sound.pet.mp3";
		public static final String pop = "sound/sound.pop.mp3";
		public static final String stageUp = "sound/sound.stage.up.mp3";
		public static final String star1Sound = "sound/sound.star.1.mp3";
		public static final String star2Sound = "sound/sound.star.2.mp3";
		public static final String star3Sound = "sound/sound.star.3.mp3";
		/**
		 * touchSound plays the swap file.
		 */
		public static final String touchSound = "sound/sound.swap.mp3";
		public static final String vortex = "sound/sound.vortex.mp3";
		public static final String WIN = "sound/sound.win.mp3";
		public static final String WIN_EFFECT = "sound/sound.win.effect.mp3";
		public static final String winSound = "sound/sound.win.level.mp3";
		// preload list (StageHead): every sound the game plays
		public static final String SOUND_1 = pop, SOUND_2 = combo, SOUND_3 = bigCombo, SOUND_4 = miss;
		public static final String SOUND_6 = boom, SOUND_7 = flash, SOUND_8 = vortex, SOUND_9 = stageUp;
		public static final String SOUND_10 = petFreed, SOUND_11 = petSound, SOUND_12 = goldSound, SOUND_13 = jarSound;
		public static final String SOUND_14 = launchSound, SOUND_15 = touchSound, SOUND_16 = pauseSound;
		public static final String SOUND_17 = star1Sound, SOUND_18 = star2Sound, SOUND_19 = star3Sound;
		public static final String SOUND_21 = winSound, SOUND_22 = danceSound, SOUND_23 = WIN, SOUND_24 = WIN_EFFECT;
		public static final String SOUND_25 = FAIL, SOUND_26 = COINS;
		/**
		 * The rescue sounds (1 to 5) and the jar-hit sounds (1 to 3) exist only under these
		 * numbered names.
		 */
		public static final String SOUND_27 = "sound/sound.rescue.1.mp3", SOUND_28 = "sound/sound.rescue.2.mp3",
				SOUND_29 = "sound/sound.rescue.3.mp3", SOUND_30 = "sound/sound.rescue.4.mp3",
				SOUND_31 = "sound/sound.rescue.5.mp3";
		public static final String SOUND_32 = "sound/sound.hit.jar.1.mp3", SOUND_33 = "sound/sound.hit.jar.2.mp3",
				SOUND_34 = "sound/sound.hit.jar.3.mp3";
		/**
		 * Three names for one file, so the click sound is listed three times.
		 */
		public static final String SOUND_35 = CLICK, SOUND_36 = CLICK, SOUND_37 = CLICK;
	}

	/**
	 * Attribute keys, not file paths; a lookup must use the exact string to find the style PopGame
	 * stored under it.
	 */
	public static final class LabelStyles {
		public static final String INFO_TEXT = "style.INFO_TEXT";
		public static final String NORMAL = "style.NORMAL";
		public static final String PRICE = "style.PRICE";
		public static final String PRICE_TEXT = "style.PRICE_TEXT";
		public static final String TIPS = "style.TIPS";
		public static final String TIP_TEXT = "style.TIP_TEXT";
		public static final String scoreStyle = "style.scoreStyle";
		public static final String textStyle = "style.textStyle";
	}
}
