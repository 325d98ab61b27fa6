package com.unity3d.ads.android;

import android.app.Activity;

/**
 * Stand-in for the Unity Ads 1.x SDK (not served). It loads nothing from a network: init reports
 * a failed fetch, and there is never a video to show.
 */
public final class UnityAds {
    private static IUnityAdsListener listener;
    private static Activity activity;
    private static String zone;

    private UnityAds() {
    }

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.activity = activity;
        UnityAds.listener = listener;
        listener.onFetchFailed();
    }

    public static void changeActivity(Activity activity) {
        UnityAds.activity = activity;
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    public static boolean canShow() {
        return false;
    }

    public static void setZone(String zone) {
        UnityAds.zone = zone;
    }

    public static boolean show() {
        return canShow();
    }
}
