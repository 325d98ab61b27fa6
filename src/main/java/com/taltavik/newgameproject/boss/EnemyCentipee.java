/*
 * Runs a crawling enemy that moves in bursts. An animation event sets hasTarget, and forward
 * motion then runs only until the walk animation completes and clears it. Gravity, wall handling,
 * slope landing and flipping by direction run every touchable frame. Damage lowers layer through
 * onCollisionEvent. A grab calls grabByPlayer and then plays the grabbed animation without dealing
 * damage, and finishing a hurt or grabbed animation returns to walking. The second constructor
 * adds a tint, hides unlisted slots and applies a property map.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;

public final class EnemyCentipee extends Enemy
{
    /**
     * Set by any animation event and cleared at the end of each walk cycle. Movement happens only
     * while it is true.
     */
    boolean hasTarget;
    private int shootDelay;
    private int attackRange;
    
    public EnemyCentipee(final float x, final float y) {
        super(3, 1, AnimationIds.CENTIPEE_DIE, AnimationIds.CENTIPEE_HURT, AnimationIds.CENTIPEE_HURT);
        this.typeId = 215;
        this.shootDelay = 2;
        this.rotation = 2.0f;
        this.reachDistance = 2.0f;
        this.position = new Vector3(x, y);
        this.velocity = new Vector3(this.rotation, this.reachDistance);
        this.facingDirection = -1;
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.centipeeAtlas, GameAssets.centipeeSkeleton));
        this.animation.play(AnimationIds.CENTIPEE_WALK, true, 1);
        this.animation.update();
        this.animation.update();
        // typeIndex must be set before the BoxShape is built, because the shape receives it.
        this.typeIndex = 30;
        this.behaviour = new BoxShape(this, 0, this.typeIndex);
        this.behaviour.update();
        Logger.log("Enemy Centipee Created", (short)1);
        this.initialize(this.animation.state);
        // Example: a screenWidth of 800 gives 20000. This is passed to moveForward as the
        // distance.
        this.attackRange = (int)(GameManager.screenWidth * 25.0f);
    }
    
    public EnemyCentipee(final float n, final float n2, final Color tint, final Properties<String, String> properties) {
        this(n, n2);
        this.tint = tint;
        this.hideUnlistedSlots();
        // Slots are hidden before the properties are applied, so the properties act on the reduced
        // slot set.
        this.applyProperties(properties);
    }
    
    @Override
    public void onComplete(final int n) {
        if (n == AnimationIds.CENTIPEE_HURT || n == AnimationIds.CENTIPEE_GRABBED) {
            this.animation.play(AnimationIds.CENTIPEE_WALK, true, 1);
        }
        // Each completed walk cycle restarts the walk and stops movement until the next event sets
        // hasTarget.
        if (n == AnimationIds.CENTIPEE_WALK) {
            this.animation.play(AnimationIds.CENTIPEE_WALK, true, 1);
            this.hasTarget = false;
        }
    }
    
    @Override
    public void onEvent(final int n, final String s) {
        this.hasTarget = true;
    }
    
    @Override
    public void onUpdateBehavior() {
        // Gravity is applied before the touchable check, so it also acts on a dead or falling
        // enemy.
        this.applyGravity();
        if (this.isTouchable) {
            // Both conditions must hold, so a hurt or grabbed animation, or a walk cycle without
            // an event yet, leaves the enemy in place.
            if (this.animation.state == AnimationIds.CENTIPEE_WALK && this.hasTarget) {
                this.moveForward(this.attackRange);
            }
            this.handleWallCollision();
            this.landOnSlope();
            this.updateFlipByDirection();
        }
        else {
            this.updateDeadFall();
            this.updateMovement();
        }
        this.animation.update();
        this.behaviour.update();
    }
    
    @Override
    public void drawSpecial(final PolygonSpriteBatch polygonSpriteBatch, final Vector3 vector3) {
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, vector3);
        this.behaviour.draw(polygonSpriteBatch, vector3);
    }
    
    @Override
    public boolean onHitBy(final Actor collider) {
        return false;
    }
    
    @Override
    public void updateLogic() {
    }
    
    @Override
    public void lateUpdate() {
    }
    
    @Override
    public void onCollisionEvent(final int n, final int n2) {
        // GRABBED is not excluded, so a grabbed enemy can still be damaged. With layer 1, a hit of
        // 1 reaches 0 and switches to the die state.
        if (this.animation.state != AnimationIds.CENTIPEE_DIE && this.animation.state != AnimationIds.CENTIPEE_HURT) {
            this.layer -= n;
            if (this.layer > 0) {
                this.animation.play(n2, true, 1);
            }
            else {
                this.changeState(AnimationIds.CENTIPEE_DIE);
            }
        }
    }
    
    @Override
    public void onStateChanged(final int n) {
        // Passing 0 damage leaves layer unchanged, so the grab only plays GRABBED when layer is
        // above 0 and the enemy isn't already hurt or dead.
        this.grabByPlayer();
        this.onCollisionEvent(0, AnimationIds.CENTIPEE_GRABBED);
    }
    
    @Override
    public void onAnimationEvent(final int n) {
        // Damage arriving through an animation event plays the hurt reaction.
        this.onCollisionEvent(n, AnimationIds.CENTIPEE_HURT);
    }
}
