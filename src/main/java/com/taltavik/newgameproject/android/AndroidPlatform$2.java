/*
 * Runnable posted by showMessage that builds and shows an untitled, non-cancelable alert holding
 * the message, a text field and an Ok button; its AndroidPlatform$2$1 listener hands the text
 * back.
 */
package com.taltavik.newgameproject.android;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.widget.EditText;

final class AndroidPlatform$2 implements Runnable {
    final AndroidPlatform platform;
    final String message;

    AndroidPlatform$2(AndroidPlatform platform, String message) {
        this.platform = platform;
        this.message = message;
    }


    @Override
    public void run() {
        AlertDialog.Builder alert = new AlertDialog.Builder(AndroidPlatform.appContext);

        alert.setTitle("");
        alert.setMessage(message);
        final EditText input = new EditText(AndroidPlatform.appContext);
        // Caps input at 15 characters, and since the alert cannot be cancelled, Ok is the only way
        // out.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        alert.setView(input);
        alert.setCancelable(false);
        alert.setPositiveButton("Ok", new AndroidPlatform$2$1(this, input));

        alert.show();

    }
}
