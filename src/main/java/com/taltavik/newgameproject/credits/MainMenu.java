/*
 * Runs the game's main menu over a background image by driving two Spine skeletons: the main
 * buttons (title, menu, play, help, credits, exit) and a pull-out panel of extra buttons (sound
 * toggle, feedback, more games). A tap is resolved by asking each skeleton's collider which
 * attachment lies under the point, and the hit only starts an animation. The real action runs in
 * onComplete once that animation finishes. Leaving the scene takes two steps: openScreen stores
 * the target id and a background thread sets loadComplete after a delay, and update() polls that
 * flag before calling GameFlow.goToState. The static flags firstRun and quitDialogShown keep their
 * values across MainMenu instances.
 */
package com.taltavik.newgameproject.credits;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.taltavik.animation.AnimationCallback;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SoundEffect;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.ResourceDeallocator;
import com.taltavik.cache.Scene;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.SpriteFont;
import com.taltavik.cache.SpriteFrame;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.log.DebugLog;
import com.taltavik.newgameproject.GameFlow;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.AnimationIds;

import java.io.IOException;

/**
 * Main menu scene. It also receives callbacks from both Spine animators, and onComplete
 * moves the states along: title, then title looped, then menu coming, then menu looped. The
 * more-buttons cycle through closed, coming out, opened and going in.
 */
public final class MainMenu extends Scene implements AnimationCallback {
    public static boolean menuFlag;
    /**
     * When true, the constructor plays the title intro. The constructor clears it, and
     * SplashScreen sets it back to true before it opens the menu.
     */
    public static boolean firstRun = true;
    /**
     * Set on the exit path in onComplete and cleared only by userSelectionReceived, so at most one
     * exit path runs until the user answers.
     */
    public static boolean quitDialogShown = false;
    /**
     * Volatile because the thread started in openScreen writes it while update() reads it on the
     * game loop.
     */
    volatile boolean loadComplete;

    private SpineAnimator mainButtons;
    private SkeletonCollider mainButtonsHitTester;

    private SpineAnimator moreButtons;
    private SkeletonCollider moreButtonsHitTester;

    private SoundEffect attackSound;

    private SkeletonData buttonSkeleton;
    private TextureAtlas buttonAtlas;


    private SkeletonData moreSkeleton;
    private TextureAtlas moreAtlas;

    private Bitmap2 background;

    /**
     * Scene id handed to GameFlow.goToState once loadComplete turns true.
     */
    private int pendingScreen;
    /**
     * Set when the play animation completes, and it switches drawOverlay to the wait text.
     */
    private boolean loadingWait;
    private SpriteFont loadingFont;
    /**
     * update() recomputes this each frame from whether the main buttons sit in the looped menu, so
     * other assignments only last until the next update.
     */
    private boolean socialButtonsVisible;

    /**
     * Each icon's index equals the id given to createImage (0 to 2), which is what the switch in
     * onTouchDrag tests.
     */
    private SpriteFrame[] socialButtons;

