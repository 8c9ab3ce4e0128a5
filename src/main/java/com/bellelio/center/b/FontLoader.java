package com.bellelio.center.b;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.bellelio.center.GameManager;

/**
 * The game's font: glyphs are rendered from font/font.ttf at the size the config gives, on demand,
 * for every character handed to it.
 */
public class FontLoader extends BitmapFont {
	private final GlyphLayout layout = new GlyphLayout();

	public FontLoader(GameManager game, AdConfig config) {
		this(generate(config.getInterval()));
	}

	private FontLoader(FreeTypeFontGenerator.FreeTypeBitmapFontData data) {
		super(data, data.regions, true);
	}

	private static FreeTypeFontGenerator.FreeTypeBitmapFontData generate(int size) {
		FreeTypeFontGenerator.FreeTypeFontParameter p = new FreeTypeFontGenerator.FreeTypeFontParameter();
		p.size = size;
		p.incremental = true;
		return new FreeTypeFontGenerator(GameManager.resolveFile("font/font.ttf")).generateData(p);
	}

	/** Makes sure every character has a glyph. */
	public void addChars(String chars) {
		layout.setText(this, chars);
	}

	public String prepareText(String text) {
		addChars(text);
		return text;
	}
}
