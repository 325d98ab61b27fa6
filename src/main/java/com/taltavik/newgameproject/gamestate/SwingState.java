/*
 * Controls gliding: entry plays the glide animation, stores the current maxFallSpeed and the
 * rotation of bone bone80, and drops any carried actor, while onExit puts those values back and
 * refills GlideContainer.glideAmount to 2000. Each frame, after the inherited movement checks pick
 * nothing, the state eases speedScale down, holds the fall speed at 1.2, drains the glide meter,
 * and leaves once the meter runs out, the player is hit or attackActive clears.
 */
package com.taltavik.newgameproject.gamestate;

import com.esotericsoftware.spine.Bone;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.hud.GlideContainer;

public final class SwingState extends MovementState {

    // ---------------------------------------------------------------------------
    // Singleton instance management
    // ---------------------------------------------------------------------------

    private static SwingState instance = null;

    public static GameState getInstance() {
        if (instance == null) {
            instance = new SwingState();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    // ---------------------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------------------

    public SwingState() {
        stateId = 914;
        // The bone is looked up once in the constructor, so owner and its rig must exist before
        // the first getInstance call.
        bone = owner.animation.rig.skeleton.findBone("bone80");
    }

    // Instance fields

    private float savedBoneRotation;
    private float savedScale;
    private Bone bone;
    private float swing;

    // ---------------------------------------------------------------------------
    // State lifecycle
    // ---------------------------------------------------------------------------

    @Override
    public void onTrigger(int i) {
        // Play glide animation
        owner.animation.play(AnimationIds.animGlide, false, -1);
        owner.animation.update();

        // Save current fall speed and bone value
        savedScale = Player.maxFallSpeed;
        savedBoneRotation = bone.getRotation();

        // Show glide container if ready
        GlideContainer.showIfReady();

        // Drop the current actor, then dispose
        if (current != null) {
            current.isShown = false;
            current.velocity.y = -4f;
        }
        dispose();
    }

    @Override
    public GameState nextState() {
        GameState next = super.nextState();

        // speedScale moves 2% of its gap to 0.4 each frame, e.g. 1.0 becomes 1.0 + (0.4 - 1.0) *
        // 0.02 = 0.988 on the first frame; onExit sets it back to 1.0.
        if (next == null) {
            // Gradually slow down speed scale
            Player.speedScale += (0.4f - Player.speedScale) * 0.02f;
            Player.maxFallSpeed = 1.2f;

            // Build up swing while a mode is active, let it decay otherwise
            if (GameStateManager.modeTwoActive || GameStateManager.modeOneActive) {
                // swing grows 0.5 per frame while either mode is active and stops once it reaches
                // 20, which takes 40 frames from zero; otherwise it falls back by 0.5 per frame.
                if (swing < 20f) {
                    swing += 0.5f;
                }
            } else if (swing > 0f) {
                swing -= 0.5f;
            }

            // Gradually reduce glide amount
            GlideContainer.glideAmount -= 16.6666;

            // Check if glide time is exhausted or player hits ground
            if (!GlideContainer.hasGlide()) {
                // The glide meter loses 16.6666 per frame, so from the 2000 set on exit it lasts
                // about 120 frames; both exits send a hit player to IdleState and any other to
                // IdleState2.
                if (owner.isHit) {
                    next = IdleState.getInstance();
                } else {
                    next = IdleState2.getInstance();
                }
            } else if (owner.isHit || !GameStateManager.attackActive) {
                if (owner.isHit) {
                    next = IdleState.getInstance();
                } else {
                    next = IdleState2.getInstance();
                }
            }
        }

        return next;
    }

    @Override
    public void computeTargetSpeed() {
        // Horizontal speed is a fixed 3.5 rather than a value eased from input.
        owner.velocity.x = 3.5f;
    }

    @Override
    public void onExit() {
        GlideContainer.glideAmount = 2000f;
        Player.speedScale = 1.0f;
        Player.maxFallSpeed = savedScale;
        bone.setRotation(savedBoneRotation);
    }
}
