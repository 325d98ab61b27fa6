/*
 * Holds a mesh's vertex floats and short indices; the constructor stores both arrays as given.
 */
package com.taltavik.cache;

public final class MeshData
{
    public float vertices[];
    public short indices[];

    public MeshData(float[] vertices, short[] indices)
    {
        this.vertices = vertices;
        this.indices = indices;
    }
}
