/*
 * A ground enemy whose variant selects walking (0: moving forward on the walk loop) or standing
 * (1: zero velocity and the idle loop). onStart sends it into the hide animation. A hit during
 * hide goes to tryRecover instead of dealing damage, and switches the grit to the stunned loop.
 * resetAnimationState plays the revive animation; when that completes, the grit becomes touchable
 * again and setVariant restores its movement and hit count. Other hits play a hurt animation that
 * leads into the stunned state on completion, or the death animation once layer runs out.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Logger;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Assets;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;

public final class GritEnemy extends Enemy {
    int variant;
    int cooldown;

    public GritEnemy(float x, float y, int enemyVariant) {
        super(2, 1, AnimationIds.gritDie, AnimationIds.gritHurt, AnimationIds.gritHurtAlt);
        typeId = 201;
        variant = enemyVariant;
        rotation = 1.0f;
        position = new Vector3(x, y);
        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.gritAtlas, Assets.gritSkeleton));
        animation.update();
        animation.update();
        behaviour = new BoxShape(this, 0, 0);
        // Passed to moveForward on each walking update.
        cooldown = (int) (GameManager.screenWidth * 25.0f);
        setVariant(enemyVariant);
        initialize(animation.state);
        Logger.log("Enemy grit Created", (short) 1);
    }

    public GritEnemy(float x, float y, int enemyVariant, Color tintColor, Properties<String, String> properties) {
        this(x, y, enemyVariant);
        tint = tintColor;
        hideUnlistedSlots();
        applyProperties(properties);
        Logger.log("Enemy grit Created", (short) 1);
    }

    private void setVariant(int enemyVariant) {
        if (enemyVariant == 1) {
            velocity = new Vector3(0.0f, 0.0f);
            animation.play(AnimationIds.gritIdle, true, -1);
        } else if (enemyVariant == 0) {
            velocity = new Vector3(rotation, 0.0f);
            animation.play(AnimationIds.gritWalk, true, -1);
        }
        // Every call resets the hit count to 2, including after revive, so a hit of 1 hurts and a
        // second one kills. Variants other than 0 and 1 change only this.
        layer = 2;
    }

    @Override
    public final void updateLogic() {
    }

    @Override
    public final void onComplete(int animationId) {
        // Checks the animation now playing rather than the id that completed.
        boolean isMoveAnimation = animation.state == AnimationIds.gritRevive;
        if (isMoveAnimation) {
            isTouchable = true;
            attackCooldown.stop();
            setVariant(variant);
        } else if (animationId == AnimationIds.gritHurt) {
            enterState(AnimationIds.gritStunned);
        }
    }

    @Override
    public final void onEvent(int eventId, String eventName) {
    }

    @Override
    public final void lateUpdate() {
    }

    @Override
    public final void onCollisionEvent(int damage, int hurtAnimation) {
        // Hits are also dropped while isActive2 holds.
        if (animation.state != AnimationIds.gritDie && animation.state != AnimationIds.gritHurtAlt && animation.state != AnimationIds.gritHurt && !isActive2) {
            layer -= damage;
            if (layer > 0) {
                animation.play(hurtAnimation, false, 1);
            } else {
                changeState(AnimationIds.gritDie);
            }
        }
    }

    @Override
    public final void onStateChanged(int damage) {
        // A hit that lands during the hide animation is spent on recovery and deals no damage.
        if (!tryRecover()) {
            onCollisionEvent(damage, AnimationIds.gritHurt);
        }
    }

    @Override
    public final void onAnimationEvent(int damage) {
        onCollisionEvent(damage, AnimationIds.gritHurtAlt);
    }

    @Override
    public final void onUpdateBehavior() {
        // An untouchable or locked grit only drifts and falls. When free, variant 1 also calls
        // updateMovement.
        if (!isTouchable || isLocked) {
            updateMovement();
            updateDeadFall();
        } else {
            if (variant == 0 && animation.state == AnimationIds.gritWalk) {
                moveForward(cooldown);
                updateFlipByDirection();
            }
            if (variant == 1) {
                updateMovement();
            }
            handleWallCollision();
        }
        applyGravity();
        if (animation.state != homeState) {
            landOnSlope();
        }
        // wasHit takes precedence over wasDamaged, and the chosen loop is requested again on every
        // update while its flag holds.
        if (wasHit) {
            animation.play(AnimationIds.gritIdle, false, -1);
        } else if (wasDamaged) {
            animation.play(AnimationIds.gritWalk, false, -1);
        }
        animation.update();
        behaviour.update();
    }

    @Override
    public final void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 drawPos) {
        SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, drawPos);
        behaviour.draw(polygonSpriteBatch, drawPos);
    }

    @Override
    public final boolean onHitBy(Actor actor) {
        return false;
    }

    @Override
    public final void onStart() {
        animation.play(AnimationIds.gritHide, false, -1);
    }

    @Override
    public final void resetAnimationState() {
        super.resetAnimationState();
        animation.rig.setTimeScale(1.0f);
        // Health is set to zero before the revive animation plays.
        health = 0;
        animation.play(AnimationIds.gritRevive, false, 1);
    }

    @Override
    final boolean tryRecover() {
        // Recovery applies only while hiding; the stunned loop starts before the base class
        // decides the result.
        if (animation.state != AnimationIds.gritHide) {
            return false;
        }
        animation.play(AnimationIds.gritStunned, true, -1);
        return super.tryRecover();
    }
}
