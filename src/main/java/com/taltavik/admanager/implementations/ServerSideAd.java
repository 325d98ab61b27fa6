/*
 * Fetches a single ad from an HTTP endpoint and opens ServerSideAdActivity to display it. cacheAd
 * sends the location as a query and parses the JSON reply into an image URL, text, a click URL and
 * a beacon list. It reports success only when something can be displayed and a click URL exists.
 * show passes text, click URL and beacons to the activity as intent extras and the bitmap through
 * the static lastBitmap, so each show needs a successful cacheAd first.
 */
package com.taltavik.admanager.implementations;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.taltavik.GameContext;
import com.taltavik.admanager.AdManager;
import com.taltavik.platform.ConsoleLog;
import com.taltavik.platform.EventParams;
import com.taltavik.platform.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerSideAd extends AdManager
{
    public Bitmap adBitmap = null;
    public String imageUrl = null;
    public String adText = null;
    public String clickUrl = null;
    public String[] beacons = null;
    public boolean openInBrowser = false;

    /**
     * Carries the bitmap from show to the displaying activity, since the bitmap is not put into
     * the intent.
     */
    public static Bitmap lastBitmap;
    public ServerSideAd()
    {
    }

    public static void init()
    {
        ConsoleLog.log("serversidead init");
    }

    @Override
    public boolean isReady()
    {
        return true;
    }

    @Override
    public boolean cacheAd(String location) throws JSONException
    {
        boolean result = false;
        ConsoleLog.log("cache serversidead ad");
        EventParams params = Utils.createEventParams();
        params.put("adLocation", location);
        // Replies shorter than 10 characters count as no ad; a missing render, action or beacon
        // array makes getJSONArray throw JSONException out of this method.
        String response = Utils.sendRequest("http://adserver.example/adManager/serverside/ad.php?gaID=0", Utils.toQuery(params));
        if(response != null && response.length() >= 10)
        {
            JSONObject json = new JSONObject(response);

            // Clears the previous ad's fields so a reply that lacks an item cannot reuse stale
            // values; beacons and openInBrowser are not cleared here.
            imageUrl = null;
            adText = null;
            clickUrl = null;
            JSONArray render = json.getJSONArray("render");
            for(int i = 0; i < render.length(); i++)
            {
                JSONObject item = render.getJSONObject(i);
                String type = item.getString("type");
                if(type.equals("image"))
                {
                    imageUrl = item.getString("url");
                }
                else if(type.equals("text"))
                {
                    adText = item.getString("text");
                }
            }

            adBitmap = Utils.loadBitmap(imageUrl);
            // An ad can be displayed with a loaded image, or with text alone.
            if((imageUrl != null && adBitmap != null) || adText != null)
            {
                JSONArray action = json.getJSONArray("action");
                for(int i = 0; i < action.length(); i++)
                {
                    JSONObject item = action.getJSONObject(i);
                    // Each action item needs both a type and an action key, since getString throws
                    // JSONException on a missing key; openInBrowser comes from the last item and
                    // is true only for "1".
                    if(item.getString("type").equals("url"))
                    {
                        clickUrl = item.getString("url");
                    }
                    if(item.getString("action") != null)
                    {
                        openInBrowser = item.getString("action").equals("1");
                    }
                }

                if(clickUrl != null)
                {
                    JSONArray beaconArray = json.getJSONArray("beacon");
                    beacons = new String[beaconArray.length()];
                    for(int i = 0; i < beacons.length; i++)
                    {
                        beacons[i] = beaconArray.getString(i);
                    }
                    // Success also needs a click URL; without one, beacons keep whatever an
                    // earlier ad left.
                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    public void show()
    {
        Thread impThread = new Thread()
        {
            @Override
            public void run()
            {
                ConsoleLog.log("report serversidead impression");
            }
        };
        impThread.start();
        Intent intent = new Intent((Activity)GameContext.context, ServerSideAdActivity.class);
        intent.putExtra("text", adText);
        intent.putExtra("clickUrl", clickUrl);
        intent.putExtra("beacons", beacons);
        lastBitmap = adBitmap;
        // Because adBitmap is cleared here, a second show without another cacheAd hands over a
        // null bitmap.
        adBitmap = null;
        ((Activity)GameContext.context).startActivity(intent);
    }

    @Override
    public void cancel()
    {
    }
}