    public MainMenu() {
        // 501 is the id that SplashScreen passes to goToState and that the credits screen is told
        // to return to.
        mode = 501;


        // A track is started only when none is playing, so coming back from another scene keeps
        // the current music.
        if (com.taltavik.newgameproject.MusicManager.currentMusic == null) {
            com.taltavik.newgameproject.MusicManager.playMusicIfChanged(3);
        }
        socialButtonsVisible = false;
        buttonAtlas = Bitmap2.loadAtlas("Images/GUI/Menu/MainButtons/skeleton" + ".atlas");
        SkeletonBinary mainMenuBinary = new SkeletonBinary(buttonAtlas);
        // Halves every bone and attachment coordinate read from the binary data.
        mainMenuBinary.setScale(0.5f);
        buttonSkeleton = mainMenuBinary.readSkeletonData(Gdx.files.internal("Images/GUI/Menu/MainButtons/skeleton" + ".skel"));

        mainButtons = new SpineAnimator(this, buttonAtlas, buttonSkeleton);
        mainButtons.skeleton.setX(0);
        mainButtons.skeleton.setY(GameManager.screenWidth);
        // Only the first menu of a run shows the title intro. Later instances open straight into
        // the looped menu with the icons visible.
        if (firstRun) {
            mainButtons.playAnimation(AnimationIds.animTitle, false);
        } else {
            mainButtons.playAnimation(AnimationIds.animMenuLooped, true);
            com.taltavik.animation.GameManager.instance.platform.randomIntRange((int) (GameManager.screenHeight * 0.8f), (int) (GameManager.screenWidth * 0.035f));
            socialButtonsVisible = true;
        }
        // Cleared here so that any later MainMenu skips the title.
        firstRun = false;
        mainButtonsHitTester = new SkeletonCollider(mainButtons.skeleton);

        moreAtlas = Bitmap2.loadAtlas("Images/GUI/Menu/MoreButtons/skeleton" + ".atlas");
        SkeletonBinary moreMenuBinary = new SkeletonBinary(moreAtlas);
        moreMenuBinary.setScale(0.5f);
        moreSkeleton = moreMenuBinary.readSkeletonData(Gdx.files.internal("Images/GUI/Menu/MoreButtons/skeleton" + ".skel"));

        moreButtons = new SpineAnimator(this, moreAtlas, moreSkeleton);
        moreButtons.skeleton.setX(0);
        moreButtons.skeleton.setY(GameManager.screenWidth);
        moreButtons.playAnimation(AnimationIds.animDefaultClosed, true);
        // Puts the sound icon in line with the saved audio setting before the first frame.
        refreshSoundButton();

        // Near-zero mix times between the opened pose and the feedback or more-games animations,
        // so switching between them is close to a cut rather than a blend.
        moreButtons.setMix(AnimationIds.animFeedback, AnimationIds.animDefaultOpened, 0.005f);
        moreButtons.setMix(AnimationIds.animDefaultOpened, AnimationIds.animFeedback, 0.005f);

        moreButtons.setMix(AnimationIds.animMoreGames, AnimationIds.animDefaultOpened, 0.005f);
        moreButtons.setMix(AnimationIds.animDefaultOpened, AnimationIds.animMoreGames, 0.005f);

        moreButtonsHitTester = new SkeletonCollider(moreButtons.skeleton);

        attackSound = new SoundEffect(1, "/audio/player/bullian/bullAttack.ogg", 1);

        background = new Bitmap2("Images/GUI/Menu/menubg.png");
        try {
            loadingFont = new SpriteFont("Images/GUI/LoadingScreen/fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadingWait = false;

        // Icons sit at 75%, 85% and 95% of screenWidth along x and at 90% of screenHeight along y.
        socialButtons = new SpriteFrame[3];
        socialButtons[0] = SpriteFrame.createImage(0, (int) (GameManager.screenWidth * 0.75f), (int) (GameManager.screenHeight * 0.9f), new Bitmap2("Images/GUI/Credits/fb"));
        socialButtons[1] = SpriteFrame.createImage(1, (int) (GameManager.screenWidth * 0.85f), (int) (GameManager.screenHeight * 0.9f), new Bitmap2("Images/GUI/Credits/gPlus"));
        socialButtons[2] = SpriteFrame.createImage(2, (int) (GameManager.screenWidth * 0.95f), (int) (GameManager.screenHeight * 0.9f), new Bitmap2("Images/GUI/Credits/twitter"));
    }

    /**
     * Swaps the image in the slot named "soundOff" between the "soundOn" and "soundOff"
     * attachments. Because update() calls it every frame, a change to the audio setting made
     * elsewhere also shows up.
     */
    private void refreshSoundButton() {
        String name = GameFlow.isAudioEnabled() ? "soundOn" : "soundOff";
        moreButtons.skeleton.setAttachment("soundOff", name);
    }

    @Override
    public void update() {
        refreshSoundButton();
        // Each animator advances before its collider updates, so the hit boxes follow the pose
        // drawn this frame.
        mainButtons.update();
        mainButtonsHitTester.update();
        moreButtons.update();
        moreButtonsHitTester.update();
        socialButtonsVisible = (mainButtons.animationIndex == AnimationIds.animMenuLooped);
        // Becomes true about 200 ms after openScreen. From then on, every update asks GameFlow to
        // switch to pendingScreen.
        if (loadComplete) {
            GameFlow.goToState(pendingScreen);
        }
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch) {

    }

    @Override
    public void drawOverlay(PolygonSpriteBatch spriteBatch) {

        // The background is drawn first, and everything else in this method is layered over it.
        Bitmap2.drawBitmap(spriteBatch, background, 0, 0);

        // While waiting, only the background and the centred text are drawn. For example,
        // screenHeight 800 and a text width of 200 give an x of (800 - 200) * 0.5 = 300. Scene 505
        // is then scheduled through openScreen.
        if (loadingWait) {
            loadingFont.drawTextScaled("PLEASE WAIT", spriteBatch, (GameManager.screenHeight - loadingFont.measureWidth("PLEASE WAIT") * 1.0f) * 0.5f, GameManager.screenWidth * 0.5f, 255, 255, 255, 255, 1);
            openScreen(505);
            return;
        }
        // Darkens the whole screen with black at alpha 100 of 255 while the title is showing.
        if (mainButtons.animationIndex == AnimationIds.animTitle || mainButtons.animationIndex == AnimationIds.animTitleLooped) {
            Bitmap2.drawColoredPixel(spriteBatch, 0, 0, GameManager.screenHeight, GameManager.screenWidth, 0, 0, 0, 100);
        }

        SpineAnimator.drawDefault(spriteBatch, mainButtons.skeleton);

        if (com.taltavik.debug.Logger.showBounds) {
            mainButtonsHitTester.draw(spriteBatch, Vector3.ZERO);
        }

        // The more-buttons panel stays hidden during both title states.
        if (mainButtons.animationIndex != AnimationIds.animTitle && mainButtons.animationIndex != AnimationIds.animTitleLooped) {
            SpineAnimator.drawDefault(spriteBatch, moreButtons.skeleton);
            if (com.taltavik.debug.Logger.showBounds) {
                moreButtonsHitTester.draw(spriteBatch, Vector3.ZERO);
            }
        }

        if (socialButtonsVisible) {
            for (SpriteFrame socialButton : socialButtons) {
                socialButton.draw(spriteBatch);
            }
        }

    }

    @Override
    public void onKeyPressed(int keyCode) {
    }

    @Override
    public void onKeyUp(int keyCode) {
    }

    @Override
    public void onTouchDown(int x, int y, int button) {
    }

    /**
     * All tap handling lives here, since onTouchDown and onTouchUp are empty. The social icons are
     * tested first, and a hit on one ends the handling.
     */
    @Override
    public void onTouchDrag(int pointer, int x1, int y1) {
        if (socialButtonsVisible) {
            for (SpriteFrame socialButton : socialButtons) {
                if (socialButton.containsPoint(x1, y1)) {
                    switch (socialButton.id) {
                        case 0:
                            PlatformService.openURL("https://www.facebook.com/examplestudio");
                            break;
                        case 1:
                            PlatformService.openURL("");
                            break;
                        case 2:
                            PlatformService.openURL("");
                            break;
                        default:
                            break;
                    }
                    return;
                }
            }
        }

        // A tap on the title screen brings in the menu
        if (mainButtons.animationIndex == AnimationIds.animTitleLooped) {
            GameFlow.playClick();
            mainButtons.playAnimation(AnimationIds.animMenuComing, false);
            return;
        }


        // Taps already count while the menu is still sliding in, not only once it is looped.
        if (mainButtons.animationIndex == AnimationIds.animMenuLooped || mainButtons.animationIndex == AnimationIds.animMenuComing) {
            String pressedItem = mainButtonsHitTester.getAttachmentName(x1, y1);

            if (pressedItem.equals("play")) {
                GameFlow.playClick();
                mainButtons.playAnimation(AnimationIds.animPlay, false);
            } else if (pressedItem.equals("help"))
            {
                GameFlow.playClick();
                mainButtons.playAnimation(AnimationIds.animHelp, false);
            } else if (pressedItem.equals("credits")) {
                GameFlow.playClick();
                mainButtons.playAnimation(AnimationIds.animCredits, false);
            } else if (pressedItem.equals("exit")) {
                showExitPrompt();
            }

            // There is no return after a main-button hit, so the same point is then tested against
            // the more panel as well.
            pressedItem = moreButtonsHitTester.getAttachmentName(x1, y1);
            if (pressedItem.equals("more")) {
                GameFlow.playClick();
                // "more" opens the panel when it is closed, choosing the variant that matches the
                // sound setting, and closes it when it is opened. During its coming-out or
                // going-in animations the tap only plays the click.
                if (moreButtons.animationIndex == AnimationIds.animDefaultClosed) {
                    if(!GameFlow.isAudioEnabled())moreButtons.playAnimation(AnimationIds.animComingOutSoundOff, false);
                    else moreButtons.playAnimation(AnimationIds.animComingOutSoundOn, false);
                } else if (moreButtons.animationIndex == AnimationIds.animDefaultOpened) {
                    showMoreMenu();
                }
                return;
            } else if (moreButtons.animationIndex == AnimationIds.animDefaultOpened) {
                if (pressedItem.equals("moreGames")) {
                    GameFlow.playClick();
                    moreButtons.playAnimation(AnimationIds.animMoreGames, false);
                } else if (pressedItem.equals("messegeBox")) {
                    GameFlow.playClick();
                    moreButtons.playAnimation(AnimationIds.animFeedback, false);
                } else if (pressedItem.equals("sound")) {
                    // The icon is refreshed right after the toggle so it changes on this frame.
                    // Music is updated only when music is enabled.
                    GameFlow.toggleAudio();
                    refreshSoundButton();
                    GameFlow.playClick();
                    if (GameFlow.musicEnabled) {
                        MusicManager.updateMusic();
                    }
                }
            }
        }
    }

    /**
     * Only starts the exit animation. Whether a dialog appears is decided in onComplete when the
     * animation ends.
     */
    private void showExitPrompt() {
        GameFlow.playClick();
        mainButtons.playAnimation(AnimationIds.animExit, false);
    }

    @Override
    public void onTouchUp(int x, int y, int button) {
    }

    @Override
    public void onBackKey() {
        // onResume sets both animators to null, and after that the back key does nothing.
        if (moreButtons == null || mainButtons == null) return;

        // Back closes an open panel first. Otherwise it starts the exit prompt while the menu is
        // coming in or looped, and it is ignored during the title.
        if (moreButtons.animationIndex == AnimationIds.animDefaultOpened) {
            showMoreMenu();
        } else if (mainButtons.animationIndex == AnimationIds.animMenuLooped || mainButtons.animationIndex == AnimationIds.animMenuComing) {
            showExitPrompt();
        }
    }

    /**
     * Plays the panel's going-in animation, the variant matching the sound setting, and its
     * completion settles the panel in the closed loop.
     */
    private void showMoreMenu() {
        if(!GameFlow.isAudioEnabled())moreButtons.playAnimation(AnimationIds.animGoingInSoundOff, false);
        else moreButtons.playAnimation(AnimationIds.animGoingInSoundOn, false);
    }

    @Override
    public void onBack(int anotherThreadID) {
    }

    @Override
    public void onHide() {

    }

    @Override
    public void dispose() {
    }

    @Override
    public void onResume() {

        // Releases the sound and both atlases and sets the animators and colliders to null, then
        // hands the scene to ResourceDeallocator.
        attackSound.dispose();
        attackSound = null;

        mainButtons.atlas.dispose();
        mainButtons = null;
        mainButtonsHitTester = null;

        moreButtons.atlas.dispose();
        moreButtons = null;
        moreButtonsHitTester = null;
        com.taltavik.animation.GameManager.instance.platform.isSupported();
        ResourceDeallocator.deallocate(this, null,false);
    }

    @Override
    public void onMessage(String s) {
    }

    @Override
    public void userSelectionReceived(int selection) {
        // Answer 0 ("Yes" to the quit dialog) stops music and polls the platform. Any other value
        // puts the menu back to its looped state. Both paths clear quitDialogShown.
        if (selection == 0) {
            MusicManager.stopMusic();
            PlatformService.pollPlatform();
        } else {
            mainButtons.playAnimation(AnimationIds.animMenuLooped, true);
            socialButtonsVisible = true;
        }
        quitDialogShown = false;
    }

    @Override
    public void onComplete(int id) {
        if (id == AnimationIds.animTitle) {
            mainButtons.playAnimation(AnimationIds.animTitleLooped, true);
        } else if (id == AnimationIds.animMenuComing) {
            mainButtons.playAnimation(AnimationIds.animMenuLooped, true);
            com.taltavik.animation.GameManager.instance.platform.randomIntRange((int) (GameManager.screenHeight * 0.8f), (int) (GameManager.screenWidth * 0.035f));

            socialButtonsVisible = true;
        } else if (id == AnimationIds.animPlay) {
            // drawOverlay picks this up and schedules scene 505.
            loadingWait = true;
        } else if (id == AnimationIds.animCredits) {
            // Tells the credits screen to come back to this menu (501).
            CreditsScreen.returnScene = 501;
            openScreen(502);
        } else if (id == AnimationIds.animHelp) {
            openScreen(504);
        } else if (id == AnimationIds.animExit) {
        	Logger.info("111111111111111");
            // Once quitDialogShown is set, the exit path is skipped until userSelectionReceived
            // clears it.
            if (!quitDialogShown) {
                // When GameFlow.middleSkipped is false and debug logging for "end" is enabled,
                // this sets quitDialogShown, sets nextAction to 54 and returns without showing the
                // dialog.
                if (!GameFlow.middleSkipped) {
                	
                    if (DebugLog.isEnabled("end")) {
                        quitDialogShown = true;
                        GameFlow.nextAction = 54;
                        DebugLog.logError("end");                        
                        return;
                    }
                    Logger.info("555555555555");
                }
                showQuitDialog();
            }
        } else if (id == AnimationIds.animComingOutSoundOff || id == AnimationIds.animComingOutSoundOn) {
            // Coming out settles in the opened loop, and going in settles in the closed loop.
            moreButtons.playAnimation(AnimationIds.animDefaultOpened, true);
        } else if (id == AnimationIds.animGoingInSoundOff || id == AnimationIds.animGoingInSoundOn) {
            moreButtons.playAnimation(AnimationIds.animDefaultClosed, true);
        } else if (id == AnimationIds.animFeedback) {
            // Feedback and more-games both return the panel to the opened loop before their
            // platform call.
            moreButtons.playAnimation(AnimationIds.animDefaultOpened, true);
            PlatformService.saveData();

        } else if (id == AnimationIds.animMoreGames) {
            moreButtons.playAnimation(AnimationIds.animDefaultOpened, true);
            PlatformService.openURL("https://play.google.com/store/apps/developer?id=Example+Studio");
        }
    }

    /**
     * The label order fixes the answers: index 0 is "Yes", which is what userSelectionReceived
     * treats as quitting.
     */
    public static void showQuitDialog() {
        final String [] buttonLabels = {"Yes", "No"};
        PlatformService.shareMessage("فتى الأدغال", "Do you want to quit?", buttonLabels);
    }

    @Override
    public void onEvent(int i, String s) {
        // Spine event 1 from either skeleton plays the attack sound, but only when sound is
        // enabled.
        if (i == 1 && GameFlow.soundEnabled) {
            attackSound.playLimited();
        }
    }

    // Sets the flag after a short pause; update() then switches to the pending screen.
    private void openScreen(int screenID) {
        // pendingScreen is written before the thread starts, so the thread sees it, and update()
        // reads it only after the volatile loadComplete is set.
        pendingScreen = screenID;
        Thread loadingThread = new Thread() {
            @Override
            public void run() {
                PlatformService.sleepThread(200);
                loadComplete = true;
            }
        };
        loadingThread.start();
    }

}
