/*
 * Drives a crab enemy whose variant picks its idle loop: variant 2 starts walking with horizontal
 * velocity equal to rotation, and any other value starts standing still. Damage reaches
 * onCollisionEvent through onStateChanged and onAnimationEvent, each passing its own hurt clip.
 * onCollisionEvent lowers layer and either plays that hurt clip or switches to the die state.
 * onComplete picks the next loop once the animJumpOverDie6 clip ends. Each frame onUpdateBehavior
 * either patrols (touchable) or falls, then advances the skeleton and its box shape.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;

public final class CrabotineEnemy extends Enemy {
    /**
     * 2 starts walking. 1 returns to standing after a hurt clip. Any other value starts standing
     * but walks after a hurt clip.
     */
    int variant;
    /**
     * Set to 25 times GameManager.screenWidth, cut to an int, and passed to moveForward on every
     * touchable frame.
     */
    public int moveSpeed;

    @Override
    public final void onEvent(int i, String str) {
    }

    @Override
    public final void updateLogic() {
    }

    @Override
    public final boolean onHitBy(Actor actor) {
        // Only actors with typeId 100 are logged, and both paths return false.
        if (actor.typeId != 100) {
            return false;
        }
        Logger.log("PLayer Collision Crabotine", (short) 1);
        return false;
    }

    @Override
    public final void onComplete(int i) {
        // Only the end of animJumpOverDie6 picks a new loop. Example: variant 0 with layer 2 goes
        // to walk, and any variant with layer 0 loops the die clip.
        if (i == AnimationIds.animJumpOverDie6) {
            if (this.layer <= 0) {
                this.animation.play(AnimationIds.animDie10, true, -1);
            } else if (this.variant == 1) {
                this.animation.play(AnimationIds.animStand6, true, -1);
            } else {
                this.animation.play(AnimationIds.animWalk8, true, -1);
            }
        }
    }

    public CrabotineEnemy(float x, float y, int variant) {
        // Hands the base class the die clip and the two hurt clips that onCollisionEvent checks
        // before taking damage.
        super(3, 1, AnimationIds.animDie10, AnimationIds.animJumpOverDie6Alias, AnimationIds.animJumpOverDie6);
        this.variant = variant;
        this.typeId = 202;
        this.rotation = 2.0f;
        this.reachDistance = 2.0f;
        this.position = new Vector3(x, y);
        this.facingDirection = 1;
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.crabotineAtlas, GameAssets.crabotineJson));
        if (this.variant == 2) {
            this.velocity = new Vector3(this.rotation, 0.0f);
            this.animation.play(AnimationIds.animWalk8, true, -1);
            this.animation.update();
            this.animation.update();
        } else {
            this.velocity = new Vector3(0.0f, 0.0f);
            this.animation.play(AnimationIds.animStand6, true, -1);
            this.animation.update();
            this.animation.update();
        }
        this.behaviour = new BoxShape(this, 0, 0);
        Logger.log("Enemy Crabotine Created", (short) 1);
        this.moveSpeed = (int) (25.0f * GameManager.screenWidth);
        // Receives the walk or stand state chosen above, because play has already run.
        initialize(this.animation.state);
    }

    public CrabotineEnemy(float x, float y, int variant, Properties<String, String> properties) {
        this(x, y, variant);
        // Runs after the three-argument constructor has fully finished, so properties act on a
        // complete enemy.
        applyProperties(properties);
    }

    @Override
    public final void lateUpdate() {
    }

    @Override
    public final void onCollisionEvent(int damage, int hurtAnimation) {
        // ignore hits while dying or already playing a hurt animation
        if (!(this.animation.state == AnimationIds.animDie10 || this.animation.state == AnimationIds.animJumpOverDie6 || this.animation.state == AnimationIds.animJumpOverDie6Alias)) {
            // layer counts down per hit. Example: layer 1 and damage 1 gives 0, so
            // changeState(animDie10) runs instead of the hurt clip.
            this.layer -= damage;
            if (this.layer > 0) {
                this.animation.play(hurtAnimation, false, 1);
            } else {
                changeState(AnimationIds.animDie10);
            }
        }
    }

    @Override
    public final void onStateChanged(int i) {
        // Uses animJumpOverDie6Alias as the hurt clip, which onComplete does not handle, unlike
        // animJumpOverDie6 from onAnimationEvent.
        onCollisionEvent(i, AnimationIds.animJumpOverDie6Alias);
    }

    @Override
    public final void onAnimationEvent(int i) {
        onCollisionEvent(i, AnimationIds.animJumpOverDie6);
    }

    @Override
    public final void onUpdateBehavior() {
        if (this.isTouchable) {
            moveForward(this.moveSpeed);
            handleWallCollision();
            updateFlipByDirection();
        } else {
            applyGravity();
            updateDeadFall();
            updateMovement();
        }
        // Gravity and slope landing run whenever the animation is not homeState, so a touchable
        // crab also settles onto the ground.
        if (this.animation.state != this.homeState) {
            applyGravity();
            landOnSlope();
        }
        // The skeleton and then the box are updated after movement, so both use this frame's
        // position.
        this.animation.update();
        this.behaviour.update();
    }

    @Override
    public final void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 vector3) {
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, vector3);
        // The tint is set after drawing, so it shows from the next draw on.
        if (this.tint != null) {
            this.animation.rig.skeleton.setColor(this.tint);
        }
    }
}
