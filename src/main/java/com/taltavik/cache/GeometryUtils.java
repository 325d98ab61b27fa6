package com.taltavik.cache;

import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpriteSheet;

/**
 * Geometry, parsing and coordinate helper functions.
 */
public final class GeometryUtils {

    /**
     * Returns a copy of the array with one more (empty) row.
     */
    public static int[][] growIntRows(int[][] paramArray) {
        // The added last row is null, not an empty array, so callers must allocate it before
        // indexing into it. Existing rows are shared with the input, not copied.
        int[][] iiReturn = new int[paramArray.length + 1][];
        System.arraycopy(paramArray, 0, iiReturn, 0, paramArray.length);
        return iiReturn;
    }

    /**
     * Returns a copy of the array with one more (empty) row.
     */
    public static SpriteSheet[][] growSegmentRows(SpriteSheet[][] paramArray) {
        // The added last row is null, and existing rows are shared with the input rather than
        // copied.
        SpriteSheet[][] iiReturn = new SpriteSheet[paramArray.length + 1][];
        System.arraycopy(paramArray, 0, iiReturn, 0, paramArray.length);
        return iiReturn;
    }

    /**
     * Moves value towards 0 by the factor damp.
     *
     * @param value value
     * @param damp  factor
     * @return the damped value, 0 when its magnitude drops below 0.3
     */
    public static float applyDamping(float value, float damp) {
        // For example, value 10 with damp 0.2 gives 8. Damp 1 gives 0 at once, and damp 0 leaves
        // the value unchanged until its magnitude is under 0.3.
        float getAfterDamping = value + ((0 - value) * damp);
        // if value lower than 0.3f return 0, else return this value
        return Math.abs(getAfterDamping) < 0.3f ? 0 : getAfterDamping;
    }

    /**
     * Clamps mid into the range [min, max].
     *
     * @param min, MIN
     * @param max, MAX
     * @param mid, the value to clamp
     * @return the clamped value
     */
    public static float clamp(float min, float max, float mid) {
        // min is tested first. So if min exceeds max, every mid below min returns min and every
        // other mid returns max.
        min = mid < min ? min : mid > max ? max : mid;
        return min;
    }

    /**
     * Get sin of an angle in degrees
     */
    public static float sinDegrees(float param) {
        return (float) Math.sin(Math.toRadians(param));
    }

    /**
     * Get cos of an angle in degrees
     */
    public static float cosDegrees(float param) {
        return (float) Math.cos(Math.toRadians(param));
    }

    /**
     * Get tan of an angle in degrees
     */
    public static float tanDegrees(float f) {
        return (float) Math.tan(Math.toRadians(f));
    }


    /**
     * get inverse tangent in degrees
     */
    public static float atanDegrees(float a) {
        return (float) Math.toDegrees(Math.atan(a));
    }

    /**
     * get the two argument inverse tangent of (x, y) in degrees
     */
    public static float atan2Degrees(float x, float y) {
        // The arguments are handed to atan2 as (y, x), so the first parameter is the x component.
        // For example, atan2Degrees(0, 1) is 90.
        return (float)Math.toDegrees(Math.atan2(y, x));
    }


    /**
     * Brings an angle into the range [0, 360).
     */
    public static float normalizeAngle(float angle) {
        // The cast truncates toward zero. For example, 725 becomes 725 - 2 * 360 = 5.
        if (angle >= 360) angle -= (int) (angle / 360) * 360;
        if (angle < 0) {
            // For example, -30 becomes -30 + 1 * 360 = 330. An exact multiple such as -360 lands
            // on 360, which the next line folds to 0.
            angle += (int) (-angle / 360 + 1) * 360;
            if (angle == 360) return 0;
        }
        return angle;
    }

    /**
     * get midpoint of the first two points
     */
    public static Vector3 midpoint(Vector3[] someArgue) {
        // Only the first two entries are read, so the array needs at least two points.
        return new Vector3((someArgue[0].x + someArgue[1].x) / 2f, (someArgue[0].y + someArgue[1].y) / 2f);
    }

