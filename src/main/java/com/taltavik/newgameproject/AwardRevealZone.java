/*
 * Invisible trigger zone that waits until all of its child actors are gone and then reveals a
 * linked switch object. Its box comes from four offsets around the position, and the same box
 * sizes the placeholder animation. Each update counts the children. With no anchor it activates
 * the target directly and plays the reveal sound once. With an anchor it spawns a scaled reveal
 * effect once and leaves activation to onEvent with param 22. With logging enabled, rendering
 * outlines the box, shows the child count and draws a line to the target.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.cache.Actor;
import com.taltavik.cache.AnimationBase;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.DebugOverlay;
import com.taltavik.debug.Logger;

public final class AwardRevealZone extends Actor {
   public int revealCount;
   public SwitchObject revealTarget;
   public Vector3 anchor;
   public Effect revealAction;
   boolean awardPlayed = true;
   private float[] offsets;

   public AwardRevealZone(float x, float y, float[] bounds) {
      typeId = 493;
      offsets = bounds;
      position = new Vector3(x, y);
      // The box must be computed before the animation and shape below read it; offsets {-50, -20,
      // 50, 80} at (100, 100) give left 50, bottom 80, right 150, top 180.
      updateBounds2();
      animation = new AnimationBase(){
         @Override
         public void update() {

         }
         @Override
         public void play(int id, boolean withExt, int loopCount) {

         }
         @Override
         public int getWidth() {
            // Width and height are absolute differences, so they stay positive whatever the offset
            // order; for the example above both are 100.
            return (int)Math.abs(boundsLeft - boundsRight);
         }
         @Override
         public int getHeight() {
            return (int)Math.abs(boundsBottom- boundsTop);
         }
      };
      behaviour = new BoxShape(this, health, typeIndex);
      SoundManager.loadSound(AnimationIds.eventId601, "audio/surrounding/awardReveal.ogg", 1);
   }

   @Override
   public void onComplete(int id) {

   }

   @Override
   public void onEvent(int cmd, String data) {

   }

   @Override
   public void updateLogic() {

   }

   @Override
   public boolean collidesWith(Actor other) {
      return false;
   }

   @Override
   public void lateUpdate() {

   }

   @Override
   public void update() {
      if (children != null) {
         revealCount = children.items.size();
         if (revealCount <= 0 && revealTarget != null) {
            if (anchor != null && revealAction == null) {
               // revealAction stays non-null after this, so the effect is spawned only once while
               // the anchor exists.
               revealAction = Effect.spawnScaled(Effect.AWARD_REVEAL, anchor, this, 0, 3.0f);
            } else if (anchor == null) {
               revealTarget.setActive(true);
               // The target is activated on every qualifying frame, but this flag limits the sound
               // to the first of them.
               if (awardPlayed) {
                  SoundManager.playSound(AnimationIds.eventId601);
                  awardPlayed = false;
               }
            }
         }
      }
   }

   @Override
   public void onEvent(int id, Effect eff, int param) {
      super.onEvent(id, eff, param);
      // The anchored branch of update never activates the target itself, so this event is its
      // route to activation; the sound here is not gated by awardPlayed.
      if (param == 22) {
         revealTarget.setActive(true);
         SoundManager.playSound(AnimationIds.eventId601);
      }
   }

   @Override
   public void render(PolygonSpriteBatch batch, Vector3 offset) {
      if (Logger.enabled) {
         Bitmap2.drawLine(batch, boundsLeft - offset.x, boundsBottom - offset.y, boundsLeft - offset.x, boundsTop - offset.y, 3, 255, 255, 255);
         Bitmap2.drawLine(batch, boundsRight - offset.x, boundsBottom - offset.y, boundsRight - offset.x, boundsTop - offset.y, 3, 255, 255, 255);
         Bitmap2.drawLine(batch, boundsRight - offset.x, boundsBottom - offset.y, boundsLeft - offset.x, boundsBottom - offset.y, 3, 255, 255, 255);
         Bitmap2.drawLine(batch, boundsRight - offset.x, boundsTop - offset.y, boundsLeft - offset.x, boundsTop - offset.y, 3, 255, 255, 255);
         if (children != null) {
            Bitmap2.drawTextAt(batch, "" + children.items.size(), position.x - offset.x - Bitmap2.getTextWidth("" + children.items.size()) / 2, position.y - offset.y - Bitmap2.getPixelId(), 255, 255, 255);
         }
      }
      if (Logger.enabled) {
         try {
            // With no target assigned the dereference throws, and the catch turns that into an
            // on-screen message naming this zone.
            Bitmap2.drawLine(batch, position.x - offset.x, position.y - offset.y, revealTarget.position.x - offset.x, revealTarget.position.y - offset.y, 3, 200, 200, 200);
         } catch (NullPointerException ec) {
            DebugOverlay.addMessage("switch missing for " + name, 10000);
            ec.printStackTrace();
         }
      }
      if (path != null) {
         path.paint(batch, offset);
      }
      drawDebugBounds(batch, offset);
   }

   public final void ensureAnchor() {
      if (anchor == null) {
         // Creating an anchor switches update from direct activation to the effect branch.
         anchor = new Vector3();
      }
   }

   @Override
   public final void updateBounds() {
      updateBounds2();
   }

   // Recomputes the bounds from the position and the offsets.
   private void updateBounds2() {
      boundsRight = position.x + offsets[2];
      boundsBottom = position.y + offsets[1];

      boundsLeft = position.x + offsets[0];
      boundsTop = position.y + offsets[3];
   }

}
