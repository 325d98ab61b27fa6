package com.unity3d.ads.android;

import android.app.Activity;

/**
 * Stand-in for the Unity Ads 1.x SDK (not served). It loads nothing from a network: init answers
 * the fetch with a blank ad, and showing it opens and closes it at once, so the game's own ad
 * flow runs.
 */
public final class UnityAds {
    private static IUnityAdsListener listener;
    private static String zone;
    private static boolean loaded;

    private UnityAds() {
    }

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        loaded = true;
        listener.onFetchCompleted();
    }

    public static void changeActivity(Activity activity) {
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    public static boolean canShow() {
        return loaded;
    }

    public static void setZone(String zone) {
        UnityAds.zone = zone;
    }

    public static boolean show() {
        if (!loaded) {
            return false;
        }
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted(zone, true);
        listener.onHide();
        return true;
    }
}
