/*
 * Drives a looping watch skeleton from a second, dance skeleton. While active, each update counts
 * a fixed step down from the given duration and advances the watch. Once less than 9000 remains,
 * it also advances the dance. It then copies the dance bone's scale, rotation and world position
 * onto the watch bone. The watch's time scale is set from the dance animation's length and the
 * duration. Both skeletons are drawn only by renderBatch, and only when showBones is set.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;

public final class WatchDanceActor extends Actor {
   public float animSpeed;
   public float timeLeft;
   private SkeletonAnimation watchState;
   public Bone watchBone;
   public Bone danceBone;
   public boolean active;
   private boolean finished;
   Vector3 origin;
   private float elapsed;
   public boolean showBones;

   public WatchDanceActor(int animSpeed) {
      origin = new Vector3(0.0F, 0.0F, 0.0F);
      typeId = 356;
      position = new Vector3(750.0F, 100.0F);
      GameAssets.loadWatchAssets();
      watchState = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.watchAtlas, GameAssets.watchSkeletonData));
      watchState.play(PlatformService.computeHash("watch"), true, -1);
      animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.watchDanceAtlas, GameAssets.watchDanceSkeletonData));
      animation.play(PlatformService.computeHash("watchDance"), true, -1);
      // One update runs before the track end is read and the bones are looked up.
      animation.update();
      timeLeft = this.animSpeed = (float)animSpeed;
      active = false;
      finished = false;
      // A dance end of 2 with duration 4000 gives 1000 × 2 / 4000 = 0.5, so the watch runs at time
      // scale 1.0.
      float speed = 1000.0F * animation.rig.animationState.getTracks().get(0).getAnimationEnd() / this.animSpeed;
      watchState.rig.setTimeScale(speed * 2.0F);
      watchBone = watchState.rig.skeleton.findBone("mainBone");
      danceBone = animation.rig.skeleton.findBone("mainBone");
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
      if (active) {
         timeLeft = (float)((double)timeLeft - 16.666);
         // With duration 10000, 60 steps leave 9000.04 and the 61st leaves about 8983.4, so the
         // dance starts on call 61; finished is never cleared here.
         if (timeLeft < 9000.0F) {
            finished = true;
         }

         watchState.update();
         if (finished) {
            animation.update();
         }

         watchBone.setScale(danceBone.getScaleX(), danceBone.getScaleY());
         watchBone.setRotation(danceBone.getRotation());
         // The y coordinate is negated when copied.
         watchBone.setPosition(danceBone.getWorldX(), -danceBone.getWorldY() - 0.0F);
         elapsed += 16.666666F;
      }

   }

   @Override
   public void render(PolygonSpriteBatch batch, Vector3 offset) {
   }

   @Override
   public void renderBatch(PolygonSpriteBatch batch) {
      if (showBones) {
         SpineAnimator.draw(batch, animation.rig.skeleton, origin);
         SpineAnimator.draw(batch, watchState.rig.skeleton, origin);
      }

   }

   @Override
   public boolean isInView(Rectangle screenRect) {
      // Reports itself in view for any rectangle.
      return true;
   }
}
