/*
 * A short visual actor that Ground and WrappingStrip spawn when they remove an actor. It plays the
 * animMid animation and a sound when built, advances its skeleton each update and draws it. It
 * collides with nothing and marks itself for removal on its first onComplete callback.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;

public final class Burst extends Actor {
    public Burst(float x, float y) {
        position = new Vector3(x, y);
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.burstAtlas, GameAssets.burstSkeleton));
        animation.play(AnimationIds.animMid, true, 1);
        SoundManager.playSound(AnimationIds.eventId545.intValue());
    }

    @Override
    public final void onComplete(int event) {
        // Any completion event, whatever its id, removes the burst.
        isMarkedForRemoval = true;
    }

    @Override
    public final void onEvent(int sender, String message) {}

    @Override
    public final void updateLogic() {}

    @Override
    public final boolean collidesWith(Actor other) {
        return false;
    }

    @Override
    public final void lateUpdate() {}

    @Override
    public final void update() {
        animation.update();
    }

    @Override
    public final void render(PolygonSpriteBatch batch, Vector3 camera) {
        SpineAnimator.draw(batch, animation.rig.skeleton, camera);
    }

}
