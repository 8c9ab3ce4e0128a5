/*
 * Level-select grid for the world held in the static field world. init builds totalLevel slots in
 * pages of 12 (4 rows of 3) inside a paged scroll pane, and adds page dots, a back button, a
 * free-coins video button and a coin counter. Each slot is a Group named "level" plus its 1-based
 * slot index; unlocked slots get an image, a number and a click handler from initLevelGroup, and
 * locked ones get a lock image. reStart finds these groups by name and rebuilds them, so init must
 * run first. pageDown, called by the pane, lights the dot for the current page.
 */
package com.bellelio.bubble.stages;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bellelio.bubble.Assets;
import com.bellelio.bubble.Assets.ButtonIds;
import com.bellelio.bubble.Assets.MusicIds;
import com.bellelio.bubble.Assets.SoundIds;
import com.bellelio.bubble.bubbles.ToggleSprite;
import com.bellelio.bubble.dialogs.DialogCoinShop;
import com.bellelio.bubble.dialogs.DialogGift;
import com.bellelio.center.CoinCounter;
import com.bellelio.center.PagedScrollPane;
import com.bellelio.center.PageListener;
import com.bellelio.center.Screen;
import com.bellelio.center.GameManager;
import com.bellelio.center.a.ObjectCallback;

public class StageSelect extends Screen implements PageListener {

	
	PagedScrollPane scrollPane;
	CoinCounter coinsNum;
	
	public static final int worlds = 2;
	/**
	 * Set by StageWorld before switching here; level numbers are offset by totalLevel*(world-1),
	 * so world 2 starts at level 61.
	 */
	public static int world = 1;
	/**
	 * Levels per world; init splits this many slots into totalLevel/12 pages.
	 */
	public static int totalLevel = 60;
	Image freecoinsBtn;
	
