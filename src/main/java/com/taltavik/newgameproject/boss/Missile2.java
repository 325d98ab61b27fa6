/*
 * A missile that flies in a straight line at 5 units per frame along angleDeg. Touching the player
 * actor (typeId 100) calls player.hitEnemy and removes the missile. Level geometry under its lower
 * point, or leaving MapWorld.paintRect, deactivates it. Its bounds come from the animation size,
 * and isInView() always answers true.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;

public final class Missile2 extends Actor {
    private int index;
    private float angle6;
    public Missile2(float x, float y, int missileIndex, float angleDeg) {
        typeId = 241;
        index = missileIndex;
        position = new Vector3(x, y);
        velocity = new Vector3();
        angle6 = angleDeg;
        // The rotation field holds the speed here.
        rotation = 5;
        // For example, angle 0 gives velocity (5, 0), and angle 90 gives roughly (0, 5).
        velocity.x = rotation * GeometryUtils.cosDegrees(angleDeg);
        velocity.y = rotation * GeometryUtils.sinDegrees(angleDeg);
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.objectsAtlas, GameAssets.objectsSkeleton));
        behaviour = new SkeletonCollider(animation.rig.skeleton);
        animation.play(AnimationIds.animMissile, true, -1);
        animation.update();
        animation.update();
        animation.update();
        state = 1;
        angle = angleDeg;
        linkedActor = this;
        updateBounds();
    }
    @Override public final void onComplete(int animId) { }
    @Override public final void onEvent(int id, String message) { }
    @Override public final void updateLogic() { }
    @Override public final boolean collidesWith(Actor other) {
        if (other.typeId == 100) {
            GameController.player.hitEnemy(this);
            isMarkedForRemoval = true;
        }
        return false;
    }
    @Override public final void lateUpdate() { }
    @Override public final void update() {
        position.x += velocity.x;
        // velocity.y is subtracted, so at angle 90 position.y falls by 5 each frame.
        position.y -= velocity.y;
        // Needs the null check because deactivate() clears behaviour. The paint-rect test below
        // can still call deactivate() again in the same frame.
        if (behaviour != null && GameController.level.findEntityAt(position.x, position.y + behaviour.getHeight() / 2) != null) {
            deactivate();
        }
        if (!overlapsRect(MapWorld.paintRect)) {
            deactivate();
        }
        animation.update();
        if (behaviour != null) {
            behaviour.update();
        }
    }
    /**
     * Clearing behaviour makes update() and render() skip the collider from then on.
     */
    private void deactivate() {
        behaviour = null;
        isMarkedForRemoval = true;
    }
    /**
     * A box of the animation's width and height centred on position. It is left unchanged while
     * there is no animation.
     */
    @Override public final void updateBounds() {
        if (animation != null) {
            boundsLeft = position.x - animation.getWidth() / 2;
            boundsRight = position.x + animation.getWidth() / 2;
            boundsBottom = position.y - animation.getHeight() / 2;
            boundsTop = position.y + animation.getHeight() / 2;
        }
    }
    /**
     * Always true, so view checks never skip the missile.
     */
    @Override public final boolean isInView(Rectangle viewRect) {
        return true;
    }
    @Override public final void render(PolygonSpriteBatch batch, Vector3 cameraPosition) {
        SpineAnimator.draw(batch, animation.rig.skeleton, cameraPosition);
        if (behaviour != null) {
            behaviour.draw(batch, cameraPosition);
        }
    }
}
