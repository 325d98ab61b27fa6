/*
 * Drives a rat enemy in four types. Types 0, 2 and 3 walk forward; type 1 stands still with a bow.
 * The archer aims when the player is within 500 units: it clamps the angle, plays its attack
 * animation, and an event in that animation freezes playback and arms the shot. The missile fires
 * once the smoothed arm angle is within 2° of the target. A non-lethal hit makes the rat
 * untouchable and locks it in a knocked-over animation. A lethal hit switches to the death state.
 * Roll states lower the collider height, and the height is restored from baseSpeed3.
 */
package com.taltavik.newgameproject.boss;

import static com.taltavik.newgameproject.AnimationIds.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;

public final class RatEnemy extends Enemy {
   private int ratType;
   Bone bowBone;
   Bone armBone;
   private float currentAngle;
   private float aimAngle;
   private float targetAngle2;
   private boolean isAiming;
   private boolean shotReady;
   float baseSpeed3;
   private int attackRange;
   /**
    * The public constructor applies the tint and properties after the private constructor, so a
    * property can override speed. Type 2 is always slowed to 0.6.
    */
   public RatEnemy(float x, float y, int type, Color tint, Properties<String, String> properties) {
      this(x, y,  type);
      this.tint = tint;
      this.hideUnlistedSlots();
      this.applyProperties(properties);
      // Float.parseFloat accepts the trailing f in the default "1f". A value that is not a number
      // throws NumberFormatException.
      this.rotation = Float.parseFloat(properties.get("movementSpeed", "1f"));
      if (this.ratType == 2) {
         this.rotation = 0.6F;
      }
      this.velocity.x = this.rotation;
      // Saves the collider height after properties are applied; later resizes scale from and
      // return to this saved value.
      this.baseSpeed3 = colliderHeight;
   }
   private RatEnemy(float x, float y, int type) {
      super(2,1, AnimationIds.animDie4, AnimationIds.animEenaJumpOver, AnimationIds.animEenaJumpOver);
      this.typeId = 240;
      this.position = new Vector3(x, y);
      this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.ratAtlas, GameAssets.ratJson));
      this.ratType = type;
      this.attackRange = (int)(GameManager.screenWidth * 25.0F);
      this.behaviour = new BoxShape(this, 0, 0);
      this.velocity = new Vector3(1.0F, 0.0F);
      // Every type other than 0 is drawn narrower.
      if (type != 0) {
         this.widthScale = 0.7F;
      } else {
         this.widthScale = 1.0F;
      }

      if (this.ratType == 1) {
         // The bow and arm bones are only looked up for type 1, and only that type's branch in
         // onUpdateBehavior uses them.
         this.bowBone = this.animation.rig.skeleton.findBone("bone26");
      }

      if (this.ratType == 1) {
         this.armBone = this.animation.rig.skeleton.findBone("bone2");
      }

      this.setAnimationForType(type);
      this.friction = 0.8F;
      this.initialize(this.animation.state);
      this.animation.update();
      this.animation.update();
      this.baseSpeed3 = colliderHeight;
      Logger.log("Enemy Rat Created", (short)1);
   }
   /**
    * Starts the base animation for a type: type 1 stands with its aim reset, and types 2 and 3
    * walk. Any other value, including 0, plays the Deeka walk. The walkers have their horizontal
    * speed reset to 1.
    */
   private void setAnimationForType(int type) {
      if (type == 1) {
         this.aimAngle = 0.0F;
         this.targetAngle2 = 0.0F;
         Logger.info("ANIM_RAT_BOW_STAND");
         this.animation.play(animMeenaStand, true, 2);
      } else if (type == 2) {
         this.animation.play(animTeekaWalk, true, -1);
         this.velocity.x = 1.0F;
      } else if (type == 3) {
         this.animation.play(animEenaWalk, true, -1);
         this.velocity.x = 1.0F;
      } else {
         this.animation.play(animDeekaWalk, true, -1);
         this.velocity.x = 1.0F;
      }

   }
   public final void updateLogic() {}
   public final void onUpdateBehavior() {
      if (this.isTouchable && !this.isLocked) {
         if (this.ratType == 0 || this.ratType == 2 || this.ratType == 3) {
            boolean isWalking = this.animation.state == animDeekaWalk || this.animation.state == animTeekaWalk || this.animation.state == animEenaWalk;
            if (isWalking || this.animation.state == animJumpOverStand) {
               // Walkers also advance during the stand-up animation that follows a reset.
               this.moveForward(this.attackRange);
            }
         }

         if (this.ratType == 1) {
            // Moves the arm 30% of the remaining gap on each update. From 0 toward 50 it goes 15,
            // then 25.5, then 32.85.
            this.currentAngle += (this.targetAngle2 - this.currentAngle) * 0.3F;
            if (this.animation.state != animMeenaAttack) {
               this.faceTarget();
            }

            // 250000 is 500 squared, so the archer aims only when the player is within 500 units
            // and the stand animation has armed isAiming.
            if (GeometryUtils.squaredDistanceBetween(this.position, GameController.player.position) <= 250000.0F && this.isAiming) {
               this.aimAngle = (float)GeometryUtils.negativeAngleTo(this.position, GameController.player.position);
               this.targetAngle2 = this.aimAngle;
               // Angles closer than 40° to 90 or 270 are pushed out to the nearest edge. For
               // example, 100 becomes 130 and 260 becomes 230.
               if (this.targetAngle2 > 50.0F && this.targetAngle2 <= 90.0F) {
                  this.targetAngle2 = 50.0F;
               } else if (this.targetAngle2 > 90.0F && this.targetAngle2 <= 130.0F) {
                  this.targetAngle2 = 130.0F;
               } else if (this.targetAngle2 > 230.0F && this.targetAngle2 <= 270.0F) {
                  this.targetAngle2 = 230.0F;
               } else if (this.targetAngle2 > 270.0F && this.targetAngle2 <= 320.0F) {
                  this.targetAngle2 = 320.0F;
               }

               // aimAngle keeps the clamped 0–360 value for the missile. targetAngle2 is turned
               // into a signed arm rotation, so 320 becomes -40, and then mirrored when facing
               // left, so -40 becomes 220.
               this.aimAngle = this.targetAngle2;
               if (this.targetAngle2 > 270.0F) {
                  this.targetAngle2 -= 360.0F;
               }

               if (this.facingDirection == -1) {
                  this.targetAngle2 = 180.0F - this.targetAngle2;
               }

               // Clearing isAiming allows one shot per stand cycle; the stand animation's
               // completion arms it again.
               this.isAiming = false;
               this.animation.play(animMeenaAttack, false, 1);
            }

            // The shot waits for both the animation event and the arm settling, since onEvent
            // freezes the animation until the missile is fired.
            if (this.shotReady && Math.abs(this.currentAngle - this.targetAngle2) <= 2.0F) {
               // The bow bone's world coordinates are added to the rat's position to get the
               // missile's spawn point.
               Missile2 missile = new Missile2(this.position.x + this.bowBone.getWorldX(), this.position.y + this.bowBone.getWorldY(), this.facingDirection, this.aimAngle);
               GameController.level.entities.add(missile);
               GameController.level.dynamicObjects.add(missile);
               this.animation.rig.setTimeScale(1.0F);
               this.currentAngle = this.aimAngle;
               // The arm ends snapped to targetAngle2, the value the smoothing was heading toward.
               this.currentAngle = this.targetAngle2;
               this.shotReady = false;
            }

            // The arm bone is drawn 4° past the smoothed angle.
            this.armBone.setRotation(this.currentAngle + 4.0F);
         }

         this.handleWallCollision();
         this.updateFlipByDirection();
      } else {
         // A stunned or untouchable rat only runs movement, with no walking or aiming.
         this.updateMovement();
      }

      this.applyGravity();
      this.updateDeadFall();
      if (this.animation.state != animDie4) {
         this.landOnSlope();
      }

      this.animation.update();
      this.behaviour.update();
   }
   public final void lateUpdate() {}
   public final void onComplete(int animationId) {
      // When the patrol-state animation finishes, the rat locks and loops the jump-over animation.
      if (animationId == this.patrolState) {
         this.isLocked = true;
         this.animation.play(animEenaJumpOverLoop, true, -1);
      } else if (animationId == animMeenaStand) {
         this.isAiming = true;
         this.animation.play(animMeenaStand, true, 1);
      }

      // This test is separate from the chain above, so a finished attack always returns the archer
      // to its type's animation.
      if (animationId == animMeenaAttack) {
         Logger.info("ANIM_RAT_BOW_STAND");
         this.setAnimationForType(this.ratType);
      }

      if (animationId == animJumpOverStand) {
         this.setAnimationForType(this.ratType);
         // Finishing the stand-up animation also restores the full collider height.
         colliderHeight = this.baseSpeed3;
      }

   }
   public final void onStateChanged(int damage) {
      if (this.ratType == 0) {
         this.grabByPlayer();
      } else if (!this.tryRecover()) {
         this.onCollisionEvent(damage, animEenaJumpOver);
      }

   }
   public final void onEvent(int eventId, String eventName) {
      // Any event during the attack animation freezes playback until the shot fires. Event id 4
      // clears the hit flag and sets vertical velocity to -5.46.
      if (this.animation.state == animMeenaAttack) {
         this.animation.rig.setTimeScale(0.0F);
         this.shotReady = true;
      }

      if (eventId == 4) {
         this.isHit = false;
         this.velocity.y = -5.46F;
      }

   }
   public final void drawSpecial(PolygonSpriteBatch batch, Vector3 cameraOffset) {
      SpineAnimator.draw(batch, this.animation.rig.skeleton, cameraOffset);
      this.behaviour.draw(batch, cameraOffset);
   }
   public final boolean onHitBy(Actor other) {
      return false;
   }
   public final void onCollisionEvent(int damage, int hurtState) {
      // Ignored while dying, already knocked over, or while isActive2 is set.
      if (this.animation.state != animDie4 && this.animation.state != animEenaJumpOver && !this.isActive2) {
         this.layer -= damage;
         if (this.layer > 0) {
            this.isTouchable = false;
            this.enterState(animEenaJumpOver);
         } else {
            this.changeState(animDie4);
         }

      }
   }
   /**
    * Knocks the rat over: health is set to -80, width is shrunk to 0.1, and the collider height is
    * restored. The cooldown starts, the rat registers as active, and motion stops. The tail is
    * flipped and the animation slowed only when a tail bone exists.
    */
   protected final void enterState(int state) {
      this.health = -80;
      this.widthScale = 0.1F;
      colliderHeight = this.baseSpeed3;
      if (this.tailBone != null) {
         this.tailBone.setRotation(180.0F);
         this.animation.rig.setTimeScale(0.5F);
      }

      this.attackCooldown.start();
      this.registerAsActive();
      this.animation.play(state, false, 1);
      this.velocity.y = 0.0F;
      this.velocity.x = 0.0F;
      this.isLocked = true;
   }
   public final void onAnimationEvent(int damage) {
      this.onCollisionEvent(damage, animDie4);
   }
   protected final void renderSkeleton(PolygonSpriteBatch batch, Vector3 cameraOffset) {
      // Places the skeleton at the box's horizontal centre and 39% up its height, rotated by
      // angle.
      this.animController.rig.skeleton.setX(this.behaviour.boundingBox.left + this.behaviour.getWidth() * 0.5F);
      this.animController.rig.skeleton.setY(this.behaviour.boundingBox.bottom + this.behaviour.getHeight() * 0.39F);
      this.animController.rig.skeleton.getRootBone().setRotation(this.angle);
      SpineAnimator.draw(batch, this.animController.rig.skeleton, cameraOffset);
   }
   /**
    * Brings the rat back: it becomes touchable, layer is refilled, and the stand-up animation
    * plays. Finishing that animation returns it to its type animation (see onComplete).
    */
   public final void resetAnimationState() {
      this.health = 0;
      this.typeIndex = 0;
      this.isTouchable = true;
      this.layer = this.maxHealth;
      super.resetAnimationState();
      this.velocity.x = 1.0F;
      this.isHit = false;
      this.animation.play(animJumpOverStand, false, 1);
      this.animation.rig.setTimeScale(1.0F);
   }
   /**
    * After the base velocity change, typeIndex is set to 50.
    */
   public final void setVelocity(float x, float y, float z) {
      super.setVelocity(x, y, z);
      this.typeIndex = 50;
   }
   public final void onStart() {
      // Entering the roll lowers the collider to 70% of the saved height.
      this.animation.play(animRoll2, false, -1);
      colliderHeight = this.baseSpeed3 * 0.7F;
      super.onStart();
   }
   /**
    * Recovery only works from the roll: it sets 75% height and typeIndex -60, then returns the
    * base result. From any other state it returns false without changes.
    */
   final boolean tryRecover() {
      if (this.animation.state == animRoll2) {
         colliderHeight = this.baseSpeed3 * 0.75F;
         this.animation.play(animEenaJumpOverLoop, true, -1);
         this.animation.rig.setTimeScale(1.0F);
         this.typeIndex = -60;
         return super.tryRecover();
      } else {
         return false;
      }
   }
   public final void reset() {
      super.reset();
      colliderHeight = this.baseSpeed3;
   }
   protected final String[] getVisibleSlotNames() {
      // Builds a new array with the three slot names on each call.
      return new String[]{"eyeSS", "__danger", " __danger2"};
   }
   protected final void updateHitboxRatios() {
      this.updateRatios();
      // Same as EyeEnemy but at 1.5× instead of 3×, so width 20 and depth 10 give 3.
      this.attackWidth = this.colliderWidth * 1.5F / this.referenceDepth;
      this.attackHeight = this.colliderHeight * 1.5F / this.referenceDepth;
   }
   public final boolean canStepForward() {
      // The probe point is half a body width ahead, at mid height.
      PolygonCollider colliderAhead = GameController.level.findEntityAt(this.position.x + this.facingDirection * this.behaviour.getWidth() * 0.5F, this.position.y + this.behaviour.getHeight() * 0.5F);
      // Riding a parent with typeId 302 or 300 allows a step only if the point ahead lies inside
      // the parent's shape. With typeId 496 a step is always allowed.
      if (this.parent != null && (this.parent.typeId == 302 || this.parent.typeId == 300 || this.parent.typeId == 496)) {
         return ((Actor)this.parent).behaviour.containsPoint(this.position.x + this.facingDirection * this.behaviour.getWidth() * 0.5F, this.position.y + this.behaviour.getHeight() / 2.0F) || this.parent.typeId == 496;
      } else {
         // A miss at mid height falls back to probes at 75% and 80% of the height, so the step is
         // allowed if any of the three probes finds an entity.
         return colliderAhead == null ? GameController.level.findEntityAt(this.position.x + this.facingDirection * this.behaviour.getWidth() * 0.5F, this.position.y + this.behaviour.getHeight() * 0.75F) != null || GameController.level.findEntityAt(this.position.x + this.facingDirection * this.behaviour.getWidth() * 0.5F, this.position.y + this.behaviour.getHeight() * 0.8F) != null : true;
      }
   }
}
