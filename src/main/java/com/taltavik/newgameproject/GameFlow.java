/*
 * Switches the game between screens by state code: 500 game, 501 main menu, 502 credits, 504 help,
 * 505 level or stage select, 506 story. GoToState checks the DebugLog markers start and middle to
 * decide whether a screen is built now or left in pendingState for resume(). On resume a new
 * thread does one of three things. With the game screen active it runs the action held in
 * nextAction. Otherwise it either shows the quit dialog or builds the pending screen. Initialize
 * must run first, as it registers the instance and loads the click sound used by playClick. The
 * audio flags are toggled together and saved through Storage.
 */
package com.taltavik.newgameproject;

import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.SoundEffect;
import com.taltavik.animation.Storage;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.Scene;
import com.taltavik.debug.Logger;
import com.taltavik.log.DebugLog;
import com.taltavik.log.Steppable;
import com.taltavik.newgameproject.credits.CreditsScreen;
import com.taltavik.newgameproject.credits.HelpScreen;
import com.taltavik.newgameproject.credits.LevelSelectScreen;
import com.taltavik.newgameproject.credits.MainMenu;
import com.taltavik.newgameproject.credits.SplashScreen;
import com.taltavik.newgameproject.credits.StageSelectScreen;

/**
 * Screen switching and audio toggles. It is registered with the platform as a Steppable whose
 * resume() finishes deferred screen changes.
 */
public final class GameFlow implements Steppable {
    /**
     * A value of -1 means no screen is waiting; createScreen resets it on every call.
     */
    static int pendingState = -1;
    public static boolean alternateIntro = false;
    public static Bitmap2 loadingBackground;
    public static SoundEffect clickSound;
    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;
    public static boolean unlocked = false;
    public static boolean middleSkipped = false;
    /**
     * 50 means no action. 51 to 53 are game-screen actions run by resume(). 54 asks for the quit
     * dialog when another screen is active. Each is reset to 50 after use.
     */
    public static int nextAction = 50;

    public static void initialize() {
        GameFlow instance = new GameFlow();
        // Registration makes the platform call pause() and resume() on this instance.
        com.taltavik.animation.GameManager.instance.platform.register(instance);
        loadingBackground =  new Bitmap2("Images/GUI/LoadingScreen/background.png");
        clickSound = new SoundEffect(1, "/audio/click.ogg", 1);
        DebugLog.log("start");
        MainMenu.quitDialogShown = false;
        GameManager.currentCanvas = new SplashScreen();
    }

    /**
     * Requires a current scene: a null currentCanvas throws NullPointerException at onResume. The
     * canvas stays null until createScreen runs, which in some branches happens only in resume().
     */
    public static void goToState(int state) {
        Scene current = GameManager.currentCanvas;
        // The canvas is null from here until createScreen runs, so the old scene's onResume sees
        // no current canvas.
        GameManager.currentCanvas = null;
        current.onResume();
        // Stored so resume() can build this screen when it isn't built here.
        pendingState = state;
        // Leaving the game for the main menu while start or middle is enabled skips building it.
        // That sets middleSkipped and leaves the menu for resume().
        if (current instanceof GameController && state == 501) {
            if (DebugLog.isEnabled("start")) {
                middleSkipped = true;
                DebugLog.logError("start");
            } else if (DebugLog.isEnabled("middle")) {
                middleSkipped = true;
                DebugLog.logError("middle");
            } else {
                createScreen(state);
            }
        } else {
            // Entering the game with start enabled logs middle and end and leaves the game screen
            // for resume(). In every other case it is built now.
            if (state == 500) {
                if (DebugLog.isEnabled("start")) {
                    DebugLog.logError("start");
                    DebugLog.log("middle");
                    DebugLog.log("end");
                    return;
                }
                if (DebugLog.isSet("start") || DebugLog.isSet("middle") || DebugLog.isEnabled("middle")) {
                    createScreen(state);
                    return;
                }
                DebugLog.log("middle");
            }
            createScreen(state);
        }
    }

