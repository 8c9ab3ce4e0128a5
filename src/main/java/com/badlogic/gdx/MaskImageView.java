/*
 * Clips the image to a rounded rectangle covering the whole view before ImageView draws it, so the
 * picture never shows past the corners.
 */
package com.badlogic.gdx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The house-ad image, drawn through a rounded-corner mask.
 */
public class MaskImageView extends ImageView {
	private final Path mask = new Path();

	public MaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is 6 dp; at density 2 it is 12 px.
		float r = 6 * getResources().getDisplayMetrics().density;
		mask.reset();
		mask.addRoundRect(0, 0, getWidth(), getHeight(), r, r, Path.Direction.CW);
		canvas.clipPath(mask);
		super.onDraw(canvas);
	}
}
