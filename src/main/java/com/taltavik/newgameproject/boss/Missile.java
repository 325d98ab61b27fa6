/*
 * Moves a Spine-animated missile in a straight line whose velocity is set once from an angle and a
 * horizontal sign, and flags it for removal when it leaves MapWorld.updateRect. Its collider
 * follows the skeleton, its sprite flips with the x direction, and reset flags it for removal.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;

public final class Missile extends  Enemy {

    public float speed = 5;

    public Missile(float x, float y, float angle, float scaleX) {
        super(3, 1, -1, -1, -1);
        typeId = 230;
        position = new Vector3(x, y);
        velocity = new Vector3();
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.missileAtlas , GameAssets.missileSkeleton));
        animation.play( AnimationIds.animSwordFish, true, -1);
        behaviour = new SkeletonCollider(animation.rig.skeleton);
        facingRight = true;

        this.angle = angle;
        // Example: speed 5, angle 0 and scaleX -1 give velocity (-5, 0); angle 90 with scaleX 1
        // gives about (0, -5), since y uses the negated sine.
        velocity.x = speed * GeometryUtils.cosDegrees(angle) * scaleX;
        velocity.y = -speed * GeometryUtils.sinDegrees(angle);
        linkedActor = this;
    }

    @Override
    public void reset() {
        isMarkedForRemoval = true;
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public void onComplete(int animationIndex) {
    }

    @Override
    public void onEvent(int eventId, String eventName) {
    }

    @Override
    public void onUpdateBehavior() {
        position.x += velocity.x;
        position.y += velocity.y;
        // Bounds are checked after the move, so a missile leaving the update area is flagged on
        // the same update.
        if(!isInBounds(MapWorld.updateRect))
            isMarkedForRemoval = true;
        // The skeleton faces the way it moves along x.
        animation.rig.skeleton.setFlipX(velocity.x < 0);
        animation.update();
        behaviour.update();
    }

    @Override
    public void drawSpecial(PolygonSpriteBatch gl, Vector3 cameraPos) {
        SpineAnimator.draw(gl, animation.rig.skeleton, cameraPos);
        behaviour.draw(gl, cameraPos);

    }
    @Override
    public boolean onHitBy(Actor actor) {
        return false;
    }

    @Override
    public void lateUpdate() {
    }

}
