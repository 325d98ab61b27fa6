/*
 * Implements the game's platform bridge and ad callback on Android. Calls that touch views are
 * posted to the UI thread through the AndroidPlatform$1 to $4 runnables, by casting the static
 * appContext to Activity. Dialogs write their results back into this object's fields. The ad
 * methods share AdManagerListener.adSpots, where an empty String marks a spot as downloading and a
 * non-String value is a loaded ad. register(Steppable) must run before pauseAds and resumeAds have
 * any effect, and it also installs this object as the ad callback.
 */
package com.taltavik.newgameproject.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Button;

import com.taltavik.GameContext;
import com.taltavik.admanager.AdCallback;
import com.taltavik.admanager.AdManagerListener;
import com.taltavik.analytics.Analytics;
import com.taltavik.animation.PlatformBridge;
import com.taltavik.animation.Properties;
import com.taltavik.platform.ConsoleLog;
import com.taltavik.platform.EventParams;
import com.taltavik.log.Steppable;

import java.util.Hashtable;

public final class AndroidPlatform implements PlatformBridge, AdCallback {
    /**
     * Static and overwritten by each constructor call; the Activity casts below require it to be
     * an Activity.
     */
    public static Context appContext;
    int screenWidth, screenHeight;
    ButtonDialog dialog;
    Button[] dialogButtons;
    static int selectedIndex = -1;
    boolean inputConfirmed;
    String inputText = "";
    Steppable listener;

    public AndroidPlatform(Context context) {
        appContext = context;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) appContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Read once at construction, in pixels.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    public String getLocale() {
        // Returns the app's label string resource, not a locale code.
        int stringId = appContext.getApplicationInfo().labelRes;
        return appContext.getString(stringId);
    }

    @Override
    public String getPlatformVersion() {
        // Stays -1, returned as "-1", when the package lookup throws.
        int version = -1;
        try {
            PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (Exception e) {

        }
        return String.valueOf(version);
    }


    @Override
    public void shareMessage(String title, String message, String[] choices) {
        ((Activity) appContext).runOnUiThread(new AndroidPlatform$1(this, choices, title, message));
    }

    @Override
    public void saveData() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
        // The subject joins the label and the version code, for example "MyGame v12 Android
        // Feedback".
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getLocale() + " v" + getPlatformVersion() + " Android Feedback");
        appContext.startActivity(emailIntent);
    }

    @Override
    public void onPause() {
        // Opens this app's store page through a market URI.
        appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appContext.getApplicationContext().getPackageName())));
    }

    @Override
    public void showMessage(final String message) {
        // Cleared before the dialog is posted, so a caller polling inputConfirmed sees only the
        // answer to this prompt.
        inputConfirmed = false;
        inputText = null;
        ((Activity) appContext).runOnUiThread(new AndroidPlatform$2(this, message));
    }

    @Override
    public String getDeviceId() {
        // Returns the device model name.
        return android.os.Build.MODEL;
    }

    @Override
    public void randomIntRange(final int width, final int height) {
        ((Activity) appContext).runOnUiThread(new AndroidPlatform$3(this, width, height));
    }

    @Override
    public void isSupported() {
        ((Activity) appContext).runOnUiThread(new AndroidPlatform$4(this));

    }

    @Override
    public void log(String loc) {
        // Returns early when the spot is already loaded or marked as downloading, so a repeat call
        // does not start a second download while the first is tracked.
        if (AdManagerListener.isAdDownloaded(loc)) {
            ConsoleLog.log("Ad at spot " + loc + " is already downloaded, returning...");
        } else if (AdManagerListener.isAdDownloading(loc)) {
            ConsoleLog.log("Ad at spot " + loc + " is already downloading, returning...");
        } else {
            try {
                // an empty string marks the spot as downloading
                AdManagerListener.adSpots.put(loc, "");
                new com.taltavik.admanager.AdManagerListener$2(loc).start();
            } catch (Exception e) {
                // Removes the marker so a later call can retry this spot.
                if (AdManagerListener.adSpots.get(loc) != null) {
                    AdManagerListener.adSpots.remove(loc);
                }
                ConsoleLog.logException("AdManager->downloadAd:" + loc, e);
            }
        }

    }

    @Override
    public boolean isSet(String loc) {
        return AdManagerListener.isAdDownloading(loc);
    }

    @Override
    public boolean isEnabled(String loc) {
        return AdManagerListener.isAdDownloaded(loc);
    }

    @Override
    public void register(Steppable listener) {
        this.listener = listener;
        AdManagerListener.callback = this;
    }


    @Override
    public void pauseAds() {
        if (listener != null)
            listener.pause();
    }


    @Override
    public void resumeAds() {
        if (listener != null)
            listener.resume();
    }

    @Override
    public void logError(String loc) {
        try {
            // only spots holding a loaded ad, not the downloading marker, are shown
            if (!(AdManagerListener.adSpots.get(loc) instanceof String)
                    && AdManagerListener.adSpots.get(loc) != null) {
                // On the main thread displayAd runs directly; from any other thread it is posted
                // through GameContext.activity.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    AdManagerListener.displayAd(loc);
                } else {
                    ((Activity) GameContext.activity).runOnUiThread(new com.taltavik.admanager.AdManagerListener$3(loc));
                }
            }
        } catch (Exception e) {
            // Any failure resets the ad state and is logged.
            AdManagerListener.resetAdState();
            ConsoleLog.logException("AdManager->showAd->thread:" + loc, e);
        }
    }

    @Override
    public void register(String label, Properties<Object, Object> params) {
        EventParams eventParams = new EventParams();
        if (params != null) {
            // Copies each key and value from the game's Properties into a Hashtable for the event;
            // with null params no values are set.
            Hashtable values = new Hashtable();
            Object[] keys = params.keys();
            for (int i = 0; i < keys.length; i++) {
                values.put(keys[i], params.get(keys[i]));
            }
            eventParams.values = values;
        }
        Analytics.logEvent(label, eventParams);
    }

    @Override
    public void onStart() {
        // Ends the analytics session; onResume below starts a new one.
        Analytics.endSession();
    }

    @Override
    public void onStop() {
        ConsoleLog.log("runExternalProcess currently not supported on Android");
    }

    @Override
    public void onResume() {
        Analytics.startSession();
    }

}
