/*
 * Full-screen interstitial dialog. It reads the ad name and its position label from the game
 * attributes "fullAd" and "fullAdPos", and draws the locally stored ad image over a dark mask,
 * stretched to the screen. An ad label and a top-left close button are added. Tapping the image
 * reports the click, opens the ad through the ad bridge and closes the dialog, while the close
 * button only closes it. close runs the optional callback set by setCloseCall.
 */
package com.bellelio.center.ad;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bellelio.center.BaseDialog;
import com.bellelio.center.GameManager;
import com.bellelio.center.a.VoidCallback;

/**
 * 插屏广告弹框
 */
public class FullAdDialog extends BaseDialog {
    private String pos = "";
    private String fullAd = "";

    private TextureRegion fullAdTexture;

    private Image adBtn;
    private Image adCloseBtn;

    /**
     * Run by close when set; it may stay null.
     */
    private VoidCallback closeCall;

    public FullAdDialog(GameManager game) {
        super(game);
    }

    private FullAdDialog self;

    @Override
    public void init() {
        self = this;

        setSize(game.getCurrentScreen().getWidth(), game.getCurrentScreen().getHeight());

        addActor( //遮罩
                game.createColorBox(game.getCurrentScreen().getFullWidth(), game.getCurrentScreen().getFullHeight(), Color.DARK_GRAY)
                        .setPosition(-game.getCurrentScreen().getCutWidth(), -game.getCurrentScreen().getCutHeight())
                        .getActor()
        );

        pos = (String) game.getAttribute("fullAdPos");
        fullAd = (String) game.getAttribute("fullAd");
        fullAdTexture = AdManager.loadFullAdImageFromLocal(fullAd);

        // If no texture loads, the mask, label and close button still appear, so the dialog can be
        // dismissed.
        if (fullAdTexture != null){
            adBtn = game.wrapActor(new Image(fullAdTexture))
                    .clickable()
                    .getActor();

            adBtn.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y){
                    self.onClick(self.fullAd);
                }
            });

            adBtn.setPosition(0, 0);
            // Stretched to the screen's working size regardless of the image's aspect ratio.
            adBtn.setSize(game.getCurrentScreen().getWidth(), game.getCurrentScreen().getHeight());
            addActor(adBtn);
        }

        Image title = game.createImage("ad/ad.png")
                .getActor();
        addActor(title);

        adCloseBtn = game.wrapActor(new Image(AdManager.loadTextureFromAsset("ad/adclose.png")))
                .clickable()
                .getActor();

        adCloseBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // Guarded so a tap when no dialog remains does nothing.
                if (self.game.hasDialogs()){
                    self.game.closeTopDialog();
                }
            }
        });

        // The x position is shifted left by the cut width, the same offset the mask uses.
        adCloseBtn.setPosition(-game.getCurrentScreen().getCutWidth(), game.getCurrentScreen().getCutAndHeight(), Align.topLeft);
        addActor(adCloseBtn);
    }

    @Override
    public void resume() {

    }

    public void setCloseCall(VoidCallback callback){
        this.closeCall = callback;
    }

    @Override
    public void close() {
        if (this.closeCall != null)
            this.closeCall.call();
    }

    @Override
    public void show() {
        // Refreshes the ad name and position from the attributes; the image loaded in init stays
        // as it is.
        pos = (String) game.getAttribute("fullAdPos");
        fullAd = (String) game.getAttribute("fullAd");
    }

    public void onClick(String ad){
        String adId = ad;
        adId += AdManager.getIosAppId(ad);

        AdManager.reportClick(adId, AdType.fullAd, pos);
        // Opens the fullAd field rather than the argument; from the image listener both are the
        // same.
        game.adBridge.openAd(fullAd);
        if (game.hasDialogs())
            game.closeTopDialog();
    }
}
