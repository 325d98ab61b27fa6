/*
 * A one-off visual actor that plays animAnimation once at the given point and marks itself for
 * removal on its first onComplete callback. WrappingStrip spawns it at random x inside the camera
 * view and draws it behind itself.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;

public final class OneShotEffect extends Actor {

    public OneShotEffect(float x, float y) {
        position = new Vector3(x, y);
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.effectAtlas, GameAssets.effectSkeleton));
        animation.play(AnimationIds.animAnimation, false, 1);
    }

    @Override
    public final void onComplete(int event) {
        // Any completion event ends the effect, whatever its id.
        isMarkedForRemoval = true;
    }

    @Override
    public final void onEvent(int sender, String message) {}

    @Override
    public final void updateLogic() {}

    @Override
    public final boolean collidesWith(Actor other) { return false; }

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
