/*
 * Actor wrapper that plays a particle effect at its position and removes itself from its parent
 * once the effect completes. emitAt restarts the effect at a point, and act advances the effect
 * and keeps it at the actor's position, so moves made by actions carry the emitter along.
 */
package com.bellelio.bubble.bubbles;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class ParticleActor extends Actor {
    private ParticleEffect effect;

    public ParticleActor (ParticleEffect particleEffect) {
        setTouchable(Touchable.disabled);
        this.effect = particleEffect;
        // allowCompletion lets continuous emitters stop, so isComplete can become true and the
        // actor can remove itself.
        this.effect.allowCompletion();
    }

    public final void emitAt (float x, float y) {
        setPosition(x, y);
        effect.setPosition(getX(), getY());
        effect.reset();
        effect.start();
    }

    @Override
    public final void act (float delta) {
        super.act(delta);
        effect.update(delta);
        effect.setPosition(getX(), getY());

        if (effect.isComplete()) {
            remove();
            // The effect is reset after removal so it is ready for the next emitAt.
            effect.reset();
        }
    }

    @Override
    public final void draw (Batch batch, float parentAlpha) {
        effect.draw(batch);
    }
}
