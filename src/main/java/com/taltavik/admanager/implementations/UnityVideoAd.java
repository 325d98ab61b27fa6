/*
 * Wraps Unity Ads video playback behind the VideoAd interface. cacheAd checks the config for a key
 * and a per-location zone, posts SDK initialization to the UI thread, then blocks the calling
 * thread until an ad can show or a callback or cancel ends the wait. show plays the stored zone,
 * and SDK callbacks update the flags: onShow sets the static shown flag that isReady polls, and
 * onHide reports closure to AdManagerListener unless cancel ran first.
 */
package com.taltavik.admanager.implementations;

import android.app.Activity;

import com.taltavik.AdListener;
import com.taltavik.GameContext;
import com.taltavik.admanager.AdManagerListener;
import com.taltavik.admanager.VideoAd;
import com.taltavik.platform.ConsoleLog;
import com.taltavik.platform.Utils;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class UnityVideoAd extends VideoAd implements AdListener, IUnityAdsListener 
{
    /**
     * Static, so all instances share it; init and show reset it and onShow sets it.
     */
    private static boolean shown = false;
    private boolean waiting = false;
    private boolean fetchFailed = false;
    private boolean hidden = false;
    private String pendingPlacement = null;

    static boolean ready = false;
     
    public UnityVideoAd()
    {
    }

    public static void init()
    {
        ConsoleLog.log("unity video ad init");
        shown = false;
        ready = false;
    }
    
    @Override
    public boolean isReady()
    {
        // Sleeps GameContext.sleepInterval before answering, which throttles callers that poll
        // this in a loop.
        Utils.sleep(GameContext.sleepInterval);
        return shown;
    }
    
    @Override
    public boolean cacheAd(String location)
    {
        boolean result = false;
        waiting = true;
        fetchFailed = false;
        // Needs the config keys "unity_key" and "unity_" plus the location, for example
        // "unity_menu" for location "menu"; that second value is the zone that show passes to
        // setZone.
        if(GameContext.config.get("unity_key") == null) {
            ConsoleLog.log("unity_key not found");
        }
        else if(GameContext.config.get("unity_" + location) == null) {
            ConsoleLog.log("unity spot id not found");
        }
        else
        {
            ((Activity) GameContext.context).runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    UnityAds.init((Activity) GameContext.context, (String) GameContext.config.get("unity_key"), UnityVideoAd.this);
                    UnityAds.changeActivity((Activity) GameContext.context);
                    ready = true;
                }
            });
            UnityAds.setListener(this);

            // wait for ad to load
            while(waiting && !UnityAds.canShow())
            {
                Utils.sleep(500);
            }
            
            // canShow is checked again because the loop can end on a cleared waiting flag with no
            // ad loaded.
            if(!fetchFailed && UnityAds.canShow())
            {
                result = true;
                // The instance goes into GameContext.adListeners only after a successful load;
                // onHide removes it.
                GameContext.adListeners.add(this);
                pendingPlacement = location;
            }
        }

        return result;
    }
    
    @Override
    public void show()
    {
        shown = false;
        hidden = false;
        // pendingPlacement is the location from the last successful cacheAd.
        UnityAds.setZone((String) GameContext.config.get("unity_" + pendingPlacement));
        UnityAds.show();
    }
    
    @Override
    public void cancel()
    {
        // Setting hidden here keeps onHide from reporting the closure to AdManagerListener.
        hidden = true;
        waiting = false;
        fetchFailed = true;
    }
    
    @Override
    public void onPause()
    {
    }
    
    @Override
    public void onResume()
    {
        UnityAds.changeActivity((Activity) GameContext.context);
    }
    
    @Override
    public void onGameEvent(int type, int keyCode, Object message)
    {
    }

    final void handleFetchFailure()
    {
        ConsoleLog.log("unity video ad failed to load");
        waiting = false;
        fetchFailed = true;
    }
    
    @Override
    public void onVideoStarted() 
    {
    }
    
    @Override
    public void onShow()
    {
        ConsoleLog.log("unity video ad shown");
        shown = true;
        AdManagerListener.onAdShown();
    }    

    @Override
    public void onHide()
    {
        ConsoleLog.log("unity video ad closed");
        GameContext.adListeners.remove(this);
        if(!hidden)
        {
            AdManagerListener.onAdHidden();
        }
    }   

    @Override
    public void onFetchFailed()
    {
        handleFetchFailure();
    }

    @Override
    public void onFetchCompleted()
    {
        ConsoleLog.log("unity video ad loaded");
        waiting = false;
        fetchFailed = false;
    }

    @Override
    public void onVideoCompleted(String placement, boolean skipped)
    {
        if(AdManagerListener.listener != null) {
            ConsoleLog.log("onRewardUserEvent");
        }
        else {
            ConsoleLog.log("Admanager listener not set!!! AdManager events will not be received");
        }
    }
}
