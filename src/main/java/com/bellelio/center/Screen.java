package com.bellelio.center;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

/**
 * One screen: a Stage whose world is the visible area (the design size widened to the device's
 * aspect), with the camera centred on the design area, so (0,0)-(W,H) is the design area and the
 * cuts lie at negative x/y and beyond W/H.
 */
public abstract class Screen extends Stage {
	protected GameManager game;
	private float designW, designH, fullW, fullH;
	private Image background;
	private boolean off = false;

	public Screen(GameManager game) {
		super(new ScalingViewport(Scaling.stretch, game.designWidth, game.designHeight));
		this.game = game;
		this.designW = game.designWidth;
		this.designH = game.designHeight;
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public abstract void init();

	public abstract void reStart();

	public abstract void back();

	public abstract void pause();

	public abstract void resume();

	public abstract void changing(float a, float b);

	public void resize(int width, int height) {
		float r = height > 0 ? (float) width / height : designW / designH;
		if (r >= designW / designH) {
			fullH = designH;
			fullW = designH * r;
		} else {
			fullW = designW;
			fullH = designW / r;
		}
		getViewport().setWorldSize(fullW, fullH);
		getViewport().update(width, height, false);
		Camera c = getCamera();
		c.position.set(designW / 2, designH / 2, 0);
		c.update();
		if (background != null) {
			background.setBounds(-getCutWidth(), -getCutHeight(), fullW, fullH);
		}
	}

	/** Switches off what only a full screen does: taking the back key. */
	public void setOff() {
		off = true;
	}

	@Override
	public boolean keyDown(int keyCode) {
		if (!off && (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE)) {
			back();
			return true;
		}
		return super.keyDown(keyCode);
	}

	@Override
	public void draw() {
		getViewport().apply();
		super.draw();
	}

	public void setBackground(String imageId) {
		setBackground(new Image(game.getRegion(imageId)));
	}

	public void setBackground(Color color) {
		setBackground(game.createColorBox(1, 1, color).getActor());
	}

	private void setBackground(Image image) {
		if (background != null) {
			background.remove();
		}
		background = image;
		background.setBounds(-getCutWidth(), -getCutHeight(), fullW, fullH);
		getRoot().addActorAt(0, background);
	}

	@Override
	public float getWidth() {
		return designW;
	}

	@Override
	public float getHeight() {
		return designH;
	}

	public float getFullWidth() {
		return fullW;
	}

	public float getFullHeight() {
		return fullH;
	}

	public float getCutWidth() {
		return (fullW - designW) / 2;
	}

	public float getCutHeight() {
		return (fullH - designH) / 2;
	}

	public float getCutAndWidth() {
		return designW + getCutWidth();
	}

	public float getCutAndHeight() {
		return designH + getCutHeight();
	}
}
