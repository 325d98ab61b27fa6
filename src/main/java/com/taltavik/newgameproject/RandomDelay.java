/*
 * Holds node, weight and looping data plus an x offset, and supplies random values: tenths from
 * randomIntRange(1, 10), such as 0.3 from 3, and x positions across the level's visible bounds
 * shifted by offset.x.
 */
package com.taltavik.newgameproject;

import com.taltavik.animation.PlatformService;
import com.taltavik.cache.Vector3;

public final class RandomDelay {
   Vector3[] nodes;
   float[] weights;
   boolean looping;
   Vector3 offset = new Vector3();

   static float randomFraction() {
      return (float)PlatformService.randomIntRange(1, 10) / 10.0F;
   }

   final float randomInRange() {
      return (float)PlatformService.randomIntRange((int)(GameController.level.visibleBounds.getX() + offset.x), (int)(GameController.level.visibleBounds.getRight() + offset.x));
   }
}
