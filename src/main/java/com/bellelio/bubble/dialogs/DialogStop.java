/*
 * Builds the pause dialog once in init and animates it in on every show. The sound and music
 * checkboxes store their state in the game's settings and slide the switch to one of two x
 * positions through setPosX. Resume closes the dialog. Retry sets the retryGame attribute and
 * switches to StageSelect, and menu switches there without it. show hides the dialog and the
 * buttons; the showAd callback then reveals them, refreshes the icon ad bar if one was built,
 * shows the banner and native ads, and fades the buttons in one by one.
 */
package com.bellelio.bubble.dialogs;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bellelio.bubble.Assets;
import com.bellelio.bubble.stages.StageSelect;
import com.bellelio.center.BaseDialog;
import com.bellelio.center.GameManager;
import com.bellelio.center.ad.AdManager;
import com.bellelio.center.ad.IconAdBar;
import com.bellelio.center.a.VoidCallback;

/**
 * Pause dialog with sound and music switches and resume, retry and menu buttons.
 */
public class DialogStop extends BaseDialog{

	private Button retryBtn,menuBtn,resumeBtn;
	/**
	 * Created only when AdManager enables in-game icon ads and null otherwise, which is why show
	 * checks it before refreshing.
	 */
	private IconAdBar iconAdGroup;
	
	public DialogStop(GameManager game) {
		super(game);
	}

	@Override
	public void init() {
		setBackground(Assets.ImageIds.DIALOG_BG);
		game.createImage(Assets.ImageIds.PAUSE_TITLE)
		.position(getWidth()/2f, getHeight()-35,Align.top)
		.addTo(this);
		
		game.createImage(Assets.ImageIds.BOARD)
		.position(getWidth()/2f, getHeight()/2f+20,Align.center)
		.addTo(this);
		
		game.createImage(Assets.ImageIds.SOUND_ICON)
		.position(getWidth()/2f-130, getHeight()/2f+55,Align.center)
		.addTo(this);
		
		game.createImage(Assets.ImageIds.MUSIC_ICON)
		.position(getWidth()/2f-130, getHeight()/2f-15,Align.center)
		.addTo(this);
		
		Image soundBg = (Image)game.createImage(Assets.ImageIds.SWITCH_BG)
		.position(getWidth()/2f-60, getHeight()/2f+55,Align.left)
		.addTo(this);

		Image musicBg = (Image)game.createImage(Assets.ImageIds.SWITCH_BG)
		.position(getWidth()/2f-60, getHeight()/2f-15,Align.left)
		.addTo(this);
		
		final CheckBox sound = (CheckBox)game.createCheckBox(Assets.ImageIds.SWITCH_UP, Assets.ImageIds.SWITCH_CHECKED)
		.position(soundBg.getX()-10,soundBg.getY(Align.center),Align.left)
		.clickable()
		.addTo(this);
		// The initial checked state mirrors the stored sound setting.
		sound.setChecked(game.isSoundEnabled());
		
		sound.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.playSound(Assets.SoundIds.CLICK);
				
				// Stores the checkbox state after the click, then places the switch from the
				// stored setting rather than from the checkbox.
				game.setSoundEnabled(sound.isChecked());
				
				// On places the switch 10 left of its background, off places it 130 right of it.
				// For example, a background at x 200 gives 190 for on and 330 for off.
				setPosX(game.isSoundEnabled(),sound,soundBg.getX()-10,soundBg.getX()+130);
			}
			
		});
		
		// Placed once when built, so the switch matches the setting before any click.
		setPosX(game.isSoundEnabled(),sound,soundBg.getX()-10,soundBg.getX()+130);
		
		final CheckBox music = (CheckBox)game.createCheckBox(Assets.ImageIds.SWITCH_UP, Assets.ImageIds.SWITCH_CHECKED)
		.position(musicBg.getX()-10,musicBg.getY(Align.center),Align.left)
		.clickable()
		.addTo(this);
		music.setChecked(game.isMusicEnabled());
		
		music.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.playSound(Assets.SoundIds.CLICK);
				
				game.setMusicEnabled(music.isChecked());
				
				// playMusic is called whether music was just turned on or off.
				game.playMusic(Assets.MusicIds.BGM);
				
				setPosX(game.isMusicEnabled(),music,musicBg.getX()-10,musicBg.getX()+130);
			}
			
		});
		
		setPosX(game.isMusicEnabled(),music,musicBg.getX()-10,musicBg.getX()+130);
		
		resumeBtn=(Button)game.createButton(Assets.ImageIds.RESUME_BTN)
		.clickable()
		.position(getWidth()/2f+80, 65,Align.bottomLeft)
		.addTo(this);
		
		resumeBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.closeTopDialog();
				
				game.playSound(Assets.SoundIds.CLICK);
			}
			
		});
		
		retryBtn=(Button)game.createButton(Assets.ImageIds.RETRY_BTN)
		.clickable()
		.position(getWidth()/2f, 65,Align.bottom)
		.addTo(this);
		
		retryBtn.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Retry goes to StageSelect with the retryGame flag set; the menu button switches
				// there without the flag.
				game.putAttribute("retryGame", true);

				game.closeTopDialog();
				game.setScreen(StageSelect.class);
				game.playSound(Assets.SoundIds.CLICK);
			}
			
		});
		
		menuBtn =(Button)game.createButton(Assets.ImageIds.PAUSE_MENU_BTN)
		.clickable()
		.position(getWidth()/2f-80, 65,Align.bottomRight)
		.addTo(this);
		
		menuBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.closeTopDialog();
				//退出当前场景
				game.setScreen(StageSelect.class);
				game.playSound(Assets.SoundIds.CLICK);
			}
			
		});
		
		if(AdManager.isInGameIconAdEnabled()){
			iconAdGroup = new IconAdBar(game, 2,"Home",50);
			iconAdGroup.setPosition(getWidth()/2f, getHeight()+40, Align.bottom);
			addActor(iconAdGroup);
		}
		
		// Moves the whole dialog up by 200 after all children are placed.
		moveBy(0, 200);
	}
	
	/**
	 * Moves the switch to onX when the setting is on and to offX otherwise. Only the x coordinate
	 * changes.
	 */
	private void setPosX(boolean on,Actor dot,float onX,float offX){
		if(on){
			dot.setX(onX);
		}else{
			dot.setX(offX);
		}
	}

	@Override
	public void resume() {
	}

	@Override
	public void close() {
		
	}

	@Override
	public void show() {
		// The dialog and buttons are hidden first, so nothing shows until showAd runs the
		// callback.
		this.setVisible(false);
		retryBtn.getColor().a=0;
		menuBtn.getColor().a=0;
		resumeBtn.getColor().a=0;
		game.showAd(new VoidCallback() {
			@Override
			public void call() {
				setVisible(true);
				setStartActions(game.dialogInFrames);
				
				if(iconAdGroup!=null){
					iconAdGroup.refresh();
				}
				
				game.adBridge.showBanner();
				game.adBridge.showNative();
				
				// Staggered fade-ins start the menu button at 0.2 s, retry at 0.4 s and resume at
				// 0.6 s, each lasting 0.2 s, so resume is fully shown at 0.8 s.
				menuBtn.addAction(sequence(delay(0.2f),alpha(1, 0.2f, Interpolation.circleOut)));
				retryBtn.addAction(sequence(delay(0.4f),alpha(1, 0.2f, Interpolation.circleOut)));
				resumeBtn.addAction(sequence(delay(0.6f),alpha(1, 0.2f, Interpolation.circleOut)));
			}
		}, "PauseDialog");
	}
}
