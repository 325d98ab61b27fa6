/*
 * Declares the services the game expects from its host platform: user messages and sharing,
 * lifecycle callbacks, logging, locale, device and version queries, event registration and saving
 * data.
 */
package com.taltavik.animation;

import com.taltavik.log.Steppable;

public interface PlatformBridge {
    void showMessage(String message);

    void isSupported();

    void onStart();

    /**
     * Overloaded with register(Steppable), which takes a callback instead of an event name.
     */
    void register(String event, Properties<Object, Object> params);

    void onPause();

    void onStop();

    void logError(String spot);

    void log(String spot);

    String getLocale();

    void onResume();

    boolean isSet(String spot);

    String getPlatformVersion();

    void register(Steppable callback);

    void randomIntRange(int x, int y);

    void saveData();

    void shareMessage(String title, String message, String[] recipients);

    boolean isEnabled(String spot);

    String getDeviceId();
}
