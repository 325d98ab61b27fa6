/*
 * Drives an eel enemy that has three modes. When it has a parent, it only turns to match the
 * parent's horizontal velocity. With behavior 0 it stays in place and plays a strike clip when the
 * player comes near. With any other behavior it follows path if one is set, or else swims back and
 * forth within moveSpeed of its spawn x while bobbing on a sine wave. Damage from onStateChanged
 * and onAnimationEvent goes through onCollisionEvent to a hurt loop or the die state. onComplete
 * then returns the eel to the swim loop. getBone exposes the skeleton bone named "bone3".
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;

public final class EelEnemy extends Enemy {
    private Effect effect;
    /**
     * Sine angle in degrees for the bob. It grows by 5 times speedMultiplier on each patrol frame.
     */
    float swayPhase = 0.0f;
    /**
     * Compared squared against the squared player distance, so 80 becomes 6400 and avoids a square
     * root.
     */
    float attackRange = 80.0f;
    private int behavior;
    /**
     * Half of GameManager.screenWidth, cut to an int. moveForward treats it as the farthest
     * horizontal distance from spawn before the eel turns.
     */
    int moveSpeed;
    /**
     * Found by name once the skeleton exists, and returned by getBone. Spine's findBone gives null
     * when no bone has that name.
     */
    Bone tipBone;

    @Override
    public final void onEvent(int i, String str) {
    }

    @Override
    public final void updateLogic() {
    }

    @Override
    public final void onAttach() {
    }

    public EelEnemy(float x, float y, int behavior) {
        super(3, 1, AnimationIds.animDie22, AnimationIds.animHurt6, AnimationIds.animHurt6);
        this.behavior = behavior;
        this.typeId = 216;
        this.rotation = 0.5f;
        this.reachDistance = 2.0f;
        this.position = new Vector3(x, y);
        // Starts at (0.5, 2.0), taken from rotation and reachDistance set just above.
        this.velocity = new Vector3(this.rotation, this.reachDistance);
        this.facingDirection = 1;
        this.moveSpeed = (int) (0.5f * GameManager.screenWidth);
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.eelAtlas, GameAssets.eelJson));
        this.animation.play(AnimationIds.animSwim2, true, -1);
        this.animation.update();
        this.animation.update();
        this.behaviour = new BoxShape(this, 0, 0);
        Logger.log("Enemy EEl Created", (short) 1);
        initialize(this.animation.state);
        // Must come after the SkeletonAnimation is built, since it reads that animation's
        // skeleton.
        this.tipBone = this.animation.rig.skeleton.findBone("bone3");
    }

    public EelEnemy(float x, float y, int behavior, Properties<String, String> properties) {
        this(x, y, behavior);
        applyProperties(properties);
    }

    @Override
    public final boolean onHitBy(Actor actor) {
        return false;
    }

    @Override
    public final void onComplete(int i) {
        // Both the hurt clip and the strike clip hand control back to the swim loop.
        if (i == AnimationIds.animHurt6) {
            this.animation.play(AnimationIds.animSwim2, true, -1);
        } else if (i == AnimationIds.animSwim2Alias) {
            this.animation.play(AnimationIds.animSwim2, true, -1);
        }
    }

    @Override
    public final void lateUpdate() {
    }

    @Override
    public final void onCollisionEvent(int damage, int hurtAnimation) {
        // Hits are ignored while dying or hurt. Both callers pass animHurt6, and this method plays
        // animHurt6 whatever the argument is.
        if (!(this.animation.state == AnimationIds.animDie22 || this.animation.state == AnimationIds.animHurt6)) {
            this.layer -= damage;
            if (this.layer > 0) {
                this.animation.play(AnimationIds.animHurt6, true, 1);
            } else {
                changeState(AnimationIds.animDie22);
            }
        }
    }

    @Override
    public final void onStateChanged(int i) {
        onCollisionEvent(i, AnimationIds.animHurt6);
    }

    @Override
    public final void onAnimationEvent(int i) {
        onCollisionEvent(i, AnimationIds.animHurt6);
    }

    @Override
    public final void onUpdateBehavior() {
        if (this.isTouchable) {
            if (this.parent != null) {
                // A parented eel does no movement of its own here; it only flips toward the
                // parent's direction of travel.
                updateSpriteFlip(this.parent.velocity.x > 0.0f);
            } else if (this.behavior != 0) {
                if (this.path == null) {
                    // bob up and down around the spawn height while patrolling
                    this.position.y = (GeometryUtils.sinDegrees(this.swayPhase) * 20.0f * this.speedMultiplier) + this.spawnPosition.y;
                    // Example: with speedMultiplier 1 the phase gains 5 degrees per frame, so one
                    // full bob of ±20 takes 72 frames.
                    this.swayPhase += 5.0f * this.speedMultiplier;
                    this.animation.rig.skeleton.setFlipX(this.facingDirection == -1);
                    moveForward(this.moveSpeed);
                    // The modulo keeps velocity.x below 12. Any result at or below 1 is reset to
                    // rotation (0.5). Example: 12.5 becomes 0.5.
                    this.velocity.x %= 12.0f;
                    if (this.velocity.x <= 1.0f) {
                        this.velocity.x = this.rotation;
                    }
                } else {
                    followPath();
                }
            } else if (GeometryUtils.squaredDistanceBetween(GameController.player.position, this.position) < this.attackRange * this.attackRange) {
                this.animation.play(AnimationIds.animSwim2Alias, false, 1);
            }
        } else {
            applyGravity();
            updateDeadFall();
            // On the non-touchable path, any attached effect is marked for removal once and then
            // dropped.
            if (this.effect != null) {
                this.effect.isMarkedForRemoval = true;
                this.effect = null;
            }
        }
        this.animation.update();
        this.behaviour.update();
    }

    @Override
    public final void moveForward(int i) {
        // Steps along facingDirection while within i of spawn x. Otherwise it reverses first and
        // then steps. Example: with i = 400 and the eel 400 units out, it turns and moves back.
        if (Math.abs(this.spawnPosition.x - this.position.x) < ((float) i)) {
            this.position.x += this.velocity.x * ((float) this.facingDirection) * this.speedMultiplier;
            return;
        }
        this.facingDirection = -this.facingDirection;
        this.position.x += this.velocity.x * ((float) this.facingDirection) * this.speedMultiplier;
    }

    @Override
    public final Bone getBone() {
        return this.tipBone;
    }

    @Override
    public final void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 vector3) {
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, vector3);
        if (this.tint != null) {
            this.animation.rig.skeleton.setColor(this.tint);
        }
        // The box shape is drawn after the skeleton, on top of it.
        this.behaviour.draw(polygonSpriteBatch, vector3);
    }
}
