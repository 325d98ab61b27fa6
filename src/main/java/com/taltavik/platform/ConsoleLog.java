package com.taltavik.platform;

import android.util.Log;

/**
 * Log of the platform services (ads, analytics, billing, Play Games), written to the Android log.
 */
public final class ConsoleLog {
    private static final String TAG = "ConsoleLog";

    private ConsoleLog() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logException(String where, Exception e) {
        Log.e(TAG, where, e);
    }
}
