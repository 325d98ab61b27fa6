/*
 * HitState variant whose owner2 is a SpringPlayer set with setTarget. When that player becomes
 * invincible, nextState clears the owner's isHit and the invincibility, enables path movement and
 * calls jumpOver. The state ends in ResultState once layer reaches zero. It ends in IdleState when
 * the owner's isHit is set, or when the spring player has left its jump-over clip and the owner is
 * motionless.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.newgameproject.SpringPlayer;

public final class StunState extends HitState {
    private static StunState instance;
    
    private StunState() {
        this.stateId = 921;
    }

    @Override
    protected final void applySpeed() {
        if (HitState.updating) {
            this.updatePhysics();
        }
    }

    @Override
    public final GameState nextState() {
        GameState nextState = super.nextState();
        if (nextState == null) {
            // The casts here require owner2 to be a SpringPlayer, which setTarget ensures.
            if (HitState.owner2.isInvincible) {
                this.owner.isHit = false;
                HitState.owner2.isInvincible = false;
                HitState.updating = true;
                ((SpringPlayer)HitState.owner2).jumpOver();
            }
            // Layer at zero or below leads to ResultState before any idle check is made.
            if (this.owner.layer <= 0) {
                nextState = ResultState.getInstance();
            }
            else {
                final SpringPlayer springPlayer = (SpringPlayer)HitState.owner2;
                if ((springPlayer.animation.state != springPlayer.jumpOverState && this.owner.velocity.y == 0.0f && this.owner.velocity.x == 0.0f) || this.owner.isHit) {
                    nextState = IdleState.getInstance();
                }
                else {
                    nextState = null;
                }
            }
        }
        return nextState;
    }

    @Override
    protected final void handleDirectionInput() {
    }

    @Override
    public final void computeTargetSpeed() {
    }

    /**
     * Writes the shared HitState.owner2, so it must be called before onTrigger reads it.
     */
    public static void setTarget(final SpringPlayer target) {
        HitState.owner2 = target;
    }
    
    public static StunState getInstance(){
        if(StunState.instance == null) {
            StunState.instance = new StunState();
        }
        return StunState.instance;
    }
    
    public static void reset(){
        StunState.instance = null;
    }
}
