/*
 * Implements a stationary Spine enemy that alternates between standing and attacking, facing its
 * target while it stands and sticking to terrain while touchable. Once untouchable it takes the
 * dead-fall path. Gravity, the animation and a collider built from the skeleton then advance every
 * frame in that order. Hits reduce layer, use the first hurt animation while layer is still 3 and
 * the second one afterwards, and switch to the die state at zero. A player touching it during the
 * attack animation calls grabByPlayer.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;

public final class NagobaEnemy extends Enemy {
    int kind;

    public NagobaEnemy(float x, float y, int kind)
    {
        // typeId 218 marks this enemy. facingDirection starts at 1 and velocity at zero, and the
        // animation is advanced twice before the SkeletonCollider is built from the skeleton.
        super(3, 1, AnimationIds.ANIM_DIE_26, AnimationIds.ANIM_STONE_HURT_10, AnimationIds.ANIM_STONE_HURT_TWO);
        this.typeId = 218;
        this.kind = kind;
        this.rotation = 2;
        this.reachDistance = 2;
        this.position = new Vector3(x, y);
        this.facingDirection = 1;
        this.velocity = new Vector3();
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.nagobaAtlas, GameAssets.nagobaSkeleton));
        animation.play(AnimationIds.ANIM_STAND_19, true, 4);
        animation.update();
        animation.update();
        behaviour = new SkeletonCollider(animation.rig.skeleton);
        initialize(this.animation.state);
        Logger.log("Enemy nagoba Created", (short)1);
    }

    public NagobaEnemy(float x, float y, Properties<String, String> properties)
    {
        // This constructor always uses kind 1 and applies the properties after the full setup.
        this(x, y, 1);
        applyProperties(properties);
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public boolean onHitBy(Actor actor)
    {
        // type 100 is the player
        if (actor.typeId == 100 && animation.state == AnimationIds.ANIM_ATTACK_3) {
            grabByPlayer();
        }
        return false;
    }

    @Override
    public void onComplete(int animId) {
        // A finished hurt animation returns to standing. Because the stand is not looped, its
        // completion starts the attack, and a finished attack starts the stand again, which keeps
        // the cycle going.
        if (animation.state == AnimationIds.ANIM_STONE_HURT_10 || animation.state == AnimationIds.ANIM_STONE_HURT_TWO) {
            animation.play(AnimationIds.ANIM_STAND_19, false, -1);
        }
        if (animId == AnimationIds.ANIM_STAND_19) {
            animation.play(AnimationIds.ANIM_ATTACK_3, false, 1);
        } else if (animId == AnimationIds.ANIM_ATTACK_3) {
            animation.play(AnimationIds.ANIM_STAND_19, false, 4);
        }
    }

    @Override
    public void onEvent(int animId, String eventId) {
    }

    @Override
    public void lateUpdate() {
    }

    @Override
    public void onUpdateBehavior()
    {
        if (isTouchable){
            if (animation.state == AnimationIds.ANIM_STAND_19) {
                faceTarget();
            }
            landOnTerrain();
        } else {
            updateDeadFall();
        }
        applyGravity();
        animation.update();
        behaviour.update();
    }

    @Override
    public void onCollisionEvent(int damage, int animType) {
        // Hits are ignored during either hurt animation or while dying, so damage cannot stack
        // while a hurt plays. The hurt animation is played with looping on.
        if (animation.state != AnimationIds.ANIM_STONE_HURT_10 && animation.state != AnimationIds.ANIM_STONE_HURT_TWO && animation.state != AnimationIds.ANIM_DIE_26) {
            layer -= damage;
            if (layer > 0) {
                animation.play(animType, true, 1);
            } else {
                changeState(AnimationIds.ANIM_DIE_26);
            }
        }
    }

    @Override
    public void onStateChanged(int stateId)
    {
        // The hurt animation is chosen before damage is subtracted. With layer 3 and a hit of 1,
        // the first hurt plays and layer drops to 2, after which every hit uses the second.
        if (layer == 3) {
            onCollisionEvent(stateId, AnimationIds.ANIM_STONE_HURT_10);
        } else {
            onCollisionEvent(stateId, AnimationIds.ANIM_STONE_HURT_TWO);
        }
    }

    @Override
    public void onAnimationEvent(int eventId) {
        if (layer == 3) {
            onCollisionEvent(eventId, AnimationIds.ANIM_STONE_HURT_10);
        } else {
            onCollisionEvent(eventId, AnimationIds.ANIM_STONE_HURT_TWO);
        }
    }

    @Override
    public void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 position)
    {
        SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, position);
        // The tint is set after the skeleton is drawn, so it applies from later draws.
        if (tint != null) {
            animation.rig.skeleton.setColor(tint);
        }
        behaviour.draw(polygonSpriteBatch, position);
    }
}