    /**
     * Rotates the point (pointX, pointY) around (centerX, centerY) by angle degrees and returns the new x.
     */
    public static float rotatePointX(float centerX, float centerY, float pointX, float pointY, float angle) {
        // Around the origin, the point (1, 0) rotated by 90 goes to (0, -1).
        return centerX + cosDegrees(angle) * (pointX - centerX) + sinDegrees(angle) * (pointY - centerY);
    }

    /**
     * Rotates the point (pointX, pointY) around (centerX, centerY) by angle degrees and returns the new y.
     */
    public static float rotatePointY(float centerX, float centerY, float pointX, float pointY, float angle) {
        return centerY + -sinDegrees(angle) * (pointX - centerX) + cosDegrees(angle) * (pointY - centerY);
    }

    /**
     * Rotates and scales the point (pointX, pointY) around (centerX, centerY) and returns the new x.
     */
    public static float rotateScaledPointX(float centerX, float centerY, float pointX, float pointY, float angle, float scaleX, float scaleY) {
        // Offsets are scaled before they are rotated. With both scales at 1 this matches
        // rotatePointX and rotatePointY.
        return centerX + (pointX - centerX) * scaleX * cosDegrees(angle) + (pointY - centerY) * scaleY * sinDegrees(angle);
    }

    /**
     * Rotates and scales the point (pointX, pointY) around (centerX, centerY) and returns the new y.
     */
    public static float rotateScaledPointY(float centerX, float centerY, float pointX, float pointY, float angle, float scaleX, float scaleY) {
        return centerY - (pointX - centerX) * scaleX * sinDegrees(angle) + (pointY - centerY) * scaleY * cosDegrees(angle);
    }

    /**
     * Returns the negated angle in degrees of the vector from point1 to point2.
     */
    public static double negativeAngleTo(Vector3 point1, Vector3 point2) {
        // atan2Degrees takes x first, so this is the usual direction of point2 - point1 with its
        // sign flipped. A target straight along +y gives -90.
        return -GeometryUtils.atan2Degrees(point2.x - point1.x, point2.y - point1.y);
    }

    /**
     * Returns 360 minus the angle in degrees of the vector from point1 to point2.
     *
     * @return 0 for equal points, otherwise (0, 360]
     */
    public static double angleTo(Vector3 point1, Vector3 point2) {
        Vector3 vLength = new Vector3(point2.x - point1.x, point2.y - point1.y);
        double returnAngle;
        int quadrantOrigin = 1;
        // A vector lying on an axis matches none of these tests and is handled as quadrant 1.
        if (vLength.x < 0 && vLength.y > 0)
            quadrantOrigin = 2;
        else if (vLength.x < 0 && vLength.y < 0)
            quadrantOrigin = 3;
        else if (vLength.x > 0 && vLength.y < 0)
            quadrantOrigin = 4;
        float sqd = (vLength.x * vLength.x + vLength.y * vLength.y);
        // A zero-length vector returns 0 before the division below.
        if (sqd == 0) returnAngle = 0;
        else {
            float s = 1 / (float) Math.sqrt(sqd);
            vLength.x *= s;
            vLength.y *= s;
            float FloatValue;
            if (vLength.x == 0 || Float.isNaN(s))
                FloatValue = 90;
            else
                FloatValue = (float) Math.toDegrees((float) Math.atan(Math.abs(vLength.y / vLength.x)));

            // The reference angle is mapped into its quadrant. For example, (-1, 1) gives 180 - 45
            // = 135, and the method returns 225. (1, 1) returns 315.
            if (quadrantOrigin == 2)
                FloatValue = 180 - FloatValue;
            else if (quadrantOrigin == 3)
                FloatValue += 180;
            else if (quadrantOrigin == 4)
                FloatValue = 360 - FloatValue;
            returnAngle = 360 - FloatValue;
        }
        return returnAngle;
    }

