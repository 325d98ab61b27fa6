/*
 * Projectile thrown horizontally that slows under a random per-instance drag until its horizontal
 * speed crosses zero, while its vertical speed drops by a constant amount each frame. Touching an
 * enemy that is not already attacking sets it attacking and marks the projectile for removal. It
 * is drawn at a random scale, centred on its position relative to the level camera.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.FrameAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.boss.Enemy;

public final class BouncingProjectile extends Actor {
   int direction;
   boolean bounced;
   float bounceFactor;
   private Vector3 position3;
   private float scale;
   private static final RandomPicker<Float> scaleTable = new RandomPicker<>(new Float[]{0.14F, 0.145F, 0.15F, 0.155F, 0.16F, 0.175F, 0.18F});
   private int randMin = 13;
   private int randMax = 20;

   public BouncingProjectile(float bodyX, float bodyY, int horizontalDir) {
      typeId = 1111;
      position = new Vector3(bodyX, bodyY);
      velocity = new Vector3((float)(9 * horizontalDir), -0.02F);
      direction = horizontalDir;
      animation = new FrameAnimation(this);
      // Drag opposes the throw: for direction 1 and a picked 0.15, the speed 9 drops by 0.15 per
      // frame and reaches zero after 60 frames.
      bounceFactor = scaleTable.next() * (float)(-horizontalDir);
      position3 = new Vector3();
      // position3 now refers to the same object as position, so moving it moves the actor itself.
      position3 = position;
      // Scale is an integer from randomIntRange(13, 20) divided by ten, so 16 gives 1.6.
      scale = (float)PlatformService.randomIntRange(randMin, randMax) / 10.0F;
      animation.applyDrawables(new Bitmap2[]{GameAssets.projectileImage}, 5000);
      behaviour = new BoxShape(this, 0, 0);
      linkedActor = this;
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
      // Only dirty actors are treated as enemies and cast; the removal flag stops one projectile
      // from affecting a second enemy.
      if (other.isDirty && !isMarkedForRemoval) {
         Enemy foe = (Enemy)other;
         if (!foe.isAttacking) {
            foe.setAttacking(true);
            isMarkedForRemoval = true;
         }
      }

      return false;
   }

   @Override
   public void update() {
      position3.x += velocity.x;
      if (!bounced) {
         // Once the speed has changed sign the drag stops for good, since bounced is never cleared
         // here.
         if (velocity.x * (float)direction < 0.0F) {
            velocity.x *= (float)direction;
            bounced = true;
         } else {
            velocity.x += bounceFactor;
         }
      }

      position3.y += velocity.y;
      velocity.y = (float)((double)velocity.y - 0.02);
      behaviour.update();
   }

   @Override
   public void render(PolygonSpriteBatch batch, Vector3 offset) {
      Bitmap2.drawBitmapScaled(batch, GameAssets.projectileImage, (int)(position3.x - (float)(animation.getWidth() / 2) - GameController.level.cameraOffset.x), (int)(position3.y - (float)(animation.getHeight() / 2) - GameController.level.cameraOffset.y), 0.0F, 0.0F, 0.0F, scale, scale);
   }

   @Override
   public void lateUpdate() {
      position3 = null;
   }
}
