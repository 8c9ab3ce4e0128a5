/*
 * Actor that draws one of two toggle regions depending on a flag. setOn only changes the flag; the
 * next draw picks the on or off region and draws it at the actor position at its natural size,
 * ignoring the actor's size, scale and rotation.
 */
package com.bellelio.bubble.bubbles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bellelio.bubble.Assets;
import com.bellelio.center.GameManager;

public final class ToggleSprite extends Actor {
    private TextureRegion onRegion;
    private TextureRegion offRegion;
    private boolean on = false;

    public ToggleSprite (GameManager assets) {
        onRegion = assets.getRegion(Assets.ButtonIds.toggleOn);
        offRegion = assets.getRegion(Assets.ButtonIds.toggleOff);
    }

    public final void setOn (boolean on) {
        this.on = on;
    }

    @Override
    public final void draw (Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color color = getColor();
        float oldColor = batch.getPackedColor();
        // The actor colour is applied with parent alpha, and the previous packed colour is
        // restored afterwards so later draws keep their own tint.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        if (on) {
            batch.draw(onRegion, getX(), getY());
        } else {
            batch.draw(offRegion, getX(), getY());
        }

        batch.setPackedColor(oldColor);
    }
}
