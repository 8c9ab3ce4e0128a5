/*
 * Aim-guide dot placed a growing distance back from a target point along an angle, reflected
 * across the vertical line at bounds.x. Callers set the target, angle and bounce point. act
 * repositions the dot, and every 0.05 seconds it moves the dot 4 units further and asks the owning
 * StageGame to add, remove or trim guide points. bounds.x is the reflection line and bounds.y the
 * height from which points are mirrored. The dot draws one of six frames selected through
 * setFrame.
 */
package com.bellelio.bubble.bubbles;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.bellelio.bubble.Assets;
import com.bellelio.bubble.stages.StageGame;
import com.bellelio.center.GameManager;

public final class ShotBubble extends Actor {
    private TextureRegion[] frames;
    private int frame;
    private Vector2 target;
    private int distance;
    private float timer;
    private GameManager assets;
    private Vector2 bounds;
    private float angle;

    public ShotBubble (GameManager assets) {
        distance = 0;
        timer = 0f;
        angle = 0f;
        this.target = new Vector2();
        bounds = new Vector2();
        frames = new TextureRegion[6];
        frame = 0;
        setTouchable(Touchable.disabled);
        this.assets = assets;
        frames[0] = assets.getRegion(Assets.ImageIds2.aimPoint0);
        frames[1] = assets.getRegion(Assets.ImageIds2.aimPoint1);
        frames[2] = assets.getRegion(Assets.ImageIds2.aimPoint2);
        frames[3] = assets.getRegion(Assets.ImageIds2.aimPoint3);
        frames[4] = assets.getRegion(Assets.ImageIds2.aimPoint4);
        frames[5] = assets.getRegion(Assets.ImageIds2.aimPoint5);
        setSize(frames[0].getRegionWidth(), frames[0].getRegionHeight());
        setOrigin(Align.center);
    }

    /**
     * Values above 5 are capped at 5; the value must not be negative.
     */
    public final void setFrame (int frame) {
        this.frame = frame;

        if (frame > 5) {
            this.frame = 5;
        }
    }

    @Override
    public final void act (float delta) {
        super.act(delta);
        updatePosition();
        timer += delta;

        // The distance grows by 4 each step, which comes to 80 units per second at this rate.
        if (timer >= 0.05f) {
            timer = 0f;
            distance += 4;

            // Only the exact value 40, reached after ten steps from zero, adds a new point, so a
            // distance set to a value that is not a multiple of 4 never triggers it.
            if (distance == 40) {
                ((StageGame) getStage()).addNewActorPoint();
            }

            // These calls run only while the actor is on a stage, and the casts require that stage
            // to be a StageGame.
            if ((getStage() != null) && ((StageGame)getStage()).isCellectBubble(this)) {
                ((StageGame)getStage()).removeActorPoint(this);
            }

            if (getStage() != null) {
                ((StageGame)getStage()).removeLastActorPoint();
            }
        }
    }

    public final void setDistance (int distance) {
        this.distance = distance;
    }

    /**
     * The vector is kept by reference, so later changes made by the caller move the dot on its
     * next act.
     */
    public final void setTarget (Vector2 target) {
        this.target = target;
        updatePosition();
    }

    public final void updatePosition () {
        // The dot sits distance units behind the target, opposite the direction of the angle in
        // radians; e.g. an angle of pi/2 with distance 40 places it 40 below the target.
        float x = target.x - (float)distance * (float)Math.cos(angle);
        float y = target.y - (float)distance * (float)Math.sin(angle);

        // Points lying past the bounce point are mirrored back around bounds.x
        if (bounds.x > assets.getCurrentScreen().getWidth() / 2f) {
            if ((y >= bounds.y) && (x >= bounds.x)) {
                setPosition(x - (x - bounds.x) * 2f, y, Align.center);
            } else {
                setPosition(x, y, Align.center);
            }
        } else if ((y >= bounds.y) && (x <= bounds.x)) {
            setPosition(x + (bounds.x - x) * 2f, y, Align.center);
        } else {
            setPosition(x, y, Align.center);
        }
    }

    public final void setBounds (Vector2 bounds) {
        this.bounds = bounds;
    }

    public final void setAngle (float angle) {
        this.angle = angle;
    }

    @Override
    public final void draw (Batch batch, float parentAlpha) {
        batch.draw(frames[frame], getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
    }

    @Override
    public final String toString () {
        // The debug text shows only the distance.
        return "[dist:" + distance + "]";
    }
}
