/*
 * Drives an enemy that either stands and turns toward its target (mode 0) or walks forward (any
 * other mode), and that after a hit drops into a hurt pose and later rebuilds itself. Hits arrive
 * through onCollisionEvent, which stops motion, plays a hurt animation and starts
 * reconstructTimer. onUpdateBehavior ticks that timer only while animHurt4 is playing and then
 * starts animReconstruct. When that animation completes, onComplete restores the idle or walk loop
 * and makes the enemy touchable again. landOnSlope snaps it onto the level's collider surface and
 * eases its angle to the slope.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.gamestate.Player;

public final class RockyEnemy extends Enemy
{
    public Timer reconstructTimer;
    /**
     * Counts updates spent in animHurt4 and resets when reconstruction starts; nothing shown reads
     * it.
     */
    int idleTimer;
    /**
     * Milliseconds before a hurt enemy rebuilds. The field is static, so the value from the most
     * recent properties constructor also applies to every later enemy built with the
     * three-argument constructor.
     */
    public static int reconstructTime;
    int mode, hoverHeight;

    static
    {
        RockyEnemy.reconstructTime = 8000;
    }

    public RockyEnemy(final float x, final float y, final int mode) {
        super(3, 1, AnimationIds.animHurt4, AnimationIds.animHurt5, AnimationIds.animHurt4);
        this.idleTimer = 0;
        this.typeId = 207;
        this.mode = mode;
        this.rotation = 0.7f;
        this.position = new Vector3(x, y);
        this.facingDirection = 1;
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.rockyAtlas, GameAssets.rockySkeleton));
        // Mode 0 stands still and, in onUpdateBehavior, keeps facing its target. Every other mode
        // walks at rotation (0.7) units per update.
        if (this.mode == 0) {
            this.velocity = new Vector3(0.0f, 0.0f);
            this.isDirty = true;
            this.animation.play(AnimationIds.animStand10, true, -1);
        }
        else {
            this.velocity = new Vector3(this.rotation, 0.0f);
            this.isDirty = true;
            this.animation.play(AnimationIds.animWalk15, true, -1);
        }
        this.animation.update();
        this.animation.update();
        this.spineBone = this.animation.rig.skeleton.getRootBone();
        this.faceTarget();
        this.animation.rig.setMix(AnimationIds.animReconstruct, AnimationIds.animWalk15, 0.004f);
        this.widthScale = 0.75f;
        this.behaviour = new BoxShape(this, 0, 0);
        Logger.log("Enemy rocky Created", (short)1);
        this.hoverHeight = (int)(GameManager.screenWidth * 25.0f);
        this.initialize(this.animation.state);
        this.facingRight = true;
        // Timer takes whole seconds: 8000 / 1000 = 8, and with integer division a value such as
        // 8500 also gives 8.
        this.reconstructTimer = new Timer(RockyEnemy.reconstructTime / 1000);
    }
    
    public RockyEnemy(final float x, final float y, final int mode, final Properties<String, String> properties) {
        this(x, y, mode);
        this.applyProperties(properties);
        // A missing key resets the shared static to 8000 rather than keeping an earlier override.
        // A non-numeric value makes Integer.parseInt throw NumberFormatException.
        if (properties.containsKey("reconstructTime")) {
            RockyEnemy.reconstructTime = Integer.parseInt(properties.get("reconstructTime"));
        }
        else {
            RockyEnemy.reconstructTime = 8000;
        }
        this.reconstructTimer = new Timer(RockyEnemy.reconstructTime / 1000);
    }
    
    public final void onUpdateBehavior() {
        // Forward motion happens only while the walk loop plays and the enemy is touchable. The
        // flip is refreshed only while isHit, which landOnSlope sets when the enemy stands on a
        // surface.
        if (this.animation.state == AnimationIds.animWalk15 && this.isTouchable) {
            this.moveForward(this.hoverHeight);
            if (this.isHit) {
                this.updateFlipByDirection();
            }
        }
        else if (this.recomputeSize()) {
            ++this.idleTimer;
            if (this.reconstructTimer.update()) {
                this.animation.play(AnimationIds.animReconstruct, true, 1);
                this.animation.rig.setTimeScale(1.2f);
                this.idleTimer = 0;
            }
        }
        this.handleWallCollision();
        this.applyGravity();
        this.landOnSlope();
        // While untouchable (hurt, reconstructing or launched), velocity drives the enemy instead
        // of moveForward.
        if (!this.isTouchable) {
            this.updateMovement();
        }
        if (this.mode == 0 && this.isTouchable) {
            this.faceTarget();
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
    
    public final void updateLogic() {
    }
    
    public final boolean onHitBy(final Actor actor) {
        return false;
    }
    
    public final void onComplete(final int animationId) {
        // Only the end of animReconstruct returns the enemy to play. Walkers get a fresh velocity
        // because hurt and launch paths may have zeroed or changed it.
        if (!this.recomputeSize() && this.animation.state == AnimationIds.animReconstruct) {
            if (this.mode == 0) {
                this.isDirty = true;
                this.animation.play(AnimationIds.animStand10, true, -1);
            }
            else {
                this.isDirty = true;
                this.animation.play(AnimationIds.animWalk15, true, -1);
                this.velocity = new Vector3(this.rotation, 0.0f);
            }
            this.isTouchable = true;
            this.animation.rig.setTimeScale(1.0f);
        }
    }
    
    public final void onEvent(final int id, final String eventName) {
    }
    
    public final void lateUpdate() {
    }
    
    private boolean recomputeSize() {
        return this.animation.state == AnimationIds.animHurt4;
    }
    
    /**
     * Negative damage forces a hurt animation, halts the reconstruct countdown and disables touch
     * at once. Other damage is ignored while already hurt or rebuilding, so repeated hits cannot
     * restart the timer. Otherwise the timer starts, and the hurt animation plays only when layer
     * is positive. layer is never decremented here.
     */
    public final void onCollisionEvent(final int damage, final int hurtAnimation) {
        this.targetVelocityX = 0.0f;
        if (damage < 0) {
            this.animation.play(hurtAnimation, false, 1);
            this.reconstructTimer.stop();
            this.isTouchable = false;
        }
        else if (this.animation.state != AnimationIds.animHurt4 && this.animation.state != AnimationIds.animHurt5 && this.animation.state != AnimationIds.animReconstruct) {
            this.reconstructTimer.start();
            if (this.layer > 0) {
                this.animation.play(hurtAnimation, false, 1);
                this.isTouchable = false;
                this.isDirty = false;
            }
        }
    }
    
    /**
     * Both entry points use animHurt5. onAnimationEvent forwards only when Player.isDemo is set.
     */
    public final void onStateChanged(final int damage) {
        this.onCollisionEvent(damage, AnimationIds.animHurt5);
    }
    
    public final void onAnimationEvent(final int damage) {
        if (Player.isDemo) {
            this.onCollisionEvent(damage, AnimationIds.animHurt5);
        }
    }
    
    @Override
    public final void landOnSlope() {
        // Probes 0.55 collider heights from the centre, slightly past the 0.5 at which the
        // position is later snapped. For example, with surface y 300 and colliderHeight 40, y
        // becomes 280 and the next probe lands at 302, still inside the surface.
        final PolygonCollider collider = GameController.level.findEntityAt(this.position.x, this.position.y + this.colliderHeight * 0.55f);
        if (collider == null || collider.ignoreEnemy || collider.isDeathCollider) {
            this.isHit = false;
        }
        else {
            // The array holds eight (y, angle) pairs in indices 0 to 15; index 0 seeds the search
            // and the loop checks the other seven.
            final float[] yIntersectionsWithAnglesAtX = collider.getYIntersectionsWithAnglesAtX(this.position.x);
            float closestDistance = Math.abs(this.position.y - yIntersectionsWithAnglesAtX[0]);
            int closestIndex = 0;
            // entries are pairs of (y, angle); pick the y closest to the current position
            for (int i = 2; i < 16; i += 2) {
                final float distance = Math.abs(this.position.y - yIntersectionsWithAnglesAtX[i]);
                if (distance < closestDistance) {
                    closestDistance = distance;
                    closestIndex = i;
                }
            }
            float targetAngle;
            // An angle of exactly 90 is flattened to 0 instead of being passed to adjustAngle.
            if (yIntersectionsWithAnglesAtX[closestIndex + 1] == 90.0f) {
                targetAngle = 0.0f;
            }
            else {
                targetAngle = this.adjustAngle(yIntersectionsWithAnglesAtX[closestIndex + 1]);
            }
            final float angle = this.angle;
            // Eases 40% of the way to the slope each call: from 0 toward 20 gives 8, then 12.8,
            // then about 15.7.
            this.angle = angle + (targetAngle - angle) * 0.4f;
            this.position.y = (float)Math.ceil(yIntersectionsWithAnglesAtX[closestIndex] - this.colliderHeight / 2.0f);
            // Dust appears only on the update where the enemy goes from airborne to grounded.
            if (!this.isHit) {
                Effect.spawnAtLayer(Effect.DUST, this.position.x, this.position.y + this.animation.getHeight() / 2, 1, this, 0.0f, 0.4f);
            }
            this.isHit = true;
            this.currentGravity = 0.5f;
        }
    }
    
    @Override
    public final void respawn() {
        super.respawn();
        // super.respawn() may leave velocity.x at zero, so the speed of 0.7 is put back.
        this.velocity.x = this.rotation;
    }
    
    @Override
    protected final void changeState(final int animationId) {
        // The requested animation id is ignored, and damage 0 takes the non-negative branch of
        // onCollisionEvent.
        this.onStateChanged(0);
    }
    
    @Override
    public final void setAttacking(final boolean launched) {
        // Only an enemy that is idle or walking can be launched or stunned; hurt, reconstructing
        // or launched enemies are left alone.
        if (this.animation.state != AnimationIds.animStand10 && this.animation.state != AnimationIds.animWalk15) {
            return;
        }
        if (launched) {
            // The launch proceeds only when scaleX2 is exactly 1.0. It freezes the animation with
            // time scale 0 and makes the enemy untouchable with an upward-or-downward push of
            // velocity.y 2.
            if (this.scaleX2 == 1.0f) {
                this.isPaused2 = true;
                this.velocity.y = 2.0f;
                final float max = Math.max(this.attackWidth, this.attackHeight);
                this.behaviour.boundingBox.setLeftPercent(this.referenceDepth * max * 0.7f);
                this.behaviour.boundingBox.setTopPercent(max * this.referenceDepth * 0.7f);
                this.playDeathAnimation();
                this.isTouchable = false;
                this.isDirty = false;
                this.animation.rig.setTimeScale(0.0f);
                this.isActive2 = true;
            }
        }
        else {
            // The stun path turns the skeleton half-transparent, freezes its animation, moves
            // animController's skeleton to the enemy's position, locks the enemy, stops horizontal
            // motion and starts stunTimer.
            this.registerAsActive();
            if (this.typeId == 233 && !this.hasPlayedIntro) {
                this.animation.play(AnimationIds.animIntro, false, 1);
                this.hasPlayedIntro = true;
            }
            else {
                if (this.behaviour.boundingBox != null) {
                    this.behaviour.boundingBox.setLeftPercent(this.referenceWidth * this.widthRatio * 1.0f * (1 - this.health / 100));
                    this.behaviour.boundingBox.setTopPercent(this.referenceHeight * this.heightRatio * 0.6f);
                }
                this.animation.rig.skeleton.getColor().a = 0.5f;
                this.playSpawnAnimation();
                this.animation.rig.setTimeScale(0.0f);
                this.isActive2 = true;
                this.animController.rig.skeleton.setX(this.position.x);
                this.animController.rig.skeleton.setY(this.position.y);
                this.isLocked = true;
                this.isTouchable = false;
                this.stunTimer.start();
                this.velocity.x = 0.0f;
                this.targetVelocityX = 0.0f;
            }
        }
    }
}
