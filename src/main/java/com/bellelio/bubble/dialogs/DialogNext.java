/*
 * Runs the level-complete dialog. init builds the title, the score and reward labels, the empty
 * and filled stars and the next and menu buttons. show hides the dialog and buttons and hands
 * showActor to showAd as its callback. showActor reads the level, score and rate attributes and
 * credits coins. It animates one filled star per point of rate and fades the buttons in after the
 * last star. It then writes the unlock, best-rate and best-score keys to prefs and flushes them.
 * The next button picks its target screen from the gotoWorld flag that showActor sets.
 */
package com.bellelio.bubble.dialogs;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bellelio.bubble.Assets;
import com.bellelio.bubble.stages.StageSelect;
import com.bellelio.bubble.stages.StageWorld;
import com.bellelio.center.BaseDialog;
import com.bellelio.center.GameManager;
import com.bellelio.center.ad.AdManager;
import com.bellelio.center.ad.IconAdBar;
import com.bellelio.center.a.VoidCallback;

public class DialogNext extends BaseDialog{
	
	private Label scoreLab, rewardLab;
	private Image nextBtn,menuBtn;
	private Image unstar1, unstar2, unstar3;
	private Image star1,star2,star3;
	private IconAdBar iconAdGroup;
	/**
	 * Set by showActor when the finished level is a multiple of StageSelect.totalLevel, and read
	 * by the next button to choose StageWorld over StageSelect. showActor resets it to false on
	 * each run, so an earlier world ending does not carry over.
	 */
	private boolean gotoWorld=false;

	public DialogNext(GameManager game) {
		super(game);
	}

