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
    final ArrayList<OnConnectionFailedListener> failedListeners;

    GoogleApiClient(Builder builder) {
        failedListeners = builder.failedListeners;
    }

    public void b() {
        for (OnConnectionFailedListener listener : failedListeners) {
            listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }
    }

    public void c() {
    }

    /** Never connected: there is no server. */
    public boolean d() {
        return false;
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
        final ArrayList<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Activity activity) {
        }

        public Builder a(ConnectionCallbacks callback) {
            return this;
        }

        public Builder a(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder a(Object apiOrScope) {
            return this;
        }

        public GoogleApiClient b() {
            return new GoogleApiClient(this);
        }
    }
}
