/*
 * Exit confirmation dialog drawn over the current screen: a dark mask, a prompt image at the top
 * and a row of three buttons near the bottom. Confirm quits the app, more-games opens a URL, and
 * cancel closes the top dialog. If the next full-screen ad from AdManager has its image cached, it
 * is scaled into the space above the buttons with an ad label at its lower-left corner. Tapping
 * the ad reports the click with position "exit" and asks the ad bridge to open it. While the
 * dialog is shown, banner and icon ads are hidden.
 */
package com.bellelio.center.ad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bellelio.center.AppConfig;
import com.bellelio.center.BaseDialog;
import com.bellelio.center.GameManager;

/**
 * 退出游戏弹框，里面展示更多游戏按钮和插屏广告
 */
public class ExitDialog extends BaseDialog {
    public ExitDialog(GameManager game) {
        super(game);
    }

    /**
     * Set in init so the anonymous click listeners can reach the dialog.
     */
    private ExitDialog self;

    @Override
    public void init() {
        self = this;

        setSize(game.getCurrentScreen().getWidth(), game.getCurrentScreen().getHeight());

        // The mask uses the full size and is shifted by the cut offsets, so it covers the area
        // beyond the dialog's own bounds.
        addActor( //遮罩
                game.createColorBox(game.getCurrentScreen().getFullWidth(), game.getCurrentScreen().getFullHeight(), Color.DARK_GRAY)
                        .setPosition(-game.getCurrentScreen().getCutWidth(), -game.getCurrentScreen().getCutHeight())
                        .getActor()
        );

        Image tips = game.createImage("ad/exit.png").getActor(); //提醒文字
        tips.setPosition(getWidth()/2, game.getCurrentScreen().getCutAndHeight(), Align.top);
        addActor(tips);

        final Image more = game.createImage("ad/more-anniu.png")
                .clickable()
                .getActor();
        // The more-games button is centred 15 units above the bottom. The other buttons and the ad
        // are placed relative to it, so it must be positioned first.
        more.setPosition(getWidth()/2, 15, Align.bottom);
        more.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                Gdx.net.openURI(AppConfig.moreGamesUrl);
            }
        });
        addActor(more); //更多游戏按钮

        Image yes = game.createImage("ad/yes-anniu.png")
                .clickable()
                .getActor();
        // Align.left puts the left edge at x and the vertical centre at y, so the button sits 30
        // units left of more-games, centred on it.
        yes.setPosition(more.getX()-yes.getWidth()-30, more.getY()+more.getHeight()/2, Align.left);
        yes.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                Gdx.app.exit();
            }
        });
        addActor(yes); //确定按钮

        Image no = game.createImage("ad/cancel-anniu.png")
                .clickable()
                .getActor();
        no.setPosition(more.getX()+more.getWidth()+30, more.getY()+more.getHeight()/2, Align.left);
        no.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                self.game.closeTopDialog();
            }
        });
        addActor(no); //取消按钮

        final String fullAd = AdManager.pickNextFullAd(game, true);
        // If the image is not cached locally, the dialog shows without an ad.
        if (AdManager.isAdFileCached(fullAd, AdType.fullAd)){
            Image ad = game.wrapActor(new Image(AdManager.loadFullAdImageFromLocal(fullAd)))
                    .clickable()
                    .getActor();

            // With the origin at the bottom, scaling keeps the bottom edge fixed, so the image
            // grows upward from the button row.
            ad.setOrigin(Align.bottom);
            if (AppConfig.orientation == 1) {
                // Portrait (orientation 1) fits the width to the dialog width minus 80; for
                // example, a 400-wide image in a 480-wide dialog gets scale 1.0.
                ad.setScale((getWidth() - 80) / ad.getWidth());
                ad.setPosition(getWidth() / 2, more.getY() + more.getHeight() + 25, Align.bottom);
            } else {
                // Otherwise the height is fitted to the space between the button row's top and the
                // prompt, less 10.
                ad.setScale((getHeight() - tips.getHeight() - more.getHeight() - more.getY() - 10) / ad.getHeight());
                ad.setPosition(getWidth() / 2, more.getY() + more.getHeight() + 10, Align.bottom);
            }

            ad.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y){
                    self.onClick(fullAd);
                }
            });
            addActor(ad);

            Image adTips = game.createImage("ad/ad.png")
                    .getActor();
            // localToParentCoordinates applies scale and origin, giving the scaled image's
            // lower-left corner for the label.
            Vector2 p = ad.localToParentCoordinates(new Vector2(0, 0));
            adTips.setPosition(p.x, p.y);
            addActor(adTips);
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
        // Banner and icon ads are hidden so they do not overlap the dialog.
        game.adBridge.hideBanner();
        game.adBridge.hideIconAds();
    }

    public void onClick(String ad){
        String adId = ad;
        // The iOS app id is appended only for the click report; the bridge receives the bare ad.
        adId += AdManager.getIosAppId(ad);

        AdManager.reportClick(adId, AdType.fullAd, "exit");
        game.adBridge.openAd(ad);
    }
}
