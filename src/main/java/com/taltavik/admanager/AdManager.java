package com.taltavik.admanager;

/**
 * One ad network. cacheAd loads an ad for a spot and tells whether one is ready to be shown.
 */
public abstract class AdManager
{
    public abstract boolean isReady();

    public abstract boolean cacheAd(String location) throws Exception;

    public abstract void show();

    public abstract void cancel();
}
