/*
 * Poolable actor that shows one of five pop frames, chosen through the public frame index set from
 * outside. It draws that frame centred on its position, tinted white with only the actor's alpha
 * and scaled about its own centre. reset clears running actions and restores scale 1 and white
 * colour so a pooled instance starts again from the defaults.
 */
package com.bellelio.bubble.bubbles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Pool;
import com.bellelio.bubble.Assets;
import com.bellelio.center.GameManager;

public final class PopEffect extends Actor implements Pool.Poolable   {
    public int frame = 0;
    private TextureRegion[] frames = new TextureRegion[5];

    public PopEffect (GameManager assets) {
        setTouchable(Touchable.disabled);
        frames[0] = assets.getRegion(Assets.ImageIds2.popFrame0);
        frames[1] = assets.getRegion(Assets.ImageIds2.popFrame1);
        frames[2] = assets.getRegion(Assets.ImageIds2.popFrame2);
        frames[3] = assets.getRegion(Assets.ImageIds2.popFrame3);
        frames[4] = assets.getRegion(Assets.ImageIds2.popFrame4);
    }

    @Override
    public final void draw (Batch batch, float parentAlpha) {
        // frame must stay within 0 to 4, the indexes of the five loaded regions.
        TextureRegion region = frames[frame];
        float width = region.getRegionWidth();
        float height = region.getRegionHeight();
        batch.setColor(1f, 1f, 1f, getColor().a);
        // The position is treated as the centre: the region is offset by half its size and scaled
        // about its midpoint.
        batch.draw(region, getX() - width / 2f, getY() - height / 2f, width / 2f, height / 2f, width,
                height, getScaleX(), getScaleY(), 1f);
    }

    @Override
    public final void reset () {
        clearActions();
        setScale(1f);
        setColor(Color.WHITE);
    }
}
