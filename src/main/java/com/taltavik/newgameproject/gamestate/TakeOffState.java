/*
 * A jump take-off state. onTrigger sets acceleration (lower under forcedFall) and restores full
 * scales when arriving from state 925. It then picks a carrying jump, a double jump when
 * attackStage exceeds 1, or a ground jump, and sets an upward velocity offset by
 * owner.platformSpeed. Stand jumps defer that launch to onEvent and keep landing set so nextState
 * holds. blocked and forcedFall are static flags set from outside before entry; onExit clears them
 * along with landing, health and typeIndex.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.animation.PlatformService;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.SoundManager;

public final class TakeOffState extends MovementState {
    private static TakeOffState instance = null;
    public static boolean blocked;
    public static boolean forcedFall;
    public boolean landing;
    /**
     * owner.platformSpeed captured at take-off and added to the launch velocity; onEvent refreshes
     * it for deferred stand jumps.
     */
    private float savedY;

    public TakeOffState() { stateId = 903; }

    @Override
    public final void onTrigger(int lastEventId) {
        if (forcedFall) acceleration = 0.01F;
        else acceleration = 0.05F;
        // 925 is RecoverState's stateId, so arriving from recovery undoes the speedScale and
        // jumpScale easing it applied and resets attackStage to 1.
        if (lastEventId == 925) {
            owner.speedScale = 1.0F;
            owner.jumpScale = 1.0F;
            owner.attackStage = 1;
        }
        if (current != null) {
            SoundManager.playSound(AnimationIds.eventId501.intValue());
            owner.animation.play(AnimationIds.animPickedUpJump, true, -1);
        } else if (owner.attackStage > 1) {
            SoundManager.playSound(AnimationIds.eventId516.intValue());
            if (PlatformService.randomIntBelow(2) == 0) {
                owner.animation.play(AnimationIds.animDoubleJump1, true, 1);
            } else {
                owner.animation.play(AnimationIds.animDoubleJump2, true, -1);
            }
        } else {
            owner.isWallJumping = true;
            owner.wallJumpTimer.start();
            savedY = owner.platformSpeed;
            // A standing, unblocked, hit owner plays a stand jump; landing holds nextState until
            // onEvent launches.
            if (owner.velocity.x == 0.0F && !blocked && owner.isHit) {
                landing = true;
                if (PlatformService.randomIntBelow(2) == 0) {
                    owner.animation.play(AnimationIds.animStandJump1, true, 1);
                } else {
                    owner.animation.play(AnimationIds.animStandJump2, true, 1);
                }
            } else {
                SoundManager.playSound(AnimationIds.eventId501.intValue());
                owner.animation.play(AnimationIds.animWalkJump1, true, 1);
            }
        }
        // stand jumps get their launch velocity in onEvent
        if (owner.animation.state != AnimationIds.animStandJump1 && owner.animation.state != AnimationIds.animStandJump2) {
            owner.isHit = false;
            if (owner.attackStage > 1) {
                float adjusted;
                // A double jump with positive vertical velocity launches at -12. Otherwise the
                // current velocity maps linearly: velocity.y -12 gives -16, -6 gives -14 and 0
                // gives -12, so stronger upward speed yields a stronger launch.
                if (owner.velocity.y > 0.0F) {
                    adjusted = -12.0F;
                } else {
                    adjusted = (owner.velocity.y - -12.0F) / 12.0F * 4.0F + -16.0F;
                }
                owner.velocity.y = adjusted + savedY;
            } else {
                owner.velocity.y = -12.0F + savedY;
            }
        }
        // This overrides any velocity set above with a fixed -16 launch.
        if (blocked) {
            owner.velocity.y = -16.0F;
        }
    }

    @Override
    public final GameState nextState() {
        GameState next = super.nextState();
        if (next != null) return next;
        if (!landing) {
            // With positive vertical velocity and normal gravity, IdleState2.fastMode is set
            // before switching to it.
            if (owner.velocity.y > 0.0F) {
                if (!owner.isGravityInverted) {
                    IdleState2.fastMode = true;
                    return IdleState2.getInstance();
                }
                if (owner.velocity.x == 0.0F) {
                    return IdleState.getInstance();
                }
            } else {
                if (!owner.isGravityInverted && owner.isHit) {
                    return IdleState.getInstance();
                }
                if (owner.animation.state == AnimationIds.animSwim && !owner.isGravityInverted) {
                    return IdleState2.getInstance();
                }
            }
        }
        return null;
    }

    @Override
    public final void onExit() {
        blocked = false;
        landing = false;
        // health and typeIndex are zeroed on every exit from this state, whichever branch led
        // here.
        owner.health = 0;
        owner.typeIndex = 0;
        forcedFall = false;
    }

    @Override
    public final void onEvent(int tick) {
        if (owner.animation.state == AnimationIds.animStandJump1 || owner.animation.state == AnimationIds.animStandJump2) {
            SoundManager.playSound(AnimationIds.eventId501.intValue());
            owner.attackStage = 1;
            owner.isHit = false;
            owner.velocity.y = -12.0F + owner.platformSpeed;
            savedY = owner.platformSpeed;
            landing = false;
        }
    }

    public static GameState getInstance() {
        if (instance == null) {
            instance = new TakeOffState();
        }
        return instance;
    }

    public static void reset() { instance = null; }
}
