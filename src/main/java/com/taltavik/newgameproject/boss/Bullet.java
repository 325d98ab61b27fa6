/*
 * A straight-moving projectile enemy. The constructor sets a velocity four times the given
 * direction, an angle mirrored for facing -1, and a lightning animation with a skeleton collider.
 * Each frame, onUpdateBehavior() moves it and removes it once it leaves the camera viewport. If it
 * hits level geometry, it spawns an impact effect and is removed. It ignores hits, and reset()
 * removes it instead of restoring it.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.camera.CameraManager;

public final class Bullet extends Enemy {
    private final int frameCount;
    /**
     * A single rectangle filled with the viewport each frame by CameraManager.setViewport and
     * reused for the bounds test.
     */
    private Rectangle path2;
    private int direction;
    public Bullet(float x, float y, float dirX, float dirY, float angleDeg, int facing) {
        super(110, 1, -1, -1, -1);
        frameCount = 4;
        path2 = new Rectangle();
        typeId = 244;
        isTouchable = true;
        isAttacking = true;
        isDirty = true;
        scaleX2 = 1;
        // Speed is four units per frame along the given direction. For example, direction (1, 0)
        // moves 4 units in x per frame.
        velocity = new Vector3(dirX * 4, dirY * 4);
        position = new Vector3(x, y);
        direction = facing;
        // For example, angleDeg 30 gives an angle of 60, or 120 when facing is -1.
        angle = 90 - angleDeg;
        if (direction == -1) {
            angle = 180 - angle;
        }
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.objectsAtlas, GameAssets.objectsSkeleton));
        animation.play(AnimationIds.animLightning, false, -1);
        animation.update();
        behaviour = new SkeletonCollider(animation.rig.skeleton);
        behaviour.update();
        updateBounds();
        linkedActor = this;
    }
    @Override public final void onComplete(int animId) { }
    @Override public final void onEvent(int id, String message) { }
    @Override public final void onUpdateBehavior() {
        CameraManager.setViewport(path2);
        position.x += velocity.x;
        position.y += velocity.y;
        // The viewport check runs first, so bullets that leave the screen vanish without an impact
        // effect.
        if (!isInBounds(path2)) {
            isMarkedForRemoval = true;
        } else if (GameController.level.findEntityAt(position.x, position.y + behaviour.getHeight() / 2) != null) {
            Effect.spawnAt(Effect.IMPACT, position.x, position.y + behaviour.getHeight() / 2, this);
            isMarkedForRemoval = true;
        }
        // The skeleton is flipped when direction is 1.
        animation.rig.skeleton.setFlipX(direction == 1 ? true : false);
        animation.rig.skeleton.getRootBone().setScale(scaleX2);
        animation.update();
        behaviour.update();
    }
    @Override public final boolean onHitBy(Actor other) {
        return false;
    }
    @Override public final void updateLogic() { }
    @Override public final void lateUpdate() { }
    @Override public final void reset() {
        isMarkedForRemoval = true;
    }
    @Override public final void drawSpecial(PolygonSpriteBatch batch, Vector3 cameraPosition) {
        SpineAnimator.draw(batch, animation.rig.skeleton, cameraPosition);
        behaviour.draw(batch, cameraPosition);
    }
}
