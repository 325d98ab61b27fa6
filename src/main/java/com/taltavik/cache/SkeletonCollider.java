/*
 * Collision shape built from the bounding-box attachments of a Spine skeleton. Every query reads
 * the polygons and combined box that SkeletonBounds cached on the last update. update must
 * therefore run after the skeleton changes pose or position; the constructor runs it once.
 * overlaps first rejects by box, then tests polygon edges against the other shape's edges, and
 * finally tests vertex containment. intersectYAtX and intersectXAtY cut the polygons with a
 * vertical or horizontal line. draw outlines the polygons when bounds display is on.
 */
package com.taltavik.cache;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.attachments.Attachment;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.SpineRenderer;
import com.taltavik.debug.Logger;

public final class SkeletonCollider extends Shape {

    /**
     * Filled by update; its polygons and min/max values are what every query reads.
     */
    public SkeletonBounds bounds = new SkeletonBounds();

    /**
     * Scratch points reused by every overlaps call, so no point objects are created per edge pair;
     * they carry nothing between calls.
     */
    private  Vector3 edgeStart = new Vector3();
    private  Vector3 edgeEnd = new Vector3();
    private  Vector3 otherStart = new Vector3();
    private  Vector3 otherEnd = new Vector3();
    Skeleton skeleton;
    public SkeletonCollider(Skeleton skeleton) {
        this.skeleton = skeleton;
        // Pointing handler at itself lets another collider's overlaps reach this instance's
        // polygons through shape.handler.
        handler = this;
        // Bounds are computed at once, so queries made before any later update see the initial
        // pose.
        update();
    }

    @Override
    public final void update() {
        // SkeletonBounds rebuilds one world-space polygon per bounding-box attachment and their
        // combined box, from bones placed at the skeleton's x, y; the bones are then put back
        // relative to the skeleton. With no bounding-box attachment the box stays inverted (min
        // above max), so the box tests below fail for ordinary coordinates and width and height
        // come out negative.
        skeleton.updateWorldTransform();
        bounds.update(skeleton, true);
        SpineRenderer.updateWorldTransform(skeleton);
    }

    @Override
    public final void draw(PolygonSpriteBatch g, Vector3 camPos) {
        if (Logger.showBounds) {
            Array<FloatArray> polygons = bounds.getPolygons();
            for (int i = 0; i < polygons.size; i++) {
                FloatArray polygon = polygons.get(i);
                // polygon.size counts floats, so halving it gives the vertex count; the negated
                // camera position moves world coordinates into screen space.
                Bitmap2.drawPolyline(g, polygon.items, 1, polygon.size / 2, 255, 0, 0, -camPos.x, -camPos.y);
            }
        }
    }

