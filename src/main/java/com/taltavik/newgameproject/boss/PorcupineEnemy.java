/*
 * Runs a porcupine that walks forward, hops into a roll and fires a projectile, then returns to
 * walking in a loop driven by animation completions. Completing the walk animation sets an upward
 * push and starts the roll. Completing the roll start spawns a Projectile2 and plays a sound. Roll
 * end leads back to the walk. Layer starts at 3 and only drops on stone-hurt hits. While it stays
 * above zero the porcupine plays the hurt animation; at zero it enters homeState, which
 * changeState passes to the base class as the death state.
 */
package com.taltavik.newgameproject.boss;

import static com.taltavik.newgameproject.AnimationIds.*;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.SoundManager;

public final class PorcupineEnemy extends Enemy {
   int attackRange;
   public PorcupineEnemy(float x, float y) {
      // The constructor sets layer to 3 and starts the first walk.
      super(3,1, AnimationIds.animDie27,AnimationIds.animStoneHurt11, AnimationIds.animStoneHurt11);
      typeId = 220;
      this.rotation = 1.0F;
      this.reachDistance = 2.0F;
      this.position = new Vector3(x, y);
      this.spawnPosition = new Vector3(this.position);
      this.layer = 3;
      this.state = 1;
      this.facingDirection = 1;
      this.animation = new SkeletonAnimation(this, new SpineAnimator(this,  GameAssets.porcupineAtlas,  GameAssets.porcupineJson));
      // The starting horizontal speed is the rotation value of 1.0, set just above.
      this.velocity = new Vector3(this.rotation, 0.0F);
      this.animation.play(animWalk19, true, 2);
      // The skeleton is updated twice before the root bone is read and before initialize receives
      // the current state.
      this.animation.update();
      this.animation.update();
      this.spineBone = this.animation.rig.skeleton.getRootBone();
      this.behaviour = new BoxShape(this, 0, 0);
      Logger.log("Enemy Porcupine Created", (short)1);
      this.initialize(this.animation.state);
      // Truncated to int. With screenWidth 20 this gives 500.
      this.attackRange = (int)(GameManager.screenWidth * 25.0F);
      // These are assigned after initialize, so they are the values in effect once construction
      // finishes.
      this.homeState = animDie27;
      this.patrolState = animStoneHurt11;
   }
   public PorcupineEnemy(float x, float y, Properties<String, String> properties) {
      this(x, y);
      this.applyProperties(properties);
   }
   public final void updateLogic() {}
   public final void onUpdateBehavior() {
      if (this.isTouchable) {
         if (this.animation.state == animWalk19) {
            // Forward movement only happens during the walk animation, so the enemy stands still
            // while it rolls or is hurt.
            this.moveForward(this.attackRange);
         }

         // A hit during the roll cuts it short and goes straight to the roll end.
         if (this.animation.state == animRoll12 && this.isHit) {
            this.animation.play(animRollEnd3, false, 1);
         }

         this.handleWallCollision();
         this.updateFlipByDirection();
      } else {
         this.updateMovement();
         this.updateDeadFall();
      }

      this.applyGravity();
      // Slope landing stops once the enemy is in homeState, the death animation.
      if (this.animation.state != this.homeState) {
         this.landOnSlope();
      }

      this.animation.update();
      this.behaviour.update();
   }
   public final void lateUpdate() {}
   public final void onComplete(int animationId) {
      // The branches test the finished animation's id rather than the current state, so each
      // completion moves the cycle on exactly one step.
      if (animationId == animStoneHurt11) {
         this.animation.play(animWalk19, true, 2);
      } else if (animationId == animAttack4) {
         this.animation.play(animWalk19, true, 2);
      } else if (animationId == animWalk19) {
         this.isHit = false;
         // Clears the hit flag and sets the vertical velocity to -10 as the roll begins.
         this.velocity.y = -10.0F;
         this.animation.play(animRollStart2, true, 1);
      } else if (animationId == animRollStart2) {
         this.animation.play(animRoll12, true, 3);
         // The projectile starts at the porcupine's position and travels in its facing direction,
         // with 0 as its last argument.
         Projectile2 projectile = new Projectile2(this.position.x, this.position.y, this.facingDirection, 0);
         SoundManager.playSound(eventId555);
         // The projectile is registered in both entities and dynamicObjects, as RatEnemy does with
         // Missile2.
         GameController.level.entities.add(projectile);
         GameController.level.dynamicObjects.add(projectile);
      } else if (animationId == animRoll12) {
         this.animation.play(animRollEnd3, true, 1);
      } else if (animationId == animRollEnd3) {
         this.animation.play(animWalk19, true, 2);
      }
   }
   public final void onStateChanged(int damage) {
      // Zero damage with a non-stone hurt state leaves layer unchanged, so being grabbed only
      // plays animAttack4.
      this.grabByPlayer();
      this.onCollisionEvent(0, animAttack4);
   }
   public final void onEvent(int eventId, String eventName) {}
   public final void drawSpecial(PolygonSpriteBatch batch, Vector3 cameraOffset) {
      SpineAnimator.draw(batch, this.animation.rig.skeleton, cameraOffset);
      if (this.tint != null) {
         this.animation.rig.skeleton.setColor(this.tint);
      }

      this.behaviour.draw(batch, cameraOffset);
   }
   public final void onAnimationEvent(int damage) {
      // A hit counts only while isAttacking2 is false. The first hit sets it and starts the flash
      // timer, so later events skip the damage call for as long as it stays set.
      if (!this.isAttacking2) {
         this.onCollisionEvent(damage, animStoneHurt11);
      }

      if (!this.hitFlashTimer.running) {
         this.isAttacking2 = true;
         this.hitFlashTimer.start();
      }

   }
   public final boolean onHitBy(Actor other) {
      return false;
   }
   public final void onCollisionEvent(int damage, int hurtState) {
      // Hits are ignored while the stone-hurt or death animation is playing.
      if (this.animation.state != animStoneHurt11 && this.animation.state != animDie27) {
         if (hurtState == animStoneHurt11) {
            // For example, layer 3 with damage 1 goes to 2 and plays the hurt animation. A third
            // such hit brings it to 0 and switches to homeState.
            this.layer -= damage;
         }

         if (this.layer > 0) {
            this.changeState(hurtState);
         } else {
            this.changeState(this.homeState);
         }

      }
   }
   /**
    * Every state except death plays here as a looping animation; death goes to the base class.
    */
   protected final void changeState(int state) {
      if (state != animDie27) {
         this.animation.play(state, true, 1);
      } else {
         super.changeState(state);
      }

   }
}
