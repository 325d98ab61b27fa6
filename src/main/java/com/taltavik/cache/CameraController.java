package com.taltavik.cache;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public final class CameraController
{
    /**
     * This is static, so it is shared by every controller. CameraShakeThread clears it when its
     * shake finishes.
     */
    public static boolean isShaking;
    public Vector3 position;
    public float zoom;
    public float rotation;
    public OrthographicCamera worldCamera;
    public OrthographicCamera uiCamera;
    public StretchViewport worldViewport;
    public StretchViewport uiViewport;

    public CameraController()
    {
        this.position = new Vector3();
        this.zoom = 1f;
        this.rotation = 0f;
        (this.worldCamera = new OrthographicCamera((byte)0)).b();
        this.worldCamera.h = -1000f;
        this.worldCamera.i = 1000f;
        (this.uiCamera = new OrthographicCamera((byte)0)).b();
        this.worldViewport = new StretchViewport(this.worldCamera);
        this.uiViewport = new StretchViewport(this.uiCamera);
        this.worldCamera.a(false);
    }

    /**
     * moves the world camera vertically
     *
     * @param yChange float
     */
    public final void panVertically(final float yChange)
    {
        this.position.x += 0;
        // position and the world camera move by the same amount, so the two stay in step.
        this.position.y += yChange;
        this.worldCamera.a( 0 ,  yChange  ,0);
        this.worldCamera.a(false);
    }

    /**
     * @param zoom , setZoom
     */
    public final void setZoom(final float zoom)
    {
        this.zoom = zoom;
        // The reciprocal is stored, so zoom 2 stores 0.5. Zoom 0 stores Infinity.
        this.worldCamera.m = 1f / zoom;
        this.worldCamera.a(false);
    }

}
