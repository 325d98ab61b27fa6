/*
 * Runs a player form that jumps, dashes and guards, and keeps its remaining hits in the layer
 * field, which starts at 3. update runs a fixed per-frame pipeline: it chooses movement and speed,
 * applies gravity, corrects the body against floor, ceiling and walls, then updates facing,
 * timers, transform and animation. onComplete chains the next action when an animation ends, going
 * back to guard or resuming a dash once startDashOnce has latched dashing. onHitBy lowers layer
 * and leads to onDeath, which reports the death at once on a death tile or else plays the hit
 * animation so onComplete reports it. getInstance lazily creates one shared instance.
 */
package com.taltavik.newgameproject.gamestate;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Boulder;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.boss.Enemy;

public final class BounceState extends PlayerCharacter {
   private static final Timer bounceLimit = new Timer(10.0F);
   public static BounceState instance3 = null;
   /**
    * Set to true by startDashOnce and cleared only by the constructor and reset. While it is set,
    * the end of the hit and stop animations restarts the dash instead of guard.
    */
   private boolean dashing;

   /**
    * Starts touchable, stationary, in guard, not dashing, with layer 3. reset repeats these values
    * after the superclass reset.
    */
   public BounceState() {
      this.isTouchable = true;
      this.velocity.x = 0.0F;
      this.startGuard();
      this.dashing = false;
      this.layer = 3;
   }

   /**
    * After the hit animation, a dying character decrements Player.comboCount, clears the
    * death-tile flag and reports the death. Otherwise it resumes the dash or guard. ROLL_START
    * continues into the looping ROLL. STOP resumes the dash if dashing. LAND, and STOP without
    * dashing, fall through to startGuard. Any other id does nothing.
    */
   public final void onComplete(int animationId) {
      if (animationId == AnimationIds.BOUNCE_HIT) {
         if (this.isDying) {
            Player.comboCount--;
            Player.isOnDeathTile = false;
            GameController.onPlayerDied();
         } else if (this.dashing) {
            this.startDash();
         } else {
            this.startGuard();
         }
      } else {
         if (animationId != AnimationIds.BOUNCE_LAND) {
            if (animationId == AnimationIds.BOUNCE_ROLL_START) {
               this.animation.play(AnimationIds.BOUNCE_ROLL, false, -1);
               return;
            }

            if (animationId != AnimationIds.BOUNCE_STOP) {
               return;
            }

            if (this.dashing) {
               this.startDash();
               return;
            }
         }

         this.startGuard();
      }

   }

   public final void checkWalls() {
      this.checkWall((float)this.facingDirection);
   }

   /**
    * Probes ahead in direction by half the body width plus this frame's velocity.x. With x 100,
    * width 40, velocity 6 and direction 1, the probe lands at 126. If nothing is found there, it
    * probes at ±30% of the body height, both points rotated about the position by
    * -knockbackY*direction. Last, it probes with half the velocity.
    */
   protected final void checkWall(float direction) {
      float x = this.position.x;
      float probeX = (this.behaviour.getWidth() / 2.0F + this.velocity.x) * direction + x;
      PolygonCollider collider = GameController.level.findEntityAtAny(probeX, this.position.y);
      if (collider == null) {
         float lowerY = this.position.y + this.behaviour.getHeight() * 0.3F;
         float upperY = this.position.y - this.behaviour.getHeight() * 0.3F;
         float rotatedUpperY = GeometryUtils.rotatePointY(this.position.x, this.position.y, probeX, upperY, -this.knockbackY * direction);
         float rotatedLowerY = GeometryUtils.rotatePointY(this.position.x, this.position.y, probeX, lowerY, -this.knockbackY * direction);
         // knockbackY is used up here and set to zero once both rotated probe points have been
         // computed.
         this.knockbackY = 0.0F;
         if (collider == null) {
            collider = GameController.level.findEntityAtAny(probeX, rotatedLowerY);
         }

         if (collider == null) {
            collider = GameController.level.findEntityAtAny(probeX, rotatedUpperY);
         }

         if (collider == null) {
            float retryX = this.position.x;
            probeX = (this.behaviour.getWidth() / 2.0F + this.velocity.x / 2.0F) * direction + retryX;
            collider = GameController.level.findEntityAtAny(probeX, this.position.y);
         }
      }

      // A wall only counts when a collider was found, the player is not on a death tile or knocked
      // back, and the collider does not ignore the player or top-and-side contact.
      if (collider != null && !isOnDeathTile && !collider.ignoreTopAndSide && collider != null && !isOnDeathTile && !this.isKnockedBack && !collider.ignorePlayer) {
         // A secret area is not treated as a wall: it sets hitSpikes and activates instead of
         // pushing the body back.
         if (collider.isSecretArea) {
            this.hitSpikes = true;
            collider.activateSecretArea();
         } else if (!collider.isMudSwap && !collider.isSecretArea) {
            // closestIndex picks, among the intersections the collider reports for maxOffsetX, the
            // one nearest the probe x.
            float[] intersections = collider.getXIntersectionsWithAnglesAtY(collider.maxOffsetX);
            int index = closestIndex(intersections, probeX);
            float wallX = intersections[index];
            // The next entry holds the wall's angle; shallow slopes do not push back.
            if (!(Math.abs(intersections[index + 1]) < 45.0F)) {
               // Moves the body so its leading edge meets the wall. With the wall at 120, width 40
               // and direction 1, position.x becomes 100.
               this.position.x = wallX - this.behaviour.getWidth() / 2.0F * direction;
            }
         }
      }

   }

