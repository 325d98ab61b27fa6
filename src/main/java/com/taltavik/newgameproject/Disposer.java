/*
 * Disposes a Bitmap2 when one is given; a null argument is simply ignored.
 */
package com.taltavik.newgameproject;

import com.taltavik.animation.Bitmap2;

public final class Disposer {

    private static boolean active = false;

    public static void dispose(Bitmap2 bmp) {
        if (bmp != null) bmp.dispose();
    }

}
