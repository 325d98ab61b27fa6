/*
 * Builds a textured scene object that can scroll with parallax from per-mesh vertex, triangle and
 * UV arrays. The constructor packs these arrays into interleaved vertex buffers, and render draws
 * each buffer every frame. The constructor also fixes two boxes. The raw extent left..top comes
 * from position plus offset and is used by overlapsRect. The boundsLeft..boundsTop box is that
 * extent widened by depth padding and is used by isInView. render and both tests shift the object
 * by (view center minus position) times parallaxFactor. render takes the center from
 * CameraManager, and the tests take it from the given rectangle. translate moves both boxes with
 * the position.
 */
package com.taltavik.cache;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.camera.CameraManager;

public class MeshObject extends GameObject {

    public Bitmap2 texture;
    public MeshData[] meshes;
    public boolean moving;
    public float parallaxFactor;
    /**
     * Unpadded world box, kept apart from the padded bounds fields so overlapsRect can test the
     * true extent.
     */
    float left, right, bottom, top;
    /**
     * Read as [left, bottom, right, top] offsets from position: indices 0 and 2 apply to x,
     * indices 1 and 3 to y.
     */
    public float offset[];
    /**
     * Tint as 0–255 integers in r, g, b, a order, handed to drawMesh on every render.
     */
    public int tint2[];

    /**
     * A plain cast keeps indices 0–32767 unchanged and wraps larger values into the negative short
     * range.
     */
    private static short[] toShortArray(int[] in) {
        short[] out = new short[in.length];
        for (int i = 0; i < in.length; i++)
            out[i] = (short) in[i];
        return out;
    }

    /**
     * position needs three entries and offset four, vertex, triangles and uvs must be indexed
     * alike by mesh and vertex, and color holds four channels in 0–1.
     */
    public MeshObject(String name, float[] position, float[] offset, float[][][] vertex, int[][] triangles, float[][][] uvs, Bitmap2 texture, Properties<String, String> properties, float[] color) {
        if (name != null && name.equals("Spike.059"))
            Logger.info("Stop");
        this.name = name;
        this.position = new Vector3(position[0], position[1], position[2]);
        this.offset = offset;
        left = position[0] + offset[0];
        right = position[0] + offset[2];
        bottom = position[1] + offset[1];
        top = position[1] + offset[3];
        this.boundsLeft = left;
        this.boundsRight = right;
        this.boundsBottom = bottom;
        this.boundsTop = top;
        this.texture = texture;
        this.properties = properties;

        meshes = new MeshData[vertex.length];
        for (int i = 0; i < vertex.length; i++) {
            float[] verticesFinal = new float[(vertex[i].length * 5)];//Five floats per vertex: x, y, packed color, u, v
            int vertexCount = 0;
            for (int j = 0; j < vertex[i].length; j++) {
                //Vertices
                verticesFinal[vertexCount++] = vertex[i][j][0];
                verticesFinal[vertexCount++] = vertex[i][j][1];
                // The same packed color goes into every vertex, so each mesh carries one uniform
                // vertex color.
                verticesFinal[vertexCount++] = Color.toFloatBits(color[0], color[1], color[2], color[3]);
                //UVs
                verticesFinal[vertexCount++] = uvs[i][j][0];
                verticesFinal[vertexCount++] = uvs[i][j][1];
            }
            meshes[i] = new MeshData(verticesFinal, toShortArray(triangles[i]));
        }
        moving = false;
        // By default, depth alone makes the object scroll once |z| exceeds 20, and a "move"
        // property, when present, overrides that either way.
        if (Math.abs(position[2]) > 20) {
            moving = true;
        }

        String move = properties.get("move");
        if (move != null) {
            moving = Boolean.valueOf(Boolean.parseBoolean(move));
        }
        // This forces scrolling and overwrites position[2] in the caller's array; this.position
        // was built earlier, so its z keeps the old depth while the parallax and padding below use
        // the new one.
        if (properties.containsKey("moveWithPlayer")) {
            moving = true;
            position[2] = Float.parseFloat(properties.get("moveWithPlayer"));
        }

        if (moving) {
            // Example: z = 200 gives -0.2, so an object 100 units left of the view center is drawn
            // 20 units further left.
            parallaxFactor = (-position[2] / 1000);
        } else {
            parallaxFactor = 0;
        }

        //Put some padding as per the depth
        if (Math.abs(position[2]) <= 1000) {
            // Padding grows as |z| nears 1000: at z = 500 the ratio is 500/500 = 1, so with
            // offset[0] = -100 and a screen width of 800 the left edge moves out by (200 + 1200) /
            // 2 = 700; the right side uses offset[2] the same way.
            float xPadding = ((Math.abs(position[2])) / (1000 - Math.abs(position[2]))) * (Math.abs(offset[0]) * 2 + 1.5f * GameManager.screenWidth) / 2;
            boundsLeft -= xPadding;
            boundsRight += ((Math.abs(position[2])) / (1000 - Math.abs(position[2]))) * (Math.abs(offset[2]) * 2 + 1.5f * GameManager.screenWidth) / 2;

            float yPadding = ((Math.abs(position[2])) / (1000 - Math.abs(position[2]))) * ((Math.abs(offset[1])) * 2 + 1.5f * GameManager.screenHeight) / 2;
            boundsBottom -= yPadding;
            boundsTop += ((Math.abs(position[2])) / (1000 - Math.abs(position[2]))) * ((Math.abs(offset[3])) * 2 + 1.5f * GameManager.screenHeight) / 2;

        }

        // Example: a channel of 0.5 becomes 127, since the cast truncates.
        this.tint2 = new int[]{(int) (color[0] * 255), (int) (color[1] * 255), (int) (color[2] * 255), (int) (color[3] * 255)};
    }

