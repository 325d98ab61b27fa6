package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK (not served). It sends nothing and writes each call it
 * gets to the Android log.
 */
public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String apiKey) {
        log("init");
    }

    public static void onStartSession(Context context) {
        log("onStartSession");
    }

    public static void onEndSession(Context context) {
        log("onEndSession");
    }

    public static void logEvent(String eventName, Map<String, String> parameters, boolean timed) {
        log("logEvent " + eventName + " " + parameters);
    }

    private static void log(String message) {
        Log.i("FlurryAgent", message);
    }
}