    public static void createScreen(int state) {
        // Clearing first stops a later resume() from rebuilding this screen.
        pendingState = -1;
        // 503 and any unlisted code leave currentCanvas unchanged.
        switch (state) {
            case 500:
                GameManager.currentCanvas = new GameController();
                return;
            case 501:
                GameManager.currentCanvas = new MainMenu();
                return;
            case 502:
                GameManager.currentCanvas = new CreditsScreen();
                return;
            case 504:
                GameManager.currentCanvas = new HelpScreen();
                return;
            case 505:
                if (alternateIntro)
                    GameManager.currentCanvas = new StageSelectScreen();
                else
                    GameManager.currentCanvas = new LevelSelectScreen();
                return;
            case 506:
                String src;
                // Only seven level codes have a story animation; any other code goes straight to a
                // new game screen.
                switch (LevelManager.getLevelCode()) {
                    case 111:
                        src = "Images/GUI/story/story_1/skeleton";
                        break;
                    case 161:
                        src = "Images/GUI/story/story_2/skeleton";
                        break;
                    case 261:
                        src = "Images/GUI/story/story_3/skeleton";
                        break;
                    case 361:
                        src = "Images/GUI/story/story_4/skeleton";
                        break;
                    case 461:
                        src = "Images/GUI/story/story_5/skeleton";
                        break;
                    case 562:
                        src = "Images/GUI/story/story_6/1/skeleton";
                        break;
                    case 563:
                        src = "Images/GUI/story/story_6/2/skeleton";
                        break;
                    default:
                        GameController dialogScreen = new GameController();
                        GameManager.currentCanvas = dialogScreen;
                        return;
                }
                StoryScreen dialogScreen = new StoryScreen(src);
                GameManager.currentCanvas = dialogScreen;
                return;
        }
    }

    @Override
    public void pause() {
        Logger.log("onadshown", (short) 1);
    }

    /**
     * If pendingState is still -1, the last branch calls createScreen(-1), which matches no case
     * and leaves the canvas as it is.
     */
    @Override
    public void resume() {
        Logger.log("return", (short) 1);
        if (GameManager.currentCanvas instanceof GameController) {
            // Each branch works on a new thread, so resume() returns without waiting for the
            // screen or dialog.
            new Thread() {
                @Override
                public void run() {
                    switch (nextAction) {
                        case 51:
                            GameController.showGameOverState();
                            break;
                        case 52:
                            GameController.getInstance().resumeGame();
                            break;
                        case 53:
                            GameController.showLevelCompleteState();
                            break;
                    }
                    // Any other value, including 54 while the game screen is active, is discarded
                    // here without effect.
                    nextAction = 50;
                }
            }.start();
        } else if (nextAction == 54) {
            // Reset before the thread starts, so a later resume() doesn't show the dialog again.
            nextAction = 50;
            new Thread() {
                @Override
                public void run() {
                    MainMenu.showQuitDialog();
                }
            }.start();
        } else
            new Thread() {
                @Override
                public void run() {
                    createScreen(pendingState);
                }
            }.start();
    }

    public static boolean isAudioEnabled() {
        // True when either flag is on.
        return soundEnabled || musicEnabled;
    }

    private static void logAudioSettings() {
        // The flags are saved as the strings true or false.
        Storage.putString("isSoundEnabled", soundEnabled + "");
        Storage.putString("isMusicEnabled", musicEnabled + "");
    }

    public static void toggleAudio() {
        // Both flags switch together. With sound on and music off, the first toggle turns both
        // off, and the next turns both on.
        if (isAudioEnabled()) {
            soundEnabled = false;
            musicEnabled = false;
            SoundManager.stopAllSounds();
            MusicManager.pauseMusic();
            logAudioSettings();
        } else {
            soundEnabled = true;
            musicEnabled = true;
            logAudioSettings();
        }
    }

    public static void playClick() {
        // Only the sound flag gates the click; the music flag plays no part.
        if (GameFlow.soundEnabled)
            clickSound.playLimited();
    }
}
