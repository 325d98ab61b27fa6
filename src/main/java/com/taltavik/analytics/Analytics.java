/*
 * Sends game analytics to FlurryAgent through static helpers. init must run first and returns
 * early when no flurry_key is configured. startSession and endSession mark the start and end of a
 * session, and logEvent turns EventParams into a string map for each event. Exceptions from the
 * SDK calls are caught and printed, not thrown.
 */
package com.taltavik.analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.taltavik.GameContext;
import com.taltavik.platform.ConsoleLog;
import com.taltavik.platform.EventParams;

import java.util.HashMap;
import java.util.Map;

public final class Analytics
{
    /**
     * One map is reused for every event and cleared at the start of each logEvent call.
     */
    private static Map<String, String> eventParams = new HashMap<String, String>();

    public static void init()
    {
        ConsoleLog.log("Analytics Manager init");
        if(GameContext.config.get("flurry_key") == null) {
            ConsoleLog.log("flurry not found");
            return;
        }
        try {
            FlurryAgent.setLogEnabled(false);
            FlurryAgent.init((Context) GameContext.context, (String) GameContext.config.get("flurry_key"));
        }
        catch (Exception ex){ex.printStackTrace();}
    }
    public static void startSession()
    {
        ConsoleLog.log("Analytics Manager startSession");
        try {FlurryAgent.onStartSession((Context)GameContext.context);}catch(Exception ex){ex.printStackTrace();}
    }

    public static void endSession()
    {
        ConsoleLog.log("Analytics Manager endSession");
        try {FlurryAgent.onEndSession((Context) GameContext.context);}catch(Exception ex){ex.printStackTrace();}
    }

    public static void logEvent(String eventName, EventParams params)
    {
        ConsoleLog.log("Analytics Manager logEvent:" + eventName);
        eventParams.clear();
        Object[] keys = params.keys();

        // More than 10 keys only logs a warning; all keys are still copied and sent.
        if(keys.length > 10)
        {
            ConsoleLog.log("WARNING!!! MORE THAN 10 PARAMETERS SENT WITH EVENT (MAX 10 PARAMETERS SUPPORTED WITH EACH EVENT)");
        }
        
        for(int i = 0; i < keys.length; i++)
        {
            // Keys and values go through toString, so every value must be non-null.
            eventParams.put(keys[i].toString(), params.get(keys[i]).toString());
        }
        
        try {FlurryAgent.logEvent(eventName, eventParams, false);} catch(Exception ex){ex.printStackTrace();}
    }
}
