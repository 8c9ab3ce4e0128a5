package com.bellelio.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A non-negative number drawn with digit images; digits[i] shows the digit i.
 */
public class CoinCounter extends Actor {
	private TextureRegion[] digits;
	private String text;
	private boolean active = true;

	public CoinCounter(TextureRegion[] digits) {
		this.digits = digits;
		text = "0";
		setSize(digits[0].getRegionWidth(), digits[0].getRegionHeight());
	}

	public void setValue(int value) {
		text = String.valueOf(value);
		float w = 0;
		for (int i = 0; i < text.length(); i++) {
			w += digits[text.charAt(i) - '0'].getRegionWidth();
		}
		float d = w - getWidth();
		if (active) {
			setX(getX() - d / 2);
			setOriginX(getOriginX() + d / 2);
		}
		setWidth(w);
	}

	/** While active (the default) the counter keeps its centre when the number of digits changes. */
	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		float off = 0;
		for (int i = 0; i < text.length(); i++) {
			TextureRegion r = digits[text.charAt(i) - '0'];
			batch.draw(r, getX() + off, getY(), getOriginX() - off, getOriginY(), r.getRegionWidth(), r.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
			off += r.getRegionWidth();
		}
	}
}
