package com.google.android.gms.common.api;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

/**
 * Stand-in for Google Play services' API client (not served), under the shrunk names
 * PlayGamesManager uses: b() connects, c() disconnects, d() tells whether connected. It reaches
 * no server: a connection attempt fails with SERVICE_MISSING.
 */
public class GoogleApiClient {
    final ArrayList<ConnectionCallbacks> callbacks;
    final ArrayList<OnConnectionFailedListener> failedListeners;
    boolean connected;

    GoogleApiClient(Builder builder) {
        callbacks = builder.callbacks;
        failedListeners = builder.failedListeners;
    }

    public void b() {
        for (OnConnectionFailedListener listener : failedListeners) {
            listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }
    }

    public void c() {
        connected = false;
    }

    public boolean d() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /**
     * a(...) adds callbacks, a failure listener, an API or a scope; b() builds the client.
     */
    public static class Builder {
        final Activity activity;
        final ArrayList<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        final ArrayList<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
        final ArrayList<Object> apis = new ArrayList<Object>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder a(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder a(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder a(Object apiOrScope) {
            apis.add(apiOrScope);
            return this;
        }

        public GoogleApiClient b() {
            return new GoogleApiClient(this);
        }
    }
}
