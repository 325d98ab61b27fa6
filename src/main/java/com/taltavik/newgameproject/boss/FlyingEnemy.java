/*
 * Runs a flying enemy drawn from a Spine skeleton, whose kind picks a standing (0), splitting (3)
 * or walking start. Damage from onStateChanged and onAnimationEvent goes through onCollisionEvent,
 * which spends hit points and plays a hurt animation or starts dying; onComplete then returns the
 * enemy to its kind's loop. Each frame onUpdateBehavior moves or drops the body, starts an attack
 * when the player is near, then advances animation and collision box. Animation event 2 spawns a
 * Walker at the wing bone and event 1 calls grabByPlayer. The static glideRange is shared by every
 * instance.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;

public final class FlyingEnemy extends Enemy {
    int kind;
    /**
     * Static and overwritten by each constructor with that skeleton's width, so the range check in
     * every instance uses the width of the most recently built one.
     */
    public static float glideRange;
    int attackRange;
    Bone wingBone;

    public FlyingEnemy(float x, float y, int type) {
        super(3, 1, AnimationIds.animDie9, AnimationIds.animJumpOverDie5, AnimationIds.animStoneHurt2);

        this.typeId = 206;
        this.kind = type;
        this.position = new Vector3(x, y);
        this.facingDirection = -1;
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.flyingAtlas, GameAssets.flyingSkeletonJson));
        // 25 screen widths, used as the patrol limit from spawn x while walking.
        this.attackRange = GameManager.screenWidth * 25;
        this.wingBone = this.animation.rig.skeleton.findBone("bone31");
        if (type == 0) {
            this.animation.play(AnimationIds.animStand5, true, -1);
        } else if (type == 3) {
            this.animation.play(AnimationIds.animSplit, true, -1);
            GameAssets.loadSpecialAssets();
        } else {
            this.animation.play(AnimationIds.animWalk7, true, -1);
        }
        this.rotation = 1.0f;
        this.reachDistance = 0.0f;
        // Gives a starting velocity of (1, 0) from rotation 1 and reachDistance 0.
        this.velocity = new Vector3(this.rotation, this.reachDistance);
        this.behaviour = new BoxShape(this, this.health, this.typeIndex);
        glideRange = this.animation.getWidth() * 1.0F;
        this.initialize(this.animation.state);
    }

    public FlyingEnemy(float x, float y, int type, Properties props) {
        this(x, y, type);
        applyProperties(props);
    }

    @Override
    public final void onCollisionEvent(int damage, int eventID) {
        // Damage is ignored while either hurt animation or the death animation is playing;
        // otherwise layer acts as hit points, e.g. layer 3 with damage 1 leaves 2 and plays the
        // given hurt animation, while reaching 0 or below switches to animDie9.
        if (this.animation.state != AnimationIds.animStoneHurt2 && this.animation.state != AnimationIds.animJumpOverDie5 && this.animation.state != AnimationIds.animDie9) {
            this.layer -= damage;
            if (this.layer > 0) this.animation.play(eventID, true, 1);
            else this.changeState(AnimationIds.animDie9);
        }
    }

    @Override
    public final void onStateChanged(int flag) {
        // Same damage path as onAnimationEvent, differing only in which hurt animation is shown.
        onCollisionEvent(flag, AnimationIds.animJumpOverDie5);
    }

    @Override
    public final void onAnimationEvent(int flag) {
        onCollisionEvent(flag, AnimationIds.animStoneHurt2);
    }

    @Override
    public final void updateLogic() {

    }

    @Override
    public final boolean onHitBy(Actor amb) {
        return false;
    }

    @Override
    public final void onComplete(int animationID) {
        // After an attack only kinds 0 and 1 are sent back to their loops here.
        if (animationID == AnimationIds.animAttack) {
            if (this.kind == 0) {
                this.animation.play(AnimationIds.animStand5, false, -1);
            } else if (this.kind == 1) {
                this.animation.play(AnimationIds.animWalk7, false, -1);
            }
        }
        // When the finished animation leaves the state on a hurt animation, the kind's idle or
        // walk loop is restarted so the enemy recovers.
        if (recomputeSize()) {
            if (this.kind == 0) {
                this.animation.play(AnimationIds.animStand5, false, -1);
            } else if (this.kind == 3) {
                this.animation.play(AnimationIds.animSplit, false, -1);
            } else if (this.kind == 1) {
                this.animation.play(AnimationIds.animWalk7, false, -1);
            }
        }
    }

    @Override
    public final void onEvent(int event, String data) {
        if (event == 2) {
            // Bone world coordinates are relative to the skeleton, so the enemy position is added
            // to place the Walker at the wing.
            Vector3 wing = new Vector3(this.position.x + this.wingBone.getWorldX(), this.position.y + this.wingBone.getWorldY());
            Walker tornado = new Walker(wing.x, wing.y, 2, this.facingDirection, 0.4F);
            GameController.level.entities.add(tornado);
            GameController.level.dynamicObjects.add(tornado);
        } else if (event == 1 && Math.abs(GameController.player.position.x - this.position.x) < glideRange && Math.abs(this.position.y - GameController.player.position.y) < this.animation.getHeight() * 1.5F && this.kind != 3) {
            grabByPlayer();
        }
    }

    @Override
    public final void lateUpdate() {

    }

    @Override
    public final void onUpdateBehavior() {
        if (isTouchable) {
            if (this.animation.state == AnimationIds.animWalk7) {
                // Only the walk animation patrols, limited to attackRange from spawn; other states
                // just turn toward the player.
                moveForward(this.attackRange);
                handleWallCollision();
                updateFlipByDirection();
            } else {
                faceTarget();
                updateFlipByDirection();
            }
        } else {
            updateMovement();
            updateDeadFall();
        }
        applyGravity();
        // Slope landing is skipped while the home state plays.
        if (this.animation.state != this.homeState) {
            landOnSlope();
        }
        // Attack when the player is close behind
        if (isTouchable && (this.position.x - GameController.player.position.x) * this.facingDirection < 0.0F && GeometryUtils.squaredDistanceBetween(this.position, GameController.player.position) < glideRange * glideRange) {
            faceTarget();
            updateFlipByDirection();
            // No attack starts while hurt or while animDie9 plays.
            if (!recomputeSize()) {
                boolean isStandingAfterFall = this.animation.state == AnimationIds.animDie9;
                if (!isStandingAfterFall) {
                    this.animation.play(AnimationIds.animAttack, false, 1);
                }
            }
        }
        this.animation.update();
        this.behaviour.update();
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
    public final void drawSpecial(PolygonSpriteBatch g, Vector3 cameraPosition) {
        SpineAnimator.draw(g, this.animation.rig.skeleton, cameraPosition);
        // The tint is set after this draw, so it shows from the next draw on.
        if (tint != null) {
            this.animation.rig.skeleton.setColor(tint);
        }
        this.behaviour.draw(g, cameraPosition);
    }

    /**
     * True only while either hurt animation is the current state.
     */
    private boolean recomputeSize() {
        return this.animation.state == AnimationIds.animStoneHurt2 || this.animation.state == AnimationIds.animJumpOverDie5;
    }
}
