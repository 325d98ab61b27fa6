/*
 * Moving polygon collider whose outline is treated as pairs of opposite vertices, each pair
 * following its own copy of a path taken from pathSource. The first update registers the collider
 * with the level grid and builds the per-pair paths and starting velocities. Each later update
 * moves every pair along its path, writes rotated copies into the collider's vertices and
 * refreshes its bounds. reset restores the snapshotted state and drops the paths so they are
 * rebuilt.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.DebugLog;
import com.taltavik.debug.Logger;

public final class SnakeCollider extends GameObject {
   public Vector3[] velocities;
   public float deltaTime;
   public Vector3[][] vertexPairs;
   PolygonCollider collider;
   public Path[] paths;
   public boolean dirty = false;
   public GameObject pathSource;
   public boolean facingRight = true;
   Vector3 tempPoint = new Vector3();
   Vector3 spare = new Vector3();
   float segmentLength;
   private Vector3 initialPosition;
   private Vector3[][] initialVertices;
   private PolygonCollider initialCollider;

   public SnakeCollider(String id, float[] positionData, float[][] cornerData, Properties<String, String> dataProps) {
      typeId = 10;
      name = id;
      if (cornerData.length % 2 != 0) {
         DebugLog.log("SnakeCollider must contain even number of vertices");
      }

      // Integer division keeps whole pairs: six corners give three pairs, while an odd count
      // leaves its middle vertex out after the log message.
      vertexPairs = new Vector3[cornerData.length / 2][2];
      velocities = new Vector3[cornerData.length / 2];
      position = new Vector3(positionData[0], positionData[1]);

      // Pair each vertex with the one opposite it on the polygon outline.
      for(int i = 0; i < cornerData.length / 2; ++i) {
         // For six corners the pairs are (0, 5), (1, 4) and (2, 3), matching the slots that update
         // writes back into collider.vertices.
         vertexPairs[i] = new Vector3[]{new Vector3(cornerData[i][0], cornerData[i][1]), new Vector3(cornerData[cornerData.length - i - 1][0], cornerData[cornerData.length - i - 1][1])};
      }

      segmentLength = GeometryUtils.distance(vertexPairs[0][0], vertexPairs[0][1]);
      collider = new PolygonCollider(id, positionData, cornerData, 0.0F, 0.0F, 0.0F, 0.0F, dataProps);
      collider.host = this;
      // Reading pair 1 means the constructor needs at least four corners.
      if (vertexPairs[0][0].x < vertexPairs[1][0].x) {
         facingRight = false;
      }

      initialPosition = new Vector3(position);
      initialVertices = new Vector3[vertexPairs.length][2];

      for(int i = 0; i < vertexPairs.length; ++i) {
         initialVertices[i][0] = new Vector3(vertexPairs[i][0]);
         initialVertices[i][1] = new Vector3(vertexPairs[i][1]);
      }

      initialCollider = new PolygonCollider(id, positionData, cornerData, 0.0F, 0.0F, 0.0F, 0.0F, dataProps);
   }

   @Override
   public void update() {
      if (paths == null) {
         buildPaths();
         // Without a path the method returns, and buildPaths is tried again on the next frame.
         if (paths == null) {
            return;
         }
      }

      for(int i = 0; i < paths.length; ++i) {
         float dt = deltaTime;
         Vector3 middle = GeometryUtils.midpoint(vertexPairs[i]);
         Vector3 next = tempPoint;
         float x = middle.x + position.x;
         float y = middle.y + position.y;
         next.x = x;
         next.y = y;
         // The path advances from the pair's world midpoint in tempPoint and returns the new
         // velocity; both vertices then move by that velocity times twice the delta.
         velocities[i] = paths[i].updateWitoutAdjustment(tempPoint, velocities[i], 2.0F * dt);
         vertexPairs[i][0].x += velocities[i].x * 2.0F * dt;
         vertexPairs[i][0].y += velocities[i].y * 2.0F * dt;
         vertexPairs[i][1].x += velocities[i].x * 2.0F * dt;
         Vector3 corner = vertexPairs[i][1];
         corner.y += velocities[i].y * 2.0F * dt;
         // The heading angle comes from the velocity, and copies of the vertices are rotated about
         // the pre-move midpoint, so the stored pairs stay unrotated while the collider gets the
         // turned outline.
         float angleDegrees = -GeometryUtils.atan2Degrees(-velocities[i].x, velocities[i].y);
         collider.vertices[i] = rotateAround(new Vector3(vertexPairs[i][0]), middle, angleDegrees);
         collider.vertices[collider.vertices.length - i - 1] = rotateAround(new Vector3(vertexPairs[i][1]), middle, angleDegrees);
         float shiftY;
         float shiftX = tempPoint.x - (middle.x + position.x);
         shiftY = tempPoint.y - (middle.y + position.y);
         // If the path call moved tempPoint, the difference from the midpoint is applied to both
         // vertices so the pair follows that adjustment.
         if (shiftX != 0.0F || shiftY != 0.0F) {
            vertexPairs[i][0].x += shiftX;
            vertexPairs[i][0].y += shiftY;
            corner = vertexPairs[i][1];
            corner.x += shiftX;
            corner = vertexPairs[i][1];
            corner.y += shiftY;
         }
      }

      collider.position[0] = position.x;
      collider.position[1] = position.y;
      collider.updateBounds();
   }

   private static Vector3 rotateAround(Vector3 point, Vector3 center, float degrees) {
      float s = GeometryUtils.sinDegrees(degrees);
      float c = GeometryUtils.cosDegrees(degrees);
      point.x -= center.x;
      point.y -= center.y;
      // Plain 2D rotation applied in place on the passed point; (1, 0) about the origin by 90
      // degrees becomes (0, 1).
      float xnew = point.x * c - point.y * s;
      float ynew = point.x * s + point.y * c;
      point.x = center.x + xnew;
      point.y = center.y + ynew;
      return point;
   }

   @Override
   public void render(PolygonSpriteBatch batch, Vector3 offset) {
      if (Logger.enabled) {
         if (collider != null) {
            collider.debugDraw(batch, offset);
         }

         if (path != null) {
            path.paint(batch, offset);
         }
      }

   }

   public final void buildPaths() {
      // The collider is added to the grid before the path check; pathSource must be assigned
      // before the first update.
      GameController.level.gridSystem.addCollider(collider);
      path = pathSource.path;
      if (path == null) {
         DebugLog.log("Path is not found for SnakeCollision");
         return;
      }

      paths = new Path[vertexPairs.length];

      for(int i = 0; i < paths.length; ++i) {
         paths[i] = new Path(path);
         Vector3 middle = GeometryUtils.midpoint(vertexPairs[i]);
         middle.x += position.x;
         middle.y += position.y;
         // Each pair starts heading from its world midpoint straight toward the path's destination
         // point.
         velocities[i] = GeometryUtils.normalizedDirection(middle, new Vector3(path.path[path.destinationIndex][0], path.path[path.destinationIndex][1]));
      }

      for(int i = 1; i < paths.length; ++i) {
         // Pairs after the first get all their speed multipliers set to 1.
         for(int j = 0; j < path.speedMultipliers.length; ++j) {
            paths[i].speedMultipliers[j] = 1.0F;
         }
      }

   }

   @Override
   public void reset() {
      super.reset();
      position.x = initialPosition.x;
      position.y = initialPosition.y;
      dirty = false;

      for(int i = 0; i < vertexPairs.length; ++i) {
         vertexPairs[i][0].set(initialVertices[i][0]);
         vertexPairs[i][1].set(initialVertices[i][1]);
      }

      System.arraycopy(initialCollider.position, 0, collider.position, 0, initialCollider.position.length);
      System.arraycopy(initialCollider.vertices, 0, collider.vertices, 0, initialCollider.vertices.length);
      collider.updateBounds();
      // Removing the collider and clearing paths lets the next update register it again through
      // buildPaths.
      GameController.level.gridSystem.removeCollider(collider);
      paths = null;
   }
}
