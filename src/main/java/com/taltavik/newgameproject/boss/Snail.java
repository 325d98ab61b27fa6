/*
 * A ground enemy that walks along the terrain, tilts to match the slope under it, and answers hits
 * in one of two ways: it pulls into a stuck animation, or it drops out of play once its layer
 * count reaches zero. The constructor builds the Spine animation and box shape, then setState(0)
 * starts a looping walk whose horizontal speed comes from rotation. Each frame, onUpdateBehavior
 * either walks (when touchable and unlocked) or runs movement and off-screen checks, then applies
 * gravity and snaps to the slope while layer stays positive. Hits come from onAnimationEvent, and
 * from onStateChanged when tryRecover declines, and both are handled by onCollisionEvent.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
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
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.SoundManager;

public final class Snail extends Enemy {
   /**
    * Set true by enterState and false by resetAnimationState.
    */
   private boolean fleeing;
   /**
    * Always 0 in this class, which is the only value setState handles.
    */
   int state3;
   int stuckHits;

   public Snail(float spawnX, float spawnY) {
      super(2, 1, AnimationIds.animStuckIn3, AnimationIds.animRoll5, AnimationIds.animRoll5);
      this.typeId = 219;
      state3 = 0;
      // Becomes the horizontal velocity when setState(0) builds the walking velocity.
      this.rotation = 0.75f;
      this.position = new Vector3(spawnX, spawnY);
      this.facingDirection = -1;
      this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.snailAtlas, GameAssets.snailSkeleton));
      this.animation.update();
      this.animation.update();
      this.behaviour = new BoxShape(this, 0, 0);
      Logger.log("Enemy snail Created", (short) 1);
      this.widthScale = 0.7f;
      // With state3 at 0, this sets layer to 2, sets velocity to (0.75, 0) and loops the walk
      // animation.
      setState(state3);
      initialize(animation.state);
      // Scaled from the screen width and passed to moveForward on every walking frame.
      stuckHits = (int) (GameManager.screenWidth * 25);

   }

   /**
    * Tint and properties are applied after the full base setup, so they are the last values
    * written.
    */
   public Snail(float spawnX, float spawnY, Color tint, Properties<String, String> properties) {
      this(spawnX, spawnY);
      this.tint = tint;
      hideUnlistedSlots();
      applyProperties(properties);
   }

   /**
    * Only state 0 is handled; any other value leaves the snail unchanged. Every return to walking
    * resets layer to 2.
    */
   private void setState(int state) {
      switch (state) {
         case 0:
            this.layer = 2;
            this.velocity = new Vector3(this.rotation, 0);
            this.animation.play(AnimationIds.animWalk5, true, -1);
            break;
      }

   }


   @Override
   protected String[] getVisibleSlotNames() {
      return new String[]{"eyeSS", "eyeSS2"};
   }

   @Override
   public void updateLogic() {

   }

   @Override
   public void onComplete(int animationIndex) {
      // When the stuck-out animation finishes, the snail becomes touchable and walks again with a
      // fresh layer of 2. A finished roll while touchable sends it into stuck-in instead.
      final boolean isStuck = animation.state == AnimationIds.animStuckOut4;

      if (isStuck) {
         Logger.info("STUCKKKK OUT");
         isTouchable = true;
         setState(state3);
      } else if(animationIndex == AnimationIds.animRoll5 && isTouchable){
         enterState(AnimationIds.animStuckIn3);
      }
   }

   @Override
   public void onEvent(int eventId, String eventName) {

   }

   @Override
   public void lateUpdate() {

   }

   @Override
   public void onCollisionEvent(int damage, int animation) {
      // While rolling, hits below 20 are ignored: a damage of 8 returns here, while a damage of 20
      // goes through.
      if (this.animation.state == AnimationIds.animRoll5 && damage < 20) {
         Logger.info("take damage return");
         return;
      }

      Logger.info("take damage");
      // Layer works as hit points. Starting from 2, a hit of 1 leaves 1 and enters stuck-in; a
      // second hit of 1 reaches 0, which makes the snail untouchable and calls changeState. The
      // clamp keeps layer at 0, so changeState's layer < 0 guard does not skip it.
      layer -= damage;
      if (layer < 0)
         layer = 0;

      if (layer <= 0) {
         isTouchable = false;
         changeState(AnimationIds.animStuckIn3);
      } else {
         enterState(AnimationIds.animStuckIn3);
      }
   }

   @Override
   public void onStateChanged(final int state) {
      // tryRecover always returns false during stuck-in, so there the state value is always
      // applied as damage.
      final boolean animationSwitch = tryRecover();

      if (!animationSwitch) {
         onCollisionEvent(state, AnimationIds.animRoll5);
      }
   }

   @Override
   public void onAnimationEvent(final int tag) {
      // The event tag is used as the damage amount.
      onCollisionEvent(tag, AnimationIds.animRoll5);
   }

   @Override
   public void onUpdateBehavior() {
      if (!isTouchable || isLocked) {
         // The snail keeps moving only while it has layer left; once defeated, only the off-screen
         // check runs.
         if (layer > 0) {
            updateMovement();
         }
         updateDeadFall();
      } else {
         final boolean walkAnimation = this.animation.state == AnimationIds.animWalk5;

         if (walkAnimation) {
            // Forward movement applies only while the walk animation is current, not during roll
            // or stuck animations.
            this.moveForward(stuckHits);
         }

         handleWallCollision();
         updateFlipByDirection();
      }

      applyGravity();
      // Slope snapping stops at layer 0, so a defeated snail falls under gravity alone.
      if (layer > 0) {
         landOnSlope();
      }
      this.animation.update();
      this.behaviour.update();
   }


   @Override
   public void updateDeadFall() {
      if (layer <= 0)
         checkOffScreen();
   }


   @Override
   public void landOnTerrain() {
      // The labelled block lets each failing check exit early through break. The probe sits half a
      // collider height from position.
      right:
      if (!isShown && layer > 0) {
         PolygonCollider h1 = GameController.level.findEntityAt(position.x, position.y + colliderHeight / 2);

         if (h1 == null) {
            isHit = false;
            break right;
         }
         if (h1.isDeathCollider) {
            changeState(homeState);
            break right;
         }

         float[] heights = h1.getYIntersectionsAtX(position.x);
         // Picks the intersection nearest the probe point. With heights of 300 and colliderHeight
         // of 40, y snaps to 280.
         final int index = GeometryUtils.closestIndex(heights, position.y + colliderHeight / 2);

         position.y = (float) Math.ceil(heights[index] - colliderHeight / 2);
         isHit = true;
      }

   }


   @Override
   public void drawSpecial(PolygonSpriteBatch polyBatch, Vector3 point) {
      SpineAnimator.draw(polyBatch, animation.rig.skeleton, point);
      behaviour.draw(polyBatch, point);
   }

   @Override
   public boolean onHitBy(Actor other) {
      // Returns false for every actor.
      return false;
   }

   @Override
   public void onStart() {
      animation.play(AnimationIds.animRoll6, false, -1);
      isHit = false;
   }


   @Override
   public void resetAnimationState() {
      // The stuck-out animation is played once, and its completion returns the snail to walking
      // through onComplete.
      super.resetAnimationState();
      this.animation.rig.setTimeScale(1);
      health = 0;
      fleeing = false;
      this.animation.play(AnimationIds.animStuckOut4, false, 1);
   }

   /**
    * Locks the snail, zeroes its vertical speed and starts the attack cooldown. The final play
    * call leaves the animation non-looping, so it completes and reaches onComplete.
    */
   @Override
   protected void enterState(int animationId) {
      health = -200;
      this.animation.play(animationId, true, 1);
      registerAsActive();
      isLocked = true;
      this.animation.rig.setTimeScale(1);
      velocity.y = 0;
      fleeing = true;
      registerAsActive();
      this.animation.play(animationId, false, 1);
      attackCooldown.start();
      health = -200;
   }


   @Override
   public void landOnSlope() {
      // Surfaces flagged ignoreEnemy count as no ground, so the snail stays airborne above them.
      final PolygonCollider h1 = GameController.level.findEntityAt(position.x, position.y + colliderHeight * 0.55f);

      if (h1 == null || h1.ignoreEnemy) {
         isHit = false;
         return;
      }

      if (h1.isDeathCollider) {
         changeState(homeState);
         velocity.y = 0;
         return;
      }

      float[] heights = h1.getYIntersectionsWithAnglesAtX(position.x);
      // heights holds (y, angle) pairs; pick the y closest to the current position
      int index = 0;
      float minDist = Math.abs(position.y - heights[0]);
      // Checks eight (y, angle) pairs at even indices 0 to 14. With position.y 100, heights[0] 140
      // and heights[2] 105, index becomes 2 and the angle is read from heights[3].
      for (int i = 2; i < 16; i += 2) {
         float dist = Math.abs(position.y - heights[i]);
         if (dist < minDist) {
            minDist = dist;
            index = i;
         }
      }
      float angle = heights[index + 1];

      final float maxAngle = 90;
      // An angle of exactly 90 is treated as flat ground; every other angle goes through
      // adjustAngle.
      if (angle == maxAngle) {
         angle = 0;
      } else {
         angle = adjustAngle(angle);
      }

      // Eases 40% of the way toward the target each frame: starting from 0 toward 10, the angle
      // goes to 4, then 7.6.
      this.angle += (angle - this.angle) * 0.4f;

      position.y = (float) Math.ceil(heights[index] - colliderHeight / 2);
      // Dust spawns only on the frame the snail goes from airborne to grounded.
      if (!isHit && !isShown) {
         Effect.spawnAtLayer(Effect.DUST, position.x, position.y + animation.getHeight() / 2,
                 1, this, 0, 0.4f);
      }
      isHit = true;
      currentGravity = 0.5f;
   }


   @Override
   protected void changeState(int toState) {
      // A layer of -1 marks a snail already sent home, so the removal runs at most once.
      if (layer < 0)
         return;
      if (toState == homeState) {
         layer = -1;
         isTouchable = false;
         isLocked = false;
         isActive2 = false;
         isHit = false;

         // effectPlayed keeps the sound and the effect timer from starting twice.
         if (!effectPlayed) {
            SoundManager.playSound(AnimationIds.eventId551.intValue());
            effectPlayed = true;
            effectTimer.start();
         }

         velocity.y = -10;
         velocity.x = 0;
         removeFromParent();
      } else {
         velocity.y = -10;
         isHit = false;
      }
      // Both branches end with the target state looping.
      animation.play(toState, true, 1);
   }


   @Override
   boolean tryRecover() {
      // The stuck-in animation never recovers through the base class.
      if (this.animation.state == AnimationIds.animStuckIn3) {
         return false;
      }
      return super.tryRecover();
   }

   @Override
   public void handleLedge() {
      // Ledge handling runs only while the snail has layer left.
      if (layer > 0) {
         super.handleLedge();
      }
   }

   @Override
   public void showSpecialEffect(boolean canShow) {
      super.showSpecialEffect(canShow);
   }


}
