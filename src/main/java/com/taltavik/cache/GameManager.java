/*
 * Static front end between the platform and the active Scene. It forwards per-frame updates and
 * key, release and swipe input to currentCanvas and to the Logger, and reports exceptions from the
 * constructor and input handlers to both Logger and PlatformService. Key presses also feed a seed
 * that is hashed once into a persisted id under "UUID". The constructor must run first, since it
 * sets instance, profile and the hasUuid flag that the input path reads.
 */
package com.taltavik.cache;

import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Storage;
import com.taltavik.debug.Logger;

public final class GameManager
{
    //Attributes
    public static GameManager instance;
    public static int screenHeight;
    public static int screenWidth;
    public static boolean isSupported;
    public static int currentState;
    public static CameraController profile;
    public static Scene currentCanvas;

    public String[] errorLines = new String[0];

    //UUID Generation
    public static boolean hasUuid;
    public static String uuidSeed;
    public static String uuid;


    public GameManager() {
        try {
            instance = this;
            profile = new CameraController();
            currentState = 99;
            isSupported = PlatformService.isSupported();
            // An id already held in Storage stops collectUuidSeed from gathering input.
            hasUuid = (Storage.getString("UUID") != null);
        } catch (Exception e) {
            Logger.logException("GameManager->constructor", e);
            PlatformService.reportError("GameManager->constructor", e);
        }
    }

    public final void update() {

        // The scene is not updated while errorLines holds entries. Logger layers update every frame
        // regardless.
        if (currentCanvas == null || errorLines.length != 0) {
            Logger.log("Game.update:->currentCanvas null", (short) 64);
        } else currentCanvas.update();

        Logger.getInstance().updateLayers();
    }

    public static void onKeyPressed(int keyCode) {
        try {

            if (currentCanvas == null)
                Logger.log("Game.keyPressed:->currentCanvas null", (short) 64);
            else
                currentCanvas.onKeyPressed(keyCode);

            //Collect key input as seed for the UUID
            collectUuidSeed(keyCode, keyCode);

            Logger.getInstance().onKeyDown(keyCode);

        } catch (Exception e) {
            Logger.logException("GameManager->keyPressed", e);
            PlatformService.reportError("GameManager->keyPressed", e);
        }
    }

    public static void onKeyReleased(int keyCode) {
        try {
            if (currentCanvas == null)
                Logger.log("Game.keyReleased:->currentCanvas null", (short) 64);
            else
                currentCanvas.onKeyUp(keyCode);

            Logger.getInstance().onKeyUp(keyCode);

        } catch (Exception e) {
            Logger.logException("GameManager->keyReleased", e);
            PlatformService.reportError("GameManager->keyReleased", e);
        }
    }

    public static void onSwipe(int keyCode) {
        try {
            if (currentCanvas == null)
                Logger.log("Game.handleSwipe:->currentCanvas null", (short) 64);
            else
                currentCanvas.onBack(keyCode);

            Logger.getInstance().onKeyTyped(keyCode);

        } catch (Exception e) {
            Logger.logException("GameManager->handleSwipe", e);
            PlatformService.reportError("GameManager->handleSwipe", e);
        }
    }

    public static void collectUuidSeed(int keyCode, int keyValue)
    {
        // uuidSeed starts null, so the first append yields text beginning with "null". Example:
        // keys 29, 30 and 31 give 8, then 12, then 16 characters, and only the third exceeds 13
        // and triggers hashing.
        if (!hasUuid)
        uuidSeed += keyCode + "" + keyValue;

        if (!hasUuid && uuidSeed.length() > 13) {
            // Hashed, stored and flagged once, so later key presses leave uuid and the stored
            // value unchanged.
            uuid = PlatformService.hashWithSalt(uuidSeed);
            hasUuid = true;
            Storage.putString("UUID", uuid);
        }
    }
}
