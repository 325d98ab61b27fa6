/*
 * A debug layer that marks the last touched point with crosshair lines. The touch handlers store
 * the point in bounds, and drawOverlay draws it each frame; the other scene hooks are empty.
 */
package com.taltavik.debug;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Scene;
import com.taltavik.cache.Vector3;

public final class DebugBoundsOverlay extends Scene
{
    public static MapWorld layerManager;
    /**
     * Null before any touch and during a drag, which hides the marker.
     */
    private Vector3 bounds;
    @Override
    public void update()
    {
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch)
    {
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch spriteBatch)
    {
        // Draws the point, then a bar 3 pixels thick across at the touch's y and another down at
        // its x.
        if (bounds != null) {
            Bitmap2.drawPoint(spriteBatch, bounds);
            Bitmap2.drawBitmapSized(spriteBatch, 0, bounds.y, 800, 3,  150, 110, 0, 255);
            Bitmap2.drawBitmapSized(spriteBatch, bounds.x, 0, 3, 480, 150, 110, 0, 255);
        }
    }

    @Override
    public void onKeyPressed(int keyCode)
    {
    }

    @Override
    public void onKeyUp(int keyCode)
    {
    }

    @Override
    public void onTouchDown(int pointer, int x, int y)
    {
        bounds = new Vector3();
        bounds.x = x;
        bounds.y = y;
    }

    @Override
    public void onTouchDrag(int pointer, int x, int y)
    {
        // A drag clears the marker, so it comes back only at touch up, at the point where the drag
        // ended.
        bounds = null;
    }

    @Override
    public void onTouchUp(int pointer, int x, int y)
    {
        if (bounds == null) {
            bounds = new Vector3();
        }
        bounds.x = x;
        bounds.y = y;
    }

    @Override
    public void onBackKey()
    {
    }

    @Override
    public void onBack(int keyCode)
    {
    }

    @Override
    public void onHide()
    {
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void onMessage(String message)
    {
    }

    @Override
    public void userSelectionReceived(int orientation)
    {
    }
}
