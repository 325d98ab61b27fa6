/*
 * OK handler of the text input dialog: it stores the typed text on the platform, marks the input
 * as confirmed, and sends the text to GameManager.
 */
package com.taltavik.newgameproject.android;

import android.content.DialogInterface;
import android.widget.EditText;

import com.taltavik.animation.GameManager;

final class AndroidPlatform$2$1 implements DialogInterface.OnClickListener {
    final AndroidPlatform$2 owner;
    final EditText input;

    AndroidPlatform$2$1(AndroidPlatform$2 owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        owner.platform.inputText = input.getText().toString();
        owner.platform.inputConfirmed = true;

        // Blank or whitespace-only text is sent as null; for example "  " gives null while "Sam"
        // is sent unchanged.
        if (owner.platform.inputText != null && owner.platform.inputText.trim().equals("")) {
            GameManager.sendUserInput(null);
        } else {
            GameManager.sendUserInput(owner.platform.inputText);
        }
    }
}
