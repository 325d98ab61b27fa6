/*
 * Runnable posted by isSupported that hides the launcher's plus-one button on the UI thread and
 * prints any exception, such as one from a null button.
 */
package com.taltavik.newgameproject.android;

import android.view.View;

final class AndroidPlatform$4 implements Runnable {
    final AndroidPlatform platform;

    AndroidPlatform$4(AndroidPlatform platform) {
        this.platform = platform;
    }


    @Override
    public void run() {
        try {
            AndroidLauncher.plusOneButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
