package com.taltavik.cache;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public abstract class Shape
{
    /**
     * BoxShape sets boundingBox to itself. BoxShape.overlaps takes the box test when boundingBox
     * is non-null, and otherwise hands off to handler.
     */
    public BoxShape boundingBox;
    public SkeletonCollider handler;


    /** recalculates the shape
     *
     */
    public abstract void update();

    /** draws the shape
     *
     * @param batch
     * @param camera
     */
    public abstract void draw(PolygonSpriteBatch batch, Vector3 camera);

    /**
     * @param x  x coordinate of the point
     * @param y  y coordinate of the point
     * @return TRUE if point (x,y) is inside this shape
     */
    public abstract boolean containsPoint(float x, float y);

    /**
     *
     * @param shape the other shape
     * @return TRUE if this shape overlaps the other shape
     */
    public abstract boolean overlaps( Shape shape);


    /**
     * @return the width of the shape
     */
    public abstract float getWidth(  );

    /**
     * @return the height of the shape
     */
    public abstract float getHeight();

}
