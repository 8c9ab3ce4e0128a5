/*
 * Builds a scrolling shop of five diamond packs and credits the stored "coins" balance when a pack
 * is obtained. Row 0 is free: it plays a rewarded video through game.adBridge and credits only if
 * the callback reports true. Rows 1 to 4 start a store purchase by SKU and credit the balance
 * whenever the purchase callback runs. Each credit reads "coins" from game.prefs, adds the pack
 * size, writes it back and flushes. A short centred popup from showTips then confirms the result.
 */
package com.bellelio.bubble.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bellelio.bubble.Assets;
import com.bellelio.center.BaseDialog;
import com.bellelio.center.GameManager;
import com.bellelio.center.a.ObjectCallback;

public class DialogCoinShop extends BaseDialog {

    /**
     * Pack sizes, indexed by row, so row t credits coins[t] diamonds; row 0 (100) is the ad
     * reward.
     */
    private final static int[] coins = new int[]{100, 1100, 3500, 6500,15000};
    /**
     * Has one entry fewer than coins and SKUS because row 0 shows no price; paid row index reads
     * prices[index - 1], so row 1 shows "$0.99".
     */
    private final static String[] prices = new String[]{"$0.99", "$1.99", "$4.99", "$9.99"};
    /**
     * Indexed by row like coins, so SKUS[index] is the product id passed to adBridge.purchase;
     * entry 0 belongs to the ad row and is never sent.
     */
    private final static String[] SKUS = new String[]{"free", "jbp_buyitem099", "jbp_buyitem199", "jbp_buyitem499", "jbp_buyitem999"};

    public DialogCoinShop(final GameManager game) {
        super(game);
    }

