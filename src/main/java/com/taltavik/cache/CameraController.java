/*
 * Owns a world camera and a GUI camera, both 800x480 with y pointing down, each wrapped in a
 * stretch viewport of that size. position tracks how far the world camera has been panned.
 * panVertically moves position and camera together, and setZoom stores the given zoom while giving
 * the camera its reciprocal.
 */
package com.taltavik.cache;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public final class CameraController
{
    public static boolean isShaking;
    public Vector3 position;
    public float zoom;
    public float rotation;
    public OrthographicCamera camera;
    public OrthographicCamera guiCamera;
    public StretchViewport viewport;
    public StretchViewport guiViewport;

    public CameraController()
    {
        this.position = new Vector3();
        this.zoom = 1f;
        this.rotation = 0f;
        (this.camera = new OrthographicCamera(800, 480)).setToOrtho(true, 800, 480);
        this.camera.near = -1000f;
        this.camera.far = 1000f;
        (this.guiCamera = new OrthographicCamera(800, 480)).setToOrtho(true, 800, 480);
        this.viewport = new StretchViewport(800, 480, this.camera);
        this.guiViewport = new StretchViewport(800, 480, this.guiCamera);
        this.camera.update(false);
    }

    /**
     * moves the world camera vertically
     *
     * @param yChange float
     */
    public final void panVertically(final float yChange)
    {
        this.position.x += 0;
        this.position.y += yChange;
        this.camera.translate( 0 ,  yChange  ,0);
        this.camera.update(false);
    }

    /**
     * @param zoom , setZoom
     */
    public final void setZoom(final float zoom)
    {
        this.zoom = zoom;
        // Reciprocal: zoom 2 sets camera.zoom to 0.5, so half the area fills the screen.
        this.camera.zoom = 1f / zoom;
        this.camera.update(false);
    }

}
