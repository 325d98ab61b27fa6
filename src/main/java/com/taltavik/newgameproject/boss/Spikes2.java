/*
 * A walking hazard enemy that moves forward at a fixed speed in phase 1, or turns toward the
 * player in phase 0, and snaps to slopes except in its home state. onStateChanged and
 * onAnimationEvent both pass their value as damage to onCollisionEvent. That method subtracts it
 * from layer, replays a hit animation while layer stays positive, and switches to the death
 * animation at zero.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;

public final class Spikes2 extends Enemy {
    /**
     * Starts at 1; only the values 1 and 0 change behaviour.
     */
    int phase;

    public Spikes2(float spawnX, float spawnY, Properties<String, String> properties) {
        super(1, 1, AnimationIds.animDie37, AnimationIds.animDie37, AnimationIds.animDie37);
        this.typeId = 359;
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.spikes2Atlas, GameAssets.spikes2Skeleton));
        phase = 1;
        this.position = new Vector3(spawnX, spawnY);
        this.rotation = 0.7f;
        // Horizontal speed comes from rotation (0.7); vertical speed comes from reachDistance.
        this.velocity = new Vector3(this.rotation, this.reachDistance);
        this.animation.play(AnimationIds.animWalk22, false, -1);
        this.animation.update();
        this.animation.update();
        this.animation.update();
        this.behaviour = new BoxShape(this);
        initialize(animation.state);
        applyProperties(properties);
    }

    @Override
    public void onUpdateBehavior() {

        if (!isTouchable || isLocked) {
            updateMovement();
            updateDeadFall();
        } else {
            if (phase == 1) {
                // The large argument is passed on every forward step in phase 1.
                moveForward(99999);
                updateFlipByDirection();
            }

            if (phase == 0) {
                faceTarget();
            }
            handleWallCollision();

        }
        applyGravity();
        // Slope snapping stops in the home state, so the enemy falls freely there.
        if (animation.state != homeState)
            landOnSlope();
        this.animation.update();
        this.behaviour.update();
    }


    @Override
    public void drawSpecial(PolygonSpriteBatch polyBatch, Vector3 point) {
        SpineAnimator.draw(polyBatch, animation.rig.skeleton, point);
        // The tint is set after the skeleton is drawn, so it shows from the next draw onward.
        if (tint != null) {
            this.animation.rig.skeleton.setColor(tint);
        }

        this.behaviour.draw(polyBatch, point);
    }

    @Override
    public boolean onHitBy(Actor other) {
        return false;
    }

    @Override
    public void updateLogic() {

    }

    @Override
    public void lateUpdate() {

    }

    @Override
    public void onComplete(int animationIndex) {
    }

    @Override
    public void onEvent(int eventId, String eventName) {

    }

    @Override
    public void onCollisionEvent(int damage, int animation) {
        // Hits are ignored while animDie37 plays or while isActive2 is set.
        if (this.animation.state == AnimationIds.animDie37 || isActive2) {
            return;
        }
        // With layer 1, a damage of 1 leaves 0 and switches to animDie2b; any positive remainder
        // only replays the given animation once.
        layer -= damage;
        if (layer > 0)
            this.animation.play(animation, false, 1);
        else
            changeState(AnimationIds.animDie2b);
    }

    @Override
    public void onStateChanged(final int state) {
        onCollisionEvent(state, AnimationIds.animDie37);
    }

    @Override
    public void onAnimationEvent(final int tag) {
        onCollisionEvent(tag, AnimationIds.animDie37);
    }
}
