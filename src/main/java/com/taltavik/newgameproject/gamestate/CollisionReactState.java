/*
 * A knockback reaction state. On entry it turns the owner relative to the colliding actor,
 * subtracts that actor's state from owner.layer, drops any carried object, and picks a hurt
 * animation and sound from gravity inversion, the hit flag and the actor's state. Each tick,
 * nextState either defers to the movement base (not hit) or slides the owner with damped
 * horizontal velocity (hit). Once the animation completes, it routes to ResultState when layer is
 * 0 or below, and otherwise to one of the idle states. setTarget is called before entry, and
 * onExit clears the target.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.SoundManager;

public final class CollisionReactState extends MovementState {
    private static CollisionReactState instance = null;
    public Actor target;
    private boolean active;

    private CollisionReactState() { stateId = 909; }

    @Override
    public final void onTrigger(int lastEventId) {
        if (target != null) {
            // dir is +1 when the owner is right of the actor. facingRight becomes true only for
            // dir -1; for example, owner x=10 and actor x=20 give dir -1 and facingRight true.
            int dir = (owner.position.x > target.position.x) ? 1 : -1;
            if (owner.isHit) {
                owner.facingDirection = dir;
                owner.facingRight = dir == -1;
            }
            // layer drops by the actor's state. Reaching 0 or below later selects ResultState, and
            // each hurt sound below plays only while layer stays positive.
            owner.layer -= target.state;
        }
        if (owner.isHit) { owner.velocity.x = 5.0F; }
        if (current != null) {
            current.isShown = false;
            current.velocity.y = -7.0F;
        }
        dispose();
        if (owner.isGravityInverted) {
            if (owner.layer > 0) SoundManager.playSound(AnimationIds.eventId502.intValue());
            owner.animation.play(AnimationIds.animSwimHurt, false, 1);
        } else if (!owner.isHit) {
            if (owner.layer > 0) SoundManager.playSound(AnimationIds.eventId502.intValue());
            owner.animation.play(AnimationIds.animHurtInAir, false, 1);
        } else if (target != null && target.state > 1) {
            if (owner.layer > 0) SoundManager.playSound(AnimationIds.eventId511.intValue());
            owner.animation.play(AnimationIds.animHurtBig, false, 1);
        } else {
            if (owner.layer > 0) SoundManager.playSound(AnimationIds.eventId502.intValue());
            owner.animation.play(AnimationIds.animHurtSmall, false, 1);
        }
    }

    @Override
    public final GameState nextState() {
        GameState next;
        if (!owner.isHit) {
            next = super.nextState();
            if (next != null) return next;
        } else {
            owner.velocity.x = GeometryUtils.applyDamping(owner.velocity.x, 0.05F);
            owner.position.x += owner.velocity.x * owner.facingDirection;
        }
        // active is set only by onAnimationComplete and cleared in onExit, so no transition happens before an
        // input event arrives.
        if (!active) next = null;
        else if (owner.layer <= 0) next = ResultState.getInstance();
        else if (owner.isGravityInverted || owner.isHit) next = IdleState.getInstance();
        else next = IdleState2.getInstance();
        return next;
    }

    @Override
    public final void onExit() {
        active = false;
        owner.isKnockedBack = false;
        target = null;
    }

    @Override
    public final void onAnimationComplete(int eventId) { active = true; }

    @Override
    public final void handleDirectionInput() { if (!owner.isHit) super.handleDirectionInput(); }

    public static CollisionReactState getInstance() { if (instance == null) { instance = new CollisionReactState(); } return instance; }

    public static void setTarget(Actor t) { getInstance().target = t; }

    public static void reset() { instance = null; }
}
