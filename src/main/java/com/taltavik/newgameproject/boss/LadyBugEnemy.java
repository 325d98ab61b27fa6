/*
 * Implements a Spine ladybug enemy that walks when kind is 0 and otherwise stands, with kind 1
 * turning to face its target. The constructor builds the skeleton, calls setMode for the starting
 * animation, velocity and layer, and advances the animation twice before caching the root, tail
 * and hip bones. Each frame the enemy either walks and handles walls (touchable and unlocked) or
 * takes the movement and dead-fall path. It then applies gravity, lands on slopes outside
 * homeState, and updates the animation and the box. Hits come through onStateChanged and
 * onAnimationEvent, which deal damage only while isAttacking2 is clear and start the shared
 * hitFlashTimer.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;

public final class LadyBugEnemy extends Enemy {
    int kind;
    int cooldownFrames;

    /**
     * typeId 229 marks the ladybug. rotation is set to 1 before setMode runs, so a kind 0 ladybug
     * walks with velocity (1, 0).
     */
    public LadyBugEnemy(float x, float y, int kind) {
        super(2, 1, AnimationIds.ANIM_DIE_13, AnimationIds.ANIM_JUMP_OVER_DIE_9_ALIAS, AnimationIds.ANIM_JUMP_OVER_DIE_9_ALIAS);
        typeId = 229;
        this.kind = kind;
        rotation = 1;
        reachDistance = 2;
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.ladyBugAtlas, GameAssets.ladyBugSkeleton));
        position = new Vector3(x, y);
        setMode(kind);
        animation.update();
        animation.update();
        spineBone = animation.rig.skeleton.getRootBone();
        behaviour = new BoxShape(this, 0, 0);
        Logger.log("Enemy LadyBug Created", (short) 1);
        // The tail bone is used again in tryRecover and resetAnimationState; findBone returns null
        // if the skeleton lacks that name.
        tailBone = animation.rig.skeleton.findBone("bone");
        hipBone = animation.rig.skeleton.findBone("bone2");
        initialize(animation.state);
    }

    /**
     * The tint is stored first, then hideUnlistedSlots runs, and properties are applied last.
     */
    public LadyBugEnemy(float x, float y, int kind, Color tint, Properties<String, String> properties) {
        this(x, y, kind);
        this.tint = tint;
        hideUnlistedSlots();
        applyProperties(properties);
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public boolean onHitBy(Actor actor) {
        return false;
    }

    @Override
    public void onComplete(int animId) {
        // This branch tests the current state rather than the finished id. The end of the
        // stuck-out animation makes the ladybug touchable again, and setMode restores its kind's
        // animation, velocity and a layer of 2.
        if (animation.state == AnimationIds.ANIM_STUCK_OUT_6) {
            isTouchable = true;
            setMode(kind);
        } else if (animId == AnimationIds.ANIM_JUMP_OVER_DIE_9) {
            enterState(AnimationIds.ANIM_WALK_11);
        }
    }

    @Override
    public void onEvent(int animId, String eventId) {
    }

    @Override
    public void lateUpdate() {
    }

    @Override
    public void onUpdateBehavior() {
        if (isTouchable && !isLocked) {
            // Walking needs the walk state and no fall in progress. moveForward receives
            // cooldownFrames, which only kind 0 fills in through setMode.
            if (animation.state == AnimationIds.ANIM_WALK_11 && !isFalling) {
                moveForward(cooldownFrames);
                updateFlipByDirection();
            } else if (kind == 1) {
                faceTarget();
            }
            handleWallCollision();
        } else {
            updateMovement();
            updateDeadFall();
        }

        applyGravity();
        // Slope landing is skipped while the animation is in homeState.
        if (animation.state != homeState) {
            landOnSlope();
        }
        animation.update();
        behaviour.update();
    }

    @Override
    public void onCollisionEvent(int damage, int animType) {
        // Hits are ignored during either hurt animation or while dying. With layer starting at 2,
        // a first hit of 1 plays the given hurt animation once; a second hit of 1 brings layer to
        // 0 and switches to the die state.
        if (animation.state != AnimationIds.ANIM_JUMP_OVER_DIE_9_ALIAS && animation.state != AnimationIds.ANIM_JUMP_OVER_DIE_9 && animation.state != AnimationIds.ANIM_DIE_13) {
            layer -= damage;
            if (layer > 0) {
                animation.play(animType, false, 1);
            } else {
                changeState(AnimationIds.ANIM_DIE_13);
            }
        }
    }

    @Override
    public void onStateChanged(int value) {
        // A ladybug in the roll state recovers instead of taking damage.
        if (tryRecover()) {
            return;
        }
        if (!isAttacking2) {
            onCollisionEvent(value, AnimationIds.ANIM_JUMP_OVER_DIE_9);
        }

        // The timer starts only when it is idle, so further hits during the flash neither restart
        // it nor deal damage while isAttacking2 stays set.
        if (!hitFlashTimer.running) {
            isAttacking2 = true;
            hitFlashTimer.start();
        }
    }

    @Override
    public void onAnimationEvent(int value) {
        if (!isAttacking2) {
            onCollisionEvent(value, AnimationIds.ANIM_JUMP_OVER_DIE_9_ALIAS);
        }
        if (!hitFlashTimer.running) {
            isAttacking2 = true;
            hitFlashTimer.start();
        }
    }

    @Override
    public void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 position) {
        SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, position);
        behaviour.draw(polygonSpriteBatch, position);
    }

    private void setMode(int mode) {
        if (mode == 0) {
            // Truncated to int. For example, a screenWidth of 2 gives 50. The walk speed is the
            // current rotation.
            cooldownFrames = (int) (GameManager.screenWidth * 25.0f);
            velocity = new Vector3(rotation, 0);
            animation.play(AnimationIds.ANIM_WALK_11, true, -1);
        } else {
            velocity = new Vector3(0, 0);
            animation.play(AnimationIds.ANIM_STAND_8, true, -1);
        }
        // Every setMode call resets layer to 2, so recovery and reset restore full hit points.
        layer = 2;
    }

    @Override
    public void resetAnimationState() {
        // After the base reset the ladybug is touchable again, its mode and layer are restored,
        // the tail bone is straightened and y velocity is set to -7. isHit is cleared and
        // animation time scale returns to 1.
        super.resetAnimationState();
        isTouchable = true;
        setMode(kind);
        health = 0;
        tailBone.setRotation(0);
        velocity.y = -7f;
        isHit = false;
        animation.rig.setTimeScale(1);
    }

    @Override
    boolean tryRecover() {
        // Only the roll state can be recovered from: it switches to walking, turns the tail bone
        // to 180 and returns the base result. Any other state returns false, so the hit goes on to
        // deal damage.
        if (animation.state == AnimationIds.ANIM_ROLL_8) {
            animation.play(AnimationIds.ANIM_WALK_11, true, -1);
            tailBone.setRotation(180);
            return super.tryRecover();
        }
        return false;
    }

    @Override
    public void onStart() {
    }
}
