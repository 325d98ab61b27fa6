package com.taltavik.admanager;

import com.taltavik.admanager.implementations.ServerSideAd;
import com.taltavik.admanager.implementations.UnityVideoAd;
import com.taltavik.platform.ConsoleLog;

/**
 * Downloads the ad of one spot: each network is asked in turn, the house ad first, and the first
 * that loads an ad fills the spot. When none does, the spot is freed so it can be requested again.
 */
public final class AdManagerListener$2 extends Thread
{
    final String location;

    public AdManagerListener$2(String location)
    {
        this.location = location;
    }

    @Override
    public void run()
    {
        AdManager[] networks = { new ServerSideAd(), new UnityVideoAd() };
        for(int i = 0; i < networks.length; i++)
        {
            try
            {
                if(networks[i].cacheAd(location))
                {
                    AdManagerListener.adSpots.put(location, networks[i]);
                    ConsoleLog.log("Ad at spot " + location + " downloaded");
                    return;
                }
            }
            catch(Exception e)
            {
                ConsoleLog.logException("AdManager->downloadAd->thread:" + location, e);
            }
        }
        AdManagerListener.adSpots.remove(location);
        ConsoleLog.log("No ad for spot " + location);
    }
}
