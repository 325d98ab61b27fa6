/*
 * Static helpers that pass logging, error logging and the isSet and isEnabled lookups straight to
 * GameManager.instance.platform, so callers need no reference to the platform object.
 */
package com.taltavik.log;

import com.taltavik.animation.GameManager;

public final class DebugLog {

    public static void log(String message) {
        GameManager.instance.platform.log(message);
    }

    public static void logError(String message) {
        GameManager.instance.platform.logError(message);
    }

    public static boolean isSet(String s) {
        return GameManager.instance.platform.isSet(s);
    }

    public static boolean isEnabled(String key) {
        return GameManager.instance.platform.isEnabled(key);
    }
}
