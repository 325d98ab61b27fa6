package com.google.android.gms.plus;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google Play services' +1 button (not served), with the members AndroidLauncher
 * uses under their shrunk names: a is the page URL, b the activity request code, a(Context)
 * refreshes the button. It draws nothing and asks no server.
 */
public class PlusOneButton extends View {
    public String a;
    public int b;

    public PlusOneButton(Context context) {
        super(context);
    }

    public void setAnnotation(int annotation) {
    }

    public void setSize(int size) {
    }

    public void a(Context context) {
        setContentDescription(a);
    }
}
