/*
 * Label that copies its actor scale into its font scale, so scaling it through setScale, including
 * scale actions that call setScale, resizes the rendered text.
 */
package com.bellelio.bubble.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class ScaledLabel extends Label {
    public ScaledLabel (CharSequence text, LabelStyle style) {
        super(text, style);
    }

    @Override
    public final void setScale (float scaleXY) {
        super.setScale(scaleXY);
        // The values are read back through the getters so that the font gets exactly what the
        // actor stored for each axis.
        setFontScale(getScaleX(), getScaleY());
    }

    @Override
    public final void setScale (float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        setFontScale(getScaleX(), getScaleY());
    }
}
