package com.bellelio.center;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * A dialog on the dialog layer: built once (init at the end of construction), then shown, closed
 * and resumed by GameManager.
 */
public abstract class BaseDialog extends Group {
	protected GameManager game;
	private int startFrames, startFrame;

	public BaseDialog(GameManager game) {
		this.game = game;
		// init runs inside the superclass constructor, before a subclass's field initializers, so
		// such initializers can overwrite what init set.
		init();
	}

	public abstract void init();

	public abstract void show();

	public abstract void close();

	public abstract void resume();

	/** The image becomes the back-most child; the dialog takes its size and is centred in the design area. */
	public void setBackground(String imageId) {
		Image bg = new Image(game.getRegion(imageId));
		addActorAt(0, bg);
		setSize(bg.getWidth(), bg.getHeight());
		// Centred in design space: a 600-wide board in 720 starts at x = 60.
		setPosition((game.designWidth - getWidth()) / 2, (game.designHeight - getHeight()) / 2);
	}

	/** Entrance: grows from 0.8 and fades in over the given number of frames (kept apart from actions). */
	public void setStartActions(int frames) {
		startFrames = frames;
		startFrame = 0;
		setOrigin(Align.center);
		// The first frame is applied now, so the dialog is never drawn at full size before its
		// first act.
		step();
	}

	@Override
	public void act(float delta) {
		// Counts frames, not time: at a lower frame rate the entrance lasts longer.
		if (startFrame < startFrames) {
			startFrame++;
			step();
		}
		super.act(delta);
	}

	private void step() {
		// With 0 frames p is 1, full size and opaque at once; frame 5 of 10 gives p = 0.5.
		float p = startFrames > 0 ? (float) startFrame / startFrames : 1;
		setScale(Interpolation.pow2Out.apply(0.8f, 1, p));
		// Sets alpha outright, replacing any alpha set before.
		getColor().a = p;
	}
}
