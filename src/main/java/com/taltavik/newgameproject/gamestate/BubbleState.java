/*
 * Runs a floating bubble form that appears beside GameController.player, steers by the two mode
 * flags, and fires a BouncingProjectile when its animation raises event 3. Its state is read from
 * the current animation: hit means rising, push means sinking, death means defeated and the
 * special animation means teleporting. update damps horizontal speed, applies its own capped
 * gravity and runs the shared collision checks. hitEnemy lowers layer, and when the hit animation
 * ends with layer at zero or below, resetToStart plays the death animation, whose completion
 * queues switch 4. getInstance lazily creates one shared instance.
 */
package com.taltavik.newgameproject.gamestate;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.BouncingProjectile;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.cache.DrawOrder;

public final class BubbleState extends Player {
   public static BubbleState instance4 = null;

   /**
    * Places the bubble a quarter of its animation size from the player's position. With the player
    * at (200, 300) and an 80×60 animation, it starts at (180, 285). The shadow animator loops on
    * its own, the appear animation plays once, and initBones caches the bone used for shooting.
    */
   public BubbleState() {
      this.hitCount = 2;
      this.shadowSprite = new SpineAnimator(this, GameAssets.atlas, GameAssets.skeletonJson);
      this.shadowSprite.playAnimation(AnimationIds.BUBBLE_SHADOW, true);
      this.animation.play(AnimationIds.BUBBLE_APPEAR, false, 1);
      SoundManager.playSound(AnimationIds.SOUND_BUBBLE_APPEAR.intValue());
      this.velocity.x = 0.0F;
      this.health = -50;
      this.position.x = GameController.player.position.x - (float)(this.animation.getWidth() / 4);
      this.position.y = GameController.player.position.y - (float)(this.animation.getHeight() / 4);
      this.linkedActor = this;
      this.layer = 3;
      this.initBones();
   }

   /**
    * HIT ends in idle while layer stays positive and in resetToStart otherwise. SHOOT and ATTACK
    * end in idle and release the lock. PUSH returns to idle. Any other completion while the death
    * animation is current unhides the bubble and queues switch 4. Any other completion while
    * spawning returns to idle.
    */
   public final void onComplete(int animationId) {
      if (animationId == AnimationIds.BUBBLE_HIT) {
         if (this.layer > 0) {
            this.playIdleSlow();
         } else {
            this.resetToStart();
         }
      } else if (animationId != AnimationIds.BUBBLE_SHOOT && animationId != AnimationIds.BUBBLE_ATTACK) {
         if (animationId == AnimationIds.BUBBLE_PUSH) {
            this.playIdleSlow();
         } else if (this.isDefeated()) {
            this.isHidden = false;
            GameController.queueSwitch(4);
         } else if (this.animation.state == AnimationIds.BUBBLE_SPAWN) {
            this.playIdleSlow();
         }
      } else {
         this.playIdleSlow();
         this.isLocked = false;
      }

   }

   /**
    * On a death tile it queues switch 4 at once, zeroes the player's layer and clears the flag.
    * Otherwise it starts the death animation once, and onComplete queues the switch when it ends.
    */
   private void resetToStart() {
      if (isOnDeathTile) {
         GameController.queueSwitch(4);
         GameController.player.layer = 0;
         isOnDeathTile = false;
      } else if (this.animation.state != AnimationIds.BUBBLE_DEATH) {
         this.animation.play(AnimationIds.BUBBLE_DEATH, true, 1);
         SoundManager.playSound(AnimationIds.SOUND_DEATH.intValue());
      }

   }

   private boolean isDefeated() {
      return this.animation.state == AnimationIds.BUBBLE_DEATH;
   }

   /**
    * Event 0 reverses facing. Event 3 spawns a projectile at the head bone's world offset from the
    * bubble, adds it as both a level entity and a dynamic object, and queues a draw order change
    * relative to this bubble.
    */
   public final void onEvent(int eventId, String eventName) {
      if (eventId == 0) {
         this.facingDirection = -this.facingDirection;
      } else if (eventId == 3) {
         float x = this.position.x + this.headBone.getWorldX();
         float y = this.position.y + this.headBone.getWorldY();
         BouncingProjectile projectile = new BouncingProjectile(x, y, this.facingDirection);
         GameController.level.entities.add(projectile);
         GameController.level.dynamicObjects.add(projectile);
         SoundManager.playSound(AnimationIds.SOUND_BUBBLE_SHOOT.intValue());
         DrawOrder.queueDrawOrderChange(projectile, this, 1);
      }

   }

