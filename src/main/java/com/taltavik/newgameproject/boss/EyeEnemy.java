/*
 * Drives a floating eye enemy that follows an optional path and keeps its pupils turned toward the
 * player every update. Contact with an actor of typeId 100, or any damage while it is not already
 * attacking, plays the attack-start animation and enlarges its bounding box. When that animation
 * completes it switches to the attack loop, where a charge timer runs until the attack-end
 * animation restores the normal state. The layer field counts the hits it has left and is refilled
 * when an attack ends; the hit that brings it to zero kills the eye. Variant 2 neither charges nor
 * follows a path, and is removed on reset instead of respawning.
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
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.SoundManager;

public final class EyeEnemy extends Enemy {
   private int chargeTimer;
   Bone eyesBone;
   Bone gazeBone;
   public int variant;
   private int eyeRadiusX = 3;
   private int eyeRadiusY = 3;
   float baseEyeSpeed = 0.0F;
   float eyeAngle = 0.0F;
   boolean eyeTargetSet = false;
   public EyeEnemy(float x, float y) {
      super(2,1, AnimationIds.animDie8, AnimationIds.animDie8, AnimationIds.animDie8);
      this.typeId = 233;
      this.isAttacking = true;
      this.position = new Vector3(x, y);
      this.animation = new SkeletonAnimation(this, new SpineAnimator(this,  GameAssets.eyesAtlas,  GameAssets.eyesJson));
      this.animation.play(animNormalLavitate, true, -1);
      this.animation.update();
      this.behaviour = new BoxShape(this, 0, 0);
      this.velocity = new Vector3(0.0F, 0.0F);
      this.initialize(this.animation.state);
      this.eyesBone = this.animation.rig.skeleton.findBone("eyes");
      this.linkedActor = this;
   }
   /**
    * Creates the eye with a colour and level properties, then makes the attack box three times the
    * collider size divided by referenceDepth, so a width of 20 and a depth of 10 give 6.
    */
   public EyeEnemy(float x, float y, int variant, Properties<String, String> properties, float[] color) {
      this(x, y);
      this.properties = properties;
      this.applyProperties(properties);
      this.variant = variant;
      // Bone handed out by getBone.
      this.gazeBone = this.animation.rig.skeleton.findBone("bone4");
      this.attackWidth = this.colliderWidth * 3.0F / this.referenceDepth;
      this.attackHeight = this.colliderHeight * 3.0F / this.referenceDepth;
      this.tint = new Color(color[0], color[1], color[2], color[3]);
      // The tint goes onto the body slot's colour, not the whole skeleton, so the eyes keep their
      // own colours.
      this.animation.rig.skeleton.findSlot("__ body").getColor().set(this.tint);
      this.eyesBone = this.animation.rig.skeleton.findBone("eyes");
   }
   public final void updateLogic() {}
   public final void onUpdateBehavior() {
      if (this.isTouchable) {
         if (this.variant != 2) {
            if (this.animation.state == animAttackLavitate) {
               // The timer adds a fixed 16 on each update in the attack loop, whatever the real
               // frame time. It passes 5000 on the 313th update, because 313 × 16 = 5008.
               this.chargeTimer += 16;
               if (this.chargeTimer > 5000) {
                  this.animation.play(animAttackEnd, false, 1);
                  this.chargeTimer = 0;
               }
            }

            if (this.path != null) {
               this.followPath();
            }
         }
      } else {
         this.updateDeadFall();
         this.applyGravity();
      }

      // Flip is forced on before every skeleton update, so the eye never mirrors with its movement
      // direction.
      this.animation.rig.skeleton.setFlipX(true);
      this.animation.update();
      // Offset the eyes on an ellipse towards the player
      double angle = GeometryUtils.negativeAngleTo(this.position, GameController.player.position);
      float offsetX = this.eyeRadiusX * GeometryUtils.cosDegrees((float)angle);
      float offsetY = this.eyeRadiusY * GeometryUtils.sinDegrees((float)angle);
      // The pupil offset is set on the bone's local position, so its x and y stay within ±3 of the
      // bone's rest point.
      this.eyesBone.setPosition(offsetX, offsetY);
      this.behaviour.update();
   }
   public final void lateUpdate() {}
   public final void onComplete(int animationId) {
      if (this.animation.state == animAttackStart) {
         if (this.hasPlayedIntro) {
            // The attack flag follows eyeTargetSet only once the intro has played.
            this.setAttacking(this.eyeTargetSet);
         }

         this.animation.play(animAttackLavitate, false, -1);
      } else if (this.animation.state == animAttackEnd) {
         this.animation.play(animNormalLavitate, false, -1);
         // Undoes the 1.5× box growth from the attack start, and refills layer so the eye again
         // needs maxHealth hits.
         this.behaviour.boundingBox.scale = this.scaleX2;
         this.layer = this.maxHealth;
      }

   }
   public final void onEvent(int eventId, String eventName) {}
   public final void drawSpecial(PolygonSpriteBatch batch, Vector3 cameraOffset) {
      SpineAnimator.draw(batch, this.animation.rig.skeleton, cameraOffset);
      this.behaviour.draw(batch, cameraOffset);
   }
   public final boolean onHitBy(Actor other) {
      if (this.isTouchable && other.typeId == 100) {
         if (this.animation.state != animAttackLavitate) {
            this.animation.play(animAttackStart, false, 1);
            this.behaviour.boundingBox.scale = 1.5F * this.scaleX2;
         }

         // Each contact resets the timer, so steady contact holds the eye in its attack loop.
         this.chargeTimer = 0;
      }

      return false;
   }
   public final void onCollisionEvent(int damage, int hurtState) {
      // Runs on every call, even after death. Only the call that brings layer to exactly zero
      // reaches the death branch; later calls take it below zero and skip it.
      --this.layer;
      if (this.isTouchable && this.animation.state != animAttackStart && this.animation.state != animAttackLavitate) {
         this.animation.play(animAttackStart, false, 1);
         this.behaviour.boundingBox.scale = 1.5F * this.scaleX2;
      }

      if (this.layer == 0) {
         super.onCollisionEvent(damage, hurtState);
         SoundManager.playSound(eventId551Alias);
         this.animation.play(animDie8, false, -1);
         this.isAttacking = false;
         this.isTouchable = false;
      }

   }
   public final void onStateChanged(int damage) {
      super.onStateChanged(damage);
   }
   /**
    * Animation events count as a hit and pass animDie8 as the hurt state. This class only forwards
    * the hurt state to the base class on the killing hit.
    */
   public final void onAnimationEvent(int damage) {
      super.onAnimationEvent(damage);
      this.onCollisionEvent(damage, animDie8);
   }
   /**
    * Variant 2 is flagged for removal; every other variant goes through the base reset.
    */
   public final void reset() {
      if (this.variant == 2) {
         this.isMarkedForRemoval = true;
      } else {
         super.reset();
      }

   }
   public final Bone getBone() {
      return this.gazeBone;
   }
}