    @Override
    public final boolean overlaps(Shape shape) {

        // A non-null handler marks a skeleton-backed shape, and the other shape is then cast to
        // SkeletonCollider; any other shape is tested only if it has a boundingBox.
        if (shape.handler != null) {
            // Cheap rejection by the two combined boxes; the comparisons are strict, so boxes that
            // only touch are not candidates.
            if (bounds.getMinX() < ((SkeletonCollider) shape).bounds.getMaxX() && bounds.getMaxX() > ((SkeletonCollider) shape).bounds.getMinX() && bounds.getMinY() < ((SkeletonCollider) shape).bounds.getMaxY() && bounds.getMaxY() > ((SkeletonCollider) shape).bounds.getMinY()) {
                Array<FloatArray> otherPolygons = shape.handler.bounds.getPolygons();
                Array<FloatArray> polygons = this.bounds.getPolygons();

                // Test every edge of this skeleton's polygons against every edge of the other's
                for (int i = 0; i < polygons.size; i++) {
                    float[] vertices = polygons.get(i).items;
                    int n = polygons.get(i).size;
                    for (int ii = 0; ii < otherPolygons.size; ii++) {
                        float[] otherVertices = otherPolygons.get(ii).items;
                        int otherCount = otherPolygons.get(ii).size;
                        // Stepping by 2 walks x, y pairs, and the modulo closes each polygon: with
                        // n = 8 the last edge runs from floats 6, 7 back to floats 0, 1.
                        for (int v = 0; v < n; v += 2) {

                            edgeStart.x = vertices[v];
                            edgeStart.y = vertices[v + 1];
                            edgeEnd.x = vertices[(v + 2) % n];
                            edgeEnd.y = vertices[(v + 3) % n];

                            for (int v2 = 0; v2 < otherCount; v2 += 2) {
                                otherStart.x = otherVertices[v2];
                                otherStart.y = otherVertices[v2 + 1];
                                otherEnd.x = otherVertices[(v2 + 2) % otherCount];
                                otherEnd.y = otherVertices[(v2 + 3) % otherCount];

                                if (GeometryUtils.segmentsIntersect(edgeStart, edgeEnd, otherStart, otherEnd)) {
                                    return true;
                                }
                            }
                        }
                    }
                }

                // No edges cross: check whether either skeleton's polygons lie inside the other
                for (int i = 0; i < otherPolygons.size; i++) {
                    float[] vertices = otherPolygons.get(i).items;
                    int count = otherPolygons.get(i).size;
                    for (int v = 0; v < count; v += 2) {
                        if (containsPoint(vertices[v], vertices[v + 1])) {
                            return true;
                        }
                    }
                }
                for (int i = 0; i < polygons.size; i++) {
                    float[] vertices = polygons.get(i).items;
                    int count = polygons.get(i).size;
                    for (int v = 0; v < count; v += 2) {
                        if (shape.handler.containsPoint(vertices[v], vertices[v + 1])) {
                            return true;
                        }
                    }
                }
                return false;
            }
        } else {

            if (shape.boundingBox != null) {
                BoxShape bd = shape.boundingBox;
                // Unlike the skeleton case, this box test is inclusive, so a box that only touches
                // the combined box is still tested further.
                if (bd.left <= bounds.getMaxX() && bd.right >= bounds.getMinX() && bd.bottom <= bounds.getMaxY() && bd.top >= bounds.getMinY()) {
                    Array<FloatArray> polygons = bounds.getPolygons();

                    // Test every polygon edge against the four sides of the box
                    for (int i = 0; i < polygons.size; i++) {
                        float[] vertices = polygons.get(i).items;
                        int n = polygons.get(i).size;
                        for (int v = 0; v < n; v += 2) {
                            edgeStart.x = vertices[v];
                            edgeStart.y = vertices[v + 1];
                            edgeEnd.x = vertices[(v + 2) % n];
                            edgeEnd.y = vertices[(v + 3) % n];

                            // Each polygon edge is checked against the box sides in turn: left,
                            // right, bottom, top, all reusing the scratch points.
                            otherStart.x = bd.left;
                            otherStart.y = bd.bottom;
                            otherEnd.x = bd.left;
                            otherEnd.y = bd.top;
                            if (GeometryUtils.segmentsIntersect(edgeStart, edgeEnd, otherStart, otherEnd)) {
                                return true;
                            }

                            otherStart.x = bd.right;
                            otherStart.y = bd.bottom;
                            otherEnd.x = bd.right;
                            otherEnd.y = bd.top;
                            if (GeometryUtils.segmentsIntersect(edgeStart, edgeEnd, otherStart, otherEnd)) {
                                return true;
                            }

                            otherStart.x = bd.left;
                            otherStart.y = bd.bottom;
                            otherEnd.x = bd.right;
                            otherEnd.y = bd.bottom;
                            if (GeometryUtils.segmentsIntersect(edgeStart, edgeEnd, otherStart, otherEnd)) {
                                return true;
                            }

                            otherStart.x = bd.left;
                            otherStart.y = bd.top;
                            otherEnd.x = bd.right;
                            otherEnd.y = bd.top;
                            if (GeometryUtils.segmentsIntersect(edgeStart, edgeEnd, otherStart, otherEnd)) {
                                return true;
                            }
                        }
                    }
                    // Box corners inside a polygon catch a box lying within the skeleton without
                    // crossing any edge.
                    if (containsPoint(bd.left, bd.top)) return true;
                    if (containsPoint(bd.left, bd.bottom)) return true;
                    if (containsPoint(bd.right, bd.top)) return true;
                    if (containsPoint(bd.right, bd.bottom)) return true;
                    // A polygon lying wholly inside the box has its vertices inside it.
                    for (int i = 0; i < polygons.size; i++) {
                        float[] vertices = polygons.get(i).items;
                        int n = polygons.get(i).size;
                        for (int v = 0; v < n; v += 2) {
                            if (vertices[v] >= bd.left && vertices[v] <= bd.right && vertices[v + 1] >= bd.bottom && vertices[v + 1] <= bd.top) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            }
        }

        // Reached when the boxes do not overlap, or when the other shape has neither a handler nor
        // a bounding box.
        return false;
    }

    @Override
    public final boolean containsPoint(float x, float y) {
        // The combined-box check runs first as a cheap filter; SkeletonBounds.containsPoint then
        // returns the first attachment whose polygon holds the point, or null.
        return bounds.aabbContainsPoint(x, y) && bounds.containsPoint(x, y) != null;
    }

    /**
     * Returns the name of the attachment hit at the point, or an empty string when none is hit.
     */
    public final String getAttachmentName(float x, float y) {
        if (bounds.aabbContainsPoint(x, y)) {
            Attachment attachment = bounds.containsPoint(x, y);
            if (attachment != null) {
                return attachment.getName();
            }
        }
        return "";
    }

    /**
     * Collects the y values where a vertical line at x crosses polygon edges, across all polygons,
     * up to four; unused slots stay Float.MAX_VALUE, and null means no crossing. Strict
     * comparisons skip vertical edges and edges ending exactly on x, which also keeps x2 - x1 from
     * being zero. Example: the square (0,0), (10,0), (10,10), (0,10) at x = 5 gives [0, 10, MAX,
     * MAX].
     */
    public final float[] intersectYAtX(float x) {
        float[] intersectionPointsY =new float[]{Float.MAX_VALUE,Float.MAX_VALUE,Float.MAX_VALUE,Float.MAX_VALUE};

        int index=0;

        Array<FloatArray> polygons = bounds.getPolygons();
        for (int i = 0; i < polygons.size; i++) {

            float[] vertices = polygons.get(i).items;
            int n = polygons.get(i).size;
            for (int ii = 0; ii < n && index<4; ii += 2) {
                // The ternaries wrap past the last vertex back to the first, like the modulo in
                // overlaps.
                float x1 = vertices[ii], y1 = vertices[ii + 1], x2 = vertices[(ii + 2) >= n ? (ii + 2) - n : (ii + 2)], y2 = vertices[(ii + 3) >= n ? (ii + 3) - n : (ii + 3)];
                if ((x1 < x && x2 > x) || (x1 > x && x2 < x)) {
                    // Calculate slope
                    float m = (y2 - y1) / (x2 - x1);
                    // Calculate y-coordinate of intersection point
                    float intersectionY = y1 + (x - x1) * m;
                    intersectionPointsY[index++] = intersectionY;
                }
            }
        }
        // Once four slots are filled, later polygons add nothing, so further crossings may have
        // been dropped.
        if(index==4) Logger.log("CANT FIND MORE THAN 4 INTERSECTION POINTS!!!!!",(short) 2);
        return index==0?null:intersectionPointsY;

    }

    /**
     * Horizontal counterpart of intersectYAtX, with the same four-slot result and null when
     * nothing crosses. For a vertical edge the float slope is infinite, so (y - y1) / m becomes 0
     * and the result is x1. The strict y tests skip horizontal edges, whose zero slope would
     * divide by zero. Example: the same square at y = 4 gives [10, 0, MAX, MAX].
     */
    public final float[] intersectXAtY(float y) {
        float[] intersectionPointsX =new float[]{Float.MAX_VALUE,Float.MAX_VALUE,Float.MAX_VALUE,Float.MAX_VALUE};
        int index=0;
        Array<FloatArray> polygons = bounds.getPolygons();
        for (int i = 0; i < polygons.size; i++) {

            float[] vertices = polygons.get(i).items;
            int n = polygons.get(i).size;
            for (int ii = 0; ii < n && index<4; ii += 2) {
                float x1 = vertices[ii], y1 = vertices[ii + 1], x2 = vertices[(ii + 2) >= n ? (ii + 2) - n : (ii + 2)], y2 = vertices[(ii + 3) >= n ? (ii + 3) - n : (ii + 3)];

                if ((y1 < y && y2 > y) || (y1 > y && y2 < y)) {
                    // Calculate slope
                    float m = (y2 - y1) / (x2 - x1);
                    // Calculate x-coordinate of intersection point
                    float intersectionX = (y - y1) / m + x1;
                    intersectionPointsX[index++] = intersectionX;
                }
            }
        }
        if(index==4) Logger.log("CANT FIND MORE THAN 4 INTERSECTION POINTS!!!!!",(short) 2);

        return index==0?null:intersectionPointsX;

    }

    @Override
    public final float getWidth() {
        // Measured on the combined box; see update for the sign when the skeleton has no
        // bounding-box attachments.
        return bounds.getMaxX() - bounds.getMinX();
    }

    @Override
    public final float getHeight() {
        return bounds.getMaxY() - bounds.getMinY();
    }

}
