package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;

/**
 * Stand-in for Google Play services' availability check (not served), under its shrunk names:
 * a(activity) answers that Play services are missing, b(code, activity, requestCode) has no
 * dialog to offer.
 */
public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int a(Activity activity) {
        return ConnectionResult.SERVICE_MISSING;
    }

    public static Dialog b(int errorCode, Activity activity, int requestCode) {
        return null;
    }
}
