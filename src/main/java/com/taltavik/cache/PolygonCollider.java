/*
 * Models a polygon-shaped map collider whose vertices are stored relative to a world position,
 * with a world-space bounding box kept for quick rejection. The constructor reads the object name
 * and a property map to set flags such as secret area, death, hurt, boulder or sliding terrain.
 * Queries (point containment and the crossings of the outline with vertical or horizontal lines)
 * add the position to each vertex on the fly. moveBy re-registers the collider with the level's
 * grid system, while setPosition and rotateAround update only the position, bounds and vertices.
 * rotateAround always starts from an untouched copy of the original shape.
 */
package com.taltavik.cache;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.SecretArea;
import com.taltavik.newgameproject.SnakeCollider;

/**
 * Polygon shaped collider placed in the map. Its vertices are stored relative to its position
 * and an axis aligned bounding box is kept for quick rejection tests.
 */
public final class PolygonCollider {

    /**
     * Current shape, relative to position. rotateAround rewrites it from baseVertices, and every
     * query adds position[0] and position[1] to get world coordinates.
     */
    public Vector3[] vertices;

    /**
     * Base vertices is used to store the raw data so that
     * we can make transformations on the original shape
     */
    private Vector3[] baseVertices;

    /**
     * we keep the origin of the collider so that we can rotate the
     * polygon in any operation.
     */
    private Vector3 origin;

    public String name;
    /**
     * Last step passed to moveBy. setPosition and rotateAround leave these unchanged.
     */
    public float deltaX, deltaY;


    /**
     * The constructor stores the caller's array itself, not a copy, so moveBy, setPosition and
     * rotateAround also change that array.
     */
    public float[] position;


    /**
     * World-space bounding box. containsPoint returns false for any point not strictly inside it.
     */
    public float minX, minY, maxX, maxY;

    public boolean ignoreShadow, dontPatrol;

    /**
     * Shared counter for handing out instance ids. It starts at 1 and is raised once per
     * constructor call.
     */
    public static int instanceCount = 1;

    public boolean active;

    public SnakeCollider host;
    public boolean isMudSwap;
    public boolean isWallOnly;
    public boolean isPolyCollider, isBossOrFishCollider, isHurtCollider, ignoreTopAndSide, ignoreEnemy, ignorePlayer, isDeathCollider, isSecretArea, isBoulder;
    public String secretAreaOwner;
    public float slideSpeed, climbSpeed, iceSlipSpeed;
    public float friction, maxOffsetX;
    /**
     * Indices of the grid cells this collider is listed in. It must be non-null when moveBy runs.
     */
    public int[] linkedIds;
    public Properties<String, String> properties;
    /**
     * Field initializers run before the constructor body, so each collider takes the counter
     * before it is incremented: the first gets 1, the second 2.
     */
    public int instanceId = instanceCount;

