/*
 * Animated actor that plays the effect sheet once as eight frames, four per row across two rows,
 * at 0.1 seconds each. Frame duration and play mode are set before addAnimation so the stored
 * animation takes them.
 */
package com.bellelio.bubble.bubbles;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.bellelio.bubble.Assets;
import com.bellelio.bubble.actors.AnimatedActor;
import com.bellelio.center.GameManager;

public final class ExplosionActor extends AnimatedActor {
    public ExplosionActor (GameManager assets) {
        setFrameDuration(0.1f);
        setPlayMode(Animation.PlayMode.NORMAL);

        // The animation is registered under the sheet's own id, so play must be called with that
        // same id to start it.
        addAnimation(Assets.LevelIds.effectSheet, assets.getRegion(Assets.LevelIds.effectSheet), 4, 2, 8);
    }
}