   public final void onEvent(int eventId, String eventName) {
   }

   public final void updateLogic() {
   }

   /**
    * Always returns false. A chasing actor of typeId 327 kills outright, with layer zeroed first.
    * A dirty actor touched while locked, other than typeId 231, is cast to Enemy, sent animation
    * event 2 and shown its special effect. Otherwise the charge animation reacts to the listed
    * typeIds, and the superclass collision runs unless recovering.
    */
   public final boolean collidesWith(Actor other) {
      if (other.typeId == 327 && ((Boulder)other).chasing) {
         this.layer = 0;
         this.onDeath();
      } else if (other.isDirty && this.isLocked && other.typeId != 231) {
         Enemy enemy = (Enemy)other;
         enemy.onAnimationEvent(2);
         enemy.showSpecialEffect(true);
      } else {
         if (this.animation.state == AnimationIds.BOUNCE_CHARGE && (other.typeId == 308 || other.typeId == 327 || other.typeId == 496 || other.typeId == 332)) {
            this.handleHitReaction();
         }

         if (!isRecovering) {
            super.collidesWith(other);
         }
      }

      return false;
   }

   /**
    * Does nothing once isDead is set. The last position is saved after movement and speed are
    * chosen and before gravity moves the body. Floor, ceiling and wall checks then correct that
    * move, before facing and animation are updated.
    */
   public final void update() {
      if (!this.isDead) {
         this.updateMovement();
         this.updateSpeed();
         this.saveLastPosition();
         this.resetFrameFlags();
         this.applyGravity();
         this.checkFloor();
         this.checkCeiling();
         this.checkWalls();
         this.animation.rig.skeleton.setFlipX(this.facingDirection == 1);
         this.facingRight = this.facingDirection == 1;
         this.updateTimers();
         this.propagateTransform();
         this.updateChildren();
         this.updateAnimationAndBounds();
      }

   }

   public final void render(PolygonSpriteBatch batch, Vector3 camera) {
      super.render(batch, camera);
   }

   /**
    * Subtracts the attacker's state from layer. With layer 3 and state 2, 1 remains and the hit
    * animation plays. A later hit of 1 or more brings it to zero or below and calls onDeath.
    */
   protected final void onHitBy(Actor other) {
      this.layer -= other.state;
      if (this.layer > 0) {
         this.animation.play(AnimationIds.BOUNCE_HIT, true, 1);
      } else {
         this.onDeath();
      }

      resetFlags();
   }

