/*
 * Attaches the player to a SwingObject, set beforehand with setTarget, and keeps the player's
 * bone8 pinned to the target's attachBone while both animations run in step. onTrigger hides and
 * drops any carried object, starts the target's looping rotate clip at a facing-dependent offset
 * and plays the swing clip. nextState copies the target's track time onto the player each frame,
 * shifted by half a cycle when facing left. When jumpRequested becomes true, the player dashes
 * into JumpLaunchState with the same target and bone. onExit restores the target's own clip and
 * clears target.
 */
package com.taltavik.newgameproject.gamestate;

import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.DrawOrder;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.SwingObject;

public final class LatchState extends MovementState {
    /**
     * Cleared on trigger and on exit; it must be set again during the latch to leave through
     * JumpLaunchState.
     */
    public static boolean jumpRequested;
    private static SwingObject target;
    private static LatchState instance;
    private Bone bone;
    private static Bone targetBone;
    
    private LatchState() {
        this.stateId = 911;
        // Looked up once per instance; applySpeed lines this player bone up with the target's
        // attach bone.
        this.bone = this.owner.animation.rig.skeleton.findBone("bone8");
    }

    @Override
    public final void onTrigger(final int ownerState) {
        this.clearState();
        if (current != null) {
            current.isShown = false;
        }
        dispose();
        LatchState.targetBone = LatchState.target.attachBone;
        final SwingObject target = LatchState.target;
        final boolean facesRight = this.owner.facingDirection == 1;
        DrawOrder.queueDrawOrderChange(target, GameController.player, -1);
        target.animation.play(AnimationIds.animRotate, true, -1);
        // The start frame is on an 80-frame scale: 60 when facing left, 20 when facing right.
        int frame = 60;
        if (facesRight) {
            frame = 20;
        }
        final SpineAnimator spine = target.animation.rig;
        final float frameValue = frame;
        final TrackEntry entry = spine.animationState.getCurrent(0);
        if (entry != null) {
            // The frame maps to track time as frame * animationEnd / 80. For example, frame 20 on
            // a 2-second clip starts at 0.5 s.
            SpineAnimator.setEntryTime(frameValue * entry.getAnimationEnd() / 80.0f, entry);
            this.owner.animation.play(AnimationIds.animSwing, false, -1);
            this.owner.airTime = 0;
            return;
        }
        // Reached only when track 0 has no entry after play, so no start time could be set.
        throw new RuntimeException("Set animation needs to be called before setting frame");
    }

    @Override
    public final GameState nextState() {
        GameState nextState = super.nextState();
        if (nextState == null) {
            final float trackTime = LatchState.target.animation.rig.animationState.getCurrent(0).getTrackTime();
            final float duration = LatchState.target.animation.rig.animationState.getCurrent(0).getAnimationEnd();
            float time = trackTime;
            // Facing left follows the second half of the swing
            if (this.owner.facingDirection == -1) {
                // For example, with a 2-second swing at trackTime 0.3, a left-facing player is set
                // to 1.3.
                time = trackTime + duration / 2.0f;
            }
            this.owner.animation.rig.setTrackTime(time);
            if (LatchState.jumpRequested) {
                this.owner.dashTimer.start();
                this.owner.isDashing = true;
                JumpLaunchState.setSource(LatchState.target, LatchState.targetBone);
                nextState = JumpLaunchState.getInstance();
            }
            else {
                nextState = null;
            }
        }
        return nextState;
    }

    @Override
    public final void onExit() {
        LatchState.target.animation.play(LatchState.target.animationId, true, -1);
        LatchState.target = null;
        this.clearState();
        this.owner.animation.rig.setTimeScale(1.0f);
    }
    
    @Override
    protected final void applySpeed() {
        // The anchor is the attach bone's world position plus the target's position. Subtracting
        // bone8's world offset gives where the player origin must be for the two points to meet.
        final float anchorX = LatchState.targetBone.getWorldX() + LatchState.target.position.x;
        final float anchorY = LatchState.targetBone.getWorldY() + LatchState.target.position.y;
        final float destinationX = anchorX - this.bone.getWorldX();
        final float destinationY = anchorY - this.bone.getWorldY();
        // Each axis is stepped toward its destination with a step argument of 10, and vertical
        // velocity is held at zero while latched.
        this.owner.position.x = GeometryUtils.moveTowards(this.owner.position.x, destinationX, 10.0f);
        this.owner.position.y = GeometryUtils.moveTowards(this.owner.position.y, destinationY, 10.0f);
        this.owner.velocity.y = 0.0f;
    }

    @Override
    public final void computeTargetSpeed() {
        // Horizontal speed stays zero; while latched, position changes only through applySpeed.
        this.owner.velocity.x = 0.0f;
    }
    
    public static void setTarget(final SwingObject target) {
        LatchState.target = target;
    }
    
    public static LatchState getInstance(){
        if(LatchState.instance == null) {
            LatchState.instance = new LatchState();
        }
        return LatchState.instance;
    }
    
    public static void reset(){
        LatchState.instance = null;
    }
    
    private void clearState() {
        LatchState.jumpRequested = false;
    }
}
