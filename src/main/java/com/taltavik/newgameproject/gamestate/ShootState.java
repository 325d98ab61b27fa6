/*
 * Player state 906 for shooting. onTrigger plays the sound and one of three shoot animations, and
 * each animation event spawns one shot through spawnBullet. When the animation has finished,
 * nextState chooses the follow-up state from gravity, isHit and the mode flags. spawnBullet builds
 * a BouncingProjectile2 below level 3 and a SpinHazard from level 3 on, and each shot lowers the
 * score count by one. onExit stops the shared ability timer and clears the completion flag.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.BoxShape;
import com.taltavik.cache.DrawOrder;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.BouncingProjectile2;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.SpinHazard;

/**
 * Singleton player state with stateId 906. It fires on each update tick, and it hands off only
 * after onAnimationComplete has set active.
 */
public final class ShootState extends MovementState {
   private static ShootState instance = null;
   private boolean active;

   private ShootState() {
      this.stateId = 906;
   }

   /**
    * Inverted gravity takes priority over isHit when choosing the animation, and each animation
    * plays once.
    */
   public final void onTrigger(int animationId) {
      SoundManager.playSound(AnimationIds.SOUND_SHOOT.intValue());
      if (Player.isGravityInverted) {
         this.owner.animation.play(AnimationIds.PLAYER_SHOOT_INVERTED, false, 1);
      } else if (this.owner.isHit) {
         this.owner.animation.play(AnimationIds.PLAYER_SHOOT_STAND, false, 1);
      } else {
         this.owner.animation.play(AnimationIds.PLAYER_SHOOT_AIR, false, 1);
      }

   }

   public final GameState nextState() {
      GameState next;
      if ((next = super.nextState()) == null) {
         // Without inverted gravity, clear isHit leads to IdleState2. Inverted gravity leads to
         // SkidState when attackActive, else IdleState. A mode flag stops horizontal motion and
         // leads to CooldownState, and any other case leads to IdleState.
         if (this.active) {
            if (!this.owner.isHit && !Player.isGravityInverted) {
               next = IdleState2.getInstance();
            } else if (Player.isGravityInverted) {
               if (GameStateManager.attackActive) {
                  next = SkidState.getInstance();
               } else {
                  next = IdleState.getInstance();
               }
            } else if (GameStateManager.modeOneActive || GameStateManager.modeTwoActive) {
               this.owner.velocity.x = 0.0F;
               next = CooldownState.getInstance();
            } else {
               next = IdleState.getInstance();
            }
         } else {
            next = null;
         }
      }

      return next;
   }

   /**
    * The inherited speed step runs only while isHit is clear.
    */
   protected final void applySpeed() {
      if (!this.owner.isHit) {
         super.applySpeed();
      }

   }

   public final void onExit() {
      PlayerStateManager.abilityTimer.stop();
      this.active = false;
   }

   public final void onAnimationComplete(int input) {
      this.active = true;
   }

   /**
    * Every event, whatever its id, spawns one shot. The spawn point is a seventh of the animation
    * height from the position under inverted gravity and a third otherwise.
    */
   public final void onEvent(int tick) {
      if (Player.isGravityInverted) {
         spawnBullet(this.owner.position.x + 0.0F, this.owner.position.y - (float)(this.owner.animation.getHeight() / 7), -999.0F);
      } else {
         spawnBullet(this.owner.position.x, this.owner.position.y - (float)(this.owner.animation.getHeight() / 3), -999.0F);
      }

   }

   // -999 means the projectile picks its own default angle.
   public static void spawnBullet(float x, float y, float angle) {
      SpinHazard hazard;
      BouncingProjectile2 projectile;
      // The level read from ScoreManager picks the shot type and is passed to the projectile.
      if (ScoreManager.getLevel() < 3) {
         if (angle == -999.0F) {
            projectile = new BouncingProjectile2(x, y, ScoreManager.getLevel());
         } else {
            projectile = new BouncingProjectile2(x, y, ScoreManager.getLevel(), angle);
         }

         GameController.level.entities.add(projectile);
         GameController.level.dynamicObjects.add(projectile);
         ScoreManager.setCount(ScoreManager.getCount() - 1);
         DrawOrder.queueDrawOrderChange(projectile, GameController.player, 1);
      } else {
         hazard = new SpinHazard();
         GameController.level.entities.add(hazard);
         GameController.level.dynamicObjects.add(hazard);
         ScoreManager.setCount(ScoreManager.getCount() - 1);
         // The hazard starts at its target's position, and center copies that start after the
         // assignment.
         hazard.position = new Vector3(hazard.target.position);
         hazard.spinRadius = Player.facingRight ? 1 : -1;
         hazard.animation.play(SpinHazard.SPIN_ANIMATION_ID, false, -1);
         hazard.animation.update();
         hazard.animation.update();
         hazard.spinAngle = 0.0F;
         // A left-facing hazard gets spinRadius -1 and a negated angularSpeed, so the spin
         // direction follows the facing.
         hazard.angularSpeed = hazard.spinRadius == 1 ? hazard.angularSpeed : -hazard.angularSpeed;
         hazard.center = new Vector3(hazard.position);
         hazard.health = 55;
         hazard.typeIndex = 45;
         // The BoxShape is built from the health 55 and typeIndex 45 assigned just before.
         hazard.behaviour = new BoxShape(hazard, hazard.health, hazard.typeIndex);
         hazard.active = true;
         DrawOrder.queueDrawOrderChange(hazard, GameController.player, 1);
      }

   }

   public static GameState getInstance() {
      if (instance == null) {
         instance = new ShootState();
      }

      return instance;
   }

   /**
    * The next getInstance builds a fresh state with active false.
    */
   public static void resetInstance() {
      instance = null;
   }
}
