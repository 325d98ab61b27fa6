/*
 * Plays a throw animation while the player holds a picked-up object, launches that object on an
 * animation event, and picks a follow-up state once the throw clip ends. onTrigger chooses the
 * in-air or ground throw clip. onEvent with code 1 gives current a velocity toward the facing side
 * and plays a sound. onAnimationComplete sets done, which nextState reads to choose the next
 * state. One shared instance is reused through getInstance until reset drops it.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.SoundManager;

public final class ActionState extends MovementState {
    private static ActionState instance;
    /**
     * Set only when one of the two throw clips finishes. It is cleared on trigger and on exit, so
     * a reused instance always starts unfinished.
     */
    private boolean done;
    
    public ActionState() {
        this.stateId = 906;
    }
    
    public static ActionState getInstance(){
        if(ActionState.instance == null) {
            ActionState.instance = new ActionState();
        }
        return ActionState.instance;
    }
    
    @Override
    public final void onTrigger(final int ownerState) {
        this.clearState();
        // Owner states 901 and 903 select the in-air throw clip; any other value selects the
        // ground clip.
        if (ownerState == 901 || ownerState == 903) {
            this.owner.animation.play(AnimationIds.animThrowPickedUpInAir, false, 1);
        }
        else {
            this.owner.animation.play(AnimationIds.animThrowPickedUp, false, 1);
        }
    }
    
    
    @Override
    protected final void applySpeed() {
        // Movement is applied only while isHit is false.
        if (!this.owner.isHit) {
            super.applySpeed();
        }
    }
    
    @Override
    public final GameState nextState() {
        // The base transition takes priority; the throw makes its own choice only when the base
        // returns null.
        GameState nextState = super.nextState();
        if (nextState == null) {
            // Returns null, so the state holds, until done is set. After that, holdActive is
            // checked before isHit.
            if (this.done) {
                if (PlayerStateManager.holdActive) {
                    nextState = CollisionReactState.getInstance();
                }
                else if (!this.owner.isHit) {
                    nextState = IdleState2.getInstance();
                }
                else {
                    nextState = IdleState.getInstance();
                }
            }
            else {
                nextState = null;
            }
        }
        return nextState;
    }
    
    @Override
    public final void onExit() {
        // Clearing holdActive here keeps a later throw's nextState from seeing the value left by
        // this one.
        PlayerStateManager.holdActive = false;
        dispose();
        this.clearState();
    }
    
    @Override
    public final void onAnimationComplete(final int animationId) {
        if (animationId == AnimationIds.animThrowPickedUp || animationId == AnimationIds.animThrowPickedUpInAir) {
            this.done = true;
        }
    }
    
    @Override
    public final void onEvent(final int ownerState) {
        if (ownerState == 1) {
            if (current != null) {
                // The thrown object gets x 10 and y -5. The third argument carries facing: 1 when
                // facingRight, -1 otherwise.
                current.setVelocity(10.0f, -5.0f, this.owner.facingRight ? 1.0f : -1.0f);
            }
            dispose();
            SoundManager.playSound(AnimationIds.eventId508.intValue());
        }
    }
    
    public static void reset(){
        ActionState.instance = null;
    }
    
    private void clearState() {
        this.done = false;
    }
}
