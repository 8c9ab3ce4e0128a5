package com.badlogic.gdx.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class BaseActivity {
	/**
	 * Prepares the window for the game content: black behind the game view until its first frame.
	 */
	public static void initContent(Activity a) {
		// Black shows around the game view until its first frame is drawn.
		a.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
	}
}
