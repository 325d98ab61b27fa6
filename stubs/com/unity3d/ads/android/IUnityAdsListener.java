package com.unity3d.ads.android;

/**
 * Stand-in for the Unity Ads 1.x listener (not served): what the ad SDK reports back.
 */
public interface IUnityAdsListener {
    void onHide();

    void onShow();

    void onVideoStarted();

    void onVideoCompleted(String placement, boolean skipped);

    void onFetchCompleted();

    void onFetchFailed();
}
