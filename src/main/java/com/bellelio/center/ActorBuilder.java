package com.bellelio.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

/**
 * Fluent set-up of one actor: chain methods return this, terminal methods return the actor.
 */
public class ActorBuilder<T extends Actor> {
	private GameManager game;
	private T actor;

	public ActorBuilder(GameManager game) {
		this.game = game;
	}

	/**
	 * Must be set before any other call; every method uses actor directly.
	 */
	public void setActor(T actor) {
		this.actor = actor;
	}

	public ActorBuilder<T> position(float x, float y, int align) {
		actor.setPosition(x, y, align);
		return this;
	}

	public ActorBuilder<T> setPosition(float x, float y) {
		actor.setPosition(x, y);
		return this;
	}

	/** Sets the origin (pivot of scale and rotation). */
	public ActorBuilder<T> setAlign(int align) {
		actor.setOrigin(align);
		return this;
	}

	public ActorBuilder<T> setScaleTo(float scale) {
		actor.setScale(scale);
		return this;
	}

	public ActorBuilder<T> rotation(float degrees) {
		actor.setRotation(degrees);
		return this;
	}

	public ActorBuilder<T> setSize(float width, float height) {
		actor.setSize(width, height);
		return this;
	}

	public ActorBuilder<T> setWidth(float width) {
		actor.setWidth(width);
		return this;
	}

	public ActorBuilder<T> setColor(Color color) {
		actor.setColor(color);
		return this;
	}

	public ActorBuilder<T> setAlpha(float alpha) {
		// Changes only alpha on the actor's own colour; RGB stays.
		actor.getColor().a = alpha;
		return this;
	}

	public ActorBuilder<T> setVisible(boolean visible) {
		actor.setVisible(visible);
		return this;
	}

	public ActorBuilder<T> setName(String name) {
		actor.setName(name);
		return this;
	}

	public ActorBuilder<T> pack() {
		// Only Layout actors have a preferred size; others are left unchanged.
		if (actor instanceof Layout) {
			((Layout) actor).pack();
		}
		return this;
	}

	/** Press feedback: shrinks while pressed and restores the scale it had; the event goes on to the caller's listeners. */
	public ActorBuilder<T> clickable() {
		actor.addListener(new InputListener() {
			private float sx, sy;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Saved at each press, so a scale set earlier is kept: 1.2 shrinks to 1.08 and
				// returns to 1.2.
				sx = actor.getScaleX();
				sy = actor.getScaleY();
				actor.setScale(sx * 0.9f, sy * 0.9f);
				// Returning true is what makes this listener receive the touchUp.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				actor.setScale(sx, sy);
			}
		});
		return this;
	}

	/** A decoration only: it takes no touches. */
	public ActorBuilder<T> decorate() {
		actor.setTouchable(Touchable.disabled);
		return this;
	}

	public T getActor() {
		return actor;
	}

	/** Adds the actor to the current screen. */
	public T build() {
		// Needs a current screen.
		game.getCurrentScreen().addActor(actor);
		return actor;
	}

	/** Places the actor at fractions of the visible area and adds it to the current screen. */
	public T setPositionAligned(float fx, float fy, int align) {
		Screen s = game.getCurrentScreen();
		// Fractions span the full visible area, offset by the cut: fx 0.5, fullWidth 800, cutWidth
		// 40 gives x = 360.
		actor.setPosition(-s.getCutWidth() + fx * s.getFullWidth(), -s.getCutHeight() + fy * s.getFullHeight(), align);
		s.addActor(actor);
		return actor;
	}

	public T addTo(Group parent) {
		parent.addActor(actor);
		return actor;
	}
}
