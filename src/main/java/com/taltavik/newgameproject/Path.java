/*
 * Moves a game object along a chain of vertices read from level properties, one segment at a time,
 * with a speed multiplier for each segment. The constructor parses and triangulates the vertex
 * data and offsets it by the object's position. It then chooses looping and direction from the
 * object and calls setInitialAttributes, which attaches the object to its nearest vertex and sets
 * its starting velocity. On each frame the caller passes position and velocity to one of the
 * update variants. These snap to the destination vertex when it is within one step, then advance
 * sourceIndex and destinationIndex by loop, ping-pong or follow-once rules. The acceleration
 * variants also ramp speed up and down on the first and last segments, and all methods share the
 * mutable index, direction and speed fields.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.decoration.MovingPlatform;

public class Path {
    /**
     * Path types accepted by the pathType overloads: LOOP wraps from the last vertex to vertex 0,
     * PING_PONG reverses at either end, and FOLLOW_ONCE stops at an end and makes those overloads
     * return a zero velocity.
     */
    public static final int PATH_TYPE_FOLLOW_PATH_LOOP = 0;
    public static final int PATH_TYPE_FOLLOW_PATH_PING_PONG = 1;
    public static final int PATH_TYPE_FOLLOW_ONCE = 2;
    /**
     * Object being moved; setInitialAttributes, resetPath and setInitialVelocity write its
     * position and velocity, and its updateChildren is called whenever the indices wrap, bounce or
     * stop.
     */
    public GameObject entity;
    public boolean isLooped;
    public boolean rotateWhileFollowing;
    /**
     * Vertex rows in world space, each x, y, z after the constructor adds the object's position;
     * only x and y drive movement.
     */
    public float[][] path;
    /**
     * One multiplier per edge; every lookup uses the lower of the two vertex indices, so entry i
     * governs the segment between vertex i and i+1, and the closing segment of a loop uses entry
     * 0.
     */
    public float[] speedMultipliers;
    public String name;
    /**
     * World-space bounds: the object's position plus the offsets in the bounds property, read in
     * the order left, top, right, bottom.
     */
    public float left;
    public float right;
    public float bottom;
    public float top;
    /**
     * +1 walks toward higher vertex indices and -1 toward lower ones; any parsed direction of zero
     * or more becomes +1.
     */
    public int direction = 1;
    /**
     * The current segment runs from sourceIndex to destinationIndex; the initial pair is kept for
     * resetPath and resetPathOnly.
     */
    public int sourceIndex;
    public int destinationIndex;
    public int initialSourceIndex;
    public int initialDestinationIndex;
    /**
     * Vector the acceleration updates rescale on every call; after an arrival it holds the unit
     * direction of the new segment, and before the first arrival it holds the scaled velocity set
     * by setInitialAttributes.
     */
    public Vector3 currentVelocity;
    public Vector3 initialVelocity;
    /**
     * Speed currently applied. The acceleration updates add acceleration to it once per call, not
     * once per unit of time, and the arrival radius is derived from it.
     */
    public float speedMultiplier;
    /**
     * Change of speedMultiplier per call, computed by setAccleration.
     */
    public float acceleration;
    /**
     * Multiplier of the current segment; the acceleration updates hold speedMultiplier at this
     * value on inner segments.
     */
    public float targetSpeed;

    public Path(Properties<String, String> properties, GameObject gameObject) {
        // Vertices and edges arrive as tuple lists joined by "),(", and attributes as key=value
        // pairs joined by ";"; triangulatePolygon returns the vertex rows under "verts" and an
        // index array under "indices", which getSpeedMultipliers matches against the edge list.
        float[] position = GeometryUtils.parseFloatArray(properties.get("position"));
        float[][] untriangulatedVertices = GeometryUtils.parseFloatMatrix(GeometryUtils.split(properties.get("vertices"), "),("));
        float[][] edges = GeometryUtils.parseFloatMatrix(GeometryUtils.split(properties.get("edges"), "),("));
        Properties<String, String> attributes = GeometryUtils.parseKeyValuePairs(GeometryUtils.split(properties.get("attributes"), ";"), "=");
        Properties<Object, Object> triangles = GeometryUtils.triangulatePolygon(untriangulatedVertices, edges);
        float[][] _verts = (float[][]) triangles.get("verts");
        int[] _indices = (int[]) triangles.get("indices");
        float[] bounds = GeometryUtils.parseFloatArray(properties.get("bounds"));
        left = (position[0] + bounds[0]);
        top = (position[1] + bounds[1]);
        right = (position[0] + bounds[2]);
        bottom = (position[1] + bounds[3]);
        // speedMultipliers must exist before setInitialAttributes runs below, because that method
        // scales the starting velocity with them.
        speedMultipliers = getSpeedMultipliers(properties, _indices);
        this.entity = gameObject;
        // Shifts each vertex from local to world space by the object's x, y and z; the rows are
        // changed in place.
        for (int i = 0; i < _verts.length; ++i) {
            _verts[i][0] += position[0];
            _verts[i][1] += position[1];
            _verts[i][2] += position[2];
        }
        this.path = _verts;
        // For a dirty Actor, looping is switched on only when its name contains "pathFollowing" in
        // any letter case, and direction is read only in that case. Other objects loop whenever an
        // "isLooped" key exists, whatever its value.
        if (gameObject instanceof Actor && ((Actor) gameObject).isDirty) {
            String UCname = gameObject.name.toUpperCase();
            if (UCname.contains("pathFollowing".toUpperCase())) {
                isLooped = true;
                if (gameObject.properties.containsKey("direction")) {
                    direction = Float.parseFloat(gameObject.properties.get("direction")) >= 0 ? 1 : -1;
                }
            }
        } else {
            if (gameObject.properties != null) {
                if (gameObject.properties.containsKey("isLooped")) {
                    isLooped = true;
                }
                if (gameObject.properties.containsKey("direction")) {
                    direction = Float.parseFloat(gameObject.properties.get("direction")) >= 0 ? 1 : -1;
                }
            }
        }
        // Only the presence of a "rotate" key matters; its value is ignored.
        if (attributes.containsKey("rotate")) {
            rotateWhileFollowing = true;
        }
        // Must run after path, speedMultipliers, isLooped and direction are set, because it picks
        // the nearest vertex, may flip direction at an end and writes the object's velocity.
        setInitialAttributes(gameObject);
        // Objects with typeId 309 are never snapped in setInitialAttributes. When their nearest
        // vertex is the first one, the start is forced to the segment 0→1 whatever the direction,
        // and the velocity set there is not recomputed.
        if (gameObject.typeId == 309 && sourceIndex <= 0) {
            sourceIndex = 0;
            initialSourceIndex = 0;
            destinationIndex = 1;
            initialDestinationIndex = 1;
        }
    }

    /**
     * speedMultipliers is copied element by element, but path, currentVelocity, initialVelocity
     * and entity are the same objects as in copyPath, so changes to vertices or to currentVelocity
     * through one copy show in both.
     */
    public Path(Path copyPath) {
        left = copyPath.left;
        right = copyPath.right;
        bottom = copyPath.bottom;
        top = copyPath.top;
        path = copyPath.path;
        speedMultipliers = new float[copyPath.speedMultipliers.length];
        for (int i = 0; i < speedMultipliers.length; i++) {
            speedMultipliers[i] = copyPath.speedMultipliers[i];
        }
        sourceIndex = copyPath.sourceIndex;
        destinationIndex = copyPath.destinationIndex;
        initialSourceIndex = copyPath.initialSourceIndex;
        initialDestinationIndex = copyPath.initialDestinationIndex;
        direction = copyPath.direction;
        isLooped = copyPath.isLooped;
        rotateWhileFollowing = copyPath.rotateWhileFollowing;
        currentVelocity = copyPath.currentVelocity;
        initialVelocity = copyPath.initialVelocity;
        entity = copyPath.entity;
        speedMultiplier = copyPath.speedMultiplier;
        targetSpeed = copyPath.targetSpeed;
        acceleration = copyPath.acceleration;
    }

    /**
     * Attaches the object to the path. It finds the nearest vertex, chooses the first segment, may
     * snap the object onto that vertex, and sets velocity, currentVelocity, initialVelocity and
     * acceleration. Calling it again overwrites all index state.
     */
    public void setInitialAttributes(GameObject gameObject) {
        float[][] _path = path;
        Vector3 pos = gameObject.position;
        int target = 0;
        // Linear search on x and y only; the strict comparison keeps the first of several equally
        // near vertices.
        for (int iterator = 0; iterator < _path.length; iterator++) {
            if (GeometryUtils.squaredDistanceBetween(pos, new Vector3(_path[iterator][0], _path[iterator][1]))
                    < GeometryUtils.squaredDistanceBetween(pos, new Vector3(_path[target][0], _path[target][1])))
                target = iterator;
        }
        sourceIndex = target;
        // Stepping off either end wraps when the path is looped and otherwise reverses direction.
        // Example with 4 vertices, nearest 3 and direction +1: a looped path gives destination
        // (3+1)%4 = 0, while an unlooped one flips direction to -1 and gives destination 2.
        destinationIndex = sourceIndex + direction;
        if (destinationIndex < 0) {
            if (isLooped) {
                destinationIndex = path.length - 1;
            } else {
                direction = -direction;
                destinationIndex = sourceIndex + direction;
            }
        }
        if (destinationIndex >= path.length) {
            if (isLooped) {
                destinationIndex = (sourceIndex + direction) % path.length;
            } else {
                direction = -direction;
                destinationIndex = sourceIndex + direction;
            }
        }

        // Snap onto the nearest vertex when the object starts close enough to it
        if (GeometryUtils.squaredDistance(path[sourceIndex][0], path[sourceIndex][1], gameObject.position.x, gameObject.position.y) < 2500 && gameObject.typeId != 309) {
            // 2500 is a squared distance, so snapping happens within 50 units. For typeId 3326 the
            // object is a MovingPlatform, and its platform body, when present, is moved to the
            // vertex as well.
            if (gameObject.typeId == 3326) {
                MovingPlatform movingPlatform = ((MovingPlatform) gameObject);
                float px = path[sourceIndex][0];
                float py = path[sourceIndex][1];
                if (movingPlatform.platformBody != null) {
                    movingPlatform.platformBody.setPosition(px, py);
                }
            }
            gameObject.position.x = path[sourceIndex][0];
            gameObject.position.y = path[sourceIndex][1];
        } else {
            // Too far to snap: the object instead aims straight at the nearest vertex, which
            // becomes the destination, with vertex 0 as the source; typeId 309 keeps its computed
            // segment.
            if (gameObject.typeId != 309) {
                destinationIndex = sourceIndex;
                sourceIndex = 0;
            }
        }
        initialSourceIndex = sourceIndex;
        initialDestinationIndex = destinationIndex;
        // The direction runs from the object's actual position, not from the source vertex, to the
        // destination.
        gameObject.velocity = GeometryUtils.normalizedDirection(gameObject.position, new Vector3(path[destinationIndex][0], path[destinationIndex][1]));
        // When either index is 0, the multiplier of segment 0 is used.
        if (sourceIndex > 0 && destinationIndex > 0) {
            gameObject.velocity.x *= speedMultipliers[Math.min(sourceIndex, destinationIndex)];
            gameObject.velocity.y *= speedMultipliers[Math.min(sourceIndex, destinationIndex)];
        } else {
            gameObject.velocity.x *= speedMultipliers[0];
            gameObject.velocity.y *= speedMultipliers[0];
        }
        // These are separate vectors, so later scaling of the object's velocity leaves them
        // unchanged.
        currentVelocity = new Vector3();
        currentVelocity.x = gameObject.velocity.x;
        currentVelocity.y = gameObject.velocity.y;
        initialVelocity = new Vector3();
        initialVelocity.x = currentVelocity.x;
        initialVelocity.y = currentVelocity.y;
        // With an initial speed of 0, acceleration becomes the multiplier squared over twice the
        // segment length; a multiplier of 2 on a 100-unit segment gives 4 / 200 = 0.02.
        setAccleration(0, speedMultipliers[Math.min(sourceIndex, destinationIndex)]);
    }

    /**
     * Builds the table of multipliers per segment. orderEdgeIndices finds which edge joins each
     * consecutive pair of indices, and that edge's value is taken from the comma-separated "speed"
     * attribute. Example: indices [0,1,2], edges (1,2) and (0,1), and speed "2,3" give edge
     * numbers [1,0] and multipliers [3,2]. Without a speed attribute every entry is 1.
     */
    private static float[] getSpeedMultipliers(Properties<String, String> properties, int[] indices) {
        String _edges = properties.get("edges");
        float[][] edges = GeometryUtils.parseFloatMatrix(GeometryUtils.split(_edges, "),("));
        int[] edgeIndices = orderEdgeIndices(indices, edges);
        float[] _multipliers = getEdgeSpeed(properties);
        // The length equals the number of edges, because orderEdgeIndices sizes its result that
        // way.
        float[] multipliers = new float[edgeIndices.length];
        if (_multipliers != null) {
            for (int i = 0; i < multipliers.length; i++) {
                multipliers[i] = _multipliers[edgeIndices[i]];
            }
        } else {
            for (int i = 0; i < multipliers.length; i++) {
                multipliers[i] = 1.0f;
            }
        }
        return multipliers;
    }

    /**
     * Returns the "speed" attribute split on commas and parsed as floats, or null when the key is
     * absent; a token that is not a number makes Float.parseFloat throw NumberFormatException.
     */
    private static float[] getEdgeSpeed(Properties<String, String> properties) {
        String _attributes = properties.get("attributes");
        String _edgeSpeed = GeometryUtils.parseKeyValuePairs(GeometryUtils.split(_attributes, ";"), "=").get("speed");
        float[] multipliers;
        if (_edgeSpeed == null) {
            multipliers = null;
        } else {
            String[] tokens = GeometryUtils.split(_edgeSpeed, ",");
            multipliers = new float[tokens.length];
            for (int i = 0; i < multipliers.length; i++) {
                multipliers[i] = Float.parseFloat(tokens[i]);
            }
        }
        return multipliers;
    }

    // Maps each consecutive pair of vertex indices to the edge joining them
    private static int[] orderEdgeIndices(int[] _indices, float[][] edges) {
        // Slots whose pair matches no edge stay 0, and when several edges match, the last one in
        // the list wins; edge values are floats compared exactly with the integer indices.
        int[] indices = new int[edges.length];
        for (int i = 0; i < _indices.length - 1; i++) {
            for (int j = 0; j < edges.length; j++) {
                if ((edges[j][0] == _indices[i] && edges[j][1] == _indices[i + 1]) || (edges[j][1] == _indices[i] && edges[j][0] == _indices[i + 1])) {
                    indices[i] = j;
                }
            }
        }
        return indices;
    }

    /**
     * Plain per-frame step. An arrival is detected when the squared distance to the destination is
     * at most (days × multiplier)², that is, within one step; days 0.5 and a multiplier of 2 snap
     * within 1 unit. On arrival the position is written in place, the indices advance by isLooped,
     * and a fresh velocity along the new segment is returned; otherwise the passed velocity is
     * returned untouched.
     */
    public Vector3 update(Vector3 position, Vector3 velocity, float days) {
        float x2 = (position.x - path[destinationIndex][0]) * (position.x - path[destinationIndex][0]);
        float y2 = (position.y - path[destinationIndex][1]) * (position.y - path[destinationIndex][1]);
        speedMultiplier = speedMultipliers[Math.min(sourceIndex, destinationIndex)];
        if (x2 + y2 <= days * days * speedMultiplier * speedMultiplier) {
            position.x = path[destinationIndex][0];
            position.y = path[destinationIndex][1];
            updateSourceAndDestinationIndex();
            speedMultiplier = speedMultipliers[Math.min(sourceIndex, destinationIndex)];
            float sx = path[sourceIndex][0];
            float sy = path[sourceIndex][1];
            float dx = path[destinationIndex][0];
            float dy = path[destinationIndex][1];
            // A new vector is returned, so the caller must store the result; the passed velocity
            // object is not modified on this path.
            velocity = new Vector3();
            velocity.x = dx - sx;
            velocity.y = dy - sy;
            // Normalize
            float mag = (float) Math.sqrt(velocity.x * velocity.x + velocity.y * velocity.y);
            velocity.x /= mag;
            velocity.y /= mag;
            velocity.x *= speedMultiplier;
            velocity.y *= speedMultiplier;
        }
        return velocity;
    }

    /**
     * Uses the same arrival test as update but does not snap the position. The new velocity points
     * from where the object actually is toward the next destination, so the gap left at the
     * reached vertex is absorbed by the new heading.
     */
    public Vector3 updateWitoutAdjustment(Vector3 position, Vector3 velocity, float deltaTime) {
        float x2 = (position.x - path[destinationIndex][0]) * (position.x - path[destinationIndex][0]);
        float y2 = (position.y - path[destinationIndex][1]) * (position.y - path[destinationIndex][1]);
        speedMultiplier = speedMultipliers[Math.min(sourceIndex, destinationIndex)];
        if (x2 + y2 <= deltaTime * deltaTime * speedMultiplier * speedMultiplier) {
            updateSourceAndDestinationIndex();
            speedMultiplier = speedMultipliers[Math.min(sourceIndex, destinationIndex)];
            velocity = GeometryUtils.normalizedDirection(position, new Vector3(path[destinationIndex][0], path[destinationIndex][1]));
            velocity.x *= speedMultiplier;
            velocity.y *= speedMultiplier;
        }
        return velocity;
    }

    /**
     * Variant driven by a path type instead of isLooped. When updateSourceAndDestinationIndex
     * reports that the path is finished, which happens only with FOLLOW_ONCE past an end, the
     * passed velocity is zeroed in place and updateChildren runs again after the call inside the
     * index update. Otherwise a new velocity along the new segment is returned.
     */
    public Vector3 update(Vector3 position, Vector3 velocity, float days, int pathType) {
        float x2 = (position.x - path[destinationIndex][0]) * (position.x - path[destinationIndex][0]);
        float y2 = (position.y - path[destinationIndex][1]) * (position.y - path[destinationIndex][1]);
        speedMultiplier = speedMultipliers[Math.min(sourceIndex, destinationIndex)];

        if (x2 + y2 <= days * days * speedMultiplier * speedMultiplier) {
            position.x = path[destinationIndex][0];
            position.y = path[destinationIndex][1];
            boolean pathComplete = updateSourceAndDestinationIndex(pathType);
            if (pathComplete) {
                speedMultiplier = speedMultipliers[Math.min(sourceIndex, destinationIndex)];
                velocity = GeometryUtils.normalizedDirection(new Vector3(path[sourceIndex][0], path[sourceIndex][1])
                        , new Vector3(path[destinationIndex][0], path[destinationIndex][1]));
                velocity.x *= speedMultiplier;
                velocity.y *= speedMultiplier;
            } else {
                velocity.x = 0;
                velocity.y = 0;
                entity.updateChildren();
            }
        }
        return velocity;
    }

    /**
     * Eases speed on the end segments. On segments leaving an end (0→1 or last→second-last) and
     * segments arriving at one (1→0 or second-last→last), speedMultiplier grows by acceleration
     * each call, and velocity is currentVelocity times that value. On inner segments
     * speedMultiplier is held at targetSpeed, and the passed velocity is returned until the next
     * arrival.
     */
    public Vector3 updateWithAccleration(Vector3 position, Vector3 velocity, float days) {
        float x2 = (position.x - path[destinationIndex][0]) * (position.x - path[destinationIndex][0]);
        float y2 = (position.y - path[destinationIndex][1]) * (position.y - path[destinationIndex][1]);

        targetSpeed = speedMultipliers[Math.min(sourceIndex, destinationIndex)];

        boolean changeVelocity;
        // The arrival radius uses the ramped speedMultiplier, not targetSpeed, so a slowed object
        // must come closer before it snaps.
        if (x2 + y2 <= days * days * speedMultiplier * speedMultiplier) {
            changeVelocity = true;
        } else {
            changeVelocity = false;
        }

        if (!changeVelocity && ((sourceIndex == 1 && destinationIndex == 0) || (sourceIndex == path.length - 2 && destinationIndex == path.length - 1))) {
            speedMultiplier += acceleration;
            velocity.x = currentVelocity.x * speedMultiplier;
            velocity.y = currentVelocity.y * speedMultiplier;
        } else if (!changeVelocity && ((sourceIndex == 0 && destinationIndex == 1) || (destinationIndex == path.length - 2 && sourceIndex == path.length - 1))) {
            speedMultiplier += acceleration;
            velocity.x = currentVelocity.x * speedMultiplier;
            velocity.y = currentVelocity.y * speedMultiplier;
        } else {

            speedMultiplier = targetSpeed;
            if (changeVelocity) {
                position.x = path[destinationIndex][0];
                position.y = path[destinationIndex][1];
                updateSourceAndDestinationIndex();
                targetSpeed = speedMultipliers[Math.min(sourceIndex, destinationIndex)];

                // Entering a segment that ends at a path end: start at the segment's own speed and
                // slow toward 0.2 over its length. A target of 2 on a 100-unit segment gives (0.04
                // − 4) / 200 = −0.0198 per call.
                if ((sourceIndex == 1 && destinationIndex == 0) || (sourceIndex == path.length - 2 && destinationIndex == path.length - 1)) {
                    speedMultiplier = targetSpeed;
                    setAccleration(speedMultiplier, 0.2f);
                    speedMultiplier += acceleration;
                } else if ((sourceIndex == 0 && destinationIndex == 1) || (destinationIndex == path.length - 2 && sourceIndex == path.length - 1)) {
                    speedMultiplier = 0.25f;
                    setAccleration(speedMultiplier, targetSpeed);
                    speedMultiplier += acceleration;
                } else {
                    speedMultiplier = targetSpeed;
                }
                velocity = GeometryUtils.normalizedDirection(new Vector3(path[sourceIndex][0], path[sourceIndex][1])
                        , new Vector3(path[destinationIndex][0], path[destinationIndex][1]));
                // currentVelocity keeps the unit direction, so the end-segment branches above can
                // rescale it on each call.
                currentVelocity.x = velocity.x;
                currentVelocity.y = velocity.y;
                velocity.x *= speedMultiplier;
                velocity.y *= speedMultiplier;
            }
        }

        return velocity;
    }

    /**
     * Same easing driven by a path type. Arriving segments start at targetSpeed and head for 0,
     * and leaving segments start at 0 and rise to targetSpeed. No increment is applied at arrival,
     * so the velocity returned on entering a leaving segment is zero. When the path type reports
     * completion, the velocity is zeroed in place and the children are updated.
     */
    public Vector3 updateWithAccleration(Vector3 position, Vector3 velocity, float days, int pathType) {
        float x2 = (position.x - path[destinationIndex][0]) * (position.x - path[destinationIndex][0]);
        float y2 = (position.y - path[destinationIndex][1]) * (position.y - path[destinationIndex][1]);

        targetSpeed = speedMultipliers[Math.min(sourceIndex, destinationIndex)];

        boolean changeVelocity;
        if (x2 + y2 <= days * days * speedMultiplier * speedMultiplier) {
            changeVelocity = true;
        } else {
            changeVelocity = false;
        }

        if (!changeVelocity && ((sourceIndex == 1 && destinationIndex == 0) || (sourceIndex == path.length - 2 && destinationIndex == path.length - 1))) {
            speedMultiplier += acceleration;
            velocity.x = currentVelocity.x * speedMultiplier;
            velocity.y = currentVelocity.y * speedMultiplier;
        } else if (!changeVelocity && ((sourceIndex == 0 && destinationIndex == 1) || (destinationIndex == path.length - 2 && sourceIndex == path.length - 1))) {
            speedMultiplier += acceleration;
            velocity.x = currentVelocity.x * speedMultiplier;
            velocity.y = currentVelocity.y * speedMultiplier;
        } else {

            speedMultiplier = targetSpeed;
            if (changeVelocity) {
                position.x = path[destinationIndex][0];
                position.y = path[destinationIndex][1];

                boolean pathComplete = updateSourceAndDestinationIndex(pathType);
                if (pathComplete) {
                    velocity = GeometryUtils.normalizedDirection(new Vector3(path[sourceIndex][0], path[sourceIndex][1])
                            , new Vector3(path[destinationIndex][0], path[destinationIndex][1]));
                    currentVelocity.x = velocity.x;
                    currentVelocity.y = velocity.y;
                    targetSpeed = speedMultipliers[Math.min(sourceIndex, destinationIndex)];

                    if ((sourceIndex == 1 && destinationIndex == 0) || (sourceIndex == path.length - 2 && destinationIndex == path.length - 1)) {
                        speedMultiplier = targetSpeed;
                        // The starting speed passed here is speedMultiplier times the x component
                        // of the unit direction; for a horizontal segment this equals
                        // speedMultiplier.
                        setAccleration(speedMultiplier * currentVelocity.x, 0.0f);
                    } else if ((sourceIndex == 0 && destinationIndex == 1) || (destinationIndex == path.length - 2 && sourceIndex == path.length - 1)) {
                        speedMultiplier = 0.0f;
                        setAccleration(speedMultiplier * currentVelocity.x, targetSpeed);
                    } else {
                        speedMultiplier = targetSpeed;
                    }

                    velocity.x *= speedMultiplier;
                    velocity.y *= speedMultiplier;
                } else {
                    velocity.x = 0;
                    velocity.y = 0;
                    entity.updateChildren();
                }


            }
        }

        return velocity;
    }

    /**
     * Advances the indices according to isLooped. Java's % keeps the sign, so a negative result is
     * replaced with the last index by hand. With 4 vertices and direction +1, destination 3
     * becomes 0 and source (0−1)%4 = −1 becomes 3; with direction −1, destination 0 becomes 3 and
     * source (3+1)%4 = 0. Each crossing of the seam fires updateChildren once.
     */
    private void updateSourceAndDestinationIndex() {
        if (isLooped) {
            destinationIndex = (destinationIndex + direction) % path.length;
            if (destinationIndex < 0) {
                destinationIndex = path.length - 1;
                entity.updateChildren();
            }
            sourceIndex = (destinationIndex - direction) % path.length;
            if (sourceIndex < 0) {
                sourceIndex = path.length - 1;
                entity.updateChildren();
            }
        } else {
            // Stepping past an end reverses direction and swaps the pair, and then the source is
            // recomputed. With 4 vertices, segment 2→3 and direction +1 give destination 4.
            // Direction becomes −1, destination becomes 2 and source becomes (2+1)%4 = 3, so the
            // object now travels 3→2.
            destinationIndex += direction;
            if (destinationIndex >= path.length || destinationIndex < 0) {
                direction = -direction;
                int sourceIndexTemp = sourceIndex;
                sourceIndex = destinationIndex;
                destinationIndex = sourceIndexTemp;
                entity.updateChildren();
            }
            sourceIndex = (destinationIndex - direction) % path.length;
        }
    }

    /**
     * Same ping-pong step as the unlooped branch above, used for PATH_TYPE_FOLLOW_PATH_PING_PONG
     * whatever isLooped holds.
     */
    private void updateIndicesForNonLoop() {
        destinationIndex += direction;
        if (destinationIndex >= path.length || destinationIndex < 0) {
            direction = -direction;
            int sourceIndexTemp = sourceIndex;
            sourceIndex = destinationIndex;
            destinationIndex = sourceIndexTemp;
            entity.updateChildren();
        }
        sourceIndex = (destinationIndex - direction) % path.length;
    }

    /**
     * Same wrapping step as the looped branch above, used for PATH_TYPE_FOLLOW_PATH_LOOP whatever
     * isLooped holds.
     */
    private void updateIndicesForLoop() {
        destinationIndex = (destinationIndex + direction) % path.length;
        if (destinationIndex < 0) {
            destinationIndex = path.length - 1;
            entity.updateChildren();
        }
        sourceIndex = (destinationIndex - direction) % path.length;
        if (sourceIndex < 0) {
            sourceIndex = path.length - 1;
            entity.updateChildren();
        }
    }

    /**
     * Returns false only for FOLLOW_ONCE when the next step leaves the path; an unknown pathType
     * returns true and leaves the indices unchanged.
     */
    private boolean updateSourceAndDestinationIndex(int pathType) {
        boolean isPathComplete = false;

        switch (pathType) {
            case PATH_TYPE_FOLLOW_PATH_LOOP:
                updateIndicesForLoop();
                isPathComplete = true;
                break;
            case PATH_TYPE_FOLLOW_PATH_PING_PONG:
                updateIndicesForNonLoop();
                isPathComplete = true;
                break;
            case PATH_TYPE_FOLLOW_ONCE:
                destinationIndex = destinationIndex + direction;
                sourceIndex = destinationIndex - direction;
                // Past the start, both indices park on vertex 0; past the end, both park on the
                // second-last vertex. These equal indices are the case changeDirection handles
                // specially.
                if (destinationIndex < 0) {
                    sourceIndex = 0;
                    destinationIndex = 0;
                    isPathComplete = false;
                    entity.updateChildren();
                    return isPathComplete;
                } else if (destinationIndex >= path.length) {
                    sourceIndex = path.length - 2;
                    destinationIndex = sourceIndex;
                    isPathComplete = false;
                    entity.updateChildren();
                    return isPathComplete;
                } else {
                    isPathComplete = true;
                }
                break;
            default:
                isPathComplete = true;
                break;
        }
        return isPathComplete;
    }


    /**
     * Debug overlay drawn only while Logger.showBounds is set. Each segment is offset by the
     * camera position, and a looped path also draws the closing segment from the last vertex back
     * to vertex 0. The two values after 3 are 100 plus 10 times the segment's multiplier, for
     * example 110 for 1 and 150 for 5.
     */
    public void paint(PolygonSpriteBatch gl, Vector3 cameraPosition) {
        if (Logger.showBounds) {
            if (isLooped) {
                for (int i = 0; i < path.length; i++) {
                    Bitmap2.drawLine(gl, path[i][0] - cameraPosition.x, path[i][1] - cameraPosition.y, path[(i + 1) % path.length][0] - cameraPosition.x, path[(i + 1) % path.length][1] - cameraPosition.y, 3, (int) (100.f + 10.f * speedMultipliers[Math.min(i, (i + 1) % path.length)]), (int) (100.f + 10.f * speedMultipliers[Math.min(i, (i + 1) % path.length)]), 0);
                }
            } else {
                for (int i = 0; i < path.length - 1; i++) {
                    Bitmap2.drawLine(gl, path[i][0] - cameraPosition.x, path[i][1] - cameraPosition.y, path[(i + 1) % path.length][0] - cameraPosition.x, path[(i + 1) % path.length][1] - cameraPosition.y, 3, (int) (100.f + 10.f * speedMultipliers[Math.min(i, (i + 1) % path.length)]), (int) (100.f + 10.f * speedMultipliers[Math.min(i, (i + 1) % path.length)]), 0);
                }
            }
        }
    }

    /**
     * Reverses travel by negating direction and swapping source and destination, and returns a
     * velocity along the reversed segment scaled by its multiplier. The entity's velocity is not
     * touched, so the caller must apply the result. When both indices are equal, as after
     * FOLLOW_ONCE parks at length−2, the source becomes the last vertex and the object heads back
     * toward length−2.
     */
    public Vector3 changeDirection() {
        Vector3 velocity;
        int sourceIndexTemp = destinationIndex;
        direction = -direction;
        if (destinationIndex == sourceIndex) {
            sourceIndex = path.length - 1;
        } else {
            destinationIndex = sourceIndex;
            sourceIndex = sourceIndexTemp;
        }
        velocity = GeometryUtils.normalizedDirection(new Vector3(path[sourceIndex][0], path[sourceIndex][1]), new Vector3(path[destinationIndex][0], path[destinationIndex][1]));
        velocity.x = speedMultipliers[Math.min(sourceIndex, destinationIndex)] * velocity.x;
        velocity.y = speedMultipliers[Math.min(sourceIndex, destinationIndex)] * velocity.y;
        return velocity;
    }

    /**
     * Like changeDirection, but direction is set to directionSign as given, and the swap happens
     * whether or not the sign actually changes.
     */
    public Vector3 changeDirection(int directionSign) {
        Vector3 velocity;
        int sourceIndexTemp = destinationIndex;
        direction = directionSign;
        if (destinationIndex == sourceIndex) {
            sourceIndex = path.length - 1;
        } else {
            destinationIndex = sourceIndex;
            sourceIndex = sourceIndexTemp;
        }
        velocity = GeometryUtils.normalizedDirection(new Vector3(path[sourceIndex][0], path[sourceIndex][1]), new Vector3(path[destinationIndex][0], path[destinationIndex][1]));
        velocity.x = speedMultipliers[Math.min(sourceIndex, destinationIndex)] * velocity.x;
        velocity.y = speedMultipliers[Math.min(sourceIndex, destinationIndex)] * velocity.y;
        return velocity;
    }

    /**
     * Constant-acceleration relation a = (v2² − v1²) / (2·d), where d is the length of the current
     * segment; for example, v1 0 and v2 1 over 50 units give 1 / 100 = 0.01. The indices must
     * already point at the segment the ramp applies to.
     */
    void setAccleration(float initialSpeed, float finalSpeed) {
        float v1, v2, distance;
        v1 = initialSpeed;
        v2 = finalSpeed;
        distance = GeometryUtils.distance(path[sourceIndex][0], path[sourceIndex][1], path[destinationIndex][0], path[destinationIndex][1]);
        float formula = v2 * v2 - v1 * v1;
        formula /= (2 * distance);
        acceleration = formula;
    }

    /**
     * Puts the entity back on the initial source vertex, restores both indices and recomputes its
     * velocity; direction, currentVelocity, speedMultiplier and acceleration keep their current
     * values. When setInitialAttributes did not snap an object other than typeId 309,
     * initialSourceIndex is 0, so the object is placed on vertex 0.
     */
    public void resetPath() {
        entity.position.x = path[initialSourceIndex][0];
        entity.position.y = path[initialSourceIndex][1];
        sourceIndex = initialSourceIndex;
        destinationIndex = initialDestinationIndex;
        setInitialVelocity();
    }

    /**
     * Restores only the indices; position and velocity stay as they are.
     */
    public void resetPathOnly() {
        sourceIndex = initialSourceIndex;
        destinationIndex = initialDestinationIndex;
    }

    /**
     * The velocity points toward the destination vertex from the entity's current position. Unlike
     * setInitialAttributes, unit speed is kept when either index is 0, instead of applying entry
     * 0.
     */
    public void setInitialVelocity() {
        entity.velocity = GeometryUtils.normalizedDirection(entity.position, new Vector3(path[destinationIndex][0], path[destinationIndex][1]));
        if (sourceIndex > 0 && destinationIndex > 0) {
            entity.velocity.x *= speedMultipliers[Math.min(sourceIndex, destinationIndex)];
            entity.velocity.y *= speedMultipliers[Math.min(sourceIndex, destinationIndex)];
        } else {
            entity.velocity.x *= 1;
            entity.velocity.y *= 1;
        }
    }
}
