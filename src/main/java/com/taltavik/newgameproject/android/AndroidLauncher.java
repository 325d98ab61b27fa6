/*
 * Starts the game on Android: onCreate fills an EventParams table of ad and analytics keys,
 * initialises GameContext with it, and builds a libGDX view around a GameManager that reaches the
 * device through an AndroidPlatform. The game view and a hidden plus-one button share one
 * RelativeLayout. The button and its layout params are static so that the platform's UI runnables
 * can show, move and hide it. Back key, resume, pause, destroy and activity results are each
 * passed on to GameContext after any local handling.
 */
package com.taltavik.newgameproject.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.plus.PlusOneButton;
import com.taltavik.GameContext;
import com.taltavik.animation.GameManager;
import com.taltavik.animation.PlatformService;
import com.taltavik.debug.Logger;
import com.taltavik.platform.EventParams;

public class AndroidLauncher extends AndroidApplication {
    GameManager gameView;
    RelativeLayout layout;
    /**
     * Static so AndroidPlatform$3 and $4 can reach it; it stays null if creating it in onCreate
     * throws.
     */
    public static PlusOneButton plusOneButton;
    public static RelativeLayout.LayoutParams plusOneParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //---------- Edit this object to add ad ids and other constants
        EventParams params = new EventParams();
        params.put("admob_start", "YOUR_ADMOB_AD_UNIT_ID");
        params.put("admob_middle", "YOUR_ADMOB_AD_UNIT_ID");
        params.put("admob_end", "YOUR_ADMOB_AD_UNIT_ID");
        params.put("facebook_start", "");
        params.put("facebook_middle", "");
        params.put("facebook_end", "");
        params.put("flurry_key", "");
        params.put("unity_key", "");
        params.put("unity_start", "start");
        params.put("unity_middle", "middle");
        params.put("unity_end", "end");
        params.put("iap_publickey", "");

        // Runs before the GameManager is built, so GameContext already holds the activity and
        // these params when the game starts.
        GameContext.init(this, params);
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.useImmersiveMode = true;
        // AndroidPlatform keeps this activity as its static appContext and reads the display size
        // from it, so it must receive an Activity.
        gameView = new GameManager(new AndroidPlatform(this));
        View gameViewConfig = initializeForView(gameView, cfg);
        layout = new RelativeLayout(this);
        // Added before the button, so the button is layered above the game view.
        layout.addView(gameViewConfig);
        setContentView(layout);
        try {
            plusOneButton = new PlusOneButton(this);
            plusOneButton.setAnnotation(1);
            plusOneButton.setSize(3);
            // Stays hidden until randomIntRange makes it visible.
            plusOneButton.setVisibility(View.GONE);
            plusOneParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Sits inside the try, so the keep-screen-on flag is set only when the button steps
            // before it succeed.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            layout.addView(plusOneButton, plusOneParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // The back key reaches the current canvas only while the game view exists. A null canvas
        // is logged, and any exception is logged and reported rather than thrown.
        if (gameView.gameView != null) {
            try {
                if (com.taltavik.cache.GameManager.currentCanvas != null) {
                    com.taltavik.cache.GameManager.currentCanvas.onBackKey();
                } else {
                    Logger.log("Game.onBackKey:->currentCanvas null", (short) 64);
                }
                Logger.getInstance().clearLayers();
            } catch (Exception e) {
                Logger.logException("GameManager->onBackKey", e);
                PlatformService.reportError("GameManager->onBackKey", e);
            }
        }
        // Runs on every back press, whether or not the game handled it.
        GameContext.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Builds the store listing URL from this app's package name and hands it to the
            // plus-one button. Any exception, such as a null button after a failed creation, is
            // printed so that GameContext.onResume still runs.
            String url = "https://market.android.com/details?id=" + getApplicationContext().getPackageName();
            PlusOneButton button = AndroidLauncher.plusOneButton;
            zzac.a(button.getContext() instanceof Activity,
                    "To use this method, the PlusOneButton must be placed in an Activity. Use initialize(String, OnPlusOneClickListener).");
            button.a = url;
            button.b = 0;
            button.a(button.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameContext.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameContext.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameContext.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Exceptions from the framework's focus handling are printed and dropped.
        try {
            super.onWindowFocusChanged(hasFocus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
