/*
 * Mesh sprite whose update pulses every vertex colour between black and white. The constructor
 * sizes one offset slot per entry of f1, sets world bounds from the position in f plus the bounds
 * offsets, and sets a parallax factor from f[2] only when moving. Each update runs the base update
 * first, then recolours the meshes, then advances time by one.
 */
package com.taltavik.cache;

import com.badlogic.gdx.graphics.Color;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.debug.Logger;

public final class PendulumSprite extends MeshObject {

    //Motion parameters
    float time = 0;
    float elapsed = 0;
    float length = 100;

    float mass = 100;
    float damping = 0.2f;
    float frequency = (float) Math.sqrt(9.8 / length);

    float maxAngle = 90;

    float[] offsets;

    public PendulumSprite(String path, float[] f, float[] bounds, float[][][] f1, int[][] f2, float[][][] f3, Bitmap2 i_texture, Properties<String, String> properties, float[] attachPoints) {
        super(path, f, bounds, f1, f2, f3, i_texture, properties, attachPoints);

        offsets = new float[f1.length];

        Vector3 thisScrollV = new Vector3();
        Vector3 nextScroll = new Vector3();

        //Set bounds
        boundsLeft = f[0] + bounds[0];
        boundsRight = f[0] + bounds[2];
        boundsBottom = f[1] + bounds[1];
        boundsTop = f[1] + bounds[3];

        if (moving) {
            // A depth of f[2]=500 gives a factor of -0.5.
            parallaxFactor = -f[2] / 1000.0f;
        } else {
            parallaxFactor = 0.0f;
        }

    }

    @Override
    public final void update() {
        super.update();

        for (int i = 0; i < meshes.length; i++) {
            // Each vertex spans five floats and slot 2 receives the packed colour; the grey level
            // is |sin(time°)|, so time 0 is black, 90 white and 180 black again, a 180-update
            // cycle.
            for (int j = 0; j < meshes[i].vertices.length / 5; j++) {
                Logger.log(j + "  " + meshes[i].vertices[j * 5 + 2] + "  " + GeometryUtils.sinDegrees(time), (short) 1);
                meshes[i].vertices[j * 5 + 2] = Color.toFloatBits(Math.abs(GeometryUtils.sinDegrees(time)) * 1.0f, Math.abs(GeometryUtils.sinDegrees(time)) * 1.0f, Math.abs(GeometryUtils.sinDegrees(time)) * 1.0f, 1.0f);
            }
        }

        time += 1;

    }

}
