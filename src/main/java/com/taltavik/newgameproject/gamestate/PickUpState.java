/*
 * Runs the pick-up animation. On trigger it clears its flags, plays the clip and caches the
 * owner's pickedUpObject bone. An animation event makes the actor stored by setTarget the current
 * object and shows it. When the clip completes, nextState goes to IdleState, or to CooldownState
 * if a direction mode was active at that moment.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.Actor;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameStateManager;

public final class PickUpState extends GameState {
    private static Actor pendingTarget;
    private static PickUpState instance;
    private boolean deferred;
    private boolean pickedUp;

    private PickUpState() {
        this.stateId = 907;
    }

    public static void setTarget(final Actor target) {
        PickUpState.pendingTarget = target;
    }

    public static PickUpState getInstance(){
        if(PickUpState.instance == null) {
            PickUpState.instance = new PickUpState();
        }
        return PickUpState.instance;
    }

    public static void reset(){
        PickUpState.instance = null;
    }
    
    @Override
    public final void onTrigger(final int ownerState) {
        this.clearState();
        this.owner.animation.play(AnimationIds.animPickingUp, true, 1);
        this.owner.pickupBone = this.owner.animation.rig.skeleton.findBone("pickedUpObject");
    }

    @Override
    public final GameState nextState() {
        // Holds (null) until onAnimationComplete sets a flag; pickedUp is checked before deferred.
        return this.pickedUp ? IdleState.getInstance() : (this.deferred ? CooldownState.getInstance() :null);
    }

    @Override
    public final void onExit() {
    }

    @Override
    public final void onEvent(final int ownerState) {
        // Nothing happens if no target was set with setTarget.
        if (PickUpState.pendingTarget != null) {
            (current = PickUpState.pendingTarget).show();
        }
    }

    @Override
    public final void onAnimationComplete(final int animationId) {
        if (animationId == AnimationIds.animPickingUp) {
            // A direction mode active when the clip completes sends the player to CooldownState
            // instead of IdleState.
            if (GameStateManager.modeOneActive || GameStateManager.modeTwoActive) {
                this.deferred = true;
            } else {
                this.pickedUp = true;
            }
        }
    }

    private void clearState() {
        this.pickedUp = false;
        this.deferred = false;
    }
}
