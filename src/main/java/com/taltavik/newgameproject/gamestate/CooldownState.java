/*
 * Player state 905 that holds an idle, carrying or swinging pose while three timers of 0.5, 2.5
 * and 4.0 measure how long it has lasted. On entry, onTrigger chooses the animation and restarts
 * the timers. Each frame, nextState defers to MovementState and then picks a follow-up state from
 * player flags in a fixed priority, returning null to stay. The static flags wasTapped, wasHeld
 * and wasReleased record which timer expired and stay set until resetFlags. onExit stops all three
 * timers and the shared ability timer.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.GeometryUtils;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.hud.GlideContainer;

public final class CooldownState extends MovementState {
   /**
    * Each of these static flags is set when its timer expires and is cleared only by resetFlags.
    */
   public static boolean wasTapped;
   public static boolean wasHeld;
   public static boolean wasReleased;
   private static CooldownState instance = null;
   /**
    * Set by handleDirectionInput when a mode flag points against facing and nothing is carried.
    * onTrigger clears it, and while it is set nextState can move to WalkState.
    */
   private boolean pendingSwitch;
   private Timer shortTimer;
   private Timer midTimer;
   private Timer longTimer;

   private CooldownState() {
      this.stateId = 905;
      this.shortTimer = new Timer(0.5F);
      this.midTimer = new Timer(2.5F);
      this.longTimer = new Timer(4.0F);
   }

   /**
    * A carried actor takes priority over the pause swing when choosing the animation. The swing
    * also slows the rig to 0.9 time scale.
    */
   public final void onTrigger(int animationId) {
      this.pendingSwitch = false;
      if (current != null) {
         this.owner.animation.play(AnimationIds.PLAYER_IDLE_CARRYING, false, -1);
      } else if (GameStateManager.isPaused()) {
         this.owner.animation.rig.setTimeScale(0.9F);
         this.owner.animation.play(AnimationIds.PLAYER_IDLE_SWING, false, -1);
      } else {
         this.owner.animation.play(AnimationIds.PLAYER_IDLE, false, -1);
      }

      this.midTimer.start();
      this.shortTimer.start();
      this.longTimer.start();
      if (Player.canRespawn) {
         GlideContainer.resetGlide();
      }

   }

   public final GameState nextState() {
      GameState next;
      if ((next = super.nextState()) == null) {
         if (GameStateManager.isPaused() && this.owner.animation.state != AnimationIds.PLAYER_IDLE_SWING) {
            this.owner.animation.play(AnimationIds.PLAYER_IDLE_SWING, false, -1);
            this.owner.animation.rig.setTimeScale(0.9F);
         }

         // Only the shortest running timer is checked; each expiry stops the shorter ones.
         if (this.shortTimer.update()) {
            wasTapped = true;
         } else if (this.midTimer.update()) {
            this.shortTimer.stop();
            wasHeld = true;
         } else if (this.longTimer.update()) {
            this.midTimer.stop();
            this.shortTimer.stop();
            wasReleased = true;
         }

         // The checks run in priority order: blocked, isHit clear, wall side with normal gravity,
         // slope with a recorded tap or hold while neither mode is active, zero speed, then a
         // pending switch. A player with isHit set, off walls and slopes, with velocity.x 0 goes
         // to IdleState.
         if (Player.isBlocked) {
            next = RecoverState.getInstance();
         } else if (!this.owner.isHit) {
            next = IdleState2.getInstance();
         } else if (Player.isOnWallSide && !Player.isGravityInverted) {
            next = RunState.getInstance();
         } else if (!GameStateManager.modeTwoActive && !GameStateManager.modeOneActive && Player.isOnSlope && (wasTapped || wasHeld)) {
            next = WaitForInputState.getInstance();
         } else if ((double)this.owner.velocity.x == 0.0D) {
            next = IdleState.getInstance();
         } else if (this.pendingSwitch) {
            next = WalkState.getInstance();
         } else {
            next = null;
         }
      }

      return next;
   }

   public final void onExit() {
      this.midTimer.stop();
      this.shortTimer.stop();
      this.longTimer.stop();
      PlayerStateManager.abilityTimer.stop();
   }

   public static void resetFlags() {
      wasTapped = false;
      wasHeld = false;
      wasReleased = false;
   }

   /**
    * Normal direction handling runs unless a mode flag points against facing: mode two while
    * facing right, or mode one while facing left. Then an empty-handed player marks a pending
    * switch, and a carrying one stops dead.
    */
   protected final void handleDirectionInput() {
      if ((!GameStateManager.modeTwoActive || !Player.facingRight) && (!GameStateManager.modeOneActive || Player.facingRight)) {
         super.handleDirectionInput();
      } else if (current == null) {
         this.pendingSwitch = true;
      } else {
         this.targetSpeed = 0.0F;
         this.owner.velocity.x = this.targetSpeed;
      }

   }

   /**
    * During the swing, speed follows the swing angle as 2.6 times its cosine. That gives 2.6 at 0
    * degrees and 1.3 at 60.
    */
   public final void computeTargetSpeed() {
      if (this.owner.animation.state == AnimationIds.PLAYER_IDLE_SWING) {
         this.targetSpeed = 2.6F * GeometryUtils.cosDegrees(this.owner.swingAngle);
      } else {
         super.computeTargetSpeed();
      }

   }

   public static GameState getInstance() {
      if (instance == null) {
         instance = new CooldownState();
      }

      return instance;
   }

   /**
    * The next getInstance builds a fresh state with new timers. The static flags are left as they
    * are.
    */
   public static void resetInstance() {
      instance = null;
   }
}
