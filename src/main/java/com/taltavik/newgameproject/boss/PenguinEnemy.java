/*
 * Runs a penguin enemy from a Spine skeleton whose kind sets its behaviour: kind 0 throws
 * projectiles when the player is inside chaseRange, kind 1 stands with zero velocity and friction
 * while facing the player, kind 2 walks and kind 3 slides, both patrolling toward the player. For
 * kind 0 entering range plays a throw wind-up, whose completion starts attacks that repeat while
 * the player stays close. Attack events launch a BouncingEnemy from the head bone toward a clamped
 * target. setKind restores the kind's velocity and loop after hurt animations and on respawn.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.DrawOrder;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.SoundManager;

public final class PenguinEnemy extends Enemy {
    int kind;
    /**
     * Compared against squared distances, so range checks use 400 * 400.
     */
    int chaseRange = 400;
    int jumpSpeed;
    Bone headBone;
    /**
     * Set when an attack ends with the player out of range; the next out-of-range frame clears it
     * and restarts the stand loop once.
     */
    private boolean isCharging;
    /**
     * Set when a projectile is launched and cleared before each throw or attack; while set, kinds
     * other than 2 and 3 keep facing the player.
     */
    boolean hasHitPlayer;
    /**
     * Reused each launch to hold the projectile's aim point.
     */
    Vector3 lastTarget;

    public PenguinEnemy(float x, float y, int type) {
        super(2, 1, AnimationIds.animDie28, AnimationIds.animJumpOverDie15, AnimationIds.animStoneHurt12);

        this.typeId = 223;
        this.kind = type;
        this.rotation = 1.0f;
        this.position = new Vector3(x, y);
        this.facingDirection = -1;
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.penguinAtlas, GameAssets.penguinSkeletonJson));
        this.animation.update();
        this.animation.update();
        Logger.log("Enemy penguin Created", (short) 1);
        setKind(type);
        this.headBone = this.animation.rig.skeleton.findBone("bone7");
        this.behaviour = new BoxShape(this, 0, 0);
        if (type == 3) {
            this.widthScale = 0.5f;
            this.typeIndex = 50;
            this.health = -60;
        }
        this.lastTarget = new Vector3();
        this.initialize(this.animation.state);

        // 25 screen widths, used by kinds 2 and 3 as the patrol limit from spawn x.
        this.jumpSpeed = (int) (GameManager.screenWidth * 25.0f);

        // This overrides the x speed setKind chose, so kind 1 also starts at 1 until a later
        // setKind zeroes it; kind 3 gets 5, and since rotation stays 5 setKind keeps that speed.
        if (type != 3) {
            this.velocity.x = 1.0f;
        } else {
            this.rotation = 5.0f;
            this.velocity.x = this.rotation;
        }

    }

    public PenguinEnemy(float x, float y, int type, Properties props) {
        this(x, y, type);
        applyProperties(props);
        faceTarget();
        // Makes the skeleton's x scale sign match the direction toward the player at spawn.
        this.spineBone.setScaleX(this.facingDirection == -1 ? -Math.abs(this.spineBone.getScaleX()) : Math.abs(this.spineBone.getScaleX()));
        updateHitboxRatios();
    }

    /**
     * Any kind outside 0 to 3 leaves velocity and animation unchanged.
     */
    private void setKind(int type) {
        if (type == 1) {
            this.velocity = new Vector3(0.0f, 0.0f);
            this.animation.play(AnimationIds.animStand20, true, -1);
            this.friction = 0.8f;
        } else if (type == 0) {
            this.velocity = new Vector3(this.rotation, 0.0f);
            this.animation.play(AnimationIds.animStandNormal, true, -1);
        } else if (type == 2) {
            this.velocity = new Vector3(this.rotation, 0.0f);
            this.animation.play(AnimationIds.animWalk20, true, -1);
        } else if (type == 3) {
            this.velocity = new Vector3(this.rotation, 0.0f);
            this.animation.play(AnimationIds.animSlide2, true, -1);
        } else if (type == 3) {
            this.velocity = new Vector3(this.rotation, 0.0f);
            this.animation.play(AnimationIds.animSlide2, true, -1);
        }
    }

    @Override
    public final void updateLogic() {

    }

    @Override
    public final void onComplete(int animationID) {
        // After a hurt or slide-hit animation the kind's velocity and loop are restored.
        if (animationID == AnimationIds.animJumpOverDie15 || animationID == AnimationIds.animStoneHurt12 || animationID == AnimationIds.animSlideJumpOver) {
            setKind(this.kind);
        }
        if (animationID == AnimationIds.animStandThrow) {
            // At the end of the wind-up the penguin attacks only if the player is still within
            // chaseRange.
            if (GeometryUtils.squaredDistanceBetween(this.position, GameController.player.position) < this.chaseRange * this.chaseRange) {
                this.hasHitPlayer = false;
                this.animation.play(AnimationIds.animAttack5, false, 1);
                faceTarget();
                this.spineBone.setScaleX(this.facingDirection == -1 ? -Math.abs(this.spineBone.getScaleX()) : Math.abs(this.spineBone.getScaleX()));
            } else {
                this.animation.play(AnimationIds.animStand20, true, -1);
            }
        }
        if (animationID == AnimationIds.animAttack5) {
            // Attacks repeat while the player is close; otherwise it returns to standing and marks
            // itself as charging.
            if (GeometryUtils.squaredDistanceBetween(this.position, GameController.player.position) < this.chaseRange * this.chaseRange) {
                this.animation.play(AnimationIds.animAttack5, true, 1);
            } else {
                this.isCharging = true;
                this.animation.play(AnimationIds.animStand20, true, -1);
            }
            faceTarget();
            this.spineBone.setScaleX(this.facingDirection == -1 ? -Math.abs(this.spineBone.getScaleX()) : Math.abs(this.spineBone.getScaleX()));
        }
    }

    @Override
    public final void onEvent(int event, String data) {
        // Events 0, 1 and 2 launch a projectile, but not during the JumpOverDie15 hurt animation.
        if (event <= 2 && this.animation.state != AnimationIds.animJumpOverDie15) {
            this.hasHitPlayer = true;
            float headX = this.position.x + this.headBone.getWorldX();
            float headY = this.position.y + this.headBone.getWorldY();
            lastTarget.x = GameController.player.position.x;
            lastTarget.y = GameController.player.position.y;
            // Far targets are replaced: enemy at 1000 facing 1 with player at 1600 aims at 600; a
            // player closer than one skeleton width is replaced by a point two widths away, e.g.
            // width 80 facing -1 aims at x + 160.
            if (Math.abs(this.position.x - GameController.player.position.x) > this.chaseRange) {
                lastTarget.x = this.position.x - this.chaseRange * this.facingDirection;
            } else if (Math.abs(this.position.x - GameController.player.position.x) < this.animation.getWidth()) {
                lastTarget.x = this.position.x - (this.animation.getWidth() * this.facingDirection * 2);
            }
            BouncingEnemy projectile = new BouncingEnemy(headX, headY, lastTarget.x, this.facingDirection);
            // The projectile joins both the entity list and the dynamic objects, and its draw order
            // is queued relative to this enemy.
            GameController.level.entities.add(projectile);
            GameController.level.dynamicObjects.add(projectile);
            // Plays the throw sound each time a projectile is launched.
            SoundManager.playSound(AnimationIds.eventId508.intValue());
            DrawOrder.queueDrawOrderChange(projectile, this, 1);
        }
    }

    @Override
    public final void lateUpdate() {

    }

    @Override
    public final void onCollisionEvent(int damage, int hitAnim) {
        // Damage is ignored during death or either hurt animation; kind 3 shows its slide hit
        // instead of the given hurt animation.
        if (this.animation.state != AnimationIds.animDie28 && this.animation.state != AnimationIds.animStoneHurt12 && this.animation.state != AnimationIds.animJumpOverDie15) {
            this.layer -= damage;
            if (this.layer > 0) {
                if (this.kind != 3) this.animation.play(hitAnim, false, 1);
                else this.animation.play(AnimationIds.animSlideJumpOver, false, 1);
            } else changeState(AnimationIds.animDie28);
        }
    }

    @Override
    public final void onStateChanged(int flag) {
        onCollisionEvent(flag, AnimationIds.animJumpOverDie15);
    }

    @Override
    public final void onAnimationEvent(int flag) {
        onCollisionEvent(flag, AnimationIds.animStoneHurt12);
    }

    @Override
    public final void onUpdateBehavior() {
        if (isTouchable) {
            // Kind 0 only: starts a throw when the player enters range unless already attacking.
            if (this.kind == 0 && this.animation.state != AnimationIds.animStoneHurt12 && this.animation.state != AnimationIds.animJumpOverDie15) {
                if (GeometryUtils.squaredDistanceBetween(this.position, GameController.player.position) < this.chaseRange * this.chaseRange) {
                    if (this.animation.state != AnimationIds.animAttack5) {
                        this.hasHitPlayer = false;
                        this.animation.play(AnimationIds.animStandThrow, false, 1);
                    }
                } else if (this.isCharging) {
                    this.isCharging = false;
                    this.animation.play(AnimationIds.animStand20, false, -1);
                }
            }
            if (this.kind == 1) faceTarget();
            // Kinds 2 and 3 chase by facing the player and stepping within jumpSpeed of spawn x.
            if (this.kind == 2 || this.kind == 3) {
                faceTarget();
                moveForward(this.jumpSpeed);
            } else if (this.hasHitPlayer) {
                faceTarget();
            }

            updateFlipByDirection();
            handleWallCollision();
        } else {
            updateMovement();
            updateDeadFall();
        }
        applyGravity();
        if (this.animation.state != this.homeState) {
            landOnSlope();
        }
        this.animation.update();
        this.behaviour.update();
    }

    @Override
    public final void respawn() {
        // Velocity and animation are reset by kind before the base respawn runs.
        setKind(this.kind);
        super.respawn();
    }

    @Override
    public final void drawSpecial(PolygonSpriteBatch g, Vector3 cameraPosition) {
        SpineAnimator.draw(g, this.animation.rig.skeleton, cameraPosition);
        if (tint != null) {
            this.animation.rig.skeleton.setColor(tint);
        }
        this.behaviour.draw(g, cameraPosition);
    }

    @Override
    public final void faceTarget() {
        // Equal x values count as the player being on the left.
        if (GameController.player.position.x > this.position.x) {
            this.facingDirection = 1;
        } else {
            this.facingDirection = -1;
        }
    }

    @Override
    public final boolean onHitBy(Actor amb) {
        return false;
    }

    @Override
    protected final void updateHitboxRatios() {
        updateRatios();
        // Attack box is 1.5 times the collider scaled by referenceDepth, e.g. collider 40 and
        // depth 2 give 30.
        this.attackWidth = this.colliderWidth * 1.5f / this.referenceDepth;
        this.attackHeight = this.colliderHeight * 1.5f / this.referenceDepth;
    }
}
