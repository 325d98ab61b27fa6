/*
 * Drives an enemy whose mode picks its loop. Mode 0 stands idle and turns toward the player. Mode
 * 1 cycles jump, roll start, roll and roll end. Mode 2 alternates jump and idle. Every other mode
 * starts no animation. onComplete moves between these animations, and onEvent's jumpStart and
 * jumpFinish markers switch the jump velocity on and off. Hits lower layer, which applyMode resets
 * to 2, and play a hurt or stuck animation, or enter the die state once layer reaches zero.
 * resetAnimationState plays animShockwaveRespawn, and its completion restores touch and the mode's
 * starting state.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;

public final class Shockwave extends Enemy
{
    int mode;
    
    public Shockwave(final float x, final float y, final int mode) {
        super(2, 1, AnimationIds.animShockwaveDie, AnimationIds.animShockwaveStuckIn, AnimationIds.animShockwaveHurt);
        this.typeId = 209;
        this.mode = mode;
        this.position = new Vector3(x, y);
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.shockwaveAtlas, GameAssets.shockwaveSkeleton));
        this.velocity = new Vector3();
        this.applyMode(mode);
        this.behaviour = new BoxShape(this, 0, 0);
        this.initialize(this.animation.state);
    }
    
    public Shockwave(final float x, final float y, final int mode, final Properties<String, String> properties) {
        this(x, y, mode);
        this.applyProperties(properties);
    }
    
    /**
     * Called at construction and again after respawn, so every respawn restores layer to 2 hit
     * points. Modes 1 and 2 differ only in the third play argument (2 versus 1).
     */
    private void applyMode(final int newMode) {
        switch (newMode) {
            case 0:
                this.animation.play(AnimationIds.animShockwaveIdle, false, -1);
                this.velocity.y = (this.velocity.x = 0.0f);
                break;
            case 1:
                this.animation.play(AnimationIds.animShockwaveJump, false, 2);
                this.velocity.x = 5.0f;
                this.velocity.y = -5.0f;
                this.facingDirection = 1;
                break;
            case 2:
                this.animation.play(AnimationIds.animShockwaveJump, false, 1);
                this.velocity.x = 5.0f;
                this.velocity.y = -5.0f;
                this.facingDirection = 1;
                break;
        }
        this.layer = 2;
    }
    
    public final void updateLogic() {
    }
    
    public final boolean onHitBy(final Actor actor) {
        return false;
    }
    
    public final void onComplete(final int animationId) {
        // This check is separate from the else-if chain below, so it runs in addition to that
        // chain.
        if (animationId == AnimationIds.animShockwaveStuckIn) {
            Logger.info(".................ANIM_SHOCKWAVE_STUCK_IN");
            this.enterState(AnimationIds.animShockwaveStuck);
        }
        if (animationId == AnimationIds.animShockwaveRollStart) {
            // Mode 1 chain: RollStart, then Roll, then RollEnd (only while touchable), then Jump.
            // The Jump completion then branches on mode.
            this.animation.play(AnimationIds.animShockwaveRoll, false, 4);
        }
        else if (animationId == AnimationIds.animShockwaveRoll && this.isTouchable) {
            this.animation.play(AnimationIds.animShockwaveRollEnd, false, 1);
        }
        else if (animationId == AnimationIds.animShockwaveRollEnd) {
            this.animation.play(AnimationIds.animShockwaveJump, false, 2);
        }
        else if (animationId == AnimationIds.animShockwaveJump) {
            if (this.mode == 2) {
                this.animation.play(AnimationIds.animShockwaveIdle, false, 1);
            }
            else if (this.mode == 1) {
                this.animation.play(AnimationIds.animShockwaveRollStart, true, 1);
            }
            // After any jump, velocity.x is set to 1, but actual jump motion is set by the
            // jumpStart event.
            this.velocity.x = 1.0f;
        }
        else if (animationId == AnimationIds.animShockwaveHurt) {
            if (this.mode == 2) {
                this.animation.play(AnimationIds.animShockwaveIdle, false, 5);
                this.velocity.x = 1.0f;
            }
            else if (this.mode == 1) {
                this.animation.play(AnimationIds.animShockwaveRollStart, false, 1);
                this.velocity.x = 1.0f;
            }
            else {
                this.animation.play(AnimationIds.animShockwaveIdle, false, -1);
            }
        }
        else if (animationId == AnimationIds.animShockwaveIdle && this.mode == 2) {
            this.animation.play(AnimationIds.animShockwaveJump, false, 1);
        }
        // This test uses the current state, not the finished animationId, so it fires whenever
        // respawn is playing at any completion.
        if (this.animation.state == AnimationIds.animShockwaveRespawn) {
            this.isTouchable = true;
            this.attackCooldown.stop();
            this.applyMode(this.mode);
        }
    }
    
    public final void onEvent(final int id, final String eventName) {
        // Jump motion comes from these animation markers: jumpStart sets (5, -5), and jumpFinish
        // stops the body mid-animation.
        if (this.animation.state == AnimationIds.animShockwaveJump) {
            if (eventName.equals("jumpStart")) {
                this.velocity.x = 5.0f;
                this.velocity.y = -5.0f;
            }
            else if (eventName.equals("jumpFinish")) {
                this.velocity.x = 0.0f;
                this.velocity.y = 0.0f;
            }
        }
    }
    
    public final void lateUpdate() {
    }
    
    public final void onUpdateBehavior() {
        if (this.isTouchable && !this.isLocked) {
            if (this.mode == 0) {
                this.facingDirection = ((GameController.player.position.x > this.position.x) ? 1 : -1);
            }
            else {
                this.handleWallCollision();
                // A blocked mover turns around; canMove is presumably updated by
                // handleWallCollision just above.
                if (!this.canMove) {
                    this.facingDirection *= -1;
                }
            }
            if (this.mode != 0) {
                if (this.mode == 1 && this.animation.state != AnimationIds.animShockwaveHurt) {
                    if (this.animation.state == AnimationIds.animShockwaveRoll || this.animation.state == AnimationIds.animShockwaveRollEnd || this.animation.state == AnimationIds.animShockwaveRollStart) {
                        // Rolling moves a fixed 5 units per update in the facing direction and
                        // ignores velocity.
                        this.position.x += this.facingDirection * 5;
                    }
                    else if (this.animation.state == AnimationIds.animShockwaveJump) {
                        this.position.x += this.velocity.x * this.facingDirection;
                        this.position.y += this.velocity.y;
                    }
                }
                else if (this.mode == 2 && this.animation.state != AnimationIds.animShockwaveIdle && this.animation.state == AnimationIds.animShockwaveJump) {
                    this.position.x += this.velocity.x * this.facingDirection;
                    this.position.y += this.velocity.y;
                }
            }
            // The skeleton is flipped exactly when facing left.
            this.animation.rig.skeleton.setFlipX(this.facingDirection == -1);
        }
        else {
            // Untouchable or locked enemies drift on their velocity and take the death-fall path.
            this.updateMovement();
            this.updateDeadFall();
        }
        this.applyGravity();
        // No slope snapping happens while the home state plays.
        if (this.animation.state != this.homeState) {
            this.landOnSlope();
        }
        this.animation.update();
        this.behaviour.update();
    }
    
    public final void drawSpecial(final PolygonSpriteBatch polygonSpriteBatch, final Vector3 vector3) {
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, vector3);
        if (this.tint != null) {
            this.animation.rig.skeleton.setColor(this.tint);
        }
        this.behaviour.draw(polygonSpriteBatch, vector3);
    }
    
    @Override
    final boolean tryRecover() {
        // A dying enemy is forced into the stuck state before the base recovery check runs.
        if (this.isDying) {
            this.enterState(AnimationIds.animShockwaveStuck);
        }
        return super.tryRecover();
    }
    
    public final void onCollisionEvent(final int damage, final int hurtAnimation) {
        if (this.animation.state != AnimationIds.animShockwaveHurt && this.animation.state != AnimationIds.animShockwaveDie && this.animation.state != AnimationIds.animShockwaveStuckIn) {
            this.layer -= damage;
            if (this.layer > 0) {
                Logger.info("...................1");
                this.animation.play(hurtAnimation, false, 1);
            }
            else {
                this.changeState(AnimationIds.animShockwaveDie);
            }
        }
    }
    
    public final void onStateChanged(final int damage) {
        // When recovery fails, a hit plays the stuck-in animation. Its completion in onComplete
        // then enters animShockwaveStuck.
        if (!this.tryRecover()) {
            this.onCollisionEvent(damage, AnimationIds.animShockwaveStuckIn);
        }
    }
    
    public final void onAnimationEvent(final int damage) {
        this.onCollisionEvent(damage, AnimationIds.animShockwaveHurt);
    }
    
    @Override
    public final void onStart() {
        Logger.info(" ANIM_SHOCKWAVE_ROLL ");
        // Rolling loops at normal speed, overriding any frozen time scale.
        this.animation.play(AnimationIds.animShockwaveRoll, true, -1);
        this.animation.rig.setTimeScale(1.0f);
    }
    
    @Override
    public final void resetAnimationState() {
        super.resetAnimationState();
        // When animShockwaveRespawn ends, onComplete makes it touchable and reapplies its
        // mode.
        this.health = 0;
        this.animation.play(AnimationIds.animShockwaveRespawn, false, 1);
    }
}