    @Override
    public void init() {
        setBackground(Assets.ImageIds.COIN_SHOP_BG);

        //title
        game.createImage(Assets.ImageIds.COIN_SHOP_TITLE).position(getWidth() / 2, getHeight() - 38, Align.top).addTo(this);

        Group innerTable = new Group();
        // Non-transform groups draw their children without pushing a transform matrix; the rows
        // are never scaled or rotated.
        innerTable.setTransform(false);
        innerTable.setWidth(getWidth() - 80);

        // The pane is 80 narrower and 200 shorter than the dialog and sits at (40, 60), leaving
        // room for the title at the top.
        ScrollPane sp = new ScrollPane(innerTable);
        sp.setSize(getWidth() - 80, getHeight() -200);
        sp.setPosition(40, 60);
        sp.layout();
        this.addActor(sp);

        String[] coinsImg = new String[]{
                Assets.ImageIds.DIAMONDS_1,
                Assets.ImageIds.DIAMONDS_2,
                Assets.ImageIds.DIAMONDS_3,
                Assets.ImageIds.DIAMONDS_4,
                Assets.ImageIds.DIAMONDS_5,
        };
        // Five rows, matching the length of coins, SKUS and coinsImg; growing the shop means
        // extending all of them together.
        for (int t = 0; t < 5; t++) {
            final int index = t;
            Group item = new Group();
            item.setTransform(false);
            Image image = (Image) game.createImage(Assets.ImageIds.SHOP_ITEM_BG).setSize(422, 90).addTo(item);
            item.setSize(image.getWidth(), image.getHeight());
            item.setOrigin(Align.center);
            // Rows stack downward from row 0: t = 0 gives a centre y of 4 * 115 + 70 = 530 and t =
            // 4 gives 70, spaced 115 apart for 90-high rows.
            item.setPosition(innerTable.getWidth() / 2, (4 - t) * 115 + 70, Align.center);

            //diamond icon
            game.createImage(coinsImg[t]).position(60, item.getHeight() / 2, Align.center).addTo(item);

            //text
            game.wrapActor(new Label("x " + coins[t], (Label.LabelStyle) game.getAttribute(Assets.LabelStyles.INFO_TEXT)))
                    .position(getWidth() / 2 - 90, item.getHeight() / 2, Align.center).pack().addTo(item);
            //button
            if (index == 0) {
                Image watchAd = (Image) game.createImage(Assets.ImageIds.FREE_AD_BUTTON).position(item.getWidth() - 10, item.getHeight() / 2, Align.right).clickable().addTo(item);
                watchAd.addListener(new ClickListener() {

                    public void clicked(InputEvent event, float x,
                                        float y) {
                        // With no video loaded the row only shows a tip and credits nothing.
                        if (!game.adBridge.isVideoReady()) {
                            showTips("No Ads Now!", Assets.ImageIds.TIP_POPUP, (Label.LabelStyle)game.getAttribute(Assets.LabelStyles.TIP_TEXT));
                            return;
                        }
                        game.adBridge.showVideo(new ObjectCallback<Boolean>() {
                            @Override
                            public void call(Boolean object) {
                                // Only a true result credits the reward; a false or skipped video
                                // leaves the balance unchanged.
                                if (object) {
                                    int coins = game.prefs.getInteger("coins", 0);
                                    coins += DialogCoinShop.coins[index];
                                    game.prefs.putInteger("coins", coins).flush();
                                    // The text is fixed, while the amount credited comes from
                                    // coins[0].
                                    showTips("Reward 100 diamonds!", Assets.ImageIds.TIP_POPUP, (Label.LabelStyle) game.getAttribute(Assets.LabelStyles.TIP_TEXT));
                                }
                            }

                        });
                    }
                });
            } else {
                Button purchase = (Button) game.createButton(Assets.ImageIds.BUY_BUTTON).position(item.getWidth() - 10, item.getHeight() / 2, Align.right).clickable().addTo(item);
                // The price label is a child of the button, placed at its centre and raised by 8.
                game.wrapActor(new Label(prices[index - 1], (Label.LabelStyle) game.getAttribute(Assets.LabelStyles.PRICE_TEXT))).position(purchase.getWidth() / 2, purchase.getHeight() / 2 + 8, Align.center)
                        .addTo(purchase);
                purchase.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x,
                                        float y) {
                        game.adBridge.purchase(SKUS[index], new ObjectCallback<String>() {
                            @Override
                            public void call(String object) {
                                // Runs for whatever string the bridge returns; the code credits
                                // the pack without inspecting it.
                                int coins = game.prefs.getInteger("coins", 0);
                                coins += DialogCoinShop.coins[index];
                                game.prefs.putInteger("coins", coins).flush();
                                showTips("Buy " + DialogCoinShop.coins[index] + " diamonds success!", Assets.ImageIds.TIP_POPUP, (Label.LabelStyle) game.getAttribute(Assets.LabelStyles.TIP_TEXT));
                            }
                        });
                    }
                });
            }

            innerTable.addActor(item);
            // Set on every pass, but only the final value matters: five item heights, 5 * 90 =
            // 450.
            innerTable.setHeight(image.getHeight() * 5);
        }
        // Anchored by its top-right corner 20 past the dialog's right edge, so it overhangs the
        // frame.
        Image closeButton = (Image) game.createImage(Assets.ImageIds.CLOSE_BUTTON).position(getWidth() + 20, getHeight() - 10, Align.topRight).clickable().addTo(this);
        closeButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.closeTopDialog();
                game.playSound(Assets.SoundIds.CLICK);
            }
        });
    }
    /**
     * Shows a popup centred on the dialog with the text centred inside it; the delayed removeActor
     * action deletes it after one second, so repeated taps stack popups that each expire on their
     * own.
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
        Label label = (Label)game.wrapActor(new Label(tips,
                style)).position(
                tipGroup.getWidth() / 2, tipGroup.getHeight() / 2, Align.center).addTo(tipGroup);
        label.setAlignment(Align.center);
        tipGroup.addAction(Actions.delay(1, Actions.removeActor()));
    }

    @Override
    public void resume() {
    }

    @Override
    public void close() {
    }

    @Override
    public void show() {
    }
}