    /**
     * Creates a polygon collider whose vertices are given relative to the position.
     *
     */
    public PolygonCollider(String gameObjectName, float[] pos, float[][] vertices, float minX, float maxX, float minY, float maxY, Properties<String, String> properties) {
        instanceCount++;
        this.name = gameObjectName;
        this.position = pos;
        this.origin = new Vector3(pos[0], pos[1]);

        this.vertices = new Vector3[vertices.length];
        this.baseVertices = new Vector3[this.vertices.length];
        this.properties = properties;

        // When properties is null, name classification and every property flag are skipped, so all
        // flags stay false and the speeds stay 0.
        if (properties != null) {
            String terrainType = properties.get("terrainType");

            if ("mudSwap".equalsIgnoreCase(terrainType)) {
                this.isMudSwap = true;
            } else {
                "zoomController".equalsIgnoreCase(terrainType);
            }
            // Name checks form a priority chain, so a name containing both "colliderSecretArea"
            // and "deathCollider" is only marked as a secret area. The belongsTo value is later
            // used by activateSecretArea to find the owner.
            if (this.name.contains("colliderSecretArea")) {
                this.isSecretArea = true;
                this.secretAreaOwner = this.properties.get("belongsTo");
            } else {
                if (this.name.contains("deathCollider")) {
                    this.isDeathCollider = true;
                    this.ignoreShadow = true;
                } else {
                    if (this.name.contains("polyCollider")) {
                        this.isPolyCollider = true;
                    } else {
                        if (this.name.contains("hurtCollider")) {
                            this.isHurtCollider = true;
                        } else {
                            if (this.name.contains("bossCollider") || this.name.contains("fishCollider")) {
                                this.isBossOrFishCollider = true;
                            }
                        }
                    }
                }

            }
            // Checked outside the chain and without regard to case, so a boulder can also carry
            // one of the kinds above.
            if (this.name.toUpperCase().contains("BOULDERCOLLIDER")) {
                this.isBoulder = true;
            }
            if ("sliding".equalsIgnoreCase(terrainType)) {
                Logger.info("terrain type sliding");
                // The defaults of 6 and 1 apply only when the key is missing. A value that is
                // present but not numeric makes Float.parseFloat throw NumberFormatException.
                this.slideSpeed = Float.parseFloat(properties.getOrDefault("slideSpeed", "6"));
                this.climbSpeed = Float.parseFloat(properties.getOrDefault("climbSpeed", "1"));
            }
            if ("iceSlip".equalsIgnoreCase(terrainType)) {
                Logger.info("terrain type sliding");
                this.iceSlipSpeed = Float.parseFloat(properties.getOrDefault("iceSlipSpeed", "0.03"));
            }
            // These flags depend only on whether the key is present. Any value, even "false",
            // turns them on.
            if (this.properties.containsKey("ignoreTopAndSideCollision")) {
                this.ignoreTopAndSide = true;
            }
            if (this.properties.containsKey("ignoreEnemy")) {
                this.ignoreEnemy = true;
            }
            if (this.properties.containsKey("ignorePlayer")) {
                this.ignorePlayer = true;
            }
            if (this.properties.containsKey("ignoreShadow")) {
                this.ignoreShadow = true;
            }
            if (this.properties.containsKey("dontPatrol")) {
                this.dontPatrol = true;
            }

        }


        // Each vertex gets two separate Vector3 objects, so rotating vertices never alters
        // baseVertices.
        for (int i = 0; i < this.vertices.length; i++) {
            this.vertices[i] = new Vector3(vertices[i][0], vertices[i][1]);
            this.baseVertices[i] = new Vector3(vertices[i][0], vertices[i][1]);
        }

        // Bounds are taken as given, not computed from the vertices. They must be in world
        // coordinates, because containsPoint compares them with world points.
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;

        Logger.info("Collider " + this.name +" "+pos[0]+" "+pos[1]+" ID = "+ this.instanceId);

    }

    /**
     * Checks if a 2d point is inside a polygon.
     *
     */
    public final boolean containsPoint(float x, float y) {
        // Take a square with local vertices (0,0),(10,0),(10,10),(0,10) at position (100,100) and
        // bounds 100..110. The point (105,105) passes this box test, but (100,105) is rejected
        // because the comparison is strict.
        if (x > this.minX && x < this.maxX && y > this.minY && y < this.maxY) {
            Vector3[] v = this.vertices;
            float xp = position[0];
            float yp = position[1];
            int i, j;
            boolean result = false;
            // Even-odd ray test: each edge that a rightward ray from the point crosses flips
            // result. For (105,105) in the square above, only the edge at x=110 is crossed, so the
            // method returns true.
            for (i = 0, j = v.length - 1; i < v.length; j = i++) {
                float yi = v[i].y + yp;
                float yj = v[j].y + yp;
                float xi = v[i].x + xp;
                float xj = v[j].x + xp;
                // The edge's y-range test is strict on one side, so yj never equals yi when the
                // division runs.
                if (((yi <= y) && (y < yj) || (yj <= y) && (y < yi))
                        && (x < ((xj - xi) * (y - yi) / (yj - yi) + xi))) result = !result;

            }
            return result;
        }
        return false;
    }


    /**
     * Returns the y values where the polygon's edges cross the vertical line at x.
     * Unused slots hold Float.MAX_VALUE.
     *
     */
    public final float[] getYIntersectionsAtX(float x) {
        // For the square above at x=105, the bottom edge gives 100 and the top edge gives 110, so
        // the result is {100, 110, MAX_VALUE...}. Values follow vertex order and are not sorted.
        final int len = this.vertices.length;
        float e = Float.MAX_VALUE;
        float[] dummy = new float[]{e, e, e, e, e, e, e, e};
        int c = 0;

        // Room for at most 8 crossings. Further edges are not examined once the array is full.
        for (int i = 0; i < len && c < 8; i++) {
            final Vector3 v1 = this.vertices[i];
            final Vector3 v2 = this.vertices[(i + 1) % this.vertices.length];

            // The crossing must be strict, so vertical edges and vertices lying exactly on x add
            // nothing.
            if ((v1.x + position[0] < x && v2.x + position[0] > x) || (v1.x + position[0] > x && v2.x + position[0] < x)) {
                float a = (v2.y - v1.y) / (v2.x - v1.x);
                float d = (x - v1.x - position[0]);
                float y = v1.y + a * d;
                dummy[c] = y + position[1];
                c++;
            }

        }

        // c reaching 8 only means the array filled up. Any extra crossings are dropped, and this
        // is logged.
        if (c == 8) {
            Logger.log(name + ": CANT FIND MORE THAN 8 INTERSECTION POINTS!!!!! " + x, (short) 2);
        }

        return dummy;
    }


