/*
 * A patrolling walker that starts on one of two walk loops at random. It advances with moveForward
 * only while a walk loop plays, and turns at walls through handleWallCollision under gravity. Each
 * accepted hit subtracts from layer and plays hoaxHurt, which returns to hoaxWalk when it
 * completes; once layer reaches zero the death animation plays instead.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Logger;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Assets;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;

public final class HoaxEnemy extends Enemy {
    byte phase;
    int cooldown;

    public HoaxEnemy(float x, float y) {
        super(3, 1, AnimationIds.hoaxDie, AnimationIds.hoaxHurtAlt, AnimationIds.hoaxHurt);
        typeId = 203;
        phase = 1;
        rotation = 1.0f;
        position = new Vector3(x, y);
        facingDirection = -1;
        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.hoaxAtlas, Assets.hoaxSkeleton));
        cooldown = (int) (GameManager.screenWidth * 0.3f);
        velocity = new Vector3(rotation, 0.0f);
        // A draw of 1 selects hoaxWalk; any other value selects hoaxWalkAlt.
        if (PlatformService.randomIntBelow(2) == 1) {
            animation.play(AnimationIds.hoaxWalk, true, -1);
        } else {
            animation.play(AnimationIds.hoaxWalkAlt, true, -1);
        }
        animation.update();
        animation.update();
        behaviour = new BoxShape(this, 0, 0);
        Logger.log("Enemy hoax Created", (short) 1);
        // Overwrites the 0.3 × screenWidth value set above, so moveForward receives 25 ×
        // screenWidth.
        cooldown = (int) (GameManager.screenWidth * 25.0f);
        initialize(animation.state);
    }

    @Override
    public final void onUpdateBehavior() {
        if (isTouchable) {
            if (animation.state == AnimationIds.hoaxWalk || animation.state == AnimationIds.hoaxWalkAlt) {
                // Movement pauses during a hurt, since only the walk loops advance the hoax.
                moveForward(cooldown);
            }
            updateFlipByDirection();
            handleWallCollision();
            applyGravity();
            // A touchable hoax lands on slopes every update; an untouchable one skips this while
            // in homeState.
            landOnSlope();
        } else {
            applyGravity();
            if (animation.state != homeState) {
                landOnSlope();
            }
            updateDeadFall();
            updateMovement();
        }
        animation.update();
        behaviour.update();
    }

    @Override
    public final void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 vector3) {
        SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, vector3);
        if (tint != null) {
            animation.rig.skeleton.setColor(tint);
        }
        behaviour.draw(polygonSpriteBatch, vector3);
    }

    @Override
    public final void updateLogic() {
    }

    @Override
    public final boolean onHitBy(Actor actor) {
        return false;
    }

    @Override
    public final void onComplete(int animationId) {
        if (animationId == AnimationIds.hoaxHurt) {
            // After a hurt the walker resumes hoaxWalk, even if it started on hoaxWalkAlt.
            animation.play(AnimationIds.hoaxWalk, true, -1);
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
        // Hits during either hurt animation or the death animation are dropped. With layer 3, hits
        // of 1 leave 2 and then 1, each playing the hurt; the third reaches 0 and plays hoaxDie.
        if (animation.state != AnimationIds.hoaxHurtAlt && animation.state != AnimationIds.hoaxHurt && animation.state != AnimationIds.hoaxDie) {
            layer -= damage;
            if (layer > 0) {
                animation.play(AnimationIds.hoaxHurt, false, 1);
            } else {
                changeState(AnimationIds.hoaxDie);
            }
        }
    }

    @Override
    public final void onStateChanged(int damage) {
        onCollisionEvent(damage, AnimationIds.hoaxHurtAlt);
    }

    @Override
    public final void onAnimationEvent(int damage) {
        onCollisionEvent(damage, AnimationIds.hoaxHurt);
    }
}
