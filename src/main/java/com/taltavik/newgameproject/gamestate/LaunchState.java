package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Cannon;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;

/**
 * Cannon-catch state: the player is hidden and pinned to the cannon until it fires, then leaves
 * for LandState2 or RunState2. The static cannon must be set with setCannon before this state
 * triggers.
 */
public final class LaunchState extends GameState {

    // ---------------------------------------------------------------------------
    // Singleton instance management
    // ---------------------------------------------------------------------------

    private static LaunchState instance = null;

    /**
     * Lazily created singleton. After resetInstance the next call builds a fresh instance with
     * stateId 922.
     */
    public static LaunchState getInstance() {
        if (instance == null) {
            instance = new LaunchState();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    /** Cannon reference to launch the player from */
    protected static Cannon player;

    /** Whether a level switch is queued for when the flight ends */
    public static boolean pendingRestart;

    /** Target of the queued level switch */
    public static int restartTarget;

    /**
     * Set the cannon to launch from.
     */
    public static void setCannon(Cannon playerObj) {
        // onTrigger, nextState and onExit all use this cannon without a null check.
        player = playerObj;
    }

    // ---------------------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------------------

    public LaunchState() {
        stateId = 922;
    }

    // ---------------------------------------------------------------------------
    // State lifecycle
    // ---------------------------------------------------------------------------

    @Override
    public void onTrigger(int i) {
        SoundManager.playSound(AnimationIds.soundLaunch.intValue());
        Player.isStunned = false;

        // A dirty current actor is hidden before dispose releases it.
        if (current != null && current.isDirty) {
            current.isShown = false;
        }

        // A current actor of type 323 gets pushed away
        if (current != null && current.typeId == 323) {
            current.setVelocity(10f, -5f, Player.facingRight ? 1f : -1f);
        }

        // Release player from any current actor
        dispose();

        // Calculate and apply trajectory to cannon
        Cannon c = player;

        // If cannon is attached to a path and is type 0 or 5, calculate target angle
        if (c.path != null && (c.cannonType == 0 || c.cannonType == 5)) {
            // Get target point from path data
            int p1 = c.path.initialSourceIndex + c.path.direction;
            // p1 is the path point after the source, e.g. initialSourceIndex 3 with direction 1
            // reads point 4. The sum must stay inside path's bounds.
            float p2 = c.path.path[p1][0];
            float p3 = c.path.path[p1][1];
            Vector3 p4 = new Vector3(p2, p3);

            // Calculate angle from cannon to target
            c.fireAngle = (float) GeometryUtils.negativeAngleTo(
                    new Vector3(c.position.x + c.rootBone.getWorldX(),
                            c.position.y + c.rootBone.getWorldY()), p4);

            // Normalize angle
            c.fireAngle = GeometryUtils.normalizeAngle(c.fireAngle);
            Logger.info("targetAngle = " + c.fireAngle);

            // fired is set only here and for types 2 and 3 below. Other cannon types keep their
            // earlier value.
            c.fired = true;
        }

        // Cannon types 2 and 3 with a fire angle: check if we need to adjust fire
        // angle
        if ((c.cannonType == 2 || c.cannonType == 3) && c.hasFireAngle) {
            c.fired = true;

            // Adjust if angle difference is greater than 180 degrees
            if (c.fireAngle - c.currentAngle > 180) {
                // Shortens the turn: fireAngle 350 against currentAngle 10 differs by 340, so
                // fireAngle becomes -10 and the gap drops to 20. A fireAngle far below
                // currentAngle gets 360 added instead.
                c.fireAngle -= 360;
            } else if (c.currentAngle - c.fireAngle > 180) {
                c.fireAngle += 360;
            }
        }

        // Enable rotation and play catch animation
        c.canRotate = true;
        c.animation.play(AnimationIds.animCatch, true, 1);

        // Reset player state after cannon handoff
        GameStateManager.resetFlags();
        // Runs after the cannon setup, so the flag reset cannot undo the cannon's rotation or
        // animation.
        owner.animation.play(AnimationIds.animDoubleJump2, true, -1);
        PlayerCharacter.resetFlags();

        // Hide player while launching
        Player.isRecovering = true;
        // isRecovering is cleared in onExit. isHidden is cleared when RunState2 or LandState2
        // triggers.
        owner.isHidden = true;
    }

    @Override
    public GameState nextState() {
        // Position player at cannon position
        owner.position.x = player.position.x;
        owner.position.y = player.position.y;
        // Runs every frame, so the hidden player stays on the cannon and carries no vertical speed
        // into the next state.
        owner.velocity.y = 0;

        // Once the cannon fires, leave for the landing or run state
        if (player.isInvincible) {
            // Types 0 and 5 are the path-aimed cannons from onTrigger. They land through
            // LandState2, which tracks this cannon. Every other type flies with RunState2.
            if (player.cannonType == 0 || player.cannonType == 5) {
                LandState2.setCamera(player);
                return LandState2.getInstance();
            } else {
                RunState2.setPlayer(player);
                return RunState2.getInstance();
            }
        }

        // Stay in this state until the cannon fires
        return null;
    }

    @Override
    public void onExit() {
        // Clear recovery flag
        Player.isRecovering = false;
        // isInvincible is what nextState waits for. Clearing it makes the next entry wait for a
        // new shot.
        player.isInvincible = false;

        // Enable grapple mechanic for this cannon
        Timer grapple = GameController.player.grappleTimer;
        Cannon cannon = player;
        // Leaving hands the cannon to the grapple: the timer starts and this cannon becomes
        // GameController.player's grappled object.
        grapple.start();
        GameController.player.isGrappling = true;
        GameController.player.grappledObject = cannon;
    }
}
