/*
 * Label that passes its text through the style font's prepareText both at construction and in
 * setText, so the style's font has to be a FontLoader. After construction it sizes itself to its
 * preferred size and takes the style's font colour as its actor colour.
 */
package com.bellelio.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.bellelio.center.b.FontLoader;

public final class OutlineLabel extends Label {
    private boolean drawOutline = false;
    private float[] ax = {1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f, 0.0f, 0.0f};
    private float[] ay = {1.0f, -1.0f, 1.0f, -1.0f, 0.0f, 0.0f, 1.0f, -1.0f};

    public OutlineLabel(CharSequence text, Label.LabelStyle ds) {
        super(convertText(text, ds), ds);
        setSize(getPrefWidth(), getPrefHeight());
        setColor(ds.fontColor);
    }

    /**
     * A style whose font is not a FontLoader makes this cast throw.
     */
    private static CharSequence convertText(CharSequence text, Label.LabelStyle ds) {
        return ((FontLoader) ds.font).prepareText(text.toString());
    }

    @Override // com.badlogic.gdx.scenes.scene2d.ui.Label
    public final void setText(CharSequence newText) {
        // Uses the current style's font, so text set later goes through the same preparation as
        // the constructor's text.
        super.setText(convertText(newText, getStyle()));
    }

    @Override
    public final void setColor(Color color) {
        super.setColor(color);
    }

    @Override // com.badlogic.gdx.scenes.scene2d.ui.Label
    public final void setFontScale(float fontScale) {
        super.setFontScale(fontScale);
    }

    @Override // com.badlogic.gdx.scenes.scene2d.ui.Label, com.badlogic.gdx.scenes.scene2d.ui.Widget, com.badlogic.gdx.scenes.scene2d.Actor
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
