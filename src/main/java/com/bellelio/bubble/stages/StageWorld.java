/*
 * World picker. init builds a back button to StageHead, a panel with a world 1 button and a world
 * 2 button, and the same free-coins video button and coin counter as the level-select screen.
 * Choosing a world writes StageSelect.world before switching to StageSelect, which reads it to
 * offset level numbers. World 2 starts as a locked image. flushBtn swaps in the open image and a
 * click handler once level 61 is unlocked, and reStart calls it again so an unlock made during
 * play shows on return.
 */
package com.bellelio.bubble.stages;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bellelio.bubble.Assets;
import com.bellelio.bubble.Assets.ButtonIds;
import com.bellelio.bubble.Assets.MusicIds;
import com.bellelio.bubble.Assets.SoundIds;
import com.bellelio.bubble.dialogs.DialogCoinShop;
import com.bellelio.center.CoinCounter;
import com.bellelio.center.Screen;
import com.bellelio.center.GameManager;
import com.bellelio.center.a.ObjectCallback;

public class StageWorld extends Screen {

	CoinCounter coinsNum;
	Image freecoinsBtn;
	Image world2Btn;
	public StageWorld(GameManager game) {
		super(game);
	}

	@Override
	public void init() {
		game.adBridge.showBanner();
		game.adBridge.hideIconAds();
		setBackground(ButtonIds.MENU_BG);

		Image btn_back = (Image) game.createImage(ButtonIds.BACK).position(
				-getCutWidth() + 30,
				this.getCutAndHeight() - 20, Align.topLeft).clickable().build();

		btn_back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setScreen(StageHead.class);
				game.playSound(SoundIds.CLICK);
			}
		});

		Image panel = (Image) game.createImage(ButtonIds.WORLD_PANEL)
				.position(getWidth() / 2,
						getHeight() / 2 - 20,Align.center).build();

		((Image) game.createImage(ButtonIds.WORLD_1)
				.position(getWidth() / 2,
				panel.getY(Align.center) + 330,Align.center).clickable().build()).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The world must be set before setScreen so StageSelect builds the world 1 levels.
				StageSelect.world = 1;
				game.setScreen(StageSelect.class);
				game.playSound(SoundIds.CLICK);
			}
		});
		
		
		
		// Built without clickable, so it ignores taps until flushBtn converts it.
		world2Btn = (Image)game.createImage(ButtonIds.WORLD_2_LOCKED)
						.position(getWidth() / 2,
								panel.getY(Align.center) - 17,Align.center).build();
		
		// Needs world2Btn assigned just above.
		flushBtn();
		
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
							
								// A rewarded view adds 100 coins, flushes prefs and updates the
								// counter; the button hides whatever the result.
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
			// Background, icon and add button share one group, right-aligned 40 in from
			// getCutAndWidth at the back button's height.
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

		// The free-coins button shows only while a video is ready.
		if(game.adBridge.isVideoReady()){
			freecoinsBtn.setVisible(true);
		}else{
			freecoinsBtn.setVisible(false);
		}
		
	
		
	}

	
	/**
	 * level61 is the first level of world 2 (60 + 1). The check for zero listeners makes the swap
	 * happen once per button, so repeated reStart calls neither re-wrap it nor add a second
	 * handler.
	 */
	private void flushBtn(){
		//游戏解锁成功
		if(game.prefs.getBoolean("level61", false) && world2Btn.getListeners().size <= 0){
			world2Btn.setDrawable(game.getDrawable(ButtonIds.WORLD_2));
			game.wrapActor(world2Btn).clickable();
			world2Btn.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					StageSelect.world = 2;
					game.setScreen(StageSelect.class);
					game.playSound(SoundIds.CLICK);
				}
			});
		
		}
		
	}
	
	@Override
	public void reStart() {
			game.playMusic(MusicIds.MENU_BGM);
		game.adBridge.refreshAds();
		game.adBridge.showBanner();
		game.adBridge.hideIconAds();
		// Coins may have changed in the game or the shop, so the counter is re-read from prefs.
		coinsNum.setValue(game.prefs.getInteger("coins",0));
		if(game.adBridge.isVideoReady()){
			freecoinsBtn.setVisible(true);
		}else{
			freecoinsBtn.setVisible(false);
		}
//		判断是否解锁新的世界
		Object unLockObj = game.getAttribute("isUnlockNewWorld");
		boolean isUnlockNewWorld = unLockObj == null ? false : (Boolean) unLockObj;
		// When a world unlock was flagged, the world, isUnlockNewWorld and isUnlockedNewLevel
		// attributes are set to null, so the null check above reads false on the next return.
		if(isUnlockNewWorld){
			// The unlocked world number is only read and printed here.
			int unlockworld = (Integer) game.getAttribute("world");
			System.out.println("unlockworld:" + unlockworld);
			game.putAttribute("world", null);
			game.putAttribute("isUnlockNewWorld", null);
			game.putAttribute("isUnlockedNewLevel", null);
			
		}
		
		
			// Re-checks the unlock each time the screen returns, so world 2 opens without
			// rebuilding the screen.
			flushBtn();
	}

	@Override
	public void back() {

		// An open dialog consumes the back press first; otherwise it returns to the title screen.
		if (game.hasDialogs()) {
			game.closeTopDialog();
		} else {
			game.setScreen(StageHead.class);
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

	/**
	 * Shows the tip image and centered label in the middle of the screen for one second, then the
	 * delayed removeActor detaches the group.
	 */
	private void showTips(String str,String imageKey,LabelStyle labelStyle){
		final float width = this.getWidth();
		final float height = this.getHeight();

		final Group newGroup = new Group();
		Image bg = (Image)game.createImage(imageKey).getActor();
		newGroup.setSize(bg.getWidth(), bg.getHeight());
		
		
		newGroup.setPosition(width / 2,			height / 2 ,	Align.center);
		this.addActor(newGroup);
		newGroup.addActor(bg);

		
		Label tips = (Label) game.wrapActor(new
				Label(str,labelStyle)).position(newGroup.getWidth()/2, newGroup.getHeight()/2, Align.center).addTo(newGroup);
		
		tips.setAlignment(Align.center);

		
		newGroup.addAction(Actions.delay(1.0f, Actions.removeActor()));
	}
}
