/*
 * Drives a charging enemy. Variant 0 charges, and variant 1 stands still but still turns to face
 * its target. From standing, variant 0 waits for lungeTimer and for the player to be within
 * lungeRange horizontally and 150 vertically. It then plays stand-to-bull-attack and runs in a
 * bull-attack loop, showing a warning sign and playing a windup sound. Hitting a wall, which sets
 * onGround in handleWallCollision, or being stomped during the charge triggers the crash clip, an
 * impact effect and an upward kick. After that, crash leads to back roll, dashTimer leads to
 * jump-over-to-stand, and that leads to stand, which flips direction and restarts lungeTimer.
 * Damage arriving during back roll moves the enemy into the animJumpOver6 home state instead of
 * costing layer.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;

public final class PatrollingEnemy extends Enemy {
    /**
     * While charging, a set aggro ends the charge into animBullAttackToStand; the windup timer
     * clears it again.
     */
    public boolean aggro;
    Timer dashTimer;
    Timer lungeTimer;
    int moveSpeed;
    /**
     * True only when handleWallCollision snapped the enemy against a collider this frame.
     */
    boolean onGround;
    /**
     * Set by onHitBy on a stomp. It ends the charge the same way a wall hit does and is cleared
     * when the crash starts or ends.
     */
    boolean stomped;
    int variant;
    /**
     * True while the warning sign and windup sound are active; recomputeSize clears it.
     */
    private boolean chargeActive;
    Timer windupTimer;
    /**
     * 0.65 of GameManager.screenWidth: the horizontal player distance that can start a charge.
     */
    float lungeRange;

    @Override
    public final void onEvent(int i, String str) {
    }

    @Override
    public final void updateLogic() {
    }

    public PatrollingEnemy(float x, float y, int variant) {
        super(2, 1, AnimationIds.animDie29, AnimationIds.animStoneHurt13, AnimationIds.animStoneHurt13);
        this.variant = variant;
        this.typeId = 224;
        this.rotation = 4.5f;
        this.position = new Vector3(x, y);
        this.facingDirection = -1;
        // Loads the wall-hit sound when the enemy is built, before any charge can play it.
        SoundManager.loadWallHitSound();
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.patrollingAtlas, GameAssets.patrollingJson));
        this.animation.update();
        this.animation.update();
        // Unlike the other enemies, the box is built from health and typeIndex instead of zeros.
        this.behaviour = new BoxShape(this, this.health, this.typeIndex);
        this.widthScale = 0.8f;
        // Runs before initialize, so initialize receives the stand state set by applyVariant.
        applyVariant(this.variant);
        initialize(this.animation.state);
        this.moveSpeed = (int) (25.0f * GameManager.screenWidth);
        this.dashTimer = new Timer(7.0f);
        this.windupTimer = new Timer(3.0f);
        this.lungeTimer = new Timer(1.0f);
        // Started right away, so the first charge can begin once it reports elapsed.
        this.lungeTimer.start();
        this.lungeRange = GameManager.screenWidth * 0.65f;
    }

    public PatrollingEnemy(float x, float y, Properties<String, String> properties) {
        // Builds with variant 1 and only then applies the map properties.
        this(x, y, 1);
        applyProperties(properties);
    }

    /**
     * Both variants stand. Variant 0 also gets horizontal velocity rotation (4.5), which the
     * charge uses, and variant 1 gets zero. Other values change neither velocity nor animation.
     */
    private void applyVariant(int i) {
        if (i == 1) {
            this.velocity = new Vector3(0.0f, 0.0f);
            this.animation.play(AnimationIds.animStand21, true, -1);
        } else if (i == 0) {
            this.velocity = new Vector3(this.rotation, 0.0f);
            this.animation.play(AnimationIds.animStand21, true, -1);
        }
    }

    @Override
    public final void handleWallCollision() {
        // Probes the level half a box width plus velocity.x ahead of the centre, on the side it
        // faces.
        PolygonCollider hit = GameController.level.findEntityAt(this.position.x + ((float) this.facingDirection) * ((this.behaviour.getWidth() / 2.0f) + this.velocity.x), this.position.y);
        if (hit == null) {
            // With nothing ahead, canMove comes from canStepForward only when the enemy is hit,
            // touchable, undamaged and allowed to patrol; otherwise it may always move.
            if (this.isHit && this.isTouchable && !this.isDamaged && this.canPatrol) {
                this.canMove = canStepForward();
            } else {
                this.canMove = true;
            }
            this.onGround = false;
        } else if (!this.isTouchable || hit.ignoreEnemy) {
            this.onGround = false;
        } else {
            // snap to the nearest intersection of the collider at this height
            float[] xIntersectionsAtY = hit.getXIntersectionsAtY(this.position.y);
            int i = 0;
            // Reads indices 0 to 7, so getXIntersectionsAtY must return at least eight values. It
            // keeps the one closest to the rear reference point.
            for (int j = 1; j < 8; j++) {
                if (Math.abs(this.position.x + -this.facingDirection * this.animation.getWidth() + this.velocity.x - xIntersectionsAtY[i]) > Math.abs(this.position.x + -this.facingDirection * this.animation.getWidth() + this.velocity.x - xIntersectionsAtY[j])) {
                    i = j;
                }
            }
            // Places the centre 0.55 box widths back from the chosen edge, then blocks movement
            // for this frame.
            this.position.x = xIntersectionsAtY[i] + -this.facingDirection * this.behaviour.getWidth() * 0.55f;
            this.canMove = false;
            this.onGround = true;
        }
    }

    @Override
    public final void onComplete(int i) {
        // After a hurt clip, applyVariant restores the variant's stand loop and velocity.
        if (i == AnimationIds.animStoneHurt13) {
            applyVariant(this.variant);
        } else if (i == AnimationIds.animCrash) {
            // Crash ends the stomp state, starts the back roll and starts dashTimer, which later
            // ends the roll.
            this.stomped = false;
            this.animation.play(AnimationIds.animBackRoll, false, -1);
            this.dashTimer.start();
        } else if (i == AnimationIds.animJumpOverToStand) {
            // Back in stand, lungeTimer restarts the charge delay and the enemy turns around.
            this.animation.play(AnimationIds.animStand21, false, -1);
            this.lungeTimer.start();
            this.facingDirection = -this.facingDirection;
        } else if (i != AnimationIds.animJumpOver6) {
            if (i == AnimationIds.animStandToBullAttack) {
                this.animation.play(AnimationIds.animBullAttack, true, -1);
            } else if (i == AnimationIds.animBullAttackToStand) {
                this.animation.play(AnimationIds.animStand21, true, -1);
            }
        }
    }

    @Override
    public final void lateUpdate() {
    }

    @Override
    public final void onCollisionEvent(int damage, int hurtAnimation) {
        if (!(this.animation.state == AnimationIds.animDie29 || this.animation.state == AnimationIds.animStoneHurt13)) {
            // A back-roll hit goes to animJumpOver6 as both homeState and current state without
            // lowering layer.
            if (hurtAnimation == AnimationIds.animJumpOver6) {
                this.homeState = AnimationIds.animJumpOver6;
                changeState(AnimationIds.animJumpOver6);
                return;
            }
            this.layer -= damage;
            if (this.layer > 0) {
                this.animation.play(hurtAnimation, false, 1);
                return;
            }
            // Before dying, the warning and the windup sound are removed.
            recomputeSize();
            changeState(AnimationIds.animDie29);
        }
    }

    @Override
    public final void onStateChanged(int i) {
        // Only hits during back roll play the lunge sound, spawn an impact and enter
        // animJumpOver6; every other state calls grabByPlayer.
        if (this.animation.state == AnimationIds.animBackRoll) {
            SoundManager.playSound(AnimationIds.soundLunge.intValue());
            Effect.spawn(Effect.IMPACT, this.position, this);
            onCollisionEvent(i, AnimationIds.animJumpOver6);
            return;
        }
        grabByPlayer();
    }

    @Override
    public final void onAnimationEvent(int i) {
        // Damage only applies while isAttacking2 is false. The first hit sets it and starts
        // hitFlashTimer, so later hits take no damage while it stays set.
        if (!this.isAttacking2) {
            onCollisionEvent(i, AnimationIds.animStoneHurt13);
        }
        if (!this.hitFlashTimer.running) {
            this.isAttacking2 = true;
            this.hitFlashTimer.start();
        }
    }

    @Override
    public final void onUpdateBehavior() {
        if (this.isTouchable) {
            if (this.variant == 0) {
                if (this.animation.state == AnimationIds.animBullAttack) {
                    // Leaving MapWorld.paintRect during a charge removes the warning and sound.
                    // Re-entering shows them again because chargeActive is then false.
                    if (!isInBounds(MapWorld.paintRect)) {
                        recomputeSize();
                    } else if (!this.chargeActive) {
                        showWarningSign();
                        SoundManager.playSound(AnimationIds.soundWindup.intValue());
                        this.chargeActive = true;
                    }
                    updateFlipByDirection();
                    moveForward(this.moveSpeed);
                    if (this.aggro && !removeFromActiveList()) {
                        this.animation.play(AnimationIds.animBullAttackToStand, false, 1);
                        this.windupTimer.start();
                        this.lungeTimer.start();
                    }
                } else if (this.chargeActive) {
                    recomputeSize();
                }
                if (this.animation.state == AnimationIds.animStand21 && !this.windupTimer.running) {
                    float f = this.lungeRange;
                    // start charging once the player is close enough
                    if (Math.abs(GameController.player.position.x - this.position.x) < f && Math.abs(GameController.player.position.y - this.position.y) < 150.0f && this.lungeTimer.update()) {
                        // Stopped so that it cannot fire again until stand or the end of a charge
                        // restarts it.
                        this.lungeTimer.stop();
                        this.animation.play(AnimationIds.animStandToBullAttack, false, 1);
                    }
                }
                // Once windupTimer.update() reports true while still running and the enemy is not
                // crashing, the windup ends, aggro clears and the enemy faces the target.
                if (this.windupTimer.update() && !removeFromActiveList() && this.windupTimer.running) {
                    this.windupTimer.stop();
                    this.aggro = false;
                    faceTarget();
                }
            }
            // Applies to every variant, so a variant 1 enemy also turns toward its target while
            // standing.
            if (this.animation.state == AnimationIds.animStand21) {
                faceTarget();
            }
            handleWallCollision();
            if (this.onGround || this.stomped) {
                // Only a charge turns wall contact or a stomp into a crash. Contact in any other
                // state does nothing here.
                boolean charging = this.animation.state == AnimationIds.animBullAttack;
                if (charging) {
                    this.stomped = false;
                    this.animation.play(AnimationIds.animCrash, false, 1);
                    SoundManager.playSound(AnimationIds.soundHit.intValue());
                    // The impact points 270 when facing left and 90 otherwise, at the front edge
                    // of the box, at scale 2.
                    int angle = this.facingDirection == -1 ? 270 : 90;
                    Effect.spawnScaled(Effect.IMPACT, new Vector3(this.position.x + ((this.behaviour.getWidth() / 2.0f) * ((float) this.facingDirection)), this.position.y), this, angle, 2.0f);
                    // Kicks the enemy vertically by -13 as it crashes.
                    this.velocity.y = -13.0f;
                }
                if (removeFromActiveList()) {
                    // During crash the enemy is pushed back against its facing by 3 times rotation
                    // each frame; with rotation 4.5 that is 13.5 units.
                    this.position.x += (-this.rotation) * 3.0f * ((float) this.facingDirection);
                }
            }
            if (isLunging()) {
                if (this.dashTimer.update()) {
                    this.dashTimer.stop();
                    this.animation.play(AnimationIds.animJumpOverToStand, false, 1);
                }
            }
        } else {
            updateMovement();
            // In the animJumpOver6 home state, this class's updateDeadFall runs; any other state
            // uses the base version.
            if (this.homeState == AnimationIds.animJumpOver6) {
                updateDeadFall();
            } else {
                super.updateDeadFall();
            }
        }
        applyGravity();
        // Slope landing is skipped only while the state equals homeState.
        if (this.animation.state != this.homeState) {
            landOnSlope();
        }
        this.animation.update();
        this.behaviour.update();
        // After behaviour.update, the box is moved during back roll. Facing 1, both edges move 20
        // to the left. Facing -1, left moves 10 and right moves 30, so the box shifts and grows by
        // 20.
        if (isLunging()) {
            if (this.facingDirection == 1) {
                ((BoxShape) this.behaviour).left -= 20;
                ((BoxShape) this.behaviour).right -= 20;
                return;
            }
            ((BoxShape) this.behaviour).left += 10;
            ((BoxShape) this.behaviour).right += 30;
        }
    }

    @Override
    public final void updateDeadFall() {
        // Only once layer has reached zero or below is the off-screen check run.
        if (this.layer <= 0) {
            checkOffScreen();
        }
    }

    @Override
    public final void moveForward(int i) {
        // When canMove is false, it reverses direction before stepping. During a charge it also
        // shows the warning again.
        if (this.canMove) {
            this.position.x += this.velocity.x * ((float) this.facingDirection) * this.speedMultiplier;
            return;
        }
        this.facingDirection = -this.facingDirection;
        this.position.x += this.velocity.x * ((float) this.facingDirection) * this.speedMultiplier;
        if (this.chargeActive) {
            showWarningSign();
        }
    }

    /**
     * Clears the charge effects: removes the warning, stops the windup sound and clears
     * chargeActive.
     */
    private void recomputeSize() {
        removeWarning();
        SoundManager.stopSound(AnimationIds.soundWindup.intValue());
        this.chargeActive = false;
    }

    /**
     * True exactly while the crash clip is the current state.
     */
    private boolean removeFromActiveList() {
        return this.animation.state == AnimationIds.animCrash;
    }

    /**
     * True exactly while the back-roll clip is the current state.
     */
    private boolean isLunging() {
        return this.animation.state == AnimationIds.animBackRoll;
    }

    @Override
    public final void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 vector3) {
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, vector3);
        if (this.tint != null) {
            this.animation.rig.skeleton.setColor(this.tint);
        }
        this.behaviour.draw(polygonSpriteBatch, vector3);
    }

    @Override
    public final boolean onHitBy(Actor actor) {
        // Only actor types 496 and 308 can stomp. Example: this y 100 with height 40 gives 120,
        // and actor y 150 with height 40 gives 131; since 120 < 131, stomped is not set.
        if ((actor.typeId == 496 || actor.typeId == 308) && !(this.position.y + (this.behaviour.getHeight() / 2.0f) < (actor.position.y - (actor.behaviour.getHeight() / 2.0f)) + 1.0f)) {
            this.stomped = true;
        }
        return false;
    }
}