   public final void updateLogic() {
   }

   public final boolean collidesWith(Actor other) {
      super.collidesWith(other);
      return false;
   }

   public final void update() {
      if (!this.isDead) {
         // Steering is skipped while defeated or spawning.
         if (!this.isDefeated() && !(this.animation.state == AnimationIds.BUBBLE_SPAWN)) {
            // While rising, the velocity is only damped and applied, so the knockback from
            // hitEnemy carries the bubble without reference to facing.
            if (this.isRising()) {
               this.velocity.x = GeometryUtils.applyDamping(this.velocity.x, 0.05F);
               this.position.x += this.velocity.x;
            } else {
               if (!this.isRising() && !this.isSinking()) {
                  // With mode two active, a bubble facing right plays the push animation;
                  // otherwise it gets speed 14, the move animation and facing -1. Mode one mirrors
                  // this toward facing 1.
                  if (GameStateManager.modeTwoActive) {
                     if (this.facingDirection == 1) {
                        this.playIdleFast();
                     } else {
                        this.resetSpeed();
                        this.playTurn();
                        this.facingDirection = -1;
                     }
                  }

                  if (GameStateManager.modeOneActive) {
                     if (this.facingDirection == -1) {
                        this.playIdleFast();
                     } else {
                        this.resetSpeed();
                        this.playTurn();
                        this.facingDirection = 1;
                     }
                  }
               }

               // Outside the push animation, idle or move is chosen from isHit, the lock and
               // velocity, so a locked bubble keeps its attack animation.
               if (!this.isSinking()) {
                  if (this.isHit && !this.isLocked) {
                     if ((double)this.velocity.x != 0.0D) {
                        this.playTurn();
                     } else {
                        this.playIdleSlow();
                     }
                  } else if (!this.isHit && this.velocity.y > 0.0F && (double)this.velocity.x == 0.0D && !this.isLocked) {
                     this.playIdleSlow();
                  } else if (!this.isHit && this.velocity.y < 0.0F && !this.isLocked) {
                     this.playTurn();
                  }
               }
            }
         }

         // Horizontal motion uses the static Player.facingDirection and jumpScale, not this
         // bubble's own facing. With isHit set, speed goes through applyDamping with 0.1.
         // Otherwise moveTowards takes it toward 0 with 0.1.
         if (!this.isRising() && !this.isDefeated()) {
            float speed = this.velocity.x;
            if (this.isHit) {
               this.velocity.x = GeometryUtils.applyDamping(speed, 0.1F);
            } else {
               this.velocity.x = GeometryUtils.moveTowards(speed, 0.0F, 0.1F);
            }

            this.position.x += this.velocity.x * (float)Player.facingDirection * Player.jumpScale;
            this.facingRight = this.facingDirection == 1;
         }

         this.saveLastPosition();
         this.resetFrameFlags();
         this.applyGravity();
         this.checkFloor();
         this.checkCeiling();
         this.checkWall((float)this.facingDirection);
         this.animation.rig.skeleton.setFlipX(!this.facingRight);
         this.updateTimers();
         this.propagateTransform();
         this.updateChildren();
         this.updateAnimationAndBounds();
         // Applied after the collision checks, attackActive sets velocity.y to -12 on every frame
         // the bubble is not defeated.
         if (!this.isDefeated() && GameStateManager.attackActive) {
            this.velocity.y = -12.0F;
         }

      }
   }

   /**
    * Runs the inherited wall check first, so a death-tile flag it sets is acted on in the same
    * frame.
    */
   protected final void checkWall(float direction) {
      super.checkWall(direction);
      if (isOnDeathTile) {
         this.resetToStart();
      }

   }

   /**
    * Adds 0.55 per frame and caps at 7, so from rest 12 frames give 6.6 and the 13th reaches the
    * cap. Position moves by velocity times speedScale. While frozen, neither velocity nor position
    * changes.
    */
   protected final void applyGravity() {
      if (!isFrozen) {
         this.velocity.y += 0.55F;
         if (this.velocity.y > 7.0F) {
            this.velocity.y = 7.0F;
         }

         this.position.y += (float)(double)(this.velocity.y * this.speedScale);
      }

   }

   /**
    * Draws the behaviour on top of the inherited render.
    */
   public final void render(PolygonSpriteBatch batch, Vector3 camera) {
      super.render(batch, camera);
      this.behaviour.draw(batch, camera);
   }

   public final void die() {
      this.resetToStart();
   }

