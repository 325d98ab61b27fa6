/*
 * Shows one spot's ad when run. If that fails in any way, the game is resumed and the error is
 * logged.
 */
package com.taltavik.admanager;

import com.taltavik.platform.ConsoleLog;

/**
 * Shows the ad of one spot on the UI thread.
 */
public final class AdManagerListener$3 implements Runnable
{
    final String location;

    public AdManagerListener$3(String location)
    {
        this.location = location;
    }

    @Override
    public void run()
    {
        try
        {
            // Running this while the spot is absent or still downloading makes displayAd throw,
            // and control goes to the catch below.
            AdManagerListener.displayAd(location);
        }
        catch(Exception e)
        {
            AdManagerListener.resetAdState();
            ConsoleLog.logException("AdManager->showAd:" + location, e);
        }
    }
}
