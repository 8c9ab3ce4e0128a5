/*
 * Horizontal progress bar drawn from one texture region whose width is cropped to the fill
 * fraction. setFill clamps the value to the range 0 to 1 and sets the region width to the actor
 * width times that value, so the bar is revealed from its left edge.
 */
package com.bellelio.bubble.bubbles;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.bellelio.bubble.Assets;
import com.bellelio.center.GameManager;

public final class FillBar extends Actor {
    private TextureRegion region;
    private float fill = 0f;

    public FillBar (GameManager assets) {
        setTouchable(Touchable.disabled);
        region = assets.getRegion(Assets.ImageIds2.fillBar);
        setSize(region.getRegionWidth(), region.getRegionHeight());
        // The size must be set before this call because setFill computes the crop from the actor
        // width; the bar starts empty.
        setFill(fill);
    }

    public final float getFill () {
        return fill;
    }

    public final void setFill (float fill) {
        // Out-of-range values are clamped; e.g. 1.4 becomes 1, and a 200 wide bar at 0.35 shows 70
        // pixels.
        if (fill > 1f) {
            fill = 1f;
        } else if (fill < 0) {
            fill = 0f;
        }

        this.fill = fill;
        region.setRegionWidth((int)(getWidth() * fill));
    }

    @Override
    public final void draw (Batch batch, float parentAlpha) {
        // The batch colour is saved and restored so this bar's tint does not carry into later
        // draws. The region is drawn at its own size, so the crop is what sets the visible length.
        float color = batch.getPackedColor();
        batch.setColor(getColor());
        batch.draw(region, getX(), getY());
        batch.setPackedColor(color);
    }
}
