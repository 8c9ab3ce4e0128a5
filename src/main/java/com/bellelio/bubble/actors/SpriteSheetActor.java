/*
 * One-shot effect actor that plays one row of the effect sheet, cut into 100x100 tiles at 0.06
 * seconds per frame, and removes itself from its parent when the row finishes. Time advances
 * inside draw from the frame delta rather than in act, so the animation only moves forward while
 * the actor is being drawn.
 */
package com.bellelio.bubble.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.bellelio.bubble.Assets;
import com.bellelio.center.GameManager;

public final class SpriteSheetActor extends Actor {
    private Animation<TextureRegion> animation;
    private float stateTime;
    private TextureRegion[][] frames;
    private boolean finished;

    /**
     * row selects the sheet row to play. The actor takes the size of the first tile and centres
     * its origin for scaling and rotation.
     */
    public SpriteSheetActor (GameManager assets, int row) {
        stateTime = 0f;
        finished = true;
        frames = assets.getRegion(Assets.LevelIds.effectSheet).split(100, 100);
        animation = new Animation<TextureRegion>(0.06f, frames[row]);
        setSize(frames[0][0].getRegionWidth(), frames[0][0].getRegionHeight());
        setOrigin(Align.center);
    }

    @Override
    public final void draw (Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        stateTime += Gdx.graphics.getDeltaTime(); // Accumulate elapsed animation time
        batch.draw(animation.getKeyFrame(stateTime), getX(), getY(), getOriginX(),
                getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        // The Animation uses its default NORMAL play mode, so it finishes after the last frame of
        // the row, and removal happens in the same draw call that shows that frame.
        finished = animation.isAnimationFinished(stateTime);

        if (finished) {
            remove();
        }
    }
}
