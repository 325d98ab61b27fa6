/*
 * Base for player states: subclasses implement onTrigger, nextState and onExit, and may override
 * the empty hooks. The static current holds the carried actor and owner the player carrying it,
 * both shared by every state.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.Actor;

public abstract class GameState {
   public static Actor current;
   public static Player owner;
   public int stateId;

   public void onEnterFrom(GameState previous) {
   }

   public void onAnimationComplete(int input) {
   }

   public void onEvent(int tick) {
   }

   // Keeps the carried actor attached to the owner's pickup bone.
   public static void updateCarriedObject() {
      if (current != null) {
         current.isShown = true;
         current.position.x = owner.position.x + owner.pickupBone.getWorldX();
         // Offsets the actor by 40% of its height from the bone, 20 for a 50-high actor. Both
         // velocities are zeroed so it only follows the owner.
         current.position.y = owner.position.y + owner.pickupBone.getWorldY() - current.behaviour.getHeight() * 0.4F;
         current.velocity.y = 0.0F;
         current.velocity.x = 0.0F;
         if (current.animation.rig != null) {
            current.animation.rig.skeleton.getRootBone().setScale(current.scaleX2);
            current.animation.rig.skeleton.setFlipX(Player.facingRight);
         }

         if (current.animation != null) {
            current.animation.update();
         }

         if (current != null && current.behaviour != null) {
            current.behaviour.update();
         }
      }

   }

   /**
    * After this, updateCarriedObject does nothing until another actor is assigned to current.
    */
   public static void dispose() {
      if (current != null) {
         current.hide();
      }

      current = null;
   }

   public abstract void onExit();

   public abstract GameState nextState();

   public abstract void onTrigger(int animationId);
}
