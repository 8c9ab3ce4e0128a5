/*
 * Pooled factory methods for ParabolaAction, in the style of the Actions helpers. Each takes an
 * instance from the action pool, sets its end point, duration and damping, and clears the
 * interpolation so progress runs linearly.
 */
package com.bellelio.bubble.actors;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class ParabolaActions extends Actions {
    public static ParabolaAction parabola (float endX, float endY, float damping, float duration) {
        // Taking the action from the libGDX pool for its class lets the instance go back to that
        // pool when its actor is done with it.
        ParabolaAction parabolaAction = action(ParabolaAction.class);
        parabolaAction.setEnd(endX, endY);
        parabolaAction.setDuration(duration);
        parabolaAction.setDamping(damping);
        parabolaAction.setInterpolation(null);
        return parabolaAction;
    }

    public static ParabolaAction parabola (float endX, float endY, int anchorPoint, float damping, float duration) {
        ParabolaAction parabolaAction = action(ParabolaAction.class);
        parabolaAction.setEnd(endX, endY, 5);
        parabolaAction.setDuration(1f);
        parabolaAction.setDamping(1f);
        parabolaAction.setInterpolation(null);
        return parabolaAction;
    }
}
