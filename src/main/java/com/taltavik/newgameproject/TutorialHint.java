/*
 * Spine tutorial animation whose loop count, dismiss mode, folder and animation name come from
 * data properties; the original values are kept for reset. It stays hidden until playAnimation
 * runs. In auto mode the first completion hides it again. In player mode the first completion sets
 * the HUD skip flag and replays with loop count -1. Each update scales the root bone by the first
 * two offsets before advancing the skeleton.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.controls.HudControls;

public final class TutorialHint extends Actor {
   private int loops;
   int dismissMode;
   private int dismissCount;
   private String folderPath;
   private int animationId;
   boolean dismissedOnce;
   private float[] offsets;
   boolean dismissed;
   boolean visible = true;
   private int initialLoops;
   private int initialDismissMode;
   private int initialDismissCount;
   private String initialFolder;
   private int initialAnimation;
   private Properties<String, String> params;

   public TutorialHint(float x, float y, float[] pos, Properties<String, String> dataProps) {
      params = dataProps;
      position = new Vector3(x, y);
      offsets = pos;
      loops = Integer.parseInt(dataProps.get("loopCount", "3"));
      // Only the exact value "auto" selects mode 1; anything else, including the default, gives
      // mode 2, which then uses dismissCount as the loop count.
      dismissMode = dataProps.get("dismiss", "player").equals("auto") ? 1 : 2;
      dismissCount = Integer.parseInt(dataProps.get("dismissCount", "1"));
      folderPath = "Images/GameObjects/Tutorial/" + dataProps.get("folder", "Scene");
      // Animations are played by the hash of their name, so the default plays the hash of
      // "doubleJump".
      animationId = PlatformService.computeHash(dataProps.get("animation", "doubleJump"));
      if (dismissMode == 2) {
         loops = dismissCount;
      }

      if (animation == null) {
         animation = new SkeletonAnimation(this, folderPath, "skeleton");
      }

      initialLoops = loops;
      initialDismissMode = dismissMode;
      initialDismissCount = dismissCount;
      initialFolder = folderPath;
      initialAnimation = animationId;
   }

   @Override
   public void onComplete(int eventType) {
      if (dismissMode == 1) {
         dismissed = true;
         // visible works the other way round from drawing: render skips the skeleton while it is
         // true, so this hides the hint.
         visible = true;
      } else if (dismissMode == 2 && !dismissedOnce) {
         // dismissedOnce limits the skip-and-replay step to the first completion after a reset.
         dismissedOnce = true;
         HudControls.skipActive = true;
         loops = -1;
         playAnimation();
      }

   }

   @Override
   public void onEvent(int cmd, String data) {
   }

   @Override
   public void updateLogic() {
   }

   @Override
   public void lateUpdate() {
   }

   @Override
   public boolean collidesWith(Actor other) {
      return false;
   }

   @Override
   public void update() {
      if (animation != null) {
         animation.rig.skeleton.getRootBone().setScale(offsets[0], offsets[1]);
         animation.update();
      }

   }

   @Override
   public void render(PolygonSpriteBatch batch, Vector3 offset) {
      if (animation != null && !visible) {
         SpineAnimator.draw(batch, animation.rig.skeleton, offset);
      }

   }

   public final void playAnimation() {
      visible = false;
      animation.play(animationId, true, loops);
   }

   @Override
   public void reset() {
      loops = 0;
      dismissedOnce = false;
      dismissed = false;
      visible = true;
      dismissMode = -1;
      // All settings return to the constructor snapshot, and the hint stays hidden until
      // playAnimation runs again.
      loops = initialLoops;
      dismissMode = initialDismissMode;
      dismissCount = initialDismissCount;
      folderPath = initialFolder;
      animationId = initialAnimation;
   }
}
