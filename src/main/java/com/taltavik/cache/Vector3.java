/*
 * Mutable three-float vector; the two-argument constructor leaves z at 0, the copy constructor and
 * set copy all three components, and set returns this so calls can chain.
 */
package com.taltavik.cache;

public final class Vector3
{
    public float x;
    public float y;
    public float z;
    public static final Vector3 ZERO = new Vector3(0F, 0F, 0F);

    public Vector3()
    {
        z = 0F;
        y = 0F;
        x = 0F;
    }

    public Vector3(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(float x, float y)
    {
        this.x = x;
        this.y = y;
        z = 0F;
    }

    public Vector3(Vector3 vector3)
    {
        x = vector3.x;
        y = vector3.y;
        z = vector3.z;
    }

    public final String toString()
    {
        return "(" + x + ", " + y + ", " + z + ")";
    }

    public final Vector3 set(Vector3 vector3)
    {
        x = vector3.x;
        y = vector3.y;
        z = vector3.z;
        return this;
    }
}
