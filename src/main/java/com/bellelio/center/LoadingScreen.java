package com.bellelio.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * Default loading overlay: "Loading" and the progress in percent; act receives the progress 0..1.
 */
public class LoadingScreen extends Screen {
	private Label progress;

	public LoadingScreen(GameManager game) {
		super(game);
		setBackground(Color.BLACK);
		game.createLabel("Loading").position(getWidth() / 2, getHeight() / 2, Align.bottom).addTo(getRoot());
		progress = game.createLabel("0").position(getWidth() / 2, getHeight() / 2, Align.top).addTo(getRoot());
	}

	@Override
	public void act(float delta) {
		progress.setText(String.valueOf((int) (delta * 100)));
		progress.pack();
		progress.setPosition(getWidth() / 2, getHeight() / 2, Align.top);
	}

	@Override
	public void init() {
	}

	@Override
	public void reStart() {
	}

	@Override
	public void back() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void changing(float a, float b) {
	}
}
