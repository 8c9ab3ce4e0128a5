/*
 * Sets up the game on a 720×1280 design canvas centred at (360, 640); on start it builds one font,
 * registers label styles under every LabelStyles key, then sets the overlay and first screen.
 */
package com.bellelio.bubble;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.bellelio.bubble.Assets.LabelStyles;
import com.bellelio.bubble.stages.StageHead;
import com.bellelio.bubble.stages.StageLoad;
import com.bellelio.center.GameManager;
import com.bellelio.center.b.AdConfig;
import com.bellelio.center.b.AdDelegate;
import com.bellelio.center.b.FontLoader;

public class PopGame extends GameManager {

	/**
	 * A single shared, mutable vector, so changing it in place affects every user.
	 */
	public static Vector2 gravity = new Vector2(0, -30f);

	public PopGame(AdDelegate bridge) {
		super(bridge);
		designWidth = 720;
		designHeight = 1280;
		setCenterX(360);
		setCenterY(640);
	}

	@Override
	public void onStart() {
		FontLoader font = new FontLoader(this, new AdConfig(36));
		// Six keys get white, while NORMAL and INFO_TEXT get brown; all are registered before any
		// screen is set.
		LabelStyle text = new LabelStyle(font, Color.WHITE), dark = new LabelStyle(font, Color.BROWN);
		putAttribute(LabelStyles.scoreStyle, text);
		putAttribute(LabelStyles.textStyle, text);
		putAttribute(LabelStyles.PRICE, text);
		putAttribute(LabelStyles.PRICE_TEXT, text);
		putAttribute(LabelStyles.TIPS, text);
		putAttribute(LabelStyles.TIP_TEXT, text);
		putAttribute(LabelStyles.NORMAL, dark);
		putAttribute(LabelStyles.INFO_TEXT, dark);
		setOverlay(StageLoad.class);
		setScreen(StageHead.class);
	}
}
