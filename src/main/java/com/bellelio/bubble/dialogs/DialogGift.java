/*
 * Shows a level-start gift box whose contents are rolled once in init as 1, 3 or 5 extra moves.
 * Tapping the box or the pointing finger runs showGiftAd. It plays a rewarded video if one is
 * ready, otherwise an interstitial whose completion counts as success. A successful result opens
 * the lid, reveals the prize and stores its value in the "isUseMoves" attribute. Continue starts
 * the game screen and close only dismisses the dialogs. show() refreshes the level number and
 * resets "isUseMoves", "retryGame" and "isUnlockedNewLevel".
 */
package com.bellelio.bubble.dialogs;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bellelio.bubble.Assets;
import com.bellelio.bubble.stages.StageGame;
import com.bellelio.center.BaseDialog;
import com.bellelio.center.CoinCounter;
import com.bellelio.center.GameManager;
import com.bellelio.center.a.ObjectCallback;
import com.bellelio.center.a.VoidCallback;

public class DialogGift extends BaseDialog {

    private CoinCounter levelActor;

    public DialogGift(final GameManager game) {
        super(game);
    }

    @Override
    public void init() {
        int level = (Integer) game.getAttribute("level");

        setBackground(Assets.ImageIds.DIALOG_BG);

        game.createImage(Assets.ImageIds.LEVEL_TITLE).position(getWidth() / 2 - 40,
                getHeight() - 37, Align.top).addTo(this);

        levelActor = new CoinCounter(game.loadFrames("menu/lv.png", 10));
        levelActor.setPosition(getWidth() / 2  + 90, getHeight() - 60, Align.top);
        addActor(levelActor);

        Image circle = (Image)game.createImage(Assets.ButtonIds.GIFT_LIGHT).setAlign(Align.center).position(getWidth() / 2, getHeight() / 2, Align.center).addTo(this);
        circle.addAction(Actions.forever(Actions.rotateBy(30, 0.1f)));
        final Group gift = new Group();
        gift.setSize(215, 215);
        gift.setOrigin(Align.center);
        game.createImage(Assets.ButtonIds.GIFT_BOX).position(gift.getWidth() / 2, 0, Align.bottom).addTo(gift);
        final Image giftTop = (Image)game.createImage(Assets.ButtonIds.GIFT_LID).setAlign(Align.bottomRight).position(gift.getWidth() / 2, gift.getHeight(), Align.top).addTo(gift);
        // Repeat count -1 loops the squash-and-stretch wobble forever, with a 0.8 s pause before
        // each wobble; a successful open clears it.
        gift.addAction(Actions.repeat(-1, Actions.sequence(Actions.delay(0.8f),
                Actions.scaleTo(1.1f, 0.9f, 0.2f), Actions.scaleTo(0.9f, 1.1f, 0.15f), Actions.scaleTo(1.08f, 0.92f, 0.1f), Actions.scaleTo(0.95f, 1.05f, 0.06f), Actions.scaleTo(1f, 1f, 0.06f)
                )));
        gift.setPosition(getWidth() / 2, getHeight() / 2 + 10, Align.center);
        addActor(gift);
        final Image adBadge = (Image)game.createImage(Assets.ButtonIds.GIFT_AD_BADGE).position(gift.getX(Align.left) + 20, gift.getY(Align.bottom) + 20, Align.center).addTo(this);
        final Image finger = (Image)game.createImage(Assets.ButtonIds.FINGER).setAlign(Align.bottomRight).position(getWidth() / 2  + 90, getHeight() / 2 - 10, Align.center).addTo(this);
        finger.addAction(Actions.forever(Actions.sequence(Actions.delay(1.5f), Actions.rotateBy(10, 0.3f, Interpolation.pow3Out), Actions.rotateBy(-10, 0.3f, Interpolation.pow3In))));

        //gift content
        int num = MathUtils.random(1, 100);

        // Maps a 1..100 roll to moves: 1..20 gives 1 (20%), 21..90 gives 3 (70%), 91..100 gives 5
        // (10%). For example, a roll of 57 becomes 3, and the later checks leave it there because
        // 3 is not 91 or above.
        if (num <= 20) {
            num = 1;
        }
        if (num >= 21 && num <= 90) {
            num = 3;
        }
        if (num >= 91) {
            num = 5;
        }
        final int moves = num;
        // The image path comes from the roll, so 3 loads "game/tool3more.png". The image starts
        // hidden at scale 0 and grows in only when the gift opens.
        final Image prize = (Image)game.createImage("game/tool" + num + "more.png").setAlign(Align.center).setScaleTo(0)
                .position(getWidth() / 2, getHeight() / 2 + 10, Align.center).setVisible(false).addTo(this);

        gift.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showGiftAd(new ObjectCallback() {
                    @Override
                    public void call(Object object) {
                        // A false result, meaning the video was not completed, leaves the box
                        // closed and still tappable.
                        if (!(Boolean) object) {
                            return;
                        }
                        gift.clearActions();
                        giftTop.addAction(Actions.parallel(Actions.rotateBy(-130, 1f, Interpolation.pow3), Actions.alpha(0f, 1f )));
                        prize.addAction(Actions.sequence(Actions.visible(true), Actions.scaleTo(1, 1, 1f, Interpolation.pow3)));
                        adBadge.setVisible(false);
                        finger.setVisible(false);
                        // Removes the gift's own click listener so the box cannot be opened twice.
                        gift.clearListeners();
                        // Stores the moves only after opening; show() sets the attribute to 0, so
                        // an unopened gift yields no bonus.
                        game.putAttribute("isUseMoves", moves);
                    }
                });
            }
        });
        // The finger reuses the gift's listener instance, so tapping it opens the same box.
        finger.addListener(gift.getListeners().first());

        Image continueBtn = (Image) game.createImage(Assets.ButtonIds.CONTINUE_BUTTON).setAlign(Align.center).position(getWidth() / 2, 50, Align.bottom).clickable().setScaleTo(0.8f).addTo(this);
        continueBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Continue always clears this attribute before starting the game screen.
                game.putAttribute("isUseExtensionCord",false);
                game.closeAllDialogs();
                game.setScreen(StageGame.class);
                game.playSound(Assets.SoundIds.CLICK);
            }
        });

        Image closeButton = (Image) game.createImage(Assets.ImageIds.CLOSE_BUTTON).position(getWidth() + 20, getHeight() - 10, Align.topRight).clickable().addTo(this);
        closeButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.closeAllDialogs();
                game.playSound(Assets.SoundIds.CLICK);
            }
        });

    }
    /**
     * Prefers a rewarded video and passes callBack straight to it. Without one, it shows an
     * interstitial through game.showAd and then reports true, so the gift still opens.
     */
    private void showGiftAd(final ObjectCallback callBack) {
        if (game.adBridge.isVideoReady()) {
            game.adBridge.showVideo(callBack);
        } else {
            game.showAd(new VoidCallback() {
                @Override
                public void call() {
                    if (callBack != null) {
                        callBack.call(true);
                    }
                }
            }, "GiftClick");
        }
    }
    @Override
    public void close() {
    }

    public void show() {
        // Unboxed directly, so the "level" attribute has to hold an Integer before the dialog is
        // shown.
        int level = (Integer) game.getAttribute("level");
        levelActor.setValue(level);
        // Resets on every show; the prize roll from init is not redone, so this instance keeps
        // offering the same amount.
        game.putAttribute("isUseMoves", 0);
        game.putAttribute("retryGame", false);
        game.putAttribute("isUnlockedNewLevel", false);
    }

    @Override
    public void resume() {
    }
}
