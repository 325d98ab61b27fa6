/*
 * Axis-aligned rectangle whose stored x, y, width and height are raw values and whose getters
 * apply scaleX and scaleY about the centre. Every setter calls updateBounds, which rebuilds the
 * public left, right, bottom and top fields from the scaled getters, so those fields match the
 * latest change.
 */
package com.taltavik.cache;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;

public final class Rectangle extends Object
{

    public static final Rectangle ZERO = new Rectangle(0.0F, 0.0F, 0.0F, 0.0F);
    private float x;
    private float y;
    private float width;
    private float height;

    public Rectangle()
    {
        setX(0.0F);
        setY(0.0F);
        setWidth(0.0F);
        setHeight(0.0F);
    }

    public Rectangle(float xx, float yy, float width, float height)
    {
        setX(xx);
        setY(yy);
        setWidth(width);
        setHeight(height);
    }

    /**
     * Recomputes the cached edges from the scaled getters; with x=0, width=10 and scaleX=2 it sets
     * left=-5 and right=15.
     */
    private void updateBounds()
    {
        float width = getWidth();
        float height = getHeight();
        float x = getX();
        float y = getY();

        left = x;
        right = x + width;
        bottom = y;
        top = y + height;
    }
    /**
     * Scale factors default to 1, which makes the getters return the raw values; field
     * initialisers run before any constructor body, so the constructors' setters already see 1.
     */
    float scaleX = 1.0F;
    float scaleY = 1.0F;
    public float left;
    public float right;
    public float top;
    public float bottom;

    public final void setScaleBoth(float x, float y)
    {
        setScaleX(x);
        setScaleY(y);
    }

    public final void setScaleX(float x)
    {
        scaleX = x;
        updateBounds();
    }

    public final void setScaleY(float y)
    {
        scaleY = y;
        updateBounds();
    }

    public final void setScale(float x, float y)
    {
        setScaleX(x);
        setScaleY(y);
    }

    public final void set(float _x, float _y, float _width, float _height)
    {
        setX(_x);
        setY(_y);
        setWidth(_width);
        setHeight(_height);
    }

    public final float getRight()
    {
        return getX() + getWidth();
    }

    public final float getTop()
    {
        return getY() + getHeight();
    }

    @Override
    public final java.lang.Object clone()
    {
        return copy();
    }

    public final Rectangle copy()
    {
        // The copy receives the scaled geometry as raw values and keeps scale 1, so it covers the
        // same area as this rectangle.
        final Rectangle r = new Rectangle();
        r.setX(getX());
        r.setY(getY());
        r.setWidth(getWidth());
        r.setHeight(getHeight());
        return r;
    }

    public final float getCenterX()
    {
        final float x = getX();
        final float w = getRight();
        // Midpoint of the scaled left and right edges.
        return (x + w) / 2.0f;
    }

    public final float getCenterY()
    {
        final float y = getY();
        final float h = getTop();
        return (y + h) / 2.0f;
    }

    public final void set(Rectangle other)
    {
        setX(other.getX());
        setY(other.getY());
        setWidth(other.getWidth());
        setHeight(other.getHeight());
        setScaleBoth(other.scaleX, other.scaleY);
    }

    @Override
    public final java.lang.String toString()
    {
        return "(x=" + getX() + ", y=" + getY() + ", w=" + getWidth() + ", h=" + getHeight() + ")";
    }

    public final void drawWithLabel(final PolygonSpriteBatch batch, final java.lang.String label, final Vector3 offset, final int color0, final int color1, final float lineWidth)
    {
        float inset = 0.03f;

        // Outline and label are both shifted by the offset; the label sits 3% of the width and
        // height in from the bottom-left corner.
        Bitmap2.drawRect(batch, (int) getX() - offset.x, (int) getY() - offset.y, (int) getWidth(), (int) getHeight(), color0, color1, 0, (int) lineWidth);
        Bitmap2.drawTextAt(batch, label, (int) getX() + getWidth() * inset - offset.x, getY() + getHeight() * inset - offset.y, color0, color1, 0);
    }

    public final float getHeight()
    {
        // Equal to height * scaleY.
        return height + height * (scaleY - 1);
    }

    public final void setHeight(float h)
    {
        height = h;
        updateBounds();
    }

    public final float getX()
    {
        // Moves the left edge by half the extra width so scaling keeps the centre fixed: x=0,
        // width=10, scaleX=2 gives -5, and with getWidth 20 the centre stays at 5.
        return x - width / 2.0f * (scaleX - 1);
    }

    public final void setX(float x)
    {
        this.x = x;
        updateBounds();
    }

    public final float getY()
    {
        return y - height / 2.0f * (scaleY - 1);
    }

    public final void setY(float y)
    {
        this.y = y;
        updateBounds();
    }

    public final float getWidth()
    {
        return width + width * (scaleX - 1);
    }

    public final void setWidth(float w)
    {
        width = w;
        updateBounds();
    }

}
