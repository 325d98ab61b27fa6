package com.taltavik.cache;

public final class Vector2D
{
    public float x, y;

    /**
     * 2D Vector subtraction
     * returns vo - vi
     * @param vi
     * @param vo
     * @return a new vector
     */
    public static Vector2D subtract(final Vector2D vi, final Vector2D vo)
    {
        final Vector2D a = new Vector2D();

        a.x = vo.x - vi.x;
        a.y = vo.y - vi.y;

        return a;
    }

    /**
     * Normalize 2D Vector
     */
    public final void normalize()
    {
        // A zero vector gives 1/0 = Infinity, and then 0 * Infinity leaves both components NaN.
        final float invNorm = 1 / (float) Math.sqrt(x * x + y * y);
        x *= invNorm;
        y *= invNorm;

    }

    @Override
    public final String toString()
    {
        return x + ", " + y;
    }

}
