/*
 * Builds a bar of up to three clickable icon ads inside a scene2d group, each with a small ad tag
 * image on top. rebuild takes the names in AdManager.iconAdList that are not keys in the bridge's
 * installed-app map and have a cached file, and sorts them if sorting is on. It then fills the
 * slots in order through pickAdId and bumps each shown ad's stored show count in the game's
 * preferences. The constructor builds the bar once, and refresh clears it and builds it again. A
 * click goes through showAd, which reports it with this bar's placement and then calls remove on
 * the bridge for that ad.
 */
package com.bellelio.center.ad;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.bellelio.center.AdItem;
import com.bellelio.center.GameManager;

import java.util.HashMap;
import java.util.Map;

public final class IconAdBar extends Group {
	private Image image1;
	private Image image2;
	private Image image3;
	private GameManager host;
	private String placement = "";
	private int spacing = 30;
	// 2 = horizontal, anything else = vertical
	private int layout = 2;
	
	public IconAdBar(final GameManager game, int type, String placement, int spacing) {
		super();
		this.host = game;
		// type and spacing arguments are ignored; layout and spacing are fixed
		this.layout = 2;
		this.placement = placement;
		this.spacing = 50;
		rebuild();
	}

	/**
	 * Returns the iconAdList name for a 1-based rank in the candidate list, or an empty string
	 * when the list is null or shorter than rank; any exception during the lookup also gives the
	 * empty string. Example: rank 2 with three items reads sorted.get(1).index.
	 */
	private static String pickAdId(int rank, Array<AdItem> sorted) {
		try {
			if (sorted != null && sorted.size >= rank) {
				int idx = sorted.get(rank - 1).index;
				return AdManager.iconAdList[idx];
			}
		} catch (Exception ignored) {
		}
		return "";
	}

	private void rebuild() {
		float startX = 0;
		float w = 0;
		float h = 0;
		Preferences p = host.prefs;
		Map<String, Boolean> installedApps = host.adBridge.getInstalledApps();
		if (installedApps == null) {
			installedApps = new HashMap<String, Boolean>();
		}
		String[] names = AdManager.iconAdList;
		// Each AdItem pairs the ad's position in iconAdList with its stored show count, so slot
		// code can map back to the name and write count + 1.
		Array<AdItem> items = new Array<>();
		// 构建可用且未展示的列表，并记录展示次数
		if (names != null && names.length > 0) {
			for (int i = 0; i < names.length; i++) {
				// A missing count reads as 0.
				int showTimes = p.getInteger(names[i] + "_showTimes_iconad", 0);
				// An ad counts as installed when its name is present in the bridge's installed-app map,
				// whatever the mapped value.
				boolean notInstalled = !installedApps.containsKey(names[i]);
				boolean available = AdManager.isAdFileCached(names[i], AdType.iconAd);
				if (notInstalled && available) {
					items.add(new AdItem(i, showTimes));
				}
			}
			// The sort flag is stored as a string, read with default "true" and parsed with true
			// as the fallback.
			boolean sortOn = AdManager.parseBooleanOrDefault(p.getString("iconAdSort", "true"), true);
			if (items.size > 0 && sortOn) {
				items.sort(new ItemOrderComparator());
			}
		}
		// Slot 1
		{
			final String adId = pickAdId(1, items);
			TextureRegion reg = AdManager.loadAdImageFromLocal(adId);
			// A slot is built only when an image loads for its id; otherwise nothing is added and
			// w and h keep their values, so a later slot takes its place.
			if (reg != null) {
				image1 = host.wrapActor(new Image(reg)).clickable().getActor();
				image1.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						showAd(adId);
					}
				});
				addActor(image1);
				// Horizontal example with 100-wide icons and spacing 50: slot 1 at x 0 leaves w
				// 150, slot 2 at 150 leaves w 300, slot 3 at 300 leaves w 400; h ends as the last
				// placed icon's height.
				if (layout == 2) {
					image1.setPosition(startX, 0);
					w = startX + image1.getWidth();
					w += spacing;
					h = image1.getHeight();
				} else {
					image1.setPosition(0, 0);
					w = image1.getWidth();
					h = image1.getHeight();
					h += spacing;
				}
				// The new count goes into prefs here but is only persisted by the flush at the end
				// of rebuild.
				host.prefs.putInteger(AdManager.iconAdList[items.get(0).index] + "_showTimes_iconad", items.get(0).showTimes + 1);
				Image tag = AdManager.game.createImage("ad/ad.png").getActor();
				// The tag is 25 wide and 25 * 33 / 40 = 20.625 high, and is added after the icon
				// so it draws over the icon's bottom-left corner.
				tag.setSize(25, 25 * 33f / 40f);
				tag.setPosition(image1.getX(), image1.getY());
				addActor(tag);
			}
		}

		// Slot 2
		{
			final String adId = pickAdId(2, items);
			TextureRegion reg = AdManager.loadAdImageFromLocal(adId);
			if (reg != null) {
				image2 = host.wrapActor(new Image(reg)).clickable().getActor();
				image2.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						showAd(adId);
					}
				});
				addActor(image2);
				if (layout == 2) {
					image2.setPosition(w, 0);
					w += image2.getWidth();
					w += spacing;
					h = image2.getHeight();
				} else {
					image2.setPosition(0, h);
					w = image2.getWidth();
					h += image2.getHeight();
					h += spacing;
				}
				host.prefs.putInteger(AdManager.iconAdList[items.get(1).index] + "_showTimes_iconad", items.get(1).showTimes + 1);
				Image tag = AdManager.game.createImage("ad/ad.png").getActor();
				tag.setSize(25, 25 * 33f / 40f);
				tag.setPosition(image2.getX(), image2.getY());
				addActor(tag);
			}
		}

		// Slot 3
		{
			final String adId = pickAdId(3, items);
			TextureRegion reg = AdManager.loadAdImageFromLocal(adId);
			if (reg != null) {
				image3 = host.wrapActor(new Image(reg)).clickable().getActor();
				image3.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						showAd(adId);
					}
				});
				addActor(image3);
				// No spacing follows the last slot, so the bar ends flush with slot 3.
				if (layout == 2) {
					image3.setPosition(w, 0);
					w += image3.getWidth();
					h = image3.getHeight();
				} else {
					image3.setPosition(0, h);
					w = image3.getWidth();
					h += image3.getHeight();
				}
				host.prefs.putInteger(AdManager.iconAdList[items.get(2).index] + "_showTimes_iconad", items.get(2).showTimes + 1);
				Image tag = AdManager.game.createImage("ad/ad.png").getActor();
				tag.setSize(25, 25 * 33f / 40f);
				tag.setPosition(image3.getX(), image3.getY());
				addActor(tag);
			}
		}
		// A single flush commits every show-count change made in this build.
		host.prefs.flush();
		// The group's size comes from the accumulated extents, so with no icons shown it is 0 by
		// 0.
		this.setSize(w, h);
	}

	public final void refresh() {
		// The icons and their tag images are all removed before the rebuild.
		clearChildren();
		rebuild();
	}
	
	public final void showAd(String adId) {
		// The reported id is the ad id with its iOS app id appended, sent with the icon ad type
		// and the constructor's placement.
		AdManager.reportClick(adId + AdManager.getIosAppId(adId), AdType.iconAd, placement);
		// This clears the ad's installed flag in the bridge after the ad is requested.
		host.adBridge.remove(adId);
	}
}