    /**
     * Split a string into substrings delimited by delimiter
     *
     * @param string    - the string to split
     * @param delimiter - the delimiter
     * @return substrings
     */
    public static String[] split(String string, String delimiter) {
        final ObjectList strings = new ObjectList();
        int i;
        // The delimiter is matched literally, not as a regex. Empty pieces are kept, including a
        // trailing one. For example, "a,,b," gives ["a", "", "b", ""]. Input with no delimiter
        // gives a single element.
        while ((i = string.indexOf(delimiter)) != -1) {
            final String part = string.substring(0, i);
            string = string.substring(i + delimiter.length());
            strings.add(part);
        }
        strings.add(string);
        final String[] eArray = new String[strings.items.size()];
        for (i = 0; i < strings.items.size(); ++i) {
            eArray[i] = (String) strings.get(i);
        }
        return eArray;
    }

    /**
     * Parse a comma separated string into floats
     * ( 1.0,0.0) --> 1.0 , 0.0
     *
     * @param string the text to parse
     * @return float values
     */
    public static float[] parseFloatArray(String string) {

        // Remove brackets and parentheses
        string = string.replace("(", "").replace(")", "");
        // Brackets are removed wherever they occur, not only at the ends.
        string = string.replace("[", "").replace("]", "");

        // split with ,
        final String[] splitStrings = GeometryUtils.split(string, ",");

        // Float.parseFloat throws NumberFormatException on an empty piece, so input such as "1,,2"
        // fails. For example, "(1.0, 2.5)" gives {1.0f, 2.5f}.
        final float[] returnValue = new float[splitStrings.length];
        for (int i = 0; i < returnValue.length; i++)
            returnValue[i] = Float.parseFloat(splitStrings[i].trim());
        return returnValue;
    }

    /**
     * Parse each string of the array with parseFloatArray
     *
     * @param eArray strings to parse
     * @return one float array per string
     */
    public static float[][] parseFloatMatrix(String[] eArray) {
        float points[][] = new float[eArray.length][];
        for (int i = 0; i < points.length; i++)
            points[i] = parseFloatArray(eArray[i]);
        return points;
    }

    /**
     * Parse a string array into key/value Properties.
     * Entries that do not split into exactly two parts are skipped.
     *
     * @param paramArray string array
     * @param delimiter  separator between key and value
     * @return Properties
     */
    public static Properties<String, String> parseKeyValuePairs(String[] paramArray, String delimiter) {
        final Properties<String, String> properties = new Properties();
        for (int i = 0; i < paramArray.length; i++) {
            // An entry that holds the delimiter twice, as in "a=b=c", splits into three parts and
            // is dropped.
            final String[] keyValuePair = GeometryUtils.split(paramArray[i], delimiter);
            if (keyValuePair.length == 2)
                properties.put(keyValuePair[0].trim(), keyValuePair[1].trim());
        }
        return properties;
    }

    /** change String array to int array
     */
    public static int[] parseIntArray(String[] paramArray) {
        int[] iReturnVal = new int[paramArray.length];
        for (int i = 0; i < iReturnVal.length; i++)
            iReturnVal[i] = Integer.parseInt(paramArray[i]);
        return iReturnVal;
    }


