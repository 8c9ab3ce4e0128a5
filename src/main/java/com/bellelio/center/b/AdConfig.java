/*
 * Holds an ad interval, 30 unless the one-argument constructor supplies another value, read
 * through getInterval.
 */
package com.bellelio.center.b;

import com.badlogic.gdx.graphics.Color;

public final class AdConfig {
	private boolean enabled;
	private int interval = 30;
	public AdConfig(int interval) {
		super();
		Color color = Color.WHITE;
		enabled = false;
		this.interval = interval;
	}
	public AdConfig() {
		super();
		Color color = Color.WHITE;
		enabled = false;
	}
	public final int getInterval() {
		return interval;
	}
}
