/*
 * Builds the title menu. The constructor queues the music and sound assets for preloading. init
 * lays out the title, a more-games image, sound and music toggles, a pulsing play button that
 * leads to StageWorld, and optional home ads. The toggles are kept in fields because reStart
 * re-syncs them with the stored settings, so init must run before reStart. back closes the top
 * dialog if one is open and otherwise opens ExitDialog, while resume and reStart refresh ads, show
 * the banner and keep icon ads hidden.
 */
package com.bellelio.bubble.stages;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bellelio.bubble.Assets.ButtonIds;
import com.bellelio.bubble.Assets.MusicIds;
import com.bellelio.bubble.Assets.SoundIds;
import com.bellelio.bubble.actors.PulseHelper;
import com.bellelio.center.Screen;
import com.bellelio.center.GameManager;
import com.bellelio.center.ad.AdManager;
import com.bellelio.center.ad.ExitDialog;
import com.bellelio.center.ad.IconAdBar;

public class StageHead extends Screen {

	private IconAdBar iconAdGroup;
	Image more;
	CheckBox music,sound;
	public StageHead(GameManager game) {
		super(game);

		// Queues both background tracks; init later plays MENU_BGM from this set.
		game.preloadAssets(Music.class,
				MusicIds.GAME_BGM, MusicIds.MENU_BGM);
		game.preloadAssets(Sound.class, SoundIds.SOUND_1,
				SoundIds.SOUND_2, SoundIds.SOUND_3, SoundIds.SOUND_4,
				SoundIds.CLICK, SoundIds.SOUND_6, SoundIds.SOUND_7,
				SoundIds.SOUND_8, SoundIds.SOUND_9, SoundIds.SOUND_10,
				SoundIds.SOUND_11, SoundIds.SOUND_12, SoundIds.SOUND_13,
				SoundIds.SOUND_14, SoundIds.SOUND_15, SoundIds.SOUND_16,
				SoundIds.SOUND_17, SoundIds.SOUND_18, SoundIds.SOUND_19,
				SoundIds.SOUND_21, SoundIds.SOUND_22, SoundIds.SOUND_23,
				SoundIds.SOUND_24, SoundIds.SOUND_25, SoundIds.SOUND_26,
				SoundIds.SOUND_27, SoundIds.SOUND_28, SoundIds.SOUND_29,
				SoundIds.SOUND_30, SoundIds.SOUND_31, SoundIds.SOUND_32,
				SoundIds.SOUND_33, SoundIds.SOUND_34, SoundIds.SOUND_35,
				SoundIds.SOUND_36, SoundIds.SOUND_37);

	}

	@Override
	public void init() {
		
		// Icon ads are hidden before the screen is built; the home icon bar below is a separate
		// actor owned by this screen.
		game.adBridge.hideIconAds();
		game.playMusic(MusicIds.MENU_BGM);
		setBackground(ButtonIds.HOME_BG);
		
		game.createImage(ButtonIds.TITLE).decorate().position(
				this.getWidth()/2, this.getCutAndHeight()-130, Align.top).build();
		
		//‘更多游戏’
		more = (Image) game.createImage(ButtonIds.MORE_GAMES).position(-this.getCutWidth(), this.getCutAndHeight(), Align.topLeft).clickable().build();
		more.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				//跳转到更多游戏
				game.adBridge.showMoreGames();
			}
		});
		
		//声效设置
		sound = (CheckBox) game.createCheckBox(
				ButtonIds.SOUND_OFF, ButtonIds.SOUND_ON).position(
				this.getCutAndWidth() - 60,
				this.getCutAndHeight() - 10,Align.top).clickable().build();
		// The checkbox starts in the stored state, so its checked flag mirrors isSoundEnabled.
		sound.setChecked(game.isSoundEnabled());
		sound.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.playSound(SoundIds.CLICK);
				// The click sound is requested before the new state is stored, then the checkbox's
				// toggled state becomes the sound setting.
				game.setSoundEnabled(sound.isChecked());
			}
			
		});

		//音乐设置
		music = (CheckBox) game.createCheckBox(
				ButtonIds.MUSIC_OFF, ButtonIds.MUSIC_ON).position(
						sound.getX(Align.top)-sound.getWidth()-10,
						this.getCutAndHeight() - 10,Align.top).clickable().build();
		// Placed to the left of the sound toggle (its x minus its width minus 10), so sound must
		// be built first; it then starts in the stored music state.
		music.setChecked(game.isMusicEnabled());
		music.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.playSound(SoundIds.CLICK);
				game.setMusicEnabled(music.isChecked());
				// playMusic is called after setMusicEnabled, so it sees the flag the player just
				// chose.
				game.playMusic(MusicIds.MENU_BGM);
			}
			
		});

		
		//play
		Image play = (Image)game.createImage(ButtonIds.PLAY).setAlign(Align.center).clickable().setPositionAligned(0.5f, 0.48f, Align.center);
		PulseHelper.pulse(play,0.5f);
		play.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The screen is switched first and the click sound is played afterwards.
				game.setScreen(StageWorld.class);
				game.playSound(SoundIds.CLICK);
			}
			});
		
		// The icon bar is created only when the showHomeIconAd preference is the string "true" (a
		// missing key counts as "true") and adBridge.isLoading() returns true; otherwise
		// iconAdGroup stays null, which reStart checks.
		if ("true".equals(AdManager.game.prefs.getString(
				"showHomeIconAd", "true"))
				&& AdManager.game.adBridge.isLoading()
				) {
			iconAdGroup = new IconAdBar(game, Align.top,
					"Home", 50);
			iconAdGroup.setPosition(this.getWidth() / 2,
					150, Align.bottom);

			this.addActor(iconAdGroup);
		}
		
		// adCount is read before the increment below, so a stored count of 0 skips the full ad and
		// a later init can show it, provided showHomeFullAd is "true" and isLoading() holds.
		if( game.prefs.getInteger("adCount",0) > 0 &&
				"true".equals(AdManager.game.prefs.getString(
				"showHomeFullAd", "true"))
				&& AdManager.game.adBridge.isLoading()){
			game.showFullAd(null, "Home");
		}
			// Incremented on every init, whether or not a full ad was shown.
			game.prefs.putInteger("adCount",
					game.prefs.getInteger("adCount",0) + 1);
			
		
	
	}

	@Override
	public void reStart() {

		
		game.adBridge.refreshAds();
		// iconAdGroup is null when init skipped the icon bar.
		if (iconAdGroup != null) {
			iconAdGroup.refresh();
		}
		game.adBridge.showBanner();
		game.adBridge.hideIconAds();
		
		// Re-reads the stored settings so the toggles match any change made while another screen
		// was shown; this needs the fields created in init.
		music.setChecked(game.isMusicEnabled());
		sound.setChecked(game.isSoundEnabled());
		
	}

	@Override
	public void back() {
		// An open dialog takes the back press first; only with none open does the exit dialog
		// appear.
		if (game.hasDialogs()) {
			game.closeTopDialog();
		} else {
			game.showNewDialog(ExitDialog.class);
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
	}

	@Override
	public void changing(float perTrans,float nextScreenPer) {

		
	}

}