    /**
     * Walks the edge list from a hull endpoint and collects the visited vertices in order.
     *
     * @param activeShapeVertices the vertices
     * @param activeShapeIndices  the edges as pairs of vertex indices
     * @return Properties with "verts" (the ordered vertices) and "indices" (their indices)
     */
    public static Properties<Object, Object> triangulatePolygon(float[][] activeShapeVertices, float[][] activeShapeIndices) {
        final float[][] edgeLists = new float[activeShapeIndices.length][2];
        final int[] edgeListIndices = new int[activeShapeVertices.length];
        final float[][] verts = new float[activeShapeVertices.length][2];
        // arraycopy copies row references. Marking an edge with -99 therefore writes into the
        // caller's activeShapeIndices rows.
        System.arraycopy(activeShapeIndices, 0, edgeLists, 0, activeShapeIndices.length);

        //hullEdgeIndices hold the indices of the two endpoints
        final int[] hullEdgeIndices = findHullEndpoints(edgeLists);

        //start at the endpoint with the smaller x and walk the edges
        int starterIndex = hullEdgeIndices[1];
        // On a tie in x, the walk starts at the second endpoint.
        if (activeShapeVertices[hullEdgeIndices[0]][0] < activeShapeVertices[hullEdgeIndices[1]][0])
            starterIndex = hullEdgeIndices[0];

        int vertex = 0;
        do {
            // verts stores references to the caller's vertex rows, not copies.
            verts[vertex++] = activeShapeVertices[starterIndex];
            edgeListIndices[vertex - 1] = starterIndex;
            final float[] foundElement = findEdgeWithVertex(edgeLists, starterIndex);
            // The walk ends when no unused edge touches the current vertex. Slots not reached keep
            // {0, 0} in verts and 0 in indices.
            if (foundElement == null)    break;
            else {
                if (foundElement[0] == starterIndex) starterIndex = (int) foundElement[1];
                else starterIndex = (int) foundElement[0];

                // mark the edge as used
                foundElement[0] = -99;
            }


        } while (vertex < activeShapeVertices.length);

        final Properties<Object, Object> returnVal = new Properties();
        returnVal.put("verts", verts);
        returnVal.put("indices", edgeListIndices);
        return returnVal;
    }

    /**
     * Same walk as triangulatePolygon, returning only the ordered vertices.
     *
     * @param activeShapeVertices the vertices
     * @param activeShapeIndices  the edges as pairs of vertex indices
     * @return the ordered vertices
     */
    public static float[][] triangulateVertices(float[][] activeShapeVertices, float[][] activeShapeIndices) {
        final float[][] verts = new float[activeShapeVertices.length][2];
        final float[][] edgeLists = new float[activeShapeIndices.length][2];
        System.arraycopy(activeShapeIndices, 0, edgeLists, 0, activeShapeIndices.length);
        //hullEdgeIndices hold the indices of the two endpoints
        final int[] hullEdgeIndices = GeometryUtils.findHullEndpoints(edgeLists);
        //start at the endpoint with the smaller x and walk the edges
        int starterIndex = hullEdgeIndices[1];
        // On a tie in x, the walk starts at the second endpoint.
        if (activeShapeVertices[hullEdgeIndices[0]][0] < activeShapeVertices[hullEdgeIndices[1]][0])    starterIndex = hullEdgeIndices[0];
        int o = 0;
        while (o < activeShapeVertices.length)    {
            // Stored rows are the caller's vertex arrays, not copies.
            verts[o++] = activeShapeVertices[starterIndex];
            final float[] foundElement = findEdgeWithVertex(edgeLists, starterIndex);
            if (foundElement == null) 	break;
            else {

                if (foundElement[0] == starterIndex)   starterIndex = (int) foundElement[1];
                else  starterIndex = (int) foundElement[0];
                // mark the edge as used
                foundElement[0] = -99;
            }

        }
        return verts;
    }

    /**
     * Find the first unused edge that contains a certain vertex
     *
     * @param edgeLists,  the edges
     * @param vertex,     the vertex to look for
     * @return the edge, or null if there is none
     */
    private static float[] findEdgeWithVertex(float[][] edgeLists, int vertex) {
        float[] returnVal = null;
        for (int o = 0; o < edgeLists.length; o++)
            if ((edgeLists[o][0] == vertex || edgeLists[o][1] == vertex) && edgeLists[o][0] != -99) {
                returnVal = edgeLists[o];
                break;
            }
        return returnVal;
    }

