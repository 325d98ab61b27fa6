/*
 * An enemy whose movement depends on its kind: kind 3 bobs in place, actors with a path follow it,
 * and the rest walk on terrain. Kind 1 keeps hopping in a loop. Landing plays animLand, its
 * completion sets an upward jump and animComingUp, update switches to animInAir2 once the enemy is
 * falling, and that completion goes back to animComingDown. Gravity is switched off during
 * animInAir2 and turned back on by onComplete. Once untouchable, the enemy spins and falls.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.Assets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.AnimationIds;

public final class WingedEnemy extends Actor {
    /**
     * Within the return movement, selects the easing back to targetPosition instead of the drop 60
     * units below it.
     */
    public boolean isDescending;
    public boolean isReturning;
    /**
     * Phase in degrees for the kind 3 bob, advanced 3 per tick.
     */
    int wobblePhase;
    public float speedScale;
    public float gravity = 0.1f;
    public boolean gravityActive;
    private int type;
    /**
     * Only its y is used: the last y reached on the path, which the return movement eases back to.
     */
    Vector3 targetPosition;

    private WingedEnemy(float x, float y) {
        this.speedScale = 1.0f;
        this.gravity = 0.1f;
        this.gravityActive = true;
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.wingedEnemyAtlas, Assets.wingedEnemySkeleton));
        this.position = new Vector3(x, y);
        this.velocity = new Vector3();
        this.health = 50;
        this.behaviour = new BoxShape(this, this.health, this.typeIndex);
    }

    public WingedEnemy(float x, float y, int kind) {
        this(x, y);
        this.typeId = 237;
        this.type = kind;
        // type is assigned first because playTypeAnimation reads the field rather than the
        // argument.
        this.startTypeAnimation(kind);
        this.registerTransitions();
        this.isTouchable = true;
        this.rotation = 1.0f;
        this.targetPosition = new Vector3();
    }

    private void registerTransitions() {
        // Blend times for the animation pairs that the type animations and onComplete chain
        // through.
        this.animation.rig.setMix(AnimationIds.animComingUp, AnimationIds.animComingDown, 0.004f);
        this.animation.rig.setMix(AnimationIds.animJumpOver, AnimationIds.animStand3, 0.004f);
        this.animation.rig.setMix(AnimationIds.animJumpOver, AnimationIds.animFly2, 0.002f);
        this.animation.rig.setMix(AnimationIds.animComingDown, AnimationIds.animLand, 0.004f);
        this.animation.rig.setMix(AnimationIds.animLand, AnimationIds.animComingUp, 0.004f);
        this.animation.rig.setMix(AnimationIds.animFly2, AnimationIds.animJumpOver, 0.002f);
        this.animation.rig.setMix(AnimationIds.animJumpOver, AnimationIds.animLand, 0.004f);
        this.animation.rig.setMix(AnimationIds.animInAir2, AnimationIds.animComingDown, 0.004f);
    }

    public WingedEnemy(float x, float y, int kind, byte variant) {
        this(x, y);
        this.typeId = 237;
        this.type = kind;
        this.startTypeAnimation(kind);
        this.registerTransitions();
        this.isTouchable = true;
        this.rotation = 1.0f;
        this.targetPosition = new Vector3();
    }

    private void startTypeAnimation(int kind) {
        // Kinds 2 and 3 loop animFly2, kind 1 starts its hop cycle with animComingDown, and kind 0
        // stands. Other kinds play nothing.
        if (kind == 2 || kind == 3) {
            this.animation.play(AnimationIds.animFly2, true, -1);
        } else if (kind == 1) {
            this.animation.play(AnimationIds.animComingDown, true, 1);
        } else {
            this.playTypeAnimation();
        }
    }

    @Override
    public void render(PolygonSpriteBatch g, Vector3 cameraPos) {
        SpineAnimator.draw(g, this.animation.rig.skeleton, cameraPos);
        // The collision box is drawn only when a tint is set.
        if (this.tint != null) {
            this.behaviour.draw(g, cameraPos);
        }
    }

    @Override
    public boolean collidesWith(Actor other) {
        return false;
    }

    private void playTypeAnimation() {
        if (this.type == 0) {
            this.animation.play(AnimationIds.animStand3, false, -1);
        } else if (this.type == 2 || this.type == 3) {
            this.isDescending = true;
            this.animation.play(AnimationIds.animFly2, false, -1);
        }
    }

    @Override
    public void onComplete(int eventId) {
        // animJumpOver, animInAir2 and animLand each hand off to the next animation in their
        // chain.
        if (eventId == AnimationIds.animJumpOver) {
            this.playTypeAnimation();
        } else if (eventId == AnimationIds.animInAir2) {
            this.gravityActive = true;
            this.animation.play(AnimationIds.animComingDown, false, 1);
        } else if (eventId == AnimationIds.animLand) {
            this.gravityActive = true;
            // Gives an upward impulse of 3. update applies it because the enemy was grounded on
            // the previous tick.
            this.velocity.y = -3.0f;
            this.animation.play(AnimationIds.animComingUp, false, 1);
        }
    }

    @Override
    public void onEvent(int eventId, String name) {
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public void lateUpdate() {
    }

    @Override
    public void update() {
        if (this.isTouchable) {
            if (this.type == 3) {
                // Bob up and down in place
                this.position.y = this.position.y + GeometryUtils.sinDegrees(this.wobblePhase) * 0.3f;
                this.wobblePhase += 3;
            } else if (this.path != null) {
                if (this.isReturning) {
                    if (!this.isDescending) {
                        Vector3 vector3 = this.position;
                        float f = this.position.y;
                        // Eases 5% per tick toward 60 units below the stored path y, for example
                        // 57 units away after one tick from 60.
                        vector3.y = f + ((this.targetPosition.y + 60.0f) - f) * 0.05f;
                    } else {
                        Vector3 vector32 = this.position;
                        float f2 = this.position.y;
                        vector32.y = f2 + ((this.targetPosition.y - f2) * 0.05f);
                        // The return ends within one unit of the target, clearing both flags so
                        // path following resumes.
                        if (Math.abs(this.position.y - this.targetPosition.y) < 1.0f) {
                            this.isReturning = false;
                            this.isDescending = false;
                        }
                    }
                } else {
                    this.velocity = this.path.update(this.position, this.velocity, this.rotation);
                    // The path velocity is scaled by rotation, which the constructors set to 1.
                    this.position.x = (this.rotation * this.velocity.x) + this.position.x;
                    this.position.y = (this.rotation * this.velocity.y) + this.position.y;
                    this.targetPosition.y = this.position.y;
                }
            } else {
                boolean wasHit = this.isHit;
                applyGravity();
                PolygonCollider pc = GameController.level.findEntityAt(this.position.x, this.position.y + (this.behaviour.getHeight() / 2.0f));
                // A kind 1 enemy that touches the ground while coming down or jumping over starts
                // animLand.
                if (this.type == 1 && this.isHit && (this.animation.state == AnimationIds.animComingDown || this.animation.state == AnimationIds.animJumpOver) && this.animation.state != AnimationIds.animLand) {
                    this.animation.play(AnimationIds.animLand, false, 1);
                }
                if (pc == null) {
                    this.isHit = false;
                } else {
                    float[] groundYs = pc.getYIntersectionsAtX(this.position.x);
                    int closest = GeometryUtils.closestIndex(groundYs, this.position.y + (this.behaviour.getHeight() / 2.0f));
                    // Snaps the enemy so its box bottom sits 2 units below the surface, rounded
                    // up.
                    this.position.y = (float) Math.ceil((groundYs[closest] - (this.behaviour.getHeight() / 2.0f)) + 2.0f);
                    this.isHit = true;
                }
                this.position.x += this.velocity.x;
                // applyGravity does nothing while the enemy is grounded, so this step is what lets
                // an upward speed set while it stands, such as the -3 from animLand, lift it off
                // the ground.
                if (wasHit) {
                    this.position.y += this.velocity.y;
                }
            }
            // Once the enemy starts falling faster than 0.5 during animComingUp, it switches to
            // animInAir2 with gravity off, so it drifts down at a constant speed.
            if (this.gravityActive && this.type == 1 && this.animation.state == AnimationIds.animComingUp && ((double) this.velocity.y) > 0.5d && this.animation.state != AnimationIds.animInAir2) {
                this.gravityActive = false;
                this.animation.play(AnimationIds.animInAir2, false, 1);
            }
        } else {
            // When untouchable, the enemy spins 3 degrees per tick and falls.
            this.animation.rig.skeleton.getRootBone().setRotation(this.angle);
            this.angle += 3.0f;
            applyGravity();
        }
        this.animation.update();
        this.behaviour.update();
    }

    private void applyGravity() {
        if (!this.isHit) {
            if (this.gravityActive) {
                // Gravity adds 0.1 per tick and the speed is capped at 8, reached after 80 ticks
                // from rest. Position still moves when gravity is off.
                this.velocity.y += this.gravity;
            }
            if (this.velocity.y > 8.0f) {
                this.velocity.y = 8.0f;
            }
            this.position.y += this.velocity.y;
        }
    }
}