	public StageSelect(GameManager game) {
		super(game);
	}
	/**
	 * One dot per page, placed 70 apart from x 200 (page 4 at 480); only the first totalLevel/12
	 * entries are filled.
	 */
	ToggleSprite[] pageDots = new ToggleSprite[8];
	@Override
	public void init() {
		
		game.adBridge.showBanner();
		game.adBridge.hideIconAds();
		setBackground(ButtonIds.MENU_BG);
		// Padding of getCutWidth on both sides pairs with moving the full-size pane left by
		// getCutWidth below.
		Table groundTable = new Table().pad(0, getCutWidth(), 0, getCutWidth());
		scrollPane = new PagedScrollPane(groundTable, this);
		scrollPane.setSize(getFullWidth(), getFullHeight());
		scrollPane.setFlingTime(0.1f);
		scrollPane.setPageSpacing(0);
		scrollPane.setPosition(-getCutWidth(), -this.getCutHeight());
		scrollPane.setScrollbarsOnTop(false);
		this.addActor(scrollPane);
		float h = getFullWidth() / getWidth();

		int nowTotalLevel = 1;
		int countNum = 0;
		// With 60 levels this builds 60/12 = 5 pages.
		for (int i = 0; i < totalLevel/12; i++) {
			
			Table subGroundTable = new Table().pad(0, 80 , 0, 80);
			subGroundTable.defaults().pad(10, 30, 40, 30);
			for (int j = 0; j < 4; j++) {

				subGroundTable.row();

				for (int k = 0; k < 3; k++) {
					// Converts the slot index to a global level number: slot 7 in world 2 is 7 +
					// 60*1 = 67.
					countNum = nowTotalLevel+totalLevel*(world-1);
					
					boolean doorUnLock = true;
					// Level 1 is always open; every other level needs its "level"+number
					// preference set to true.
					if(countNum == 1){
						doorUnLock = true;
					}else{
						doorUnLock = game.prefs.getBoolean("level"+countNum, false);
					}
					
					
					Group group = new Group();
					// The name uses the slot index, not the global level, so reStart can find
					// slots 1..60 in either world.
					group.setName("level" + nowTotalLevel);
					
					if(doorUnLock == true){
						initLevelGroup(countNum, group);
					}else{
						Image levelImage = (Image) game.createImage(ButtonIds.LEVEL_LOCKED).addTo(group);
						group.setSize(levelImage.getWidth(), levelImage.getHeight());
					}
					
					
					group.setOrigin(Align.center);
					
					nowTotalLevel++;

					subGroundTable.add(group);

				}
			}

			scrollPane.addPage(subGroundTable);
			
			pageDots[i] = new ToggleSprite(game);
			pageDots[i].setPosition(200+(i*70),180);
			addActor(pageDots[i]);
		}
		this.addActor(scrollPane);
		// The first page starts highlighted before any page callback arrives.
		pageDots[0].setOn(true);

		Image btn_back = (Image) game.createImage(ButtonIds.BACK).position(
				-getCutWidth() + 30,
				this.getCutAndHeight() - 20, Align.topLeft).clickable().build();

		btn_back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setScreen(StageWorld.class);
				game.playSound(SoundIds.CLICK);
			}
		});

		// Placed 30 to the right of the back button and vertically centered on it.
		freecoinsBtn = (Image) game.createImage(ButtonIds.FREE_COINS).position(btn_back.getX(Align.left)+btn_back.getWidth()+30, btn_back.getY(Align.center), Align.left).clickable().build();
		freecoinsBtn.addListener(new
				ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.playSound(SoundIds.CLICK);
						game.adBridge.showVideo(new ObjectCallback<Boolean>(){
							@Override
							public void call(Boolean rewarded) {
							
								// A rewarded view adds 100 to the stored coins, flushes prefs and
								// refreshes the counter from them; the button hides whether or not
								// the reward was granted.
								if(rewarded){
									int coins = game.prefs.getInteger("coins",0);
									game.prefs.putInteger("coins",coins + 100).flush();
									coinsNum.setValue(game.prefs.getInteger("coins",0));
									// 提示添加的钻石
									showTips("Reward 100 diamonds!",Assets.ImageIds.TIPS_BG,(LabelStyle) game.getAttribute(Assets.LabelStyles.TIPS));
								}
								freecoinsBtn.setVisible(false);
							
							}});
						
					}});
		{
			// Coin display: the background, an icon at its left edge and an add button near its
			// right edge share one group, right-aligned 40 in from getCutAndWidth at the back
			// button's height.
			Group coinsGroup = new Group();

			Image coinsinfo = (Image) game.createImage(ButtonIds.COINS_BG).setPosition(0, 0)
					.setAlign(Align.center).addTo(coinsGroup);
			game.createImage(ButtonIds.COIN_ICON).position(0, coinsinfo.getY(Align.center),
					Align.center).addTo(coinsGroup);

			Image coinsAdd = (Image) game.createImage(ButtonIds.COINS_ADD).position(
					coinsinfo.getWidth() - 10, coinsinfo.getY(Align.center),
					Align.center).clickable().addTo(coinsGroup);

			coinsGroup.setSize(coinsinfo.getWidth(), coinsinfo.getHeight());
			coinsGroup.setOrigin(Align.center);

			coinsGroup.setPosition((getCutAndWidth()) - 40,
					btn_back.getY(Align.center), Align.right);

			this.addActor(coinsGroup);

			// The counter draws its value from 10 frames loaded from jb.png and starts at the
			// stored coin total.
			coinsNum = new CoinCounter(game.loadFrames("menu/jb.png", 10));
			coinsNum.setValue(game.prefs.getInteger("coins",0));
			coinsNum.setPosition(coinsGroup.getWidth() / 2,
					coinsGroup.getHeight() / 2, Align.center);
			coinsGroup.addActor(coinsNum);

			coinsAdd.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					
					game.showCachedDialog(DialogCoinShop.class);
					game.playSound(SoundIds.CLICK);
				}
			});
		}

		final int levelNow = game.prefs.getInteger("levelNow", 1);
		
		this.addAction(Actions.delay(0.05f, Actions.run(new Runnable(){

			@Override
			public void run() {
				System.out.println("levelNow:" + levelNow);
				// Runs 0.05s later through an action, after init has returned. For example,
				// levelNow 75 in world 2 gives (75-1-60)/12 = 1, the second page.
				int page = (levelNow - 1 - (world - 1)*totalLevel) / 12;
				scrollPane.scrollToPage(page, false);
			}}
				)));
		
		// The button shows only when a video is ready; reStart and resume repeat this check.
		if(game.adBridge.isVideoReady()){
			freecoinsBtn.setVisible(true);
		}else{
			freecoinsBtn.setVisible(false);
		}
	}

	/**
	 * Fills an unlocked slot with the image picked by the stored "rate"+level value (0 when
	 * unset), the level number 18 above center, and a click handler. The group takes the image's
	 * size, so its layout and hit area match it.
	 */
	private void initLevelGroup(int level,Group group) {
		
		int rate = game.prefs.getInteger("rate" + level, 0);
		Image img = (Image) game.createImage("menu/unlock-" + rate + ".png").addTo(group);
		
		group.setSize(img.getWidth(), img.getHeight());
		
		CoinCounter num = new CoinCounter(game.loadFrames("menu/lv.png",10));
		num.setValue(level);
		num.setPosition(group.getWidth()/2, group.getHeight()/2+18,Align.center);
		group.addActor(num);
		
		game.wrapActor(group).clickable();
		
		group.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.putAttribute("level", level);
				// Any one ready ad source is enough; the non-short-circuit | evaluates all three
				// checks.
				boolean adReady = (game.adBridge.isFullAdReady() | game.adBridge.isVideoReady() | game.adBridge.isOfferReady());
				// "level" is stored before this branch, so both paths see it. Levels above 5 open
				// DialogGift when an ad is ready; otherwise the play attributes are reset and
				// StageGame opens directly.
				if(level > 5 && adReady){
					game.showNewDialog(DialogGift.class);
				}else{
					game.putAttribute("isUseMoves", 0);
					game.putAttribute("retryGame", false);
					game.putAttribute("isUnlockedNewLevel", false);
					game.putAttribute("isUseExtensionCord", false);
					game.setScreen(StageGame.class);
				}
				

				game.playSound(SoundIds.CLICK);
				
			}
		});
		
	}

	

	@Override
	public void reStart() {

		game.playMusic(MusicIds.MENU_BGM);
		
		game.adBridge.refreshAds();
		game.adBridge.showBanner();
		game.adBridge.hideIconAds();


		coinsNum.setValue(game.prefs.getInteger("coins",0));
		
		if(game.adBridge.isVideoReady()){
			freecoinsBtn.setVisible(true);
		}else{
			freecoinsBtn.setVisible(false);
		}
		
	
		// retryGame is absent until set, and null counts as false.
		Object retryGame = game.getAttribute("retryGame");

		boolean retry = retryGame == null ? false : (Boolean) retryGame;
		// On a retry the gift dialog reopens after 0.5s, with no scroll and no auto-open.
		if (retry) {

			this.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {

				@Override
				public void run() {
					game.showNewDialog(DialogGift.class);
				}
			})));

		} else {
			
			final int levelNow = game.prefs.getInteger("levelNow", 1);
			System.out.println("levelNow:" + levelNow + " page:" + (levelNow - 1 - (world-1)*totalLevel));
			scrollPane.scrollToPage((levelNow - 1 - (world-1)*totalLevel) / 12, false);
		
			
			Object unLocked = game.getAttribute("isUnlockedNewLevel");

			boolean unlockedNewLevel = unLocked == null ? false	: (Boolean) unLocked;
			// totalLevel << 1 is 120, the last level across both worlds. After a new unlock the
			// level opens after 0.5s; unlike a click, levels above 5 go to DialogGift without
			// checking ad readiness.
			if (unlockedNewLevel && levelNow <= totalLevel << 1) {

				this.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {

					@Override
					public void run() {

						game.putAttribute("level", levelNow);
												
						if (levelNow > 5) {
							game.showNewDialog(DialogGift.class);
						}else{
							game.putAttribute("isUseMoves", 0);
							game.putAttribute("retryGame", false);
							game.putAttribute("isUnlockedNewLevel", false);
							game.putAttribute("isUseExtensionCord", false);
							game.setScreen(StageGame.class);
						}
							
					}
				})));

			}

		}
		
		// Rebuilds every slot from the current prefs so new unlocks and rates show; slot i+1 maps
		// to level i+1+60*(world-1).
		for (int i = 0; i < totalLevel; i++) {
			int level = i + 1 + (world - 1)*totalLevel;
			boolean doorUnLock = true;
			if(level == 1){
				doorUnLock = true;
			}else{
				doorUnLock = game.prefs.getBoolean("level"+level, false);
			}
			// Relies on the groups named in init. Children and listeners are cleared first so the
			// old image and click handler don't stack with the new ones.
			Group group = (Group) getRoot().findActor("level" + (1+i));
			group.clearChildren();
			group.clearListeners();
			
			if(doorUnLock == true){
				initLevelGroup(level, group);
			}else{
				Image levelImage = (Image) game.createImage(ButtonIds.LEVEL_LOCKED).addTo(group);
				group.setSize(levelImage.getWidth(), levelImage.getHeight());
			}
			
			
		}

		if(game.adBridge.isVideoReady()){
			freecoinsBtn.setVisible(true);
		}else{
			freecoinsBtn.setVisible(false);
		}
	}

	@Override
	public void back() {

		if (game.hasDialogs()) {
			game.closeTopDialog();
		} else {
			game.setScreen(StageWorld.class);
		}

	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		game.adBridge.refreshAds();
		game.adBridge.showBanner();
		game.adBridge.hideIconAds();
		coinsNum.setValue(game.prefs.getInteger("coins",0));
		if(game.adBridge.isVideoReady()){
			freecoinsBtn.setVisible(true);
		}else{
			freecoinsBtn.setVisible(false);
		}
	}

	@Override
	public void changing(float prePart,float percent) {
		
	}

	@Override
	public void pageDown(int page) {
		// Only dots 0..4 are toggled, one for each of the 5 pages built for 60 levels.
		for(int i=0; i<5; i++){
			if(page==i){
				pageDots[i].setOn(true);;
			}else{
				pageDots[i].setOn(false);
			}
		}
	}
	
	
	/**
	 * Shows a background image with a centered label in the middle of the screen; after one second
	 * the delayed removeActor detaches the whole group.
	 */
	private void showTips(String str,String imageKey,LabelStyle labelStyle){
		final float width = this.getWidth();
		final float height = this.getHeight();

		final Group newGroup = new Group();
		Image bg = (Image)game.createImage(imageKey).getActor();
		newGroup.setSize(bg.getWidth(), bg.getHeight());
		
		
		newGroup.setPosition(width / 2,			height / 2,	Align.center);
		this.addActor(newGroup);
		newGroup.addActor(bg);

		
		Label tips = (Label) game.wrapActor(new
				Label(str,labelStyle)).position(newGroup.getWidth()/2, newGroup.getHeight()/2, Align.center).addTo(newGroup);
		
		tips.setAlignment(Align.center);

		
		newGroup.addAction(Actions.delay(1.0f, Actions.removeActor()));
	}
	
}
