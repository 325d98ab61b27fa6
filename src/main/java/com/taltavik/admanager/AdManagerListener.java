package com.taltavik.admanager;

import java.util.Hashtable;

/**
 * The ad spots ("start", "middle", "end"). A spot is absent until requested, holds an empty String
 * while its ad downloads, and holds the AdManager that loaded it until the ad is shown.
 */
public final class AdManagerListener
{
    public static final Hashtable<String, Object> adSpots = new Hashtable<String, Object>();
    /**
     * Told when an ad opens and closes.
     */
    public static AdCallback callback;
    /**
     * Receiver of reward events; none is set in this build.
     */
    public static AdCallback listener;

    private AdManagerListener()
    {
    }

    public static boolean isAdDownloaded(String location)
    {
        Object spot = adSpots.get(location);
        return spot != null && !(spot instanceof String);
    }

    public static boolean isAdDownloading(String location)
    {
        return adSpots.get(location) instanceof String;
    }

    /**
     * Shows the spot's ad. The spot is freed, so it can be requested again.
     */
    public static void displayAd(String location)
    {
        AdManager ad = (AdManager) adSpots.remove(location);
        ad.show();
    }

    /**
     * An ad could not be shown: the game goes on as if it had closed.
     */
    public static void resetAdState()
    {
        callback.resumeAds();
    }

    public static void onAdShown()
    {
        callback.pauseAds();
    }

    public static void onAdHidden()
    {
        callback.resumeAds();
    }
}
