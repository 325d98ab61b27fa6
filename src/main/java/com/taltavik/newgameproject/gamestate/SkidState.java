/*
 * Movement state entered from IdleState while gravity is inverted, with a constant target speed of
 * 11 and a swim clip. Each frame it pushes upward while attackActive holds, and eases health
 * toward -walkSpeed and typeIndex toward runSpeed by 10%. It then picks the next state: WalkState
 * after a turn request, IdleState2 once gravity is normal, IdleState when at rest.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameStateManager;

public final class SkidState extends MovementState {
    private boolean turning;
    private static SkidState instance;
    
    public SkidState() {
        this.stateId = 910;
    }

    public static SkidState getInstance(){
        if(SkidState.instance == null) {
            SkidState.instance = new SkidState();
        }
        return SkidState.instance;
    }
    
    @Override
    public final void onTrigger(final int ownerState) {
        this.clearState();
        this.owner.animation.play(AnimationIds.animSwim, false, -1);
    }

    @Override
    public final GameState nextState() {
        GameState nextState = super.nextState();
        if (nextState == null) {
            if (GameStateManager.attackActive) {
                // Vertical velocity is set to -5 on every frame that attackActive holds.
                this.owner.velocity.y = -5f;
            }
            final Player owner = this.owner;
            // For example, walkSpeed 4 and health 0 give -0.4 after one frame.
            owner.health += (-this.owner.walkSpeed - this.owner.health) * 0.1f;
            final Player owner2 = this.owner;
            owner2.typeIndex += (this.owner.runSpeed - this.owner.typeIndex) * 0.1f;
            if (this.turning) {
                nextState = WalkState.getInstance();
            }
            else if (!this.owner.isGravityInverted) {
                nextState = IdleState2.getInstance();
            }
            else if (this.owner.velocity.x == 0.0f && this.owner.velocity.y >= 0.0f) {
                nextState = IdleState.getInstance();
            }
            else {
                nextState = null;
            }
        }
        return nextState;
    }

    @Override
    public final void onExit() {
        this.clearState();
    }

    @Override
    public final void onAnimationComplete(final int animationId) {
    }

    @Override
    public final void onEvent(final int ownerState) {
    }
    
    @Override
    protected final void handleDirectionInput() {
        // A direction opposite to the facing only marks turning; otherwise the base class handles
        // the input.
        if ((GameStateManager.modeTwoActive && this.owner.facingRight) || (GameStateManager.modeOneActive && !this.owner.facingRight)) {
            this.turning = true;
        }
        else {
            super.handleDirectionInput();
        }
    }
    
    @Override
    public final void computeTargetSpeed() {
        this.targetSpeed = 11.0f;
    }

    public static void reset(){
        SkidState.instance = null;
    }
    
    private void clearState() {
        this.turning = false;
    }
}
