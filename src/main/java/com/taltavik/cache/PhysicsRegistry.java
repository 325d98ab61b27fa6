/*
 * Static store of Box2D bodies, fixtures and joints keyed by name, plus two private pools of
 * reusable vectors and a set of fixed colours. The maps and pools are null until init runs, and
 * calling init again replaces them with empty ones.
 */
package com.taltavik.cache;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.taltavik.animation.Properties;

public final class PhysicsRegistry
{
    public static Properties<String, Body> bodies;
    public static Properties<String, Fixture> fixtures;
    public static Properties<String, Joint> joints;
    private static Vector2[] scratchVectorsA;
    private static Vector2[] scratchVectorsB;

    public static final RgbaColor categoryA = RgbaColor.WHITE;

    public static final RgbaColor categoryB = RgbaColor.RED;

    public static final RgbaColor categoryC = RgbaColor.RED;

    public static final RgbaColor categoryD = RgbaColor.YELLOW;

    public static final RgbaColor categoryE = RgbaColor.LIGHT_GRAY;

    public static final RgbaColor categoryF = RgbaColor.MAROON;


    /**
     * creates the empty registries and the scratch vectors
     */
    public static void init()
    {
        bodies = new Properties();
        fixtures = new Properties();
        joints = new Properties();

        // Each pool holds 100 vectors, all created in the loop below so no slot stays null.
        scratchVectorsA = new  Vector2[100];
        scratchVectorsB = new  Vector2[100];

        for( int i = 0; i < scratchVectorsA.length; i++ )
        {
            scratchVectorsA[i] = new Vector2();
            scratchVectorsB[i] = new Vector2();
        }
    }
}
