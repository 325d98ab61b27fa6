/*
 * Holds the player in a grab of the enemy stored in the static climbable field. Each frame the
 * player is pinned 50 units above that enemy, and the enemy mirrors the player's horizontal
 * movement and facing. setTarget fills climbable before the state runs. nextState does the
 * per-frame syncing and moves to TakeOffState once the static ready flag is set. onExit releases
 * the enemy, plays the anim clip on it and clears climbable and ready, so both must be set again
 * for the next grab.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.boss.Enemy;

public final class GrabState extends MovementState {
    public static Enemy climbable;
    /**
     * ready and anim are written from outside this class; onExit reads anim as the clip to play on
     * the released enemy.
     */
    public static boolean ready;
    public static int anim;
    
    private static GrabState instance;

    private GrabState() {
        this.stateId = 908;
    }

    @Override
    public final void onTrigger(final int ownerState) {
    }

    @Override
    public final GameState nextState() {
        GameState nextState = super.nextState();
        if (nextState == null) {
            if (GrabState.climbable != null) {
                // For example, an enemy at y 300 puts the player at y 250, with vertical velocity
                // zeroed so the player stays there.
                this.owner.position.y = GrabState.climbable.position.y - 50.0f;
                this.owner.velocity.y = 0.0f;
                // The grabbed enemy follows the player's horizontal motion and facing
                final Enemy climbable = GrabState.climbable;
                final Player player = GameController.player;
                // Hit flags are cleared first, so only one of wasHit (player standing still) or
                // wasDamaged (player moving) is set this frame.
                climbable.clearHitFlags();
                if (player.velocity.x == 0.0f) {
                    climbable.wasHit = true;
                } else {
                    climbable.wasDamaged = true;
                }
                climbable.animation.rig.skeleton.setFlipX(player.animation.rig.skeleton.getFlipX());
                climbable.velocity.x = player.velocity.x;
                climbable.position.x = player.position.x;
                climbable.facingDirection = Player.facingDirection;
                climbable.isActive2 = true;
            }
            if (GrabState.ready) {
                nextState = TakeOffState.getInstance();
            } else {
                nextState = null;
            }
        }
        return nextState;
    }

    @Override
    public final void computeTargetSpeed() {
        // Horizontal speed is the enemy's rotation scaled by the cosine of swingAngle. At
        // swingAngle 0 it equals rotation; at 90 it is zero. Requires climbable to be set.
        this.owner.velocity.x = GrabState.climbable.rotation * GeometryUtils.cosDegrees(this.owner.swingAngle);
    }

    @Override
    public final void onExit() {
        final Enemy climbable = GrabState.climbable;
        final int anim = GrabState.anim;
        climbable.isActive2 = false;
        climbable.clearHitFlags();
        climbable.animation.play(anim, false, -1);
        GrabState.climbable = null;
        GrabState.ready = false;
    }
    
    public static void setTarget(final Actor target){
        GrabState.climbable = (Enemy)target;
    }
    
    public static GrabState getInstance(){
        if(GrabState.instance == null) {
            GrabState.instance = new GrabState();
        }
        return GrabState.instance;
    }
    
    public static void reset(){
        GrabState.instance = null;
    }
}
