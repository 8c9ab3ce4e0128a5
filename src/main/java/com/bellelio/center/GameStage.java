package com.bellelio.center;

/**
 * The dialog layer, drawn over the current screen with the same metrics.
 */
public class GameStage extends Screen {
	public GameStage(GameManager game) {
		super(game);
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
