/*
 * Runnable that, when run, gives its actor an endless action: a two-second pause, then two quick
 * wobbles alternating between wide and tall scales, each settling back to 1.
 */
package com.bellelio.bubble.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class PulseRunnable implements Runnable {
    private Actor actor;

    PulseRunnable (Actor actor) {
        this.actor = actor;
    }

    @Override
    public final void run () {
        // Each wobble takes 0.07 + 0.07 + 0.035 = 0.175 seconds, so one cycle lasts 2.35 seconds.
        actor.addAction(Actions.forever(Actions.sequence(Actions.delay(2f),
            Actions.scaleTo(1.05f, 0.95f, 0.07f), Actions.scaleTo(0.95f, 1.05f, 0.07f), Actions.scaleTo(1f, 1, 0.035f),
                Actions.scaleTo(1.05f, 0.95f, 0.07f), Actions.scaleTo(0.95f, 1.05f, 0.07f),
                Actions.scaleTo(1, 1, 0.035f))));
    }
}