    /**
     * Find the first two vertices that appear in exactly one edge
     *
     * @param edgeLists the edge list
     * @return the indices of the two endpoints
     */
    private static int[] findHullEndpoints(float[][] edgeLists)    {
        // This checks vertex indices 0 through edgeLists.length inclusive. An open chain of n
        // vertices has n - 1 edges, so every index up to n - 1 gets checked.
        int iWalker = 0;
        //hullEndPoints hold the indices of the two endpoints
        final int[] hullEndPoints = new int[2];
        int i = 0;
        outer:
        do    {
            int vertexCount = 0;
            for (int j = 0; j < edgeLists.length; j++)
                if (edgeLists[j][0] == iWalker || edgeLists[j][1] == iWalker )
                {
                    vertexCount++;
                    // more than one edge: not an endpoint
                    if (vertexCount > 1) break;
                }
            //if there was exactly one instance of the vertex in the edge list then it
            //is an endpoint
            if ( vertexCount==1 )  {
                hullEndPoints[i++] = iWalker;
                // If fewer than two endpoints turn up, as in a closed loop, the unfilled entries
                // stay 0.
                if ( i==2 )    break outer;
            }
        }   while (++iWalker <= edgeLists.length);
        return hullEndPoints;
    }

    /**
     * get the distance between two points
     *
     * @param     point1  first point.
     * @param     point2  second point.
     * @return    the distance between two given points point1, point2.
     */
    public static float distance(Vector3 point1, Vector3 point2) {
        return distance(point1.x, point1.y, point2.x, point2.y);
    }
    /**
     * get a distance 2D
     *
     * @return    the distance between two given point pair (x1,y1) , (x2,y2).
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * get a squared distance between 2 points, without the square root
     *
     * @return    the squared distance between two given point pair (x1,y1) , (x2,y2).
     */
    public static float squaredDistance( float x1, float y1, float x2, float y2) {
        // Compare the result against a squared radius, so no square root is needed.
        return ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }


    /**
     * get a squared distance between 2 points, without the square root
     *
     * @return squared distance between two points
     */
    public static float squaredDistanceBetween(Vector3 point1, Vector3 point2) {
        return squaredDistance(point1.x, point1.y, point2.x, point2.y);
    }

    public static float minimum(float[] values)     {
        // An empty array throws ArrayIndexOutOfBoundsException. A NaN element makes Math.min
        // return NaN from then on.
        float min = values[0];
        for (int i = 1; i < values.length; i++)
            min = Math.min(min, values[i]);
        return min;
    }
    /**
     * Find the closest value in an array
     *
     * @param paramArray     the array
     * @param getCloseValue  the value to compare with
     * @return the element of paramArray closest to getCloseValue
     */
    public static float closestValue(float[] paramArray, float getCloseValue)     {
        int closestValueIndex = 0;
        float valueChecks = Math.abs(getCloseValue - paramArray[0]);
        for ( int i=1; i<paramArray.length; i++ )  {
            float NDdiff= Math.abs(getCloseValue - paramArray[i]);
            // The comparison is strict, so on a tie the earliest index wins. An empty array throws
            // at paramArray[0].
            if ( NDdiff < valueChecks )    {
                valueChecks = NDdiff;
                closestValueIndex = i;
            }
        }
        return paramArray[closestValueIndex];
    }


    public static int closestIndex(float[] paramArray, float getCloseValue) {
        int closestIndex = 0;
        float valueChecks = Math.abs(getCloseValue - paramArray[0]);
        for (int i = 1; i < paramArray.length; i++) {
            float NDdiff = Math.abs(getCloseValue - paramArray[i]);
            // The comparison is strict, so on a tie the earliest index wins. An empty array throws
            // at paramArray[0].
            if (NDdiff < valueChecks) {
                valueChecks = NDdiff;
                closestIndex = i;
            }
        }
        return closestIndex;
    }

    /**
     * move current towards target by one step, without overshooting.
     *
     * @param current    the current value
     * @param target     the target value
     * @param maxDelta   the step size
     * @return           the new value
     */
    public static float moveTowards( float current, float target, float maxDelta ) {
        if ( current == target ) return current;

        // maxDelta should be non-negative, because the direction comes from dir. For example, 0
        // toward 5 with step 2 gives 2, and 4 toward 5 is clamped to 5.
        final int dir = ( target < current ? -1 : 1 );
        current += maxDelta * dir;
        if ( ( dir == 1 && current >= target ) || ( dir == -1 && current <= target ) )  return target;

        return current;
    }

