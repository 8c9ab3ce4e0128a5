/*
 * Offers a losing player a countdown choice between continuing the level and giving up. Continuing
 * costs 300 diamonds from the stored "coins" balance or one rewarded video. Either way it sets the
 * "resumeType" and "addMoves" attributes to ask for five more moves, then closes every dialog. The
 * close button and an expired timer both close all dialogs and open the cached failure dialog.
 * show() restarts an 11-second timer action that pauses while adOpen is true; resume() clears the
 * flag and reloads the balance shown in the coin bar.
 */
package com.bellelio.bubble.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bellelio.bubble.Assets;
import com.bellelio.bubble.stages.StageGame;
import com.bellelio.center.BaseDialog;
import com.bellelio.center.CoinCounter;
import com.bellelio.center.GameManager;
import com.bellelio.center.a.ObjectCallback;

public class DialogContinue extends BaseDialog {

    /**
     * True while a video or the coin shop is open; the timer action freezes during that time.
     */
    private boolean adOpen = false;
    /**
     * Seconds left; show() resets it to 11 so the counter can start by showing 10.
     */
    private float time = 11;
    private CoinCounter timeNum;
    private CoinCounter coinsNum;

    public DialogContinue(final GameManager game) {
        super(game);
    }

    @Override
    public void init() {
        setBackground(Assets.ImageIds.CONTINUE_BG);

        Image clock = (Image) game.createImage(Assets.ImageIds.CONTINUE_CLOCK).setAlign(Align.center).position(getWidth() / 2, getHeight() + 60, Align.bottom).addTo(this);
        clock.addAction(Actions.forever(Actions.rotateBy(10, 0.2f)));
        timeNum = new CoinCounter(game.loadFrames("menu/lv.png", 10));
        timeNum.setOrigin(Align.center);
        timeNum.setScale(2);
        timeNum.setPosition(getWidth() / 2, clock.getY(Align.center), Align.center);
        addActor(timeNum);

        // Starts at the same spot as the coins button; the isVideoReady check at the end of init
        // either places the two side by side or hides this one.
        final Image watchAd = (Image) game.createImage(Assets.ImageIds.CONTINUE_AD_BUTTON).position(getWidth() / 2, 100, Align.bottom).clickable().addTo(this);
        watchAd.addListener(new ClickListener() {

            public void clicked(InputEvent event, float x,
                                float y) {
                // Set before the video starts so the countdown cannot expire while the ad plays.
                adOpen = true;
                game.adBridge.showVideo(new ObjectCallback<Boolean>() {

                    @Override
                    public void call(Boolean object) {
                        // On success, clears the game stage's control actions, requests five extra
                        // moves and closes the dialogs. Clearing this dialog's own actions also
                        // removes the countdown.
                        if (object){
                            ((StageGame) game.getAttribute("stageGame")).control.clearActions();
                            game.putAttribute("resumeType", "continue");
                            game.putAttribute("addMoves", 5);
                            game.closeAllDialogs();
                            clearActions();
                        }

                        // Reset on both success and failure so a declined video lets the timer run
                        // on.
                        adOpen = false;
                    }
                });

            }
        });
        Image useCoins = (Image) game.createImage(Assets.ImageIds.CONTINUE_COINS_BUTTON).position(getWidth() / 2, 100, Align.bottom).clickable().addTo(this);
        useCoins.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x,
                                float y) {
                ((StageGame) game.getAttribute("stageGame")).control.clearActions();
                // Read without a default, unlike the other reads of "coins"; the 300 price is
                // taken off the stored value.
                int coins = game.prefs.getInteger("coins");
                if (coins >= 300) {
                    // Only this branch writes prefs; with too few diamonds the balance is
                    // untouched and a tip asks for more.
                    game.prefs.putInteger("coins", coins - 300);
                    game.putAttribute("resumeType", "continue");
                    game.putAttribute("addMoves", 5);
                    game.closeAllDialogs();
                    game.playSound(Assets.SoundIds.COINS);
                } else {
                    showTips("Need more diamonds!", Assets.ImageIds.TIP_POPUP, (Label.LabelStyle)game.getAttribute(Assets.LabelStyles.TIP_TEXT));
                }
            }
        });
        Image closeButton = (Image) game.createImage(Assets.ImageIds.CLOSE_BUTTON).position(getWidth() + 20, getHeight() - 10, Align.topRight).clickable().addTo(this);
        closeButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Giving up is handled like the timer running out: every dialog closes and the
                // failure dialog opens.
                game.closeAllDialogs();
                game.showCachedDialog(DialogFaild.class);
                game.playSound(Assets.SoundIds.CLICK);
            }
        });

        Group coinsGroup = new Group();
        Image icon = (Image) game.createImage(Assets.ButtonIds.COINS_BAR).setPosition(0, 0).setAlign(Align.center).addTo(coinsGroup);
        game.createImage(Assets.ButtonIds.COIN_ICON).position(0, icon.getY(Align.center), Align.center).addTo(coinsGroup);
        Image coinShop = (Image) game.createImage(Assets.ButtonIds.COIN_SHOP_BUTTON).position(icon.getWidth() - 10, icon.getY(Align.center), Align.center).clickable().addTo(coinsGroup);

        coinsGroup.setSize(icon.getWidth(), icon.getHeight());
        coinsGroup.setOrigin(Align.center);
        // Placed 300 above the dialog's top and 20 past its right edge, so the coin bar sits
        // outside the frame.
        coinsGroup.setPosition(getWidth() + 20, getHeight() + 300, Align.topRight);
        addActor(coinsGroup);

        coinsNum = new CoinCounter(game.loadFrames("menu/jb.png", 10));
        coinsNum.setValue(game.prefs.getInteger("coins", 0));
        coinsNum.setPosition(coinsGroup.getWidth() / 2, coinsGroup.getHeight() / 2, Align.center);
        coinsGroup.addActor(coinsNum);

        coinShop.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The shop covers this dialog, so the timer is paused until resume() clears the
                // flag.
                adOpen = true;
                game.showCachedDialog(DialogCoinShop.class);
                game.playSound(Assets.SoundIds.CLICK);
            }
        });
        // Checked only once, in init; a video that loads later does not bring the ad button back.
        if (game.adBridge.isVideoReady()) {
            useCoins.setPosition(getWidth() / 2 - 115, 100, Align.bottom);
            watchAd.setPosition(getWidth() / 2 + 115, 100, Align.bottom);
        } else {
            watchAd.setVisible(false);
        }
    }

    public void resume() {
        // Refreshes the count so diamonds bought in the shop show up here.
        adOpen = false;
        coinsNum.setValue(game.prefs.getInteger("coins", 0));
    }

    public void close() {
    }

    public void show() {
        adOpen = false;
        setStartActions(game.dialogInFrames);
        time = 11;
        coinsNum.setValue(game.prefs.getInteger("coins", 0));
        // Removes any countdown left from an earlier show before a fresh one is added.
        clearActions();
        addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (adOpen){
                    return false;
                }
                // Uses the frame time from Gdx.graphics, not the delta passed to act. The counter
                // truncates: at time = 10.7 it shows 10. Once time drops below 1 the action
                // returns true, which ends it, so the player gets about ten seconds.
                time -= Gdx.graphics.getDeltaTime();
                if(time < 1){
                    game.closeAllDialogs();
                    game.showCachedDialog(DialogFaild.class);
                    return true;
                }else{
                    timeNum.setValue((int) time);
                }
                return false;
            }
        });

        game.adBridge.showNative();
        game.adBridge.showBanner();
    }

    /**
     * Same centred one-second popup as the shop dialog uses.
     */
    private void showTips(String tips, String pop, Label.LabelStyle style) {
        float screenWidth = getWidth();
        float screenHeight = getHeight();
        Group tipGroup = new Group();
        Image popImg = (Image) game.createImage(pop).getActor();
        tipGroup.setSize(popImg.getWidth(), popImg.getHeight());
        tipGroup.setPosition(screenWidth / 2, screenHeight / 2, Align.center);
        addActor(tipGroup);
        tipGroup.addActor(popImg);
        Label label = (Label) game.wrapActor(new Label(tips,
                style)).position(
                tipGroup.getWidth() / 2, tipGroup.getHeight() / 2, Align.center).addTo(tipGroup);
        label.setAlignment(Align.center);
        tipGroup.addAction(Actions.delay(1, Actions.removeActor()));
    }
}
