/*
 * Drives a floating energy-ball enemy that moves forward and falls under gravity until it leaves
 * the active map area. The constructor sets up its Spine animation, box shape and starting
 * velocity (6, 20). The health and typeIndex values are assigned before the box shape is built.
 * onUpdateBehavior moves it, lands it on terrain and reacts to a pending hit. It then applies
 * gravity, checks removal and refreshes the animation and box shape. updateLogic, lateUpdate,
 * onEvent and onComplete are empty, and onHitBy always reports no hit.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.boss.Enemy;

public final class FloatingHazard extends Enemy {
    public FloatingHazard(float x, float y, int dir) {
        super(110, 2, -1, -1, -1);
        this.typeId = 243;
        this.isTouchable = true;
        this.isAttacking = true;
        this.isDirty = true;
        this.scaleX2 = 2;
        this.velocity = new Vector3(6, 20);
        this.facingDirection = dir;
        this.position = new Vector3(x, y);
        BitmapCacher.loadBitmaps();
        this.animation = new SkeletonAnimation(this,new SpineAnimator(this, BitmapCacher.energyBallAnimAtlas, BitmapCacher.energyBallAnimSkeleton));

        this.animation.play(AnimationIds.animEnergyBall2, false, -1);
        this.health = -500;

        this.typeIndex = -400;
        // BoxShape receives health and typeIndex as they stand here, so they must be set before
        // this line.
        this.behaviour = new BoxShape(this, health, typeIndex);
        this.behaviour.update();
        this.linkedActor = this;
        this.state = 2;
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public void onUpdateBehavior() {
        moveForward(0);
        landOnTerrain();
        if (isHit) {
            SoundManager.playSound(AnimationIds.eventId730);
            // A hit sets vertical velocity to -0.3 × 60 = -18 before gravity runs, and clears
            // isHit so this happens only once per hit.
            velocity.y = -0.3f * 60;
            isHit = false;
        }

        applyGravity();
        // removed once it leaves the active area
        if(!overlapsRect(MapWorld.objectRemoveRect))
            isMarkedForRemoval  = true;
        // The scale is pushed onto the root bone each tick, before animation.update poses the
        // skeleton.
        animation.rig.skeleton.getRootBone().setScale(scaleX2);
        animation.update();
        behaviour.update();
    }

    @Override
    public void lateUpdate() {
    }

    @Override
    public void onEvent(int id, String message) {
    }

    @Override
    public void onComplete(int elementIndex) {
    }

    @Override
    public void drawSpecial(PolygonSpriteBatch batch, Vector3 camera) {
        SpineAnimator.draw(batch, animation.rig.skeleton, camera);
        behaviour.draw(batch, camera);
    }

    @Override
    public boolean onHitBy(Actor crashedActor) {
        return false;
    }

    @Override
    public void reset() {
        // Resetting marks the hazard for removal instead of restoring it.
        isMarkedForRemoval = true;
    }

}