   /**
    * Caches the bone whose world position onEvent uses as the projectile origin, then updates the
    * animation twice.
    */
   protected final void initBones() {
      this.headBone = this.animation.rig.skeleton.findBone("bubbleBone");
      this.animation.update();
      this.animation.update();
   }

   public final Bone getBone() {
      return this.headBone;
   }

   private boolean isRising() {
      return this.animation.state == AnimationIds.BUBBLE_HIT;
   }

   private boolean isSinking() {
      return this.animation.state == AnimationIds.BUBBLE_PUSH;
   }

   public final void lateUpdate() {
      // The lock set by interact is cleared every late update.
      this.isLocked = false;
   }

   public final void jump() {
   }

   /**
    * Only a bubble that is not rising, sinking or defeated locks and plays the attack animation.
    * In any other state the lock is released.
    */
   public final void interact() {
      if (!this.isRising() && !this.isSinking() && !this.isDefeated()) {
         this.isLocked = true;
         this.animation.play(AnimationIds.BUBBLE_ATTACK, false, 1);
      } else {
         this.isLocked = false;
      }

   }

   /**
    * Sets velocity.y to -12, or -15 for a high jump, plays move unless locked and clears isHit.
    * jump itself is empty, so player jump input does not reach here.
    */
   public final void startJump(boolean highJump) {
      if (!highJump) {
         this.velocity.y = -12.0F;
      } else {
         this.velocity.y = -15.0F;
      }

      if (!this.isLocked) {
         this.playTurn();
      }

      this.isHit = false;
   }

   /**
    * Ignored during jump states 1, 2 and 3 or while recovering. With layer positive it loses
    * attacker.state and plays the hit animation at 0.4 volume. A bubble right of the attacker
    * faces -1 and gets velocity.x 5, moving further right. The stun and attacker.onAttach run even
    * when layer is already zero. A null attacker skips the damage, facing and onAttach.
    */
   public final void hitEnemy(Actor attacker) {
      int pushDirection = 1;
      if (this.jumpState != 1 && this.jumpState != 3 && this.jumpState != 2 && !isRecovering) {
         if (this.layer > 0) {
            if (attacker != null) {
               this.layer -= attacker.state;
            }
            this.animation.play(AnimationIds.BUBBLE_HIT, true, 1);
            SoundManager.playSoundWithVolume(AnimationIds.SOUND_BUBBLE_HIT.intValue(), 0.4F);
            if (attacker != null) {
               this.facingDirection = this.position.x > attacker.position.x ? -1 : pushDirection;
            }

            this.isLocked = false;
            this.velocity.x = -((float)this.facingDirection) * 5.0F;
         }

         this.startStun();
         if (attacker != null) {
            attacker.onAttach();
         }
      }

   }

   private void playTurn() {
      if (!this.isLocked) {
         this.animation.play(AnimationIds.BUBBLE_MOVE, false, -1);
      }

   }

   private void playIdleSlow() {
      this.animation.play(AnimationIds.BUBBLE_IDLE, false, -1);
   }

   private void playIdleFast() {
      this.animation.play(AnimationIds.BUBBLE_PUSH, true, 1);
   }

   private void resetSpeed() {
      this.velocity.x = 14.0F;
   }

   /**
    * Sets very short 0.004 mixes among push, idle and move, and from hit to death, so these
    * switches change almost at once.
    */
   public final void setupMixes() {
      this.animation.rig.setMix(AnimationIds.BUBBLE_PUSH, AnimationIds.BUBBLE_IDLE, 0.004F);
      this.animation.rig.setMix(AnimationIds.BUBBLE_PUSH, AnimationIds.BUBBLE_MOVE, 0.004F);
      this.animation.rig.setMix(AnimationIds.BUBBLE_MOVE, AnimationIds.BUBBLE_IDLE, 0.004F);
      this.animation.rig.setMix(AnimationIds.BUBBLE_IDLE, AnimationIds.BUBBLE_MOVE, 0.004F);
      this.animation.rig.setMix(AnimationIds.BUBBLE_HIT, AnimationIds.BUBBLE_DEATH, 0.004F);
   }

   public final boolean isTeleporting() {
      return this.animation.state == AnimationIds.BUBBLE_SPECIAL;
   }

   /**
    * The constructor reads GameController.player's position, so the first call needs a player to
    * exist.
    */
   public static BubbleState getInstance() {
      if (instance4 == null) {
         instance4 = new BubbleState();
      }

      return instance4;
   }
}
