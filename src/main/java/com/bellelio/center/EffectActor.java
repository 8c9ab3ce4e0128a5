package com.bellelio.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * A frame animation played from start(); reusable from a pool.
 */
public class EffectActor extends Actor {
	private Animation<TextureRegion> animation;
	private float time;

	public EffectActor(TextureRegion[] frames) {
		animation = new Animation<TextureRegion>(0.1f, frames);
		setSize(frames[0].getRegionWidth(), frames[0].getRegionHeight());
	}

	public void setFrameDuration(float seconds) {
		animation.setFrameDuration(seconds);
	}

	public void setPlayMode(Animation.PlayMode mode) {
		animation.setPlayMode(mode);
	}

	public void start() {
		time = 0;
		clearActions();
	}

	/** Runs the action after the given number of full passes. */
	public void onComplete(int loops, Action action) {
		addAction(Actions.sequence(Actions.delay(animation.getAnimationDuration() * loops), action));
	}

	@Override
	public void act(float delta) {
		time += delta;
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		batch.draw(animation.getKeyFrame(time), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