    /**
     * Only the tint is set here; meshes, texture and position keep their default values.
     */
    public MeshObject() {
        this.tint2 = new int[]{255, 255, 255, 255};
    }

    @Override
    public void update() {
    }

    @Override
    public void render(PolygonSpriteBatch g, Vector3 cameraPosition) {
        // Same parallax shift as in isInView, but measured from the camera manager's center.
        float extraParallaxX = (CameraManager.getCenterX() - (position.x)) * parallaxFactor;
        float extraParallaxY = (CameraManager.getCenterY() - (position.y)) * parallaxFactor;

        for (MeshData mesh : meshes) {
            float x = position.x - cameraPosition.x + extraParallaxX;
            float y = position.y - cameraPosition.y + extraParallaxY;
            float depth = position.z;
            // Every mesh is drawn at the same screen offset with the object's angle and scale, so
            // the meshes keep their relative placement from the vertex data.
            Bitmap2.drawMesh(g, mesh.vertices, x, y, angle, scaleX, scaleY, mesh.indices, texture, tint2[0], tint2[1], tint2[2], tint2[3]);
        }
    }

    @Override
    public boolean isInView(Rectangle cameraView) {

        // Tests the padded box, shifted by parallax taken from this rectangle's center.
        float extraParallaxX = (cameraView.getCenterX() - (position.x)) * parallaxFactor;
        float extraParallaxY = (cameraView.getCenterY() - (position.y)) * parallaxFactor;
        return (boundsLeft + extraParallaxX < cameraView.getRight() && extraParallaxX + boundsRight > cameraView.getX() &&
                boundsBottom + extraParallaxY < cameraView.getTop() && boundsTop + extraParallaxY > cameraView.getY());
    }

    @Override
    public boolean overlapsRect(Rectangle cameraView) {
        float extraParallaxX = (cameraView.getCenterX() - (position.x)) * parallaxFactor;
        float extraParallaxY = (cameraView.getCenterY() - (position.y)) * parallaxFactor;
        // Tests the unpadded box, so depth padding does not widen this check.
        return (left + extraParallaxX < cameraView.right && extraParallaxX + (right) > cameraView.left &&
                bottom + extraParallaxY < cameraView.top && top + extraParallaxY > cameraView.bottom);
    }

    @Override
    public void translate(float x, float y, float z) {
        super.translate(x, y, z);
        //Update bounds as well
        boundsLeft += x;
        boundsRight += x;
        boundsBottom += y;
        boundsTop += y;
        left += x;
        right += x;
        bottom += y;
        top += y;
    }
}