	@Override
	public void init() {
		
		this.setBackground(Assets.ImageIds.DIALOG_BG);
		
		game.createImage(Assets.ImageIds.WIN_TITLE)
		.position(this.getWidth()/2f, this.getHeight(),Align.top)
		.addTo(this);
		
		game.createImage(Assets.ImageIds.BOARD)
		.setSize(386,140).position(getWidth()/2f, getHeight()/2f-50,Align.center)
		.addTo(this);
		
		// The placeholder text gives pack a size before showActor sets the real value. Left
		// alignment keeps the text starting at the same x as the number's width changes.
		scoreLab = (Label)game.wrapActor(new Label("Score: 999999", (LabelStyle)game.getAttribute(Assets.LabelStyles.NORMAL)))
		.pack()
		.position(getWidth()/2f-150, getHeight()/2f-20,Align.left)
		.addTo(this);
		scoreLab.setAlignment(Align.left);
		
		rewardLab = (Label)game.wrapActor(new Label("Reward: 999999", (LabelStyle)game.getAttribute(Assets.LabelStyles.NORMAL)))
		.pack()
		.position(getWidth()/2f-150, getHeight()/2f-80,Align.left)
		.addTo(this);
		rewardLab.setAlignment(Align.left);
		
		// The coin icon sits 250 to the right of the reward label's left edge, on the same row as
		// the reward.
		game.createImage(Assets.ImageIds.COIN_ICON)
		.setAlign(Align.center)
		.setScaleTo(0.9f)
		.position(rewardLab.getX()+250, getHeight()/2f-80,Align.left)
		.addTo(this);
		
		
		nextBtn = (Image)game.createImage(Assets.ImageIds.NEXT_BTN)
		.position(getWidth()/2f+10, 60,Align.bottomLeft)
		.clickable()
		.addTo(this);
		
		nextBtn.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.closeTopDialog();
				
				// The dialog closes before the screen switch. isUnlockedNewLevel is left as
				// showActor set it, whereas the menu button clears it.
				if(gotoWorld){
					game.setScreen(StageWorld.class);
				}else{
					game.setScreen(StageSelect.class);
				}
				
				game.playSound(Assets.SoundIds.CLICK);
			}
			
		});
		
		menuBtn = (Image)game.createImage(Assets.ImageIds.WIN_MENU_BTN)
		.position(getWidth()/2f-10, 60,Align.bottomRight)
		.clickable()
		.addTo(this);
		
		menuBtn.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clears the unlock flag that showActor may have set, before returning to level
				// select.
				game.putAttribute("isUnlockedNewLevel", false);

				game.closeTopDialog();
				game.setScreen(StageSelect.class);
				game.playSound(Assets.SoundIds.CLICK);
			}
			
		});
		
		// The empty stars are fixed slots. showActor moves each filled star to its slot's x and y,
		// so moving these also moves where those animations end.
		unstar1 = (Image)game.createImage(Assets.ImageIds.STAR_EMPTY)
		.setAlign(Align.center)
		.setScaleTo(0.8f)
		.rotation(20)
		.position(getWidth()/2f-140, getHeight()-185-15,Align.center)
		.addTo(this);
		
		unstar2 = (Image)game.createImage(Assets.ImageIds.STAR_EMPTY)
		.setAlign(Align.center)
		.setScaleTo(1f)
		.position(getWidth()/2f, getHeight()-185,Align.center)
		.addTo(this);
		
		unstar3 = (Image)game.createImage(Assets.ImageIds.STAR_EMPTY)
		.setAlign(Align.center)
		.setScaleTo(0.8f)
		.rotation(-20)
		.position(getWidth()/2f+140, getHeight()-185-15,Align.center)
		.addTo(this);
		
		// The filled stars start hidden. showActor moves them to the dialog centre before
		// revealing them, so the positions set here only hold until then.
		star1 = (Image)game.createImage(Assets.ImageIds.STAR)
		.setAlign(Align.center)
		.setScaleTo(0.8f)
		.setVisible(false)
		.position(getWidth()/2f-150, getHeight()-185-15,Align.center)
		.addTo(this);
		
		star2 = (Image)game.createImage(Assets.ImageIds.STAR)
		.setAlign(Align.center)
		.setScaleTo(1f)
		.setVisible(false)
		.position(getWidth()/2f, getHeight()-185,Align.center)
		.addTo(this);
		
		star3 = (Image)game.createImage(Assets.ImageIds.STAR)
		.setAlign(Align.center)
		.setScaleTo(0.8f)
		.setVisible(false)
		.position(getWidth()/2f+150, getHeight()-185-15,Align.center)
		.addTo(this);
		
		if(AdManager.isInGameIconAdEnabled()){
			iconAdGroup = new IconAdBar(game, 2,"Home",50);
			iconAdGroup.setPosition(getWidth()/2f, getHeight()+80, Align.bottom);
			addActor(iconAdGroup);
		}
		
		// Runs after every child has been placed against the unshifted size, so it moves the whole
		// dialog up by 180 without changing the layout inside it.
		this.moveBy(0, 180);
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void close() {
		
		
	}

	@Override
	public void show() {
		// Clears the stars and button alpha left by any earlier animation. The dialog stays hidden
		// until the showAd callback runs showActor.
		this.setVisible(false);
		star1.setVisible(false);
		star2.setVisible(false);
		star3.setVisible(false);
		nextBtn.getColor().a=0;
		menuBtn.getColor().a=0;
		game.showAd(new VoidCallback() {
			@Override
			public void call() {
				showActor();
			}
		}, "WinDialog");
	}
	
	private void showActor(){
		this.setVisible(true);
		
		if(iconAdGroup!=null){
			iconAdGroup.refresh();
		}
		
		game.playSound(Assets.SoundIds.WIN);
		game.playSound(Assets.SoundIds.WIN_EFFECT);
		
		this.setStartActions(game.dialogInFrames);
		
		// The casts unbox Integer attributes, so a null value for level, score or rate throws
		// NullPointerException here.
		final int level = (Integer)game.getAttribute("level");
		int score = (Integer)game.getAttribute("score");
		int rate = (Integer)game.getAttribute("rate");
		// The reward is 25 per star plus a random 0 to 10 inclusive. For rate 3 that gives 75 to
		// 85 coins, which are added to the stored coin total straight after.
		int reward = rate*25+MathUtils.random(0,10);
		
		scoreLab.setText("Score: "+score);
		rewardLab.setText("Reward: "+reward);
		
		game.prefs.putInteger("coins", reward+game.prefs.getInteger("coins", 0));
		
		// Each star pops from the centre to triple size, waits 0.2 s, then shrinks and flies to
		// its empty slot. Start delays of 0, 0.9 and 1.8 s stagger the stars. For star3 the
		// sequence runs 1.8 + 0.3 + 0.2 + 0.2, ending at 2.5 s.
		if(rate>0){
			star1.setScale(1);
			star1.setPosition(getWidth()/2f, getHeight()/2f, Align.center);
			star1.addAction(sequence(rotateTo(0), visible(true),scaleTo(3, 3, 0.3f,Interpolation.pow5),
					delay(0.2f),
			parallel(scaleTo(0.8f, 0.8f, 0.2f), moveTo(unstar1.getX(), unstar1.getY(), 0.2f), rotateTo(20, 0.2f))
			));
		}
		if(rate>=2){
			star2.setScale(1);
			star2.setPosition(getWidth()/2f, getHeight()/2f, Align.center);
			star2.addAction(sequence(delay(0.9f),visible(true),scaleTo(3, 3, 0.3f,Interpolation.pow5),
					delay(0.2f),
			parallel(scaleTo(1f, 1f, 0.2f),moveTo(unstar2.getX(), unstar2.getY(), 0.2f))
			));
		}
		if(rate>=3){
			star3.setScale(1);
			star3.setPosition(getWidth()/2f, getHeight()/2f, Align.center);
			star3.addAction(sequence(rotateTo(0),delay(1.8f),visible(true),scaleTo(3, 3, 0.3f,Interpolation.pow5),
					delay(0.2f),
			parallel(scaleTo(0.8f, 0.8f, 0.2f),moveTo(unstar3.getX(), unstar3.getY(), 0.2f), rotateTo(-20, 0.2f))
			));
		}
		
		
		// The buttons wait 0.9 s per star before fading in, then a further 0.2 s delay and a 0.2 s
		// fade. For rate 3 they start after 2.7 s; for rate 0 they start at once. An interstitial
		// is requested only for levels above 3.
		this.addAction(delay(0.9f*rate,run(new Runnable(){

			@Override
			public void run() {
				menuBtn.addAction(sequence(delay(0.2f),alpha(1, 0.2f, Interpolation.circleOut)));
				nextBtn.addAction(sequence(delay(0.2f),alpha(1, 0.2f, Interpolation.circleOut)));
				
				if(level>3){
					game.adBridge.showInterstitial(null);
				}
			}
			
		})));
		
		game.adBridge.trackEvent("passLevel"+level);
		gotoWorld = false;
		int nextlevel = (level+1);
		// The last level of a world has level % totalLevel equal to 0. For example, with
		// totalLevel 20, level 40 sends the next button to StageWorld.
		if(level%StageSelect.totalLevel==0){
			gotoWorld = true;
		}
		// Runs only the first time nextlevel is unlocked. Replaying a level already passed leaves
		// levelNow and the unlock flags untouched.
		if(!game.prefs.getBoolean("level"+nextlevel,false)){
			game.prefs.putBoolean("level"+nextlevel, true);
			game.prefs.putInteger("levelNow", nextlevel);
			
			game.putAttribute("isUnlockedNewLevel", true);

			if(level%StageSelect.totalLevel==0){
				// Gives the world number of the next level. With totalLevel 20 and level 20,
				// nextlevel is 21, and (21-1)/20+1 = 2.
				StageSelect.world=(nextlevel-1)/StageSelect.totalLevel+1;
				game.putAttribute("isUnlockNewWorld", true);
				game.putAttribute("world",StageSelect.world);
			}
		}
		// libGDX getInteger without a default returns 0 for an absent key. The first pass
		// therefore records any rate or score above 0, and later passes store only improvements.
		if(game.prefs.getInteger("rate"+level)<rate){
			game.prefs.putInteger("rate"+level, rate);
		}
		if(game.prefs.getInteger("score"+level)<score){
			game.prefs.putInteger("score"+level, score);
		}
		// One flush writes the coins, unlocks, best rate and best score stored above.
		game.prefs.flush();
		game.adBridge.showBanner();
		game.adBridge.showNative();
	}

}
