/*
 * Handles sign-in to Google Play Games through one lazily created instance. That instance serves
 * as the connection callbacks, the connection-failure listener and the lifecycle listener. connect
 * builds the shared GoogleApiClient from GameContext.activity and starts it. onConnectionFailed
 * attempts a resolution only when signInRequested is set, and the result of that resolution comes
 * back in onActivityResult under request code 9001. signInStatus is set to 1 in onConnected, 3 on
 * a cancelled result and 2 on other failures.
 */
package com.taltavik.playgames;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.games.Games;
import com.taltavik.AdListener;
import com.taltavik.GameContext;
import com.taltavik.platform.ConsoleLog;
import com.taltavik.playgames.util.DialogHelper;

public final class PlayGamesManager implements ConnectionCallbacks, OnConnectionFailedListener, AdListener {
    private static PlayGamesManager instance;
    static GoogleApiClient apiClient;
    /**
     * Passed to the resolution flow and the standard error dialog; onActivityResult matches
     * incoming results against it.
     */
    private static int requestCode = 9001;
    /**
     * Set while a resolution is in progress so that further failures do not start another one.
     */
    private boolean resolvingError = false;
    private static int signInStatus;

    /**
     * It is cleared before each resolution attempt, so one request yields at most one attempt.
     */
    private boolean signInRequested = false;

    private PlayGamesManager(){

    }
    private static PlayGamesManager getInstance(){
        if(instance == null){
            instance = new PlayGamesManager();
        }
        return instance;
    }
    public static void connect(){
        ConsoleLog.log("GPGS init");
        try {
            Activity activity = (Activity) GameContext.activity;

            // The casts choose which builder overload receives the instance; the same instance
            // gets both connection and failure callbacks.
            apiClient = new GoogleApiClient.Builder(activity).a((ConnectionCallbacks) getInstance())
                    .a((OnConnectionFailedListener) getInstance())
                    .a(Games.c).a(Games.b).b();
            // The instance is registered only after apiClient is built, so onStop and
            // onActivityResult reach it only after that point. Then the client connects.
            GameContext.listeners.add(getInstance());
            apiClient.b();
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }
    /**
     * Returns false when apiClient is null or the check throws.
     */
    private static boolean isConnected(){
        boolean state = false;
        try {
            state = (apiClient !=null && apiClient.d());
        }catch (Throwable ex){
            ex.printStackTrace();
        }
        return state;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        // connect must have run first, because apiClient is used here without a null check.
        apiClient.c();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {
        ConsoleLog.log("GPGS onActivityResult");
        try {
            // Result code 10001 is handled before the request code is checked, so it applies
            // whatever request produced it. It acts only while isConnected reports true.
            if (resultCode == 10001) {
                ConsoleLog.log("GPGS disconnect");
                if(isConnected()) {
                    getInstance().signInRequested = false;
                    ((Activity)GameContext.activity).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Games.a(apiClient);
                            }catch (Throwable ex){
                                ex.printStackTrace();
                            }
                            try {
                                apiClient.c();
                            }catch (Throwable ex){
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            } else if (requestCode == PlayGamesManager.requestCode) {
                signInRequested = false;
                resolvingError = false;
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK, the same client call that connect uses to start is repeated.
                    apiClient.b();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    signInStatus = 3;
                } else {
                    signInStatus = 2;
                    Activity activity = (Activity)GameContext.activity;

                    if (activity == null) {
                        Log.e("BaseGameUtils", "*** No Activity. Can't show failure dialog!");
                    } else {
                        Dialog errorDialog;
                        // Codes 10002 to 10004 get fixed messages. Any other code asks
                        // GooglePlayServicesUtil for a standard dialog and falls back to a generic
                        // message when that returns null.
                        switch (resultCode) {
                            case 10004:
                                errorDialog = DialogHelper.createMessageDialog(
                                        activity,
                                        "The application is incorrectly configured. Check that the package name and signing certificate match the client ID created in Developer Console. Also, if the application is not yet published, check that the account you are trying to sign in with is listed as a tester account. See logs for more information."
                                );
                                break;
                            case 10003:
                                errorDialog = DialogHelper.createMessageDialog(activity,"License check failed.");
                                break;
                            case 10002:
                                errorDialog = DialogHelper.createMessageDialog(
                                        activity,
                                        "Failed to sign in. Please check your network connection and try again."
                                );
                                break;
                            default:
                                int errorCode = GooglePlayServicesUtil.a( activity );
                                errorDialog = GooglePlayServicesUtil.b( errorCode, activity, requestCode);
                                if(errorDialog==null) {
                                    Log.e("BaseGamesUtils", "No standard error dialog available. Making fallback dialog.");
                                    // No built-in dialog: show the fallback error dialog.
                                    errorDialog = DialogHelper.createMessageDialog(
                                            activity,
                                            "There was an issue with sign in.  Please try again later."
                                    );
                                }
                        }
                        // Every branch assigns errorDialog before it is shown.
                        errorDialog.show();
                    }
                }
            }
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        ConsoleLog.log("GPGS onConnectionFailed:" + connectionResult.c());
        // A failure that arrives while a resolution is running, or without a pending sign-in
        // request, is only logged.
        if (!resolvingError) {
            if(signInRequested) {
                signInRequested  = false;
                resolvingError  = true;
                try {
                    boolean result = DialogHelper.resolveConnectionError((Activity)GameContext.activity, apiClient, connectionResult, requestCode, "There was an issue with sign in.  Please try again later.");
                    // When the helper returns false, the status becomes 2 and resolvingError is
                    // cleared so a later request can try again.
                    if(!result){
                        signInStatus = 2;
                        resolvingError = false;
                    }
                }catch (Throwable ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        ConsoleLog.log("GPGS onConnected");
        // Only the status changes; the request and resolution flags are left as they are.
        signInStatus = 1;
    }

    @Override
    public void onConnectionSuspended(int i) {
        ConsoleLog.log("GPGS onConnectionSuspended");
        try {
            // A suspended connection is restarted at once with the same call connect uses, and any
            // exception is printed.
            apiClient.b();
        }catch (Throwable ex){
            ex.printStackTrace();
        }
     }
}
