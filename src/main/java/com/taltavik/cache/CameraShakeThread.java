package com.taltavik.cache;

import com.taltavik.animation.PlatformService;

public final class CameraShakeThread extends Thread
{
    final CameraController owner;
    final float amplitude;
    final int durationMillis;
    final int stepMillis;

    /**
     * Shakes the camera up and down on its own thread
     *
     * @param controller the camera to shake
     * @param timeMillis duration of the shake
     */
    public CameraShakeThread(final CameraController controller, final int timeMillis)
    {
        super();
        this.owner = controller;
        this.amplitude = 10.0f;
        this.durationMillis = timeMillis;
        this.stepMillis = 100;
    }

    @Override
    public final void run()
    {
        final long start = PlatformService.currentTimeMillis();
        int iDirection = -1;
        float step = 0;
        // step adds up every offset applied, so the final pan can undo all of them.
        step += -this.amplitude / 2;
        this.owner.panVertically(-this.amplitude / 2);
        PlatformService.sleepThread(50);
        int dT;
        while ((dT = (int)(PlatformService.currentTimeMillis() - start)) < this.durationMillis)
        {
            iDirection *= -1;
            // amplitude fades linearly to 0 over the duration
            float mX2 = this.amplitude + (0 - this.amplitude) * (dT / (float)this.durationMillis);
            // The sign flips on each step, and the offset is rounded to two decimals.
            mX2 = Math.round(mX2 * iDirection * 100) / 100.0f;
            step += mX2;
            this.owner.panVertically(mX2);
            PlatformService.sleepThread(this.stepMillis);
        }
        // This reverses the net shake so the camera ends where it started.
        this.owner.panVertically(-step);
        CameraController.isShaking = false;
    }
}
