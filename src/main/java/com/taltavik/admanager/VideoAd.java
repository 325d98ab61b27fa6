package com.taltavik.admanager;

/**
 * An ad network that plays a video.
 */
public abstract class VideoAd extends AdManager
{
}
