/*
 * Stores an actor's shape width as range together with half the width and height of the shared
 * bounds image.
 */
package com.taltavik.newgameproject;

import com.taltavik.cache.Actor;

public final class ScreenBounds {
   float range;
   float halfWidth;
   float halfHeight;

   public ScreenBounds(Actor body) {
      this(body.behaviour.getWidth());
   }

   private ScreenBounds(float extent) {
      range = extent;
      halfWidth = GameAssets.boundsImage.getWidth() / 2;
      halfHeight = GameAssets.boundsImage.getHeight() / 2;
   }
}
