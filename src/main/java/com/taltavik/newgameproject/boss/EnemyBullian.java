/*
 * Runs a ground-walking enemy that starts in its walk loop, faces left and moves at 3 units
 * horizontally. While touchable it advances only during the walk animation, turns at walls, keeps
 * to the terrain and flips its skeleton to face right. Every frame it tilts itself to the ground
 * with solveAngle, applies gravity and updates its animation and box shape. Damage from
 * onStateChanged or onAnimationEvent goes through onCollisionEvent, which lowers layer and either
 * plays a reaction or switches to the die state.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;

public final class EnemyBullian extends Enemy
{
    /**
     * Distance handed to moveForward on each walking frame.
     */
    int stepDistance;
    
    public EnemyBullian(final float x, final float y) {
        super(3, 1, AnimationIds.BULLIAN_DIE, AnimationIds.BULLIAN_HURT, AnimationIds.BULLIAN_HIT);
        this.typeId = 205;
        this.position = new Vector3(x, y);
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.bullianAtlas, GameAssets.bullianSkeleton));
        Logger.info("Animation bullian........");
        this.animation.play(AnimationIds.BULLIAN_WALK, true, -1);
        this.rotation = 3.0f;
        this.reachDistance = 0.0f;
        this.facingDirection = -1;
        // The horizontal speed comes from rotation (3.0) and the vertical speed from reachDistance
        // (0.0), so the enemy starts with no vertical motion.
        this.velocity = new Vector3(this.rotation, this.reachDistance);
        this.behaviour = new BoxShape(this, this.health, this.typeIndex);
        this.initialize(this.animation.state);
        // Example: a screenWidth of 800 gives 20000.
        this.stepDistance = (int)(GameManager.screenWidth * 25.0f);
        this.homeState = AnimationIds.BULLIAN_DIE;
        this.patrolState = AnimationIds.BULLIAN_HURT;
    }
    
    @Override
    public void updateLogic() {
    }
    
    @Override
    public boolean onHitBy(final Actor collider) {
        return false;
    }
    
    @Override
    public void onComplete(final int n) {
        // HURT is the only reaction whose end restarts walking here.
        if (n == AnimationIds.BULLIAN_HURT) {
            this.animation.play(AnimationIds.BULLIAN_WALK, true, -1);
        }
    }
    
    @Override
    public void onEvent(final int n, final String s) {
    }
    
    @Override
    public void lateUpdate() {
    }
    
    @Override
    public void onUpdateBehavior() {
        final boolean b = true;
        // An untouchable enemy skips walking and wall handling and only runs its fall and movement
        // updates.
        if (this.isTouchable) {
            if (this.animation.state == AnimationIds.BULLIAN_WALK) {
                this.moveForward(this.stepDistance);
            }
            this.handleWallCollision();
            this.landOnTerrain();
            // The skeleton is mirrored only when facingDirection is 1, so the default of -1 draws
            // it unflipped.
            this.animation.rig.skeleton.setFlipX((this.facingDirection == 1 && b));
        }
        else {
            this.updateDeadFall();
            this.updateMovement();
        }
        // solveAngle receives the right and left edges of the box and a point half a box height
        // below position, along with the current angle. With x at 100 and width 40, the edges are
        // 120 and 80. The negated result is then mirrored by facingDirection.
        this.angle = -this.solveAngle(this.position.x + this.behaviour.getWidth() / 2.0f, this.position.x - this.behaviour.getWidth() / 2.0f, this.position.y - this.behaviour.getHeight() / 2.0f, this.angle);
        this.angle *= this.facingDirection;
        // Gravity is applied after the tilt in both the touchable and the untouchable branch.
        this.applyGravity();
        this.animation.update();
        this.behaviour.update();
    }
    
    @Override
    public void drawSpecial(final PolygonSpriteBatch polygonSpriteBatch, final Vector3 vector3) {
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, vector3);
        this.behaviour.draw(polygonSpriteBatch, vector3);
    }
    
    @Override
    public void onCollisionEvent(final int n, final int n2) {
        // Damage is ignored while HURT, DIE or HIT plays. With layer 2, a hit of 1 leaves 1 and
        // loops the reaction, and a further hit of 1 reaches 0 and switches to the die state.
        if (this.animation.state != AnimationIds.BULLIAN_HURT && this.animation.state != AnimationIds.BULLIAN_DIE && this.animation.state != AnimationIds.BULLIAN_HIT) {
            this.layer -= n;
            if (this.layer > 0) {
                this.animation.play(n2, true, 1);
            }
            else {
                this.changeState(AnimationIds.BULLIAN_DIE);
            }
        }
    }
    
    @Override
    public void onStateChanged(final int n) {
        // Damage arriving through a state change plays the HURT reaction.
        this.onCollisionEvent(n, AnimationIds.BULLIAN_HURT);
    }
    
    @Override
    public void onAnimationEvent(final int n) {
        // Damage arriving through an animation event plays the HIT reaction.
        this.onCollisionEvent(n, AnimationIds.BULLIAN_HIT);
    }
}