    /**
     * return the intersection points with angles. The format of return is
     * { Yintersection1, angle1, Yintersection2, angle2, ... } with unused slots holding Float.MAX_VALUE.
     *
     */
    public final  float[] getYIntersectionsWithAnglesAtX(float x) {
        final int len = this.vertices.length;
        float e = Float.MAX_VALUE;
        float[] dummy = new float[]{e, e, e, e, e, e, e, e, e, e, e, e, e, e, e, e};
        int c = 0;

        // Each crossing writes a y value and an angle, so c grows by 2 and the 16 slots hold 8
        // pairs.
        for (int i = 0; i < len && c < 16; i++) {
            final Vector3 v1 = this.vertices[i];
            final Vector3 v2 = this.vertices[(i + 1) % this.vertices.length];

            if ((v1.x + position[0] < x && v2.x + position[0] > x) || (v1.x + position[0] > x && v2.x + position[0] < x)) {
                float a = (v2.y - v1.y) / (v2.x - v1.x);
                float d = (x - v1.x - position[0]);
                float y = v1.y + a * d;
                dummy[c] = y + position[1];
                c++;

                // The angle is the slope's arctangent from GeometryUtils, negated when the slope
                // is negative.
                if (Float.isInfinite(a)) {
                    dummy[c] = 90;
                    c++;
                } else {
                    if (a >= 0)
                        dummy[c] = GeometryUtils.atanDegrees(Math.abs(a));
                    else
                        dummy[c] = -GeometryUtils.atanDegrees(Math.abs(a));
                    c++;
                }
            }

        }

        if (c == 16) {
            Logger.log(name + ": CANT FIND MORE THAN 8 INTERSECTION POINTS!!!!! " + x, (short) 2);
        }

        return dummy;
    }


    /**
     * Returns the x values where the polygon's edges cross the horizontal line at y.
     * Unused slots hold Float.MAX_VALUE.
     *
     */
    public final float[] getXIntersectionsAtY(float y) {
        final int len = this.vertices.length;
        float e = Float.MAX_VALUE;
        float[] dummy = new float[]{e, e, e, e, e, e, e, e};
        int c = 0;

        for (int i = 0; i < len && c < 8; i++) {
            final Vector3 v1 = this.vertices[i];
            final Vector3 v2 = this.vertices[(i + 1) % this.vertices.length];

            // Only edges strictly crossing y count, so horizontal edges are skipped. The x value
            // is v1.x plus the vertical distance divided by the slope. For a vertical edge the
            // slope is infinite, d/a is 0, and x is v1.x.
            if ((v1.y + position[1] < y && v2.y + position[1] > y) || (v1.y + position[1] > y && v2.y + position[1] < y)) {
                float a = (v2.y - v1.y) / (v2.x - v1.x);
                float d = (y - v1.y - position[1]);
                float x = v1.x + d / a;
                dummy[c] = x + position[0];
                c++;
            }

        }

        if (c == 8) {
            Logger.log(name + ": CANT FIND MORE THAN 8 INTERSECTION POINTS!!!!! ", (short) 2);
        }

        return dummy;
    }

    /**
     * return the intersection points with angles. The format of return is
     * { Xintersection1, angle1, Xintersection2, angle2, ... } with unused slots holding Float.MAX_VALUE.
     *
     */
    public final float[] getXIntersectionsWithAnglesAtY(float y) {
        final int len = this.vertices.length;
        float e = Float.MAX_VALUE;
        float[] dummy = new float[]{e, e, e, e, e, e, e, e, e, e, e, e, e, e, e, e};
        int c = 0;

        for (int i = 0; i < len && c < 16; i++) {
            final Vector3 v1 = this.vertices[i];
            final Vector3 v2 = this.vertices[(i + 1) % this.vertices.length];

            if ((v1.y + position[1] < y && v2.y + position[1] > y) || (v1.y + position[1] > y && v2.y + position[1] < y)) {
                float a = (v2.y - v1.y) / (v2.x - v1.x);
                float d = (y - v1.y - position[1]);
                float x = v1.x + d / a;
                dummy[c] = x + position[0];
                c++;

                if (Float.isInfinite(a)) {
                    dummy[c] = 90;
                    c++;
                } else {
                    // Math.signum carries the slope's sign onto the angle.
                    dummy[c] = GeometryUtils.atanDegrees(Math.abs(a)) * Math.signum(a);
                    c++;
                }
            }

        }

        if (c == 16) {
            Logger.log(name + ": CANT FIND MORE THAN 8 INTERSECTION POINTS!!!!!", (short) 2);
        }

        return dummy;
    }

