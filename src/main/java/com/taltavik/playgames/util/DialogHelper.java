package com.taltavik.playgames.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Dialogs of the Play Games sign-in.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static Dialog createMessageDialog(Activity activity, String message) {
        return new AlertDialog.Builder(activity).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    /**
     * Shows Play services' own dialog for the failure, whose answer comes back to the activity
     * with requestCode, and returns true. Without such a dialog it shows fallbackMessage and
     * returns false: the failure is final.
     */
    public static boolean resolveConnectionError(Activity activity, GoogleApiClient client, ConnectionResult result,
                                                 int requestCode, String fallbackMessage) {
        Dialog dialog = GooglePlayServicesUtil.b(result.c(), activity, requestCode);
        if (dialog != null) {
            dialog.show();
            return true;
        }
        createMessageDialog(activity, fallbackMessage).show();
        return false;
    }
}
