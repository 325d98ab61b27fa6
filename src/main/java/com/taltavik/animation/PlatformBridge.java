package com.taltavik.animation;

import com.taltavik.log.Steppable;

/**
 * Reached through GameManager.instance.platform; PlatformService forwards showMessage,
 * shareMessage, saveData and getDeviceId to it.
 */
public interface PlatformBridge {
    void showMessage(String message);

    void onDestroy();

    void onStart();

    void sendHttpRequest(String url, Properties<Object, Object> params);

    void onPause();

    void onStop();

    void setPreference(String key);

    void openURL(String url);

    String getLocale();

    void onResume();

    boolean hasPreference(String key);

    String getPlatformVersion();

    void setCallback(Steppable callback);

    void setViewport(int width, int height);

    void saveData();

    void shareMessage(String title, String message, String[] recipients);

    boolean fileExists(String path);

    String getDeviceId();
}
