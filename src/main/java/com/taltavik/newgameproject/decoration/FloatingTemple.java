/*
 * Shows a looping skeletal temple animation as scenery. The constructor loads the skeleton, starts
 * the loop and lowers the stored position by half the skeleton height. Each update advances the
 * animation, and render draws it with the camera offset. It never collides and ignores completion
 * and event callbacks.
 */
package com.taltavik.newgameproject.decoration;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.GameAssets;

public final class FloatingTemple extends Actor {

    public FloatingTemple(float px, float py) {
        typeId = 485;
        position = new Vector3(px, py);

        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.floatingTempleAtlas, GameAssets.floatingTempleSkeletonData));
        animation.play(PlatformService.computeHash("floatingTemple"), true, -1);
        // Lowers y by half the animation height, so py 500 with a height of 200 gives a stored y
        // of 400.
        position.y -= animation.getHeight() / 2;
    }

    @Override
    public void onComplete(int triggerId) {

    }

    @Override
    public void onEvent(int messageId, String payload) {

    }

    @Override
    public void updateLogic() {

    }

    @Override
    public boolean collidesWith(Actor other) {
        return false;
    }

    @Override
    public void lateUpdate() {

    }

    @Override
    public void update() {
        animation.update();
    }

    @Override
    public void render(PolygonSpriteBatch polygonSpriteBatch, Vector3 cameraOffset) {
        SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, cameraOffset);
        if (tint != null) {
            // The tint is set after the draw call, so a tint change appears from the next draw.
            animation.rig.skeleton.setColor(tint);
        }
    }
}
