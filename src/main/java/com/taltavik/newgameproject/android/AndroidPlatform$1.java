/*
 * Runnable that shareMessage posts to the UI thread: it resets the static selectedIndex to -1 and
 * shows a non-cancelable ButtonDialog with the given title, message and one button per label,
 * stored in platform.dialog.
 */
package com.taltavik.newgameproject.android;

import android.widget.Button;

final class AndroidPlatform$1 implements Runnable {
    final AndroidPlatform platform;
    final String[] buttons;
    final String title;
    final String message;

    AndroidPlatform$1(AndroidPlatform platform, String[] buttons, String title, String message) {
        this.platform = platform;
        this.buttons = buttons;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        AndroidPlatform.selectedIndex = -1;
        platform.dialogButtons = new Button[buttons.length];
        platform.dialog = new ButtonDialog(AndroidPlatform.appContext, title, message, buttons);
        platform.dialog.setCancelable(false);
        platform.dialog.show();
    }
}
