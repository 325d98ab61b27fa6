/*
 * Runs a rhino beetle: type 0 walks forward and every other type stands still. Each time its type
 * animation is set, layer returns to 2. Hits play the given hurt animation while layer stays above
 * zero, and the hit that reaches zero switches to the death state. Being hit during the roll
 * animation plays a jump-over animation; its completion calls enterState with the walk state. When
 * the stuck-out animation ends, the beetle is touchable again and back on its type animation.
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

public final class RhinoBeetleEnemy extends Enemy {
   int beetleType;
   int attackRange;
   public RhinoBeetleEnemy(float x, float y, int type) {
      super(2,1, AnimationIds.animDie11, AnimationIds.animJumpOverDie7, AnimationIds.animJumpOverDie7Alias);
      this.typeId = 204;
      this.beetleType = type;
      this.rotation = 1.0F;
      this.position = new Vector3(x, y);
      // Starts facing -1 rather than the usual 1.
      this.facingDirection = -1;
      this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.rhinoAtlas, GameAssets.rhinoJson));
      this.setAnimationForType(type);
      this.animation.update();
      this.animation.update();
      this.behaviour = new BoxShape(this, 0, 0);
      Logger.log("Enemy RHINOBEETLE Created", (short)1);
      this.attackRange = (int)(GameManager.screenWidth * 25.0F);
      this.initialize(this.animation.state);
      // These bones are needed before resetAnimationState runs, because it rotates tailBone
      // without a null check.
      this.tailBone = this.animation.rig.skeleton.findBone("bone");
      this.hipBone = this.animation.rig.skeleton.findBone("bone2");
   }
   public RhinoBeetleEnemy(float x, float y, int type, Properties<String, String> properties) {
      this(x, y, type);
      this.applyProperties(properties);
   }
   public final void updateLogic() {}
   private void setAnimationForType(int type) {
      if (type == 0) {
         // Recomputes the same range the constructor sets, then replaces the velocity with a fresh
         // vector at the rotation speed.
         this.attackRange = (int)(GameManager.screenWidth * 25.0F);
         this.velocity = new Vector3(this.rotation, 0.0F);
         this.animation.play(animWalk9, true, -1);
      } else {
         this.velocity = new Vector3(0.0F, 0.0F);
         this.animation.play(animStand7, true, -1);
      }

      // Every call refills layer to 2, so a reset or the end of stuck-out also restores health.
      this.layer = 2;
   }
   public final void onUpdateBehavior() {
      if (this.isTouchable && !this.isLocked) {
         if (this.animation.state == animWalk9) {
            this.moveForward(this.attackRange);
         }

         this.handleWallCollision();
         this.updateFlipByDirection();
      } else {
         this.updateMovement();
         this.updateDeadFall();
      }

      this.applyGravity();
      if (this.animation.state != this.homeState) {
         this.landOnSlope();
      }

      this.animation.update();
      this.behaviour.update();
   }
   public final void lateUpdate() {}
   public final void onComplete(int animationId) {
      // This branch tests the current state rather than the finished animation's id.
      boolean stuckOutEnded = this.animation.state == animStuckOut5;
      if (stuckOutEnded) {
         this.isTouchable = true;
         this.setAnimationForType(this.beetleType);
      } else if (animationId == animJumpOverDie7) {
         this.enterState(animWalk9);
      }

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
      // timer, so later events skip the damage call while it stays set.
      if (!this.isAttacking2) {
         this.onCollisionEvent(damage, animJumpOverDie7Alias);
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
      // Ignored while the death or either jump-over animation is playing.
      if (this.animation.state != animDie11 && this.animation.state != animJumpOverDie7Alias && this.animation.state != animJumpOverDie7) {
         this.layer -= damage;
         if (this.layer > 0) {
            // For example, starting from layer 2, one point of damage leaves 1 and plays the hurt
            // animation once; the next hit brings it to 0 and switches to death.
            this.animation.play(hurtState, false, 1);
         } else {
            this.changeState(animDie11);
         }

      }
   }
   public final void onStateChanged(int damage) {
      // A successful recovery from the roll takes the place of damage. Otherwise the same
      // isAttacking2 gating as onAnimationEvent applies.
      if (!this.tryRecover()) {
         if (!this.isAttacking2) {
            this.onCollisionEvent(damage, animJumpOverDie7);
         }

         if (!this.hitFlashTimer.running) {
            this.isAttacking2 = true;
            this.hitFlashTimer.start();
         }

      }
   }
   /**
    * Left empty, so the base class's onStart never runs for this enemy.
    */
   public final void onStart() {}
   public final void resetAnimationState() {
      super.resetAnimationState();
      this.isTouchable = true;
      this.setAnimationForType(this.beetleType);
      this.health = 0;
      this.tailBone.setRotation(0.0F);
      // Reset makes the beetle touchable, returns it to its type animation, straightens the tail,
      // and sets vertical velocity to -7.
      this.velocity.y = -7.0F;
      this.isHit = false;
      this.animation.rig.setTimeScale(1.0F);
   }
   final boolean tryRecover() {
      // Recovery works only from the roll, and plays the jump-over animation that leads into
      // enterState.
      if (this.animation.state == animRoll7) {
         this.animation.play(animJumpOverDie7, false, 1);
         return super.tryRecover();
      } else {
         return false;
      }
   }
}