    public final void debugDraw(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch j, Vector3 cameraPos) {

        // Nothing is drawn unless Logger.showBounds is set. The first matching flag, in the order
        // tested, picks the colour triple for both the id label and the outline.
        if (Logger.showBounds) {

            if (this.ignoreEnemy) {
                Bitmap2.drawTextAt(j, "ID : " + instanceId, position[0] - cameraPos.x, position[1] - cameraPos.y, 0, 255, 0);
                Bitmap2.drawPolygon(j, this.vertices, this.vertices.length, 0, 255, 0, position[0] - cameraPos.x, position[1] - cameraPos.y);
            } else if (this.ignorePlayer) {
                Bitmap2.drawTextAt(j, "ID : " + instanceId, position[0] - cameraPos.x, position[1] - cameraPos.y, 0, 0, 255);
                Bitmap2.drawPolygon(j, this.vertices, this.vertices.length, 0, 0, 255, position[0] - cameraPos.x, position[1] - cameraPos.y);
            }else if (this.isDeathCollider) {
                Bitmap2.drawTextAt(j, "ID : " + instanceId, position[0] - cameraPos.x, position[1] - cameraPos.y, 0, 0, 0);
                Bitmap2.drawPolygon(j, this.vertices, this.vertices.length, 0, 0, 0, position[0] - cameraPos.x, position[1] - cameraPos.y);
            }else if (this.isSecretArea) {
                Bitmap2.drawTextAt(j, "ID : " + instanceId, position[0] - cameraPos.x, position[1] - cameraPos.y, 255, 255, 0);
                Bitmap2.drawPolygon(j, this.vertices, this.vertices.length, 255, 255, 0, position[0] - cameraPos.x, position[1] - cameraPos.y);
            } else {
                if (this.slideSpeed != 0) {
                    Bitmap2.drawTextAt(j, "ID : " + instanceId + " sliding " + this.slideSpeed, position[0] - cameraPos.x, position[1] - cameraPos.y, 255, 255, 255);
                    Bitmap2.drawPolygon(j, this.vertices, this.vertices.length, 255, 255, 0, position[0] - cameraPos.x, position[1] - cameraPos.y);
                } else {
                    Bitmap2.drawTextAt(j, "ID : " + instanceId, position[0] - cameraPos.x, position[1] - cameraPos.y, 255, 0, 0);
                    Bitmap2.drawPolygon(j, this.vertices, this.vertices.length, 255, 0, 0, position[0] - cameraPos.x, position[1] - cameraPos.y);
                }
            }
            // The origin is drawn as a dot, with cameraPos passed along for the offset.
            Bitmap2.drawDotAt(j, this.origin.x, this.origin.y, cameraPos);
        }
    }

    /**
     * Removes the collider from every linked grid cell by instanceId, shifts the position, origin
     * and bounds by (x, y), and records the step in deltaX/deltaY. It then registers again through
     * the grid system. Vertices are relative, so they need no change. GameController.level must be
     * set.
     */
    public final void moveBy(float x, float y) {
        // unregister from the grid cells before moving, then register again at the new place
        for (int i = 0; i < this.linkedIds.length; i++) {
            GameController.level.gridSystem.cells[this.linkedIds[i]].colliders.remove(this.instanceId);
        }

        this.position[0] += x;
        this.position[1] += y;

        this.origin.x += x;
        this.origin.y += y;

        this.minX += x;
        this.maxX += x;
        this.minY += y;
        this.maxY += y;

        this.deltaX = x;
        this.deltaY = y;

        GameController.level.gridSystem.addCollider(this);

    }


    /**
     * Shifts the origin and bounds by the change in position. For example, moving from (100,100)
     * to (120,90) adds 20 to both x bounds and -10 to both y bounds. Unlike moveBy, it does not
     * touch the grid registration or deltaX/deltaY.
     */
    public final void setPosition(float x, float y) {
        float dx = this.position[0];
        float dy = this.position[1];
        this.position[0] = x;
        this.position[1] = y;

        dx = this.position[0] - dx;
        dy = this.position[1] - dy;

        this.origin.x += dx;
        this.origin.y += dy;

        this.minX += dx;
        this.maxX += dx;
        this.minY += dy;
        this.maxY += dy;


    }

