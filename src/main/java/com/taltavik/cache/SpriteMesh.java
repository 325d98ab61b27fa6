/*
 * Holds a texture with triangle meshes and tint values. The constructor builds one textured quad
 * covering the texture, and rotateAround turns vertex positions while remembering the total angle
 * applied.
 */
package com.taltavik.cache;

import com.badlogic.gdx.graphics.Color;
import com.taltavik.animation.Bitmap2;

public final class SpriteMesh
{
    public Bitmap2 texture;
    public MeshData[] meshes;

    public float scaleX, scaleY;
    public int red;
    public int green;
    public int blue;
    public int alpha;
    private float rotation;


    public SpriteMesh(final Bitmap2 texture)
    {
        this.texture = texture;
        this.meshes = new MeshData[1];
        // Four vertices of five floats each (x, y, packed white colour, u, v) at the texture's
        // corners, drawn as triangles 0-1-2 and 0-2-3.
        this.meshes[0] = new MeshData(new float[] { 0f, 0f, Color.toFloatBits(255, 255, 255, 255), 0f, 0f, 0f, texture.getHeight(), Color.toFloatBits(255, 255, 255, 255), 0f, 1f, texture.getWidth(), texture.getHeight(), Color.toFloatBits(255, 255, 255, 255), 1f, 1f, texture.getWidth(), 0f, Color.toFloatBits(255, 255, 255, 255), 1f, 0f }, new short[] { 0, 1, 2, 0, 2, 3 });
        this.scaleX = (this.scaleY = 1f);
        this.rotation = 0f;
        this.red = 255;
        this.green = 255;
        this.blue = 255;
        this.alpha = 255;
    }

    /**
     * Rotates all vertices around (x, 10) so that the rotation becomes y degrees.
     */
    public final SpriteMesh rotateAround(float x, final float y)
    {
        // y is the absolute target angle, and only the change from the stored rotation is applied.
        // For example, rotation 30 and y 90 turn the mesh by 60, and a repeat call with 90 does
        // nothing.
        final float angle = y - this.rotation;

        if (angle != 0)
        {
            final double radians = 0.017453292519943295D * -angle;

            for (final MeshData mesh : this.meshes)
            {
                // Stride 5 skips colour and texture coordinates, so only x and y change.
                for (int i = 0; i < mesh.vertices.length; i += 5)
                {
                    final float dx = mesh.vertices[i] - x, dy = mesh.vertices[i + 1] - 10;
                    mesh.vertices[i] = (float)(dx * Math.cos(radians) - dy * Math.sin(radians) + x);
                    mesh.vertices[i + 1] = (float)(10 + (dx * Math.sin(radians) + dy * Math.cos(radians)));
                }
            }

            this.rotation += angle;
        }

        return this;
    }
}
