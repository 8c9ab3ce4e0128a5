/*
 * Temporal action that moves its target along an arc: x is interpolated linearly from start to
 * end, while y is stepped on each update by a velocity that falls as progress grows. begin records
 * the start point and works out the launch velocity from the duration, the damping and the height
 * difference. end snaps the target to the exact end point, so drift from the stepping does not
 * show in the final position. setDuration must run before begin because totalFrames, which assumes
 * 60 updates per second, feeds the velocity.
 */
package com.bellelio.bubble.actors;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;

/*
 * Moves the target along a parabolic arc to the end position.
 */
public class ParabolaAction extends TemporalAction {
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private float velocityY;
    private int anchor = Align.bottomLeft;
    private float initialVelocity;
    private float currentY;
    private float damping = 1;
    private float totalFrames;

    @Override
    protected void update (float percent) {
        target.setPosition(startX + (endX - startX) * percent, currentY, anchor);
        // Velocity falls linearly from initialVelocity at the start to initialVelocity minus
        // damping times totalFrames at the end.
        velocityY = initialVelocity - damping * totalFrames * percent;
        currentY += velocityY;
    }

    @Override
    protected void begin () {
        currentY = target.getY();
        startX = target.getX(anchor);
        startY = target.getY(anchor);
        // Chosen so the y steps summed over totalFrames add up to the height difference; e.g. a 1
        // second duration (60 frames), damping 0.1 and a 30 unit rise give (30 + 30 / 6) * 0.1 =
        // 3.5 per frame at the start, which averages 0.5 over 60 frames.
        initialVelocity = (totalFrames / 2f + (endY - startY) / (totalFrames * damping)) * damping;
    }

    @Override
    protected void end () {
        target.setPosition(endX, endY, anchor);
    }

    public final void setEnd (float endXP, float endYP) {
        endX = endXP;
        endY = endYP;
    }

    public final void setEnd (float endXP, float endYP, int anchorP) {
        endX = endXP;
        endY = endYP;
        anchor = anchorP;
    }

    @Override
    public void setDuration (float duration) {
        super.setDuration(duration);
        totalFrames = 60 * duration;
    }

    @Override
    public void reset () {
        // Restores the default anchor so that a pooled action reused through the two-argument
        // setEnd does not keep an earlier anchor.
        super.reset();
        anchor = Align.bottomLeft;
    }

    public final void setDamping (float damping) {
        // The given value is stored divided by ten, so 1 becomes 0.1.
        this.damping = damping / 10f;
    }
}