    /**
     * This rotates the polygon around the given point.
     *
     */
    public final void rotateAround(Vector3 point, float theta) {

        // The new position is the stored origin rotated around point by theta. Because origin is
        // not updated here, theta works as an absolute angle: two calls with the same theta give
        // the same result rather than adding up.
        float ox = this.origin.x;
        float oy = this.origin.y;

        float x = GeometryUtils.rotatePointX(point.x, point.y, ox, oy, theta);
        float y = GeometryUtils.rotatePointY(point.x, point.y, ox, oy, theta);
        this.position[0] = x;
        this.position[1] = y;

        // Rotating from baseVertices, not from the current vertices, keeps rounding errors from
        // building up across calls.
        Vector3[] vertices = this.baseVertices;
        Vector3[] in = this.vertices;

        Vector3 origin = Vector3.ZERO;

        // Rotating the unit vectors (1,0) and (0,1) with the same GeometryUtils calls gives the
        // matrix columns, so the vertices turn the same way the position does. The local origin is
        // zero, so the shape turns around its own position.
        float cos = GeometryUtils.rotatePointX(0, 0, 1, 0, theta);

        float sin = GeometryUtils.rotatePointY(0, 0, 1, 0, theta);

        float nsin = GeometryUtils.rotatePointX(0, 0, 0, 1, theta);
        float ncos = GeometryUtils.rotatePointY(0, 0, 0, 1, theta);

        for (int i = 0; i < vertices.length; i++) {
            float p = (vertices[i].x - origin.x) * cos + (vertices[i].y - origin.y) * nsin + origin.x;
            float q = (vertices[i].x - origin.x) * sin + (vertices[i].y - origin.y) * ncos + origin.y;

            in[i].x = p;
            in[i].y = q;
        }

        // The new bounds come from the rotated vertices plus the new position. The grid
        // registration is not refreshed here.
        float nhMinX = this.vertices[0].x;
        float mxX = this.vertices[0].x;
        float nhMinY = this.vertices[0].y;
        float mxY = this.vertices[0].y;

        for (int i = 1; i < this.vertices.length; i++) {
            nhMinX = Math.min(nhMinX, this.vertices[i].x);
            mxX = Math.max(mxX, this.vertices[i].x);
            nhMinY = Math.min(nhMinY, this.vertices[i].y);
            mxY = Math.max(mxY, this.vertices[i].y);
        }

        this.minX = this.position[0] + nhMinX;
        this.maxX = this.position[0] + mxX;
        this.minY = this.position[1] + nhMinY;
        this.maxY = this.position[1] + mxY;


    }

    public final void activateSecretArea() {
        if (this.isSecretArea) {
            // The owner is looked up by the name stored from the belongsTo property. A missing
            // owner throws, and an owner that is not a SecretArea fails the cast.
            GameObject s = MapWorld.entityByName.get(this.secretAreaOwner);

            if (s == null) {
                throw new RuntimeException(this.name + " has been marked as secret and needs to belong to a decoration of sub-type secretArea");
            }

            ((SecretArea) s).triggered = true;
        }
    }

    @Override
    public final String toString() {
        return this.name;
    }

    /**
     * Recomputes the world bounds from the current vertices and position, for example after
     * vertices were edited directly. Starting from vertex 0 keeps min at or below max, so the
     * else-if cannot miss a value.
     */
    public final void updateBounds(){

        this.minX = this.vertices[0].x;
        this.maxX = this.vertices[0].x;
        this.minY = this.vertices[0].y;
        this.maxY = this.vertices[0].y;

        for (int i = 0; i < this.vertices.length; i++) {

            if (this.minX > this.vertices[i].x)
                this.minX = this.vertices[i].x;
            else if (this.maxX < this.vertices[i].x)
                this.maxX =this. vertices[i].x;

            if (this.minY > this.vertices[i].y)
                this.minY =this.vertices[i].y;
            else if (this.maxY < this.vertices[i].y)
                this.maxY = this.vertices[i].y;
        }

        this.minX += this.position[0];
        this.maxX += this.position[0];
        this.minY += this.position[1];
        this.maxY += this.position[1];

        // Registers with the grid only when a level exists, so this method also works before a
        // level is loaded.
        if (GameController.level != null)
            GameController.level.gridSystem.addCollider(this);


    }


}
