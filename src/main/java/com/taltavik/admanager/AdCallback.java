package com.taltavik.admanager;

/**
 * Told when an ad covers the game and when it is gone again.
 */
public interface AdCallback
{
    void pauseAds();

    void resumeAds();
}