    /**
     * convert screen x to world coordinate x
     */
    public static float screenToWorldX( float screenX ) {
        // This is the inverse of worldToScreenX for the same camera state and a non-zero zoom.
        return ( screenX - GameManager.screenWidth / 2 ) / GameManager.profile.zoom + ( CameraManager.getViewportX() + CameraManager.getViewportWidth() / 2.0f );
    }

    /**
     * convert screen y to world coordinate y
     */
    public static float screenToWorldY( float screenY ) {
        // This is the inverse of worldToScreenY for the same camera state and a non-zero zoom.
        return ( screenY - GameManager.screenHeight / 2 ) / GameManager.profile.zoom + ( CameraManager.getViewportY() + CameraManager.getViewportHeight() / 2.0f );
    }

    /**
     * convert world x to screen coordinate x
     */
    public static float worldToScreenX( float worldX ) {
        return (worldX - ( CameraManager.getViewportX() + CameraManager.getViewportWidth() / 2.0f ))* GameManager.profile.zoom + GameManager.screenWidth / 2;
    }

    /**
     * convert world y to screen coordinate y
     */
    public static float worldToScreenY( float worldY ) {
        return (worldY - ( CameraManager.getViewportY() + CameraManager.getViewportHeight() / 2.0f )) * GameManager.profile.zoom + GameManager.screenHeight / 2;
    }

    /** get the sign of a number: -1 when negative, otherwise 1
     * @param x from number
     * @return -1 or 1
     */
    public static int signOf( float x ) {
        // Zero, -0.0f and NaN all give 1.
        return x < 0 ? -1 : 1;
    }

    /** unit vector pointing from aPoint to bPoint
     * @param aPoint start
     * @param bPoint end
     * @return the normalized direction
     */
    public static Vector3 normalizedDirection( final Vector3 aPoint, final Vector3 bPoint) {
        final Vector3 direction = new Vector3();
        direction.x =  bPoint.x - aPoint.x;
        direction.y =  bPoint.y - aPoint.y;
		// Equal points give a length of 0, so both components become NaN.
		final float length = (float) Math.sqrt(direction.x * direction.x + direction.y * direction.y);
		direction.x /= length;
		direction.y/= length;
		return direction;
    }

	// does r lie inside the bounding box of p and q?
	private static boolean onSegment( final Vector3 p, final Vector3 q, final Vector3 r ) {
		// The bounds are inclusive. This only means "on the segment" once r is known to be
		// collinear with p and q.
		return (r.x <= Math.max(p.x, q.x) && r.x >= Math.min(p.x, q.x) && r.y <= Math.max(p.y, q.y) && r.y >= Math.min(p.y, q.y));
	}

    /**
     * checks whether point c lies inside the rectangle spanned by points a and b
     * @return true if (cx, cy) is inside
     */
    public static boolean isPointInBox( float ax, float ay, float bx, float by, float cx, float cy ) {
        return ( cx <= Math.max( ax ,  bx ) && cx >= Math.min( ax ,  bx ) && cy <= Math.max( ay ,  by ) && cy >= Math.min( ay ,  by ));
    }

	// finds the orientation of an ordered triplet (p,q,r)
	// return 0 if collinear, 1 if clockwise and 2 if counterclockwise
	private static int orientation( final Vector3 p, final Vector3 q, final Vector3 r ) {
		// This is the sign of the cross product of (q - p) and (r - q), flipped. For example,
		// p(0,0), q(1,0), r(1,1) gives -1, so the result is 2.
		final float val = (q.y - p.y) * (r.x - q.x) - (r.y - q.y) * (q.x - p.x);
		if (val == 0) return 0;
		return val > 0? 1 : 2;
	}

    /** finds the orientation of an ordered triplet (a1,b1), (a2,b2), (a3,b3)
     * 	return 0 if collinear, 1 if clockwise and 2 if counterclockwise
     */
    public static int orientationOf( float a1, float b1, float a2, float b2, float a3, float b3 ) {
        // Same formula as orientation, on raw coordinates.
        final float val = (b2 - b1) *(a3 - a2) - (b3 - b2) *(a2 - a1);
        if (val == 0) return 0;
        return val > 0? 1 : 2;
    }


