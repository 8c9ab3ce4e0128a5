/*
 * Builds the level-failed dialog, with score and reward labels, three stars, retry and menu
 * buttons and an optional icon ad bar. Each show hides the dialog and sets the score text from the
 * "score" attribute, then waits for game.showAd to finish. Only then does the callback make the
 * dialog visible and fade the buttons in. Retry and menu both close the dialogs and switch to the
 * level-select screen; retry also sets "retryGame" and reports the level as an event.
 */
package com.bellelio.bubble.dialogs;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bellelio.bubble.Assets;
import com.bellelio.bubble.stages.StageSelect;
import com.bellelio.center.BaseDialog;
import com.bellelio.center.GameManager;
import com.bellelio.center.ad.AdManager;
import com.bellelio.center.ad.IconAdBar;
import com.bellelio.center.a.VoidCallback;

public class DialogFaild extends BaseDialog {

    private Image retryBtn, menuBtn;
    private IconAdBar iconAdGroup;
    private Label scoreLabel;

    public DialogFaild(final GameManager game) {
        super(game);
    }

    @Override
    public void init() {
        setBackground(Assets.ImageIds.DIALOG_BG);

        //title
        game.createImage(Assets.ImageIds.FAIL_TITLE).position(getWidth() / 2, getHeight(), Align.top).addTo(this);

        // The info panel is centred 50 below the middle, with the score label 30 above its centre
        // and the reward label 30 below.
        game.createImage(Assets.ImageIds.INFO_BG).setSize(386, 140).position(getWidth() / 2, getHeight() / 2 - 50, Align.center).addTo(this);
        // Starts with a placeholder; show() replaces the text on each display.
        scoreLabel = (Label) game.wrapActor(new Label("Score: 0", (Label.LabelStyle) game.getAttribute(Assets.LabelStyles.INFO_TEXT))).pack().position(getWidth() / 2 - 150, getHeight() / 2 - 20, Align.left).addTo(this);
        scoreLabel.setAlignment(Align.left);
        Label coinsReward = (Label) game.wrapActor(new Label("Reward: 0", (Label.LabelStyle) game.getAttribute(Assets.LabelStyles.INFO_TEXT))).pack().position(getWidth() / 2 - 150, getHeight() / 2 - 80, Align.left).addTo(this);
        coinsReward.setAlignment(Align.left);
        game.createImage(Assets.ImageIds.DIAMONDS_1).setAlign(Align.center).setScaleTo(0.9f).position(coinsReward.getX() + 250, getHeight() / 2 - 80, Align.left).addTo(this);

        retryBtn = (Image) game.createImage(Assets.ImageIds.RETRY_BUTTON).position(getWidth() / 2 + 10, 60 , Align.bottomLeft).clickable().addTo(this);
        retryBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Must be set before the screen switch so the select screen can see the retry
                // request.
                game.putAttribute("retryGame", true);
                game.closeAllDialogs();
                game.setScreen(StageSelect.class);
                game.playSound(Assets.SoundIds.CLICK);
                // Unboxed straight to int, so the "level" attribute has to hold an Integer by the
                // time retry is tapped.
                int level = (Integer) game.getAttribute("level");
                game.adBridge.trackEvent("retryLevel"+level);
            }
        });

        menuBtn = (Image) game.createImage(Assets.ImageIds.MENU_BUTTON).position(getWidth() / 2 - 10, 60, Align.bottomRight).clickable().addTo(this);
        menuBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.closeAllDialogs();
                game.setScreen(StageSelect.class);
                game.playSound(Assets.SoundIds.CLICK);
            }
        });

        game.createImage(Assets.ImageIds.STAR).setAlign(Align.center).setScaleTo(0.8f).rotation(20).position(getWidth() / 2 - 140, getHeight() - 185 - 15, Align.center).addTo(this);
        game.createImage(Assets.ImageIds.STAR).setAlign(Align.center).setScaleTo(1f).position(getWidth() / 2, getHeight() - 185, Align.center).addTo(this);
        game.createImage(Assets.ImageIds.STAR).setAlign(Align.center).setScaleTo(0.8f).rotation(-20).position(getWidth() / 2 + 140, getHeight() - 185 - 15, Align.center).addTo(this);

        // The bar exists only when the ad manager enables it; show() checks iconAdGroup for null
        // for this reason.
        if (AdManager.isInGameIconAdEnabled()){
            iconAdGroup = new IconAdBar(game, 2, "Home", 50);
            iconAdGroup.setPosition(getWidth() / 2, getHeight() + 80, Align.bottom);
            addActor(iconAdGroup);
        }

        // Shifts the whole finished layout up by 180, which also moves the icon ad bar placed
        // above the top edge.
        moveBy(0, 180);
    }

    @Override
    public void close() {
    }

    public void show() {
        // Hidden and with transparent buttons until the ad callback runs, so nothing flashes or
        // takes taps while the ad shows.
        setVisible(false);
        retryBtn.getColor().a = 0f;
        menuBtn.getColor().a = 0f;
        scoreLabel.setText("Score: " + game.getAttribute("score"));
        game.showAd(new VoidCallback() {
            @Override
            public void call() {
                setVisible(true);
                if (iconAdGroup != null) {
                    iconAdGroup.refresh();
                }
                game.playSound(Assets.SoundIds.FAIL);
                setStartActions(game.dialogInFrames);
                // The staggered delays fade retry in at 0.2 s and menu at 0.4 s, each over 0.2 s.
                retryBtn.addAction(Actions.sequence(Actions.delay(0.2f), Actions.alpha(1, 0.2f, Interpolation.circleOut)));
                menuBtn.addAction(Actions.sequence(Actions.delay(0.4f), Actions.alpha(1, 0.2f, Interpolation.circleOut)));
                game.adBridge.showNative();
                game.adBridge.showBanner();
            }
        }, "LoseDialog");
    }

    @Override
    public void resume() {
    }
}
