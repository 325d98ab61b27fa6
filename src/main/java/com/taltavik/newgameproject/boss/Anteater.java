/*
 * Drives a ground enemy that either stands facing its target or walks, and switches to a run once
 * a hurt or jump-over animation finishes. Each frame onUpdateBehavior moves it and handles walls
 * and slopes, or runs the dead fall, then applies gravity and advances the animation and box
 * shape. Hits arrive through onStateChanged and onAnimationEvent. Both feed onCollisionEvent,
 * passing their argument as the damage and naming a different survive animation.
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

public final class Anteater extends Enemy
{
    int phase;
    int hitPoints;

    public Anteater(float x, float y, int variant)
    {
        super(3, 1, AnimationIds.animDie19, AnimationIds.animJumpOverDie14, AnimationIds.animStoneHurt8);
        typeId = 212;
        phase =1;
        
        rotation = 1.0f;
        position = new Vector3(x, y);
        // layer is the remaining health that onCollisionEvent subtracts from, so three points of
        // damage in total kill it.
        layer = 3;
        this.state = 1;
        facingDirection = -1;

        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.anteaterAtlas, GameAssets.anteaterSkeletonData));
        

        /*
         * Variants
         */
        if (variant == 1) {
            velocity = new Vector3(0.0f, 0.0f);
            animation.play(AnimationIds.animStand14, true, -1);
            
        }
        else if (variant == 0) {
        	// With a screen width of 800 this gives 240, but hitPoints is set to 999999 a few
        	// lines later, before any update reads it.
        	hitPoints=(int) ((GameManager.screenWidth )  * 0.30f);
            velocity = new Vector3(rotation, 0.0f);
            animation.play(AnimationIds.animWalk17, true, -1);
        }
        
        animation.update();

        animation.update();

        behaviour = new BoxShape(this, 0, 0);

        Logger.log("Enemy Anteater Created", (short) 1);
        hitPoints = 999999;
        initialize(animation.state);

        homeState = AnimationIds.animDie19;
        patrolState = AnimationIds.animJumpOverDie14;
    }

    public Anteater(final float x, final float y, final int variant, final Properties<String, String> properties) {
        this(x, y, variant);
        applyProperties(properties);
    }

    @Override
    public final void onUpdateBehavior() {
        if (isTouchable) {
            // Only the walking or running states advance the position; moveForward receives
            // hitPoints, which the constructor leaves at 999999.
            if (animation.state == AnimationIds.animWalk17 || animation.state == AnimationIds.animRun3 ) {
        		moveForward(hitPoints);
        	}

            // Standing turns toward the target; moving states set the flip from the travel
            // direction instead.
            if (this.animation.state == AnimationIds.animStand14) {
                this.faceTarget();
            } else {
                this.updateFlipByDirection();
            }

            this.handleWallCollision();
            this.landOnSlope();

        } else {
            this.updateDeadFall();
            this.updateMovement();
        }

        this.applyGravity();
        this.animation.update();
        this.behaviour.update();
    }

    @Override
    public final void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 point) {

        // The tint is set after drawing, so it shows from the following draw onward.
        SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, point);

		if (this.tint != null)	animation.rig.skeleton.setColor(this.tint);
        this.behaviour.draw(polygonSpriteBatch, point);
       
    }

    @Override
    public final void updateLogic() {}

    @Override
    public final boolean onHitBy(final Actor collider) {
        return false;
    }

    @Override
    public final void onComplete(int targetState) {
        // When a jump-over or stone hurt animation ends, the enemy loops the run animation at
        // horizontal speed 3 instead of going back to its walk.
        if (targetState == AnimationIds.animJumpOverDie14 || targetState==AnimationIds.animStoneHurt8) {
        	animation.play(AnimationIds.animRun3, true, -1);
        	velocity.x=3.0f;
        }
    }

    @Override
    public final void onEvent(int frameId, String eventName) {}

    @Override
    public final void lateUpdate() {}

    /**
     * @param damage
     *            : amount of health lost.
     * @param animation
     *            : state played when the enemy survives the hit.
     */
    @Override
    public final void onCollisionEvent(int damage, int animation) {
    	// Hits are ignored while a death or hurt animation plays. Example: layer 3 and damage 1
    	// leave 2 and play the given animation; once the total damage reaches 3, layer is 0 and
    	// the enemy switches to the death state.
    	if (this.animation.state != AnimationIds.animJumpOverDie14 && this.animation.state != AnimationIds.animDie19 && this.animation.state != AnimationIds.animStoneHurt8) {
			this.layer -= damage;
			
			if (this.layer > 0) {
				this.animation.play(animation, true, 1);
			} else {
				changeState(AnimationIds.animDie19);
				
			}
		}
	}

    @Override
    public final void onStateChanged(int currentState) {
        // The incoming state value is used as the damage amount, with the jump-over death as the
        // survive animation.
        onCollisionEvent(currentState, AnimationIds.animJumpOverDie14);
    }

    @Override
    public final void onAnimationEvent(int currentState) {
        onCollisionEvent(currentState, AnimationIds.animStoneHurt8);
    }
}
