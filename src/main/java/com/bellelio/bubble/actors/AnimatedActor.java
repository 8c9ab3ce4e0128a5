/*
 * Scene2d actor that cuts texture sheets into named frame animations and draws the key frame of
 * the active one. addAnimation builds each Animation with the frame duration and play mode held at
 * that moment, so setFrameDuration and setPlayMode must be called first for new animations to get
 * those values; later calls change only the active animation. play selects an animation, restarts
 * the clock at zero and unpauses. act advances the clock and runs actions only once unpaused, and
 * draw reads the active animation, so play must be called before the first draw.
 */
package com.bellelio.bubble.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;

public class AnimatedActor extends Actor {
    private Animation animation;
    private Animation.PlayMode playMode = Animation.PlayMode.LOOP;
    private float stateTime;
    private boolean paused = true;
    private float frameDuration = 0.05f;

    private HashMap<String, Animation> animations = new HashMap<String, Animation>();

    /**
     * Each tile is the sheet width divided by tilesPerRow wide and half the sheet height tall, and
     * frames are taken row by row, left to right, up to frameCount; e.g. a 400x200 sheet with 4
     * per row and 8 frames gives eight 100x100 frames. The actor then takes the size of the first
     * frame and centres its origin for scaling and rotation.
     */
    public final void addAnimation (String name, TextureRegion sheet, int tilesPerRow, int tilesPerColumn, int frameCount) {
        TextureRegion[][] tempSplitFrames
                = sheet.split((int)(sheet.getRegionWidth() / (float)tilesPerRow), (int)(sheet.getRegionHeight() / (float)2));
        TextureRegion[] tempFrames = new TextureRegion[frameCount];

        // The sheet is always read as two rows of tiles
        for (int y = 0, index = 0; y < 2; y++) {
            for (int x = 0; x < tilesPerRow; x++) {
                if (index < frameCount) {
                    tempFrames[index] = tempSplitFrames[y][x];
                }

                index++;
            }
        }

        Animation newAnimation = new Animation(frameDuration, tempFrames);
        newAnimation.setPlayMode(playMode);
        animations.put(name, newAnimation);
        setSize(tempFrames[0].getRegionWidth(), tempFrames[0].getRegionHeight());
        setOrigin(Align.center);
    }

    public final void setPlayMode (Animation.PlayMode playMode) {
        this.playMode = playMode;

        if (animation != null) {
            animation.setPlayMode(playMode);
        }
    }

    public final void setFrameDuration (float duration) {
        frameDuration = duration;

        if (animation != null) {
            animation.setFrameDuration(duration);
        }
    }

    /**
     * Waits one full pass of the active animation, frame duration times key frame count, then runs
     * the action; e.g. 8 frames at 0.1 seconds gives a 0.8 second delay. An animation must already
     * be active.
     */
    public final void runAfterAnimation (int loops, Action action) {
        addAction(Actions.sequence(Actions.delay((frameDuration * animation.getKeyFrames().length)), action));
    }

    @Override
    public void act (float delta) {
        if (!paused) {
            super.act(delta);
            stateTime += delta;
        }
    }

    /**
     * The size comes from the frame at the clock's current value, which is read before the clock
     * is reset to zero.
     */
    public final void play (String name) {
        animation = animations.get(name);
        animation.setPlayMode(playMode);
        setSize(((TextureRegion)animation.getKeyFrame(stateTime)).getRegionWidth(),
                ((TextureRegion)animation.getKeyFrame(stateTime)).getRegionHeight());

        if (animation != null) {
            stateTime = 0f;
            paused = false;
        }
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        // Alpha is multiplied by the parent alpha so that fading a parent group also fades this
        // actor.
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        batch.draw((TextureRegion)animation.getKeyFrame(stateTime), getX(), getY(), getOriginX(),
                getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