    /**
     * return whether the segment p1-q1 intersects the segment p2-q2
     *
     * @param p1 start of the first segment
     * @param q1 end of the first segment
     * @param p2 start of the second segment
     * @param q2 end of the second segment
     * @return whether the segments intersect
     */
    public static boolean segmentsIntersect( Vector3 p1, Vector3 q1, Vector3 p2, Vector3 q2 ) {
        final int o1 = orientation( p1, q1, p2 );
        final int o2 = orientation( p1, q1, q2 );
        final int o3 = orientation( p2, q2, p1 );
        final int o4 = orientation( p2, q2, q1 );
        // In the general case, each segment's endpoints fall on opposite sides of the other. The
        // collinear cases count an endpoint touching the other segment as an intersection.
        // Collinearity needs an exact float 0.
        if ((o1 != o2 && o3 != o4) ||
                (o1 == 0 && onSegment( p1, q1, p2 )) ||
                (o2 == 0 && onSegment( p1, q1, q2 )) ||
                (o3 == 0 && onSegment( p2, q2, p1 )) ||
                (o4 == 0 && onSegment( p2, q2, q1 ))) {
            return true;
        }
        return false;
    }


    /**
     * checks the polygon with 16 vertical and 16 horizontal scan lines
     *
     * @param polygon : the shape to check
     * @return false if any scan line crosses more than 4 edges
     */
    public static boolean isPolygonValid(PolygonCollider polygon) {
        boolean isValid = false;

        float width = polygon.maxX - polygon.minX;
        float height = polygon.maxY - polygon.minY;

        // 16 scan lines evenly spread over each axis
        float x_space = width / 15.0f;
        float y_space = height / 15.0f;

        float verticalLine;
        float horizontalLine;

        int crossPoints = 0;
        for (int i = 0; i <= 15; ++i)    {
            crossPoints = 0;
            verticalLine = polygon.minX + x_space * i;

            //check for vertical line
            for (int k = 0; k < polygon.vertices.length; k++) {
                Vector3 v1 = polygon.vertices[k];
                // The modulo adds the closing edge from the last vertex back to the first.
                Vector3 v2 = polygon.vertices[(k + 1) % polygon.vertices.length];

                // the edge crosses the vertical line
                if ((v1.x + polygon.position[0] < verticalLine && v2.x + polygon.position[0] > verticalLine) ||
                        (v1.x + polygon.position[0] > verticalLine && v2.x + polygon.position[0] < verticalLine)) {
                    crossPoints++;
                }

            }
            //too many cross points on a vertical line
            if (crossPoints > 4)    return isValid;

            crossPoints = 0;
            horizontalLine = polygon.minY + y_space * i;

            //check for horizontal line
            for (int k = 0; k < polygon.vertices.length; k++) {
                Vector3 v1 = polygon.vertices[k];
                Vector3 v2 = polygon.vertices[(k + 1) % polygon.vertices.length];

                // the edge crosses the horizontal line
                if ((v1.y + polygon.position[1] < horizontalLine && v2.y + polygon.position[1] > horizontalLine) ||
                        (v1.y + polygon.position[1] > horizontalLine && v2.y + polygon.position[1] < horizontalLine))    {
                    crossPoints++;
                }

            }
            //too many cross points on a horizontal line
            if (crossPoints > 4)    return isValid;
        }


        // This is true on reaching here, and false on any early return above.
        return !isValid;
    }

    /**
     * linear interpolation: the y at x on the line through (x1, y1) and (x2, y2)
     *
     */
    public static float interpolateLinear(float x1, float y1, float x, float x2, float y2) {
        float denominator = x2 - x1;
        //use a very small divisor to prevent divide by zero
        if (denominator == 0) denominator = 1e-13f;
        return (x - x1) * (y2 - y1) / denominator + y1;
    }
}
