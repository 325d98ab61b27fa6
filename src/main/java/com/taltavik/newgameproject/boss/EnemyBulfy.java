/*
 * Runs a Spine-animated enemy whose movement is picked by an integer mode given at construction.
 * Modes 0 and 1 follow a path, mode 3 stands and turns toward the player, mode 4 walks forward
 * with gravity and wall checks, and mode 5 moves with path collision in a direction that
 * updateLogic re-rolls. Incoming damage is subtracted from layer in onCollisionEvent, which plays
 * a reaction animation or switches to the die state. onComplete chains the animations, so that a
 * finished hurt or rise animation puts the enemy into walking mode 4.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;

public final class EnemyBulfy extends Enemy
{
    /**
     * Direction in degrees chosen by updateLogic in mode 5, always a multiple of 10 from 0 to 350.
     */
    float angle7;
    /**
     * Modes 0, 1 and 3 have their own branches in setMode, and every other value, 4 and 5
     * included, gets the walking set-up of its last branch.
     */
    int mode;
    int stateCounter;
    /**
     * Distance passed to moveForward while walking in mode 4; setMode recomputes it from the
     * screen size.
     */
    int stepDistance;
    
    public EnemyBulfy(final float x, final float y, final int mode) {
        super(3, 1, AnimationIds.BULFY_DIE, AnimationIds.BULFY_KNOCKBACK, AnimationIds.BULFY_KNOCKBACK);
        this.stateCounter = 1;
        this.typeId = 200;
        this.mode = mode;
        this.rotation = 2.0f;
        this.reachDistance = 2.0f;
        this.position = new Vector3(x, y);
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.bulfyAtlas, GameAssets.bulfySkeleton));
        // setMode starts an animation and assigns velocity, so it must run after this.animation is
        // built and before anything reads velocity.
        this.setMode(mode);
        this.animation.update();
        this.animation.update();
        this.behaviour = new BoxShape(this, 0, 0);
        this.initialize(this.animation.state);
        Logger.log("Enemy Bulfy Created", (short)1);
    }
    
    @Override
    public void onUpdateBehavior() {
        // When the enemy is untouchable or locked, only falling physics runs and none of the mode
        // logic does.
        if (!this.isTouchable || this.isLocked) {
            this.updateMovement();
            this.updateDeadFall();
            this.applyGravity();
        }
        else {
            // Path following in modes 0 and 1 pauses whenever another animation, such as a hurt
            // reaction, replaces the move loop.
            if ((this.mode == 1 || this.mode == 0) && this.animation.state == AnimationIds.BULFY_MOVE && this.path != null) {
                this.followPath();
            }
            if (this.mode == 5 && this.path != null) {
                this.moveWithPathCollision();
            }
            // Forward walking depends on the walk animation, so a hit reaction in mode 4 halts the
            // enemy until onComplete restarts walking.
            if (this.animation.state == AnimationIds.BULFY_WALK && this.mode == 4) {
                this.updateFlipByDirection();
                this.applyGravity();
                this.landOnSlope();
                this.moveForward(this.stepDistance);
                this.handleWallCollision();
            }
            if (this.mode == 3) {
                this.faceTarget();
            }
        }
        // In mode 4 the enemy stays snapped to the slope in any animation other than homeState,
        // including while untouchable.
        if (this.animation.state != this.homeState && this.mode == 4) {
            this.landOnSlope();
        }
        this.animation.update();
        this.behaviour.update();
    }

    @Override
    public void faceTarget() {
        // The player is compared against a point 10 units right of this.position.x. With x at 100,
        // a player at 115 clears the flip and a player at 105 sets it. A player exactly at 110
        // leaves the flip unchanged.
        if (GameController.player.position.x > this.position.x + 10.0f) {
            this.animation.rig.skeleton.setFlipX(false);
        }
        else if (GameController.player.position.x < this.position.x + 10.0f) {
            this.animation.rig.skeleton.setFlipX(true);
        }
    }
    
    @Override
    public void drawSpecial(final PolygonSpriteBatch polygonSpriteBatch, final Vector3 vector3) {
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, vector3);
        // The tint is applied after the skeleton is drawn, so it shows from the next frame's draw
        // on.
        if (this.tint != null) {
            this.animation.rig.skeleton.setColor(this.tint);
        }
        this.behaviour.draw(polygonSpriteBatch, vector3);
    }

    @Override
    public void updateLogic() {
        // A roll of 9 gives angle7 = 90, and velocity becomes the cosine and sine components of
        // that angle.
        if (this.mode == 5) {
            // random direction in steps of 10 degrees
            this.angle7 = PlatformService.randomIntBelow(36) * 10;
            this.velocity.x = GeometryUtils.cosDegrees(this.angle7);
            this.velocity.y = GeometryUtils.sinDegrees(this.angle7);
        }
    }
    
    @Override
    public boolean onHitBy(final Actor collider) {
        return false;
    }
    
    @Override
    public void onComplete(final int n) {
        // Finishing the hurt animation returns the enemy to walking. The setMode(4) call below
        // then also resets layer to 2.
        if (n == AnimationIds.BULFY_HURT) {
            this.animation.play(AnimationIds.BULFY_WALK, true, -1);
        }
        // Finishing knockback stops horizontal drift and leaves vertical velocity alone.
        if (n == AnimationIds.BULFY_KNOCKBACK) {
            this.velocity.x = 0.0f;
        }
        if (n == AnimationIds.BULFY_HURT) {
            this.mode = 4;
            this.setMode(this.mode);
        }
        // The rise that resetAnimationState starts ends here. The enemy becomes hittable again,
        // its attack cooldown stops and it resumes walking with layer at 2.
        if (n == AnimationIds.BULFY_RISE) {
            this.isTouchable = true;
            this.attackCooldown.stop();
            this.mode = 4;
            this.setMode(this.mode);
            this.layer = 2;
        }
    }
    
    @Override
    public void onEvent(final int n, final String s) {
    }
    
    @Override
    public void lateUpdate() {
        this.animation = null;
    }
    
    @Override
    public void onCollisionEvent(final int n, final int n2) {
        // Hits are ignored while a die, hit, knockback or hurt animation plays, so damage can't
        // stack within one reaction. With layer 2, a hit of 1 leaves 1 and plays a reaction, while
        // a hit of 2 reaches 0 and switches to the die state.
        if (this.animation.state != AnimationIds.BULFY_DIE && this.animation.state != AnimationIds.BULFY_HIT && this.animation.state != AnimationIds.BULFY_KNOCKBACK && this.animation.state != AnimationIds.BULFY_HURT) {
            this.layer -= n;
            if (this.layer > 0) {
                // During RECOVER the damage still counts, but no reaction animation interrupts the
                // recovery.
                if (this.animation.state != AnimationIds.BULFY_RECOVER) {
                    // Outside mode 4 the reaction is always HURT, whose completion switches the
                    // enemy into mode 4. In mode 4 the caller's animation id is used instead.
                    if (this.mode != 4) {
                        this.animation.play(AnimationIds.BULFY_HURT, false, 1);
                    }
                    else {
                        this.animation.play(n2, false, 1);
                    }
                }
            }
            else {
                this.changeState(AnimationIds.BULFY_DIE);
            }
        }
    }
    
    @Override
    public void onStateChanged(final int n) {
        // A stunned enemy always starts RECOVER, but the damage is skipped only if
        // super.tryRecover succeeds. Otherwise the damage still lands under the knockback id, and
        // no animation plays because the state is now RECOVER.
        if (!this.tryRecover()) {
            this.onCollisionEvent(n, AnimationIds.BULFY_KNOCKBACK);
        }
    }
    
    @Override
    public void onAnimationEvent(final int n) {
        this.onCollisionEvent(n, this.deadState);
    }
    
    @Override
    public void onStart() {
        // The stunned animation is played once, without looping, and it is the state tryRecover
        // checks for.
        this.animation.play(AnimationIds.BULFY_STUNNED, false, -1);
    }
    
    @Override
    public void resetAnimationState() {
        super.resetAnimationState();
        // Zeroing health and playing RISE leaves the enemy waiting for onComplete to restore it to
        // touchable walking.
        this.health = 0;
        this.animation.play(AnimationIds.BULFY_RISE, false, 1);
    }
    
    private void setMode(final int n) {
        if (n == 0) {
            // Example: a screenHeight of 480 gives 96.
            this.stepDistance = (int)(GameManager.screenHeight * 0.2f);
            this.velocity = new Vector3(0.0f, 0.0f);
            this.animation.play(AnimationIds.BULFY_MOVE, true, -1);
            this.idleCounter = 0;
            this.frameCounter = 1;
        }
        else if (n == 1) {
            this.stepDistance = (int)(GameManager.screenWidth * 0.3f);
            // Mode 1 starts moving horizontally at the speed stored in rotation (2.0 from the
            // constructor).
            this.velocity = new Vector3(this.rotation, 0.0f);
            this.animation.play(AnimationIds.BULFY_MOVE, true, -1);
        }
        else if (n == 3) {
            this.velocity = new Vector3(0.0f, 0.0f);
            this.animation.play(AnimationIds.BULFY_STAND, true, -1);
        }
        else {
            this.velocity = new Vector3(1.0f, 0.0f);
            // Example: a screenWidth of 800 gives 8000.
            this.stepDistance = (int)(GameManager.screenWidth * 10.0f);
            this.animation.play(AnimationIds.BULFY_WALK, true, -1);
            this.layer = 2;
        }
    }

    @Override
    boolean tryRecover() {
        boolean b = false;
        // Recovery only happens from the stunned state, and any other state returns false without
        // touching the superclass.
        if (this.animation.state == AnimationIds.BULFY_STUNNED) {
            this.animation.play(AnimationIds.BULFY_RECOVER, true, -1);
            b = super.tryRecover();
        }
        return b;
    }
}
