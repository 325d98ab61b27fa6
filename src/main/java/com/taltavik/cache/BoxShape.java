/*
 * Keeps an axis-aligned box centred on the owner's position, sized by the owner's animation times
 * scale and then shrunk by padding percentages kept on the owner: health for the horizontal sides,
 * typeIndex for the vertical ones. The constructor points boundingBox at the box itself, so two
 * boxes compare through the direct edge test in overlaps. update must run before containsPoint,
 * overlaps, getWidth, getHeight or the percent setters, since they all read the stored edges. The
 * setters write the percentages that the next update applies.
 */
package com.taltavik.cache;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.animation.Bitmap2;

public final class BoxShape extends Shape
{
    public int left, right, bottom, top;

    Actor owner;
    int offsetX;
    int offsetY;
    public float scale;

    public BoxShape(final Actor iActor, final int offsetX, final int offsetY) {
        owner = iActor;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        boundingBox = this;
        scale = 1;

    }


    public BoxShape(final Actor iActor)
    {
        this(iActor, 0, 0);
    }


    @Override
    public final void update()
    {
        // calculate BoxShape top, right, bottom, and left
        final int w = (int) (owner.animation.getWidth() * scale);
        final int h = (int) (owner.animation.getHeight() * scale);
        // position is the center of object
        left = (int)(owner.position.x - w / 2);
        right = ((int)owner.position.x ) + w / 2;
        bottom = ((int)owner.position.y ) - h / 2;
        top =    (int)(owner.position.y + h / 2);

        // padding percentages stored on the owner
        final int paddingLeft = owner.health;
        final int paddingBottom = owner.typeIndex;

        // get no-padding width and height
        final int noPaddingWidth = right - left;
        final int noPaddingHeight = top - bottom;

        // shrink each side by half of the padding percentage
        left += (noPaddingWidth * paddingLeft / 2) / 100;
        right += (-noPaddingWidth * paddingLeft / 2) / 100;

        top += (-noPaddingHeight * paddingBottom / 2) / 100;
        bottom += (noPaddingHeight * paddingBottom / 2) / 100;

    }

    @Override
    public final void draw(final PolygonSpriteBatch PolygonSpriteBatch, final Vector3 camera)    {
         if ( Logger.showBounds )     {
            Bitmap2.drawPolyline( PolygonSpriteBatch, new float[] { left, bottom, right, bottom, right, top, left, top }, (int)CameraManager.overlayAlpha , 4, 255, 0, 0, -camera.x, -camera.y);
        }
    }

    @Override
    public final boolean containsPoint(final float x, final float y)
    {
        // Strict comparisons, so a point exactly on an edge counts as outside.
        return (x > this.left && x < this.right && y > this.bottom && y < this.top);
    }

    /*
     * Axis-aligned box test against another box, otherwise delegates to the handler.
     */
    @Override
    public final boolean overlaps(final Shape shape)    {
        if (shape.boundingBox != null)        {
            final BoxShape r = shape.boundingBox;
            // Boxes whose edges only touch do not overlap.
            return (left < r.right && right > r.left && bottom < r.top && top > r.bottom);
        } else if (shape.handler != null)
            return shape.handler.overlaps(this);
        return false;
    }


    @Override
    public final float getWidth() {
        return right-left;
    }

    @Override
    public final float getHeight() {
        return top-bottom;
    }

    public final void setLeftPercent( float amoutToSubtract ) {

        // new left position is
        final float newLeft = (int)(owner.position.x - amoutToSubtract/2);

        // get width
        final float width = getWidth();

        // store the horizontal padding percentage
        owner.health = (int) (200 * (newLeft-left) / width);
    }



    public final void setTopPercent( float amoutToSubtract ) {

        // new bottom position is
        final float newTop = (int)(owner.position.y - amoutToSubtract/2);

        // get height
        final float height = getHeight();

        // store the vertical padding percentage
        owner.typeIndex = (int) (200 * (newTop-bottom) / height);
    }


}
