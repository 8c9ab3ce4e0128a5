/*
 * Loading screen: a white background, a centered logo scaled by the full-to-base width ratio, and
 * a 6-pixel blue bar along the bottom whose horizontal scale follows the progress passed to act.
 * init only refreshes ads, and the other lifecycle hooks do nothing.
 */
package com.bellelio.bubble.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.bellelio.bubble.Assets;
import com.bellelio.center.Screen;
import com.bellelio.center.GameManager;

public class StageLoad extends Screen {

	public StageLoad(GameManager game) {
		super(game);
		setBackground(Color.WHITE);
		game.createImage(Assets.LOGO)
				.position(game.getCenterX(), game.getCenterY()+30, Align.bottom)
				.setAlign(Align.center).setScaleTo(this.getFullWidth()/getWidth()).addTo(getRoot());
		
		load = (Image)game.createColorBox(getFullWidth(), 6, Color.BLUE)
				.position(game.getCenterX(), - getCutHeight(), Align.bottom).addTo(getRoot());
		
		
	}
	
	private Image load;

	@Override
	public void act(float progress) {
			// The progress value becomes the X scale, so 0.5 draws the bar at half of its full
			// width.
			load.setScaleX(progress);
		
	}

	@Override
	public void init() {
		game.adBridge.refreshAds();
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
	public void changing(float prePart, float percent) {
		
	}

}
