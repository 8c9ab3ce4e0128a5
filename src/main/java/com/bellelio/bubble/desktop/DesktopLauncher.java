package com.bellelio.bubble.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.bellelio.bubble.PopGame;

/** Runs PopGame in a portrait window; start it with src/main/assets as the working directory. */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("PopGame");
		config.setWindowedMode(540, 960);
		new Lwjgl3Application(new PopGame(new DesktopBridge()), config);
	}
}
