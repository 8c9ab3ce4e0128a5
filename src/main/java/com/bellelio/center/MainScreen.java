package com.bellelio.center;

import com.bellelio.center.b.AdDelegate;

/**
 * Holds the platform bridge handed to the game.
 */
public class MainScreen {
	private AdDelegate bridge;

	public MainScreen(AdDelegate bridge) {
		this.bridge = bridge;
	}
}
