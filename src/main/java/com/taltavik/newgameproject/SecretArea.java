/*
 * Countdown for a secret area tied to a mesh object. The duration in seconds comes from a string,
 * and the timer starts once triggered is set. When the timer finishes, the area marks itself for
 * removal. Starting also sets element 3 of the owner's tint to 50. With logging enabled, the
 * remaining time is drawn near the right edge of the screen.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.cache.Actor;
import com.taltavik.cache.AnimationBase;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.MeshObject;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;

public final class SecretArea extends Actor {
   private MeshObject owner;
   PolygonCollider timerOverlay;
   boolean timerStarted;
   public boolean triggered;
   Timer countdown;
   int totalSeconds;

   public SecretArea(MeshObject obj, String time) {
      triggered = false;
      typeId = 325;
      position = new Vector3(obj.position.x, obj.position.y);
      // A null time falls back to 180 and spaces are trimmed; non-numeric text makes
      // Integer.parseInt throw.
      totalSeconds = Integer.parseInt((time == null ? "180" : time).trim());
      Logger.log("Time sec" + totalSeconds, (short)1);
      owner = obj;
      animation = new AnimationBase() {
         @Override
         public void update() {
         }

         @Override
         public void play(int id, boolean withExt, int loopCount) {
         }

         @Override
         public int getWidth() {
            return 0;
         }

         @Override
         public int getHeight() {
            return 0;
         }
      };
      countdown = new Timer(totalSeconds);
      behaviour = new BoxShape(this, -300, -300);
      Logger.log("Secret Area Started", (short)1);
   }

   @Override
   public void onComplete(int eventType) {
   }

   @Override
   public void onEvent(int cmd, String param) {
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
      // timerStarted makes this block run once, so the tint change is not reapplied each frame.
      if (triggered && !timerStarted) {
         if (!countdown.running) {
            countdown.start();
         }

         owner.tint2[3] = 50;
         timerStarted = true;
      }

      // The timer is polled every frame, even before triggering; only a true result ends the area.
      if (countdown.update()) {
         countdown.stop();
         isMarkedForRemoval = true;
      }

   }

   @Override
   public void render(PolygonSpriteBatch batch, Vector3 offset) {
      if (Logger.enabled) {
         Bitmap2.drawTextTinted(batch, "Timer :- " + formatTime(countdown.frames), (int)(GameManager.screenWidth * 0.85F) - Bitmap2.getTextWidth("Timer :- " + formatTime(countdown.frames)) / 2, (int)(GameManager.screenHeight * 0.55F) - Bitmap2.getPixelId() / 2, 255, 255, 255, 255);
      }

   }

   private static String formatTime(int totalSeconds) {
      // The incoming count is divided by 60 before being split into two zero-padded fields, so
      // 7260 becomes 121 and then "02:01".
      totalSeconds /= 60;
      int h = totalSeconds / 60;
      int m = totalSeconds % 60;
      String mout = m < 10 ? "0" + m : "" + m;
      String hout = h < 10 ? "0" + h : "" + h;
      return hout + ":" + mout;
   }
}
