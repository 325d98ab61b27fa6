/*
 * Starts the platform services from one activity and passes the activity's lifecycle on to two
 * listener lists. init has to run first: it stores the activity, context and config, starts
 * analytics, both ad networks and Play Games, then builds the BillingManager, wires its helper and
 * registers it before billing setup begins. Each lifecycle method calls the long-lived services in
 * listeners first, then the ads in adListeners.
 */
package com.taltavik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.taltavik.admanager.implementations.ServerSideAd;
import com.taltavik.admanager.implementations.UnityVideoAd;
import com.taltavik.analytics.Analytics;
import com.taltavik.billing.BillingManager;
import com.taltavik.billing.BillingSetupListener;
import com.taltavik.billing.util.BillingHelper;
import com.taltavik.platform.EventParams;
import com.taltavik.playgames.PlayGamesManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the activity and the configuration for the platform services (ads, analytics, billing,
 * Play Games), starts them, and passes the activity's lifecycle on to them.
 */
public final class GameContext {
    public static Activity activity;
    public static Context context;
    public static EventParams config;
    /**
     * Services that live as long as the activity.
     */
    public static final List<AdListener> listeners = new CopyOnWriteArrayList<AdListener>();
    /**
     * Ads that joined once loaded and leave when closed.
     */
    public static final List<AdListener> adListeners = new CopyOnWriteArrayList<AdListener>();
    /**
     * Milliseconds an ad waits between two polls of its state.
     */
    public static int sleepInterval = 100;

    private GameContext() {
    }

    /**
     * Call once, before any lifecycle method. A second call puts another BillingManager in
     * listeners, because add does not check for duplicates.
     */
    public static void init(Activity launcher, EventParams params) {
        activity = launcher;
        context = launcher;
        config = params;
        Analytics.init();
        UnityVideoAd.init();
        ServerSideAd.init();
        PlayGamesManager.connect();
        // The BillingManager is created before the helper because the helper is handed it as its
        // inventory listener. It is also added to listeners before startSetup, so it already
        // receives lifecycle calls and activity results when the store answers.
        BillingManager.instance = new BillingManager();
        BillingManager.activity = launcher;
        BillingManager.helper = new BillingHelper(launcher, BillingManager.instance);
        listeners.add(BillingManager.instance);
        BillingManager.helper.startSetup(new BillingSetupListener());
    }

    public static void onResume() {
        // CopyOnWriteArrayList iterates over a snapshot, so a listener may add or remove itself
        // during this loop without a ConcurrentModificationException.
        for (AdListener listener : listeners) {
            listener.onResume();
        }
        for (AdListener listener : adListeners) {
            listener.onResume();
        }
    }

    public static void onPause() {
        for (AdListener listener : listeners) {
            listener.onPause();
        }
        for (AdListener listener : adListeners) {
            listener.onPause();
        }
    }

    public static void onDestroy() {
        // listeners are stopped and then cleared, so later lifecycle calls reach none of them.
        // adListeners is told onStop but is not cleared here.
        for (AdListener listener : listeners) {
            listener.onStop();
        }
        listeners.clear();
        for (AdListener listener : adListeners) {
            listener.onStop();
        }
    }

    public static void onBackPressed() {
        for (AdListener listener : listeners) {
            listener.onGameEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, null);
        }
        for (AdListener listener : adListeners) {
            listener.onGameEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, null);
        }
    }

    /**
     * The Intent is passed on as Object. The BillingManager added in init is one of the receivers.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (AdListener listener : listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        for (AdListener listener : adListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
