package com.bellelio.bubble.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.bellelio.bubble.PopGame;
import com.bellelio.center.AppConfig;

/** Runs PopGame in a portrait window; the assets are read from the classpath (or the working directory). */
public class DesktopLauncher {
	public static void main(String[] args) {
		// Same suffix as the Android launcher.
		AppConfig.screenSuffix = "720x1280";
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("PopGame");
		// Half the 720x1280 design size, keeping the 9:16 portrait shape.
		config.setWindowedMode(540, 960);
		new Lwjgl3Application(new PopGame(new DesktopBridge()), config);
	}
}