   /**
    * Both paths zero layer, set dying state and play the death sound. On a death tile the death is
    * reported at once. Otherwise the hit animation starts, but only if it is not already playing,
    * and onComplete reports the death when it ends.
    */
   protected final void onDeath() {
      if (isOnDeathTile) {
         Player.comboCount--;
         this.isDying = true;
         SoundManager.playSound(AnimationIds.SOUND_DEATH.intValue());
         this.layer = 0;
         Player.isOnDeathTile = false;
         GameController.onPlayerDied();
      } else if (this.animation.state != AnimationIds.BOUNCE_HIT) {
         this.animation.play(AnimationIds.BOUNCE_HIT, true, 1);
         this.isDying = true;
         SoundManager.playSound(AnimationIds.SOUND_DEATH.intValue());
         this.layer = 0;
      }

   }

   /**
    * Skipped while dead or hurt, and turning only applies friction. With isHit set, falling with
    * no horizontal speed plays STOP, while a locked character that is not spinning or skidding
    * dashes at speedScale 1.5. Without isHit and with positive velocity.y, running starts. Either
    * mode flag latches a dash.
    */
   public final void updateMovement() {
      if (!this.isDead() && !this.isHurt()) {
         if (this.isTurning()) {
            this.applyFriction();
         } else {
            if (this.isHit) {
               if (this.isFalling() && (double)this.velocity.x == 0.0D) {
                  this.animation.play(AnimationIds.BOUNCE_STOP, false, 1);
               } else if (this.isLocked && this.animation.state != AnimationIds.BOUNCE_SPIN && (this.isHit || !(this.velocity.y > 0.0F) || this.animation.state == AnimationIds.BOUNCE_ROLL_START) && this.isHit && this.animation.state != AnimationIds.BOUNCE_SKID) {
                  this.speedScale = 1.5F;
                  this.startDash();
               }

               // Cleared whenever isHit is set, which restarts jump's limit.
               this.airTime = 0;
            } else if (!this.isHit && this.velocity.y > 0.0F) {
               this.startRun();
            }

            if (GameStateManager.modeTwoActive || GameStateManager.modeOneActive) {
               this.startDashOnce();
            }

         }
      }
   }

   public final void lateUpdate() {
   }

   /**
    * Each call latches a dash first. A jump starts only when not wall jumping and airTime is below
    * 2. airTime 0 and 1 both jump, and 2 is refused until updateMovement clears airTime.
    */
   public final void jump() {
      this.startDashOnce();
      if (!this.isDead() && !this.isHurt()) {
         if (this.isWallJumping) {
            return;
         }

         if (this.airTime >= 2) {
            return;
         }

         if (this.isDead()) {
            return;
         }

         this.startJump(false);
         ++this.airTime;
      }

   }

   public final void interact() {
      this.startDashOnce();
   }

   private void startDashOnce() {
      if (!this.dashing) {
         this.startDash();
         this.dashing = true;
      }

   }

   /**
    * When isHit is set it also starts wallJumpTimer. highJump uses a fixed -16 instead of
    * jumpHeight. angle, isHit and jumpPending are cleared after the sound and animation start.
    */
   public final void startJump(boolean highJump) {
      if (this.isHit) {
         this.wallJumpTimer.start();
      }

      if (!highJump) {
         this.velocity.y = -this.jumpHeight;
      } else {
         this.velocity.y = -16.0F;
      }

      SoundManager.playSound(AnimationIds.SOUND_JUMP.intValue());
      resetFlags();
      this.angle = 0.0F;
      this.animation.play(AnimationIds.BOUNCE_JUMP, true, 1);
      this.isHit = false;
      this.jumpPending = false;
   }

   /**
    * Runs the superclass reset, clears the direction lock, then restores the constructor's values,
    * so dashing can be latched again.
    */
   public final void reset() {
      super.reset();
      this.clearDirectionLock();
      this.isTouchable = true;
      this.velocity.x = 0.0F;
      this.startGuard();
      this.dashing = false;
      this.layer = 3;
   }

   /**
    * Creates the shared instance on the first call. Later calls return the same object while
    * instance3 is unchanged.
    */
   public static BounceState getInstance() {
      if (instance3 == null) {
         instance3 = new BounceState();
      }

      return instance3;
   }
}
