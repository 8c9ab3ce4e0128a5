/*
 * Starts a repeating squash-and-stretch pulse on an actor by scheduling a PulseRunnable to run
 * after a fixed half-second wait.
 */
package com.bellelio.bubble.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PulseHelper {
    public int column;
    public int row;

    public static void pulse (Actor actor, float delay) {
        actor.addAction(Actions.delay(0.5f, Actions.run(new PulseRunnable(actor))));
    }
}
