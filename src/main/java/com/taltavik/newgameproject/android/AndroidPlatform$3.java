/*
 * Runnable posted by randomIntRange that makes the launcher's plus-one button visible and places
 * it at a point given in game coordinates.
 */
package com.taltavik.newgameproject.android;

import android.view.View;

import com.taltavik.platform.Utils;

final class AndroidPlatform$3 implements Runnable {
    final AndroidPlatform platform;
    final int width;
    final int height;

    AndroidPlatform$3(AndroidPlatform platform, int width, int height) {
        this.platform = platform;
        this.width = width;
        this.height = height;
    }


    @Override
    public void run() {
        try {
            AndroidLauncher.plusOneButton.setVisibility(View.VISIBLE);
            // Scales game units to screen pixels; for example, x 100 in a 960-wide game on a
            // 1920-pixel screen gives a left margin of 200.
            AndroidLauncher.plusOneParams.leftMargin = (int) ((float) (width * Utils.getScreenWidth()) / Utils.getGameWidth());
            AndroidLauncher.plusOneParams.topMargin = (int) ((float) (height * Utils.getScreenHeight()) / Utils.getGameHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
