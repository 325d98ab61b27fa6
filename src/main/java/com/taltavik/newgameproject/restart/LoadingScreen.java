/*
 * Loads a level while drawing a progress bar and rotating tips, then leaves through
 * GameController.setState(null). The first onUpdate starts a platform background task. The next
 * one does all the loading in a single pass guarded by gameLoaded: audio and camera teardown,
 * asset packages, player, level, the in-game screens and sounds, ending with stopBackgroundTask.
 * onCapture advances progress by progressStep, which onUpdate grows by 10% per update once loading
 * has begun, and the screen finishes when progress reaches loadDuration. onResume reruns init,
 * which resets every flag, so a resumed screen loads the level again.
 */
package com.taltavik.newgameproject.restart;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.ResourceDeallocator;
import com.taltavik.cache.Scene;
import com.taltavik.cache.SpriteFont;
import com.taltavik.cache.SpriteFrame;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.DebugBoundsOverlay;
import com.taltavik.debug.DebugToggle;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.ControlMode;
import com.taltavik.newgameproject.FlowerCheckpoint;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.GameStatus;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.LoadingTips;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.Platform;
import com.taltavik.newgameproject.ScreenSettings;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.gamestate.BounceState;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.hud.HudManager;

import java.io.IOException;

public final class LoadingScreen extends Screen {

    /**
     * Static flag, cleared by each init and set when onRender catches a Throwable that is not an
     * Exception.
     */
    private static boolean hasError;
    Vector3 loadingBarPosition;
    Vector3 fillStartPosition;
    Vector3 fillEndPosition;
    /**
     * Target value for progress and the cap that onCapture clamps it to; it also sets the first
     * step, 580 * 0.001 = 0.58.
     */
    private int loadDuration = 580;
    private LoadingTips tipMessages;
    private SpriteFont loadingFont;
    private boolean assetsLoaded;
    private Bitmap2 backgroundImage2;
    private Bitmap2 loadingBarBack;
    private Bitmap2 loadingBarFill;
    private Bitmap2 loadingBarEnd;
    private float progress;
    /**
     * Added to progress in each onCapture and multiplied by 1.1 in each update once loading has
     * begun. Starting at 0.58, the sum passes 580 after about 49 grown steps, since 1.1^n must
     * reach about 101.
     */
    private float progressStep;
    private float fillRatio;
    private boolean gameLoaded;
    private boolean finished;
    /**
     * Extra lines that onRender draws in half-size text.
     */
    String[] tipLines = new String[0];


    public LoadingScreen(Scene manager) {
        super(400, manager);
    }

    @Override
    public void init() {
        try {
            Bitmap2.loadPackage("Images/GUI/LoadingScreen/package");
            loadingFont = new SpriteFont("Images/GUI/LoadingScreen/fonts");

            backgroundImage2 = new Bitmap2("Images/GUI/LoadingScreen/background.png");
            loadingBarBack = new Bitmap2("Images/GUI/LoadingScreen/loadingBar1.png");
            loadingBarFill = new Bitmap2("Images/GUI/LoadingScreen/loadingBar2.png");
            loadingBarEnd = new Bitmap2("Images/GUI/LoadingScreen/loadingBar3.png");
            loadingBarPosition = new Vector3(98, 379);
            fillStartPosition = new Vector3(117, 379);
            fillEndPosition = new Vector3(706, 379);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Tips are centred on half the width at 90% of the height, e.g. (400, 432) on an 800 by
        // 480 screen.
        tipMessages = new LoadingTips(loadingFont, (int) (GameManager.screenWidth * 0.5f), (int) (GameManager.screenHeight * 0.9f));

        assetsLoaded = false;
        gameLoaded = false;
        finished = false;

        // Setup loading progress variables
        progress = 0f;
        progressStep = loadDuration * .001f;
        hasError = false;
    }

    @Override
    public void onUpdate() {
        // The whole update body hangs on this test: loading runs only while tipLines is null or
        // empty, and any line in it halts all the work below.
        if (tipLines == null || tipLines.length <= 0)
            if (!assetsLoaded) {
                // The first update only starts the background task; the flag sends the next update
                // into the loading branch.
                assetsLoaded = true;
                PlatformService.startBackgroundTask();
            } else {
                // Runs once per init: gameLoaded is set partway through, and init is the only
                // place shown that clears it.
                if (!gameLoaded) {
                    // Music, sounds and camera nodes are torn down before the packages and assets
                    // for the new level load.
                    MusicManager.stopMusic();
                    SoundManager.stopAllSounds();
                    SoundManager.disposeSounds();
                    CameraManager.clearNodes();
                    Bitmap2.loadPackage("Images/GUI/HUD/package");
                    Bitmap2.loadPackage("Images/GameObjects/Fruits/package");
                    GameStateManager.reset();
                    GameAssets.load(LevelManager.levelType == GameStatus.NORMAL);
                    GameAssets.initialize();
                    Player.clearInstance();
                    // The default player is replaced on bonus levels by the one returned from
                    // BounceState.getInstance, with isDemo forced on.
                    GameController.player = Player.getInstance();
                    if (LevelManager.levelType == GameStatus.BONUS) {
                        GameController.player = null;
                        BounceState.instance3 = null;
                        Player.isDemo = true;
                        GameController.player = BounceState.getInstance();
                    } else if (Player.isDemo) {
                        GameController.queueSwitch(1);
                    } else if (Player.isInTutorial) {
                        GameController.queueSwitch(2);
                    }

                    // The level loads after GameController.player is chosen, and the two debug
                    // overlays are then pointed at the new GameController.level.
                    GameController.loadLevel();

                    DebugBoundsOverlay.layerManager = GameController.level;
                    DebugToggle.layerManager = GameController.level;
                    if (LevelManager.getLevelMode() == ControlMode.ALTERNATE) {
                        Platform.resetLayout();
                    }
                    // GameStateManager.reset is called a second time, now after the level has
                    // loaded.
                    GameStateManager.reset();
                    ((GameController) manager).renderManager = new Rectangle(0, 0, GameManager.screenWidth, GameManager.screenHeight);
                    ((GameController) manager).stageManager = new ScreenSettings();
                    // The shared Screen images are set before the screens below are built.
                    // GameAssets is already loaded by this point, and GameOverScreen2's
                    // constructor reads its life icon from it.
                    Bitmap2.loadPackage("Images/GUI/gameOverScreen/package");
                    Screen.primaryButtonImage = new Bitmap2("Images/GUI/gameOverScreen/restart.png");
                    Screen.secondaryButtonImage = new Bitmap2("Images/GUI/gameOverScreen/next_level.png");
                    Screen.tertiaryButtonImage = new Bitmap2("Images/GUI/gameOverScreen/exit.png");
                    Screen.backgroundImage = new Bitmap2("Images/GUI/gameOverScreen/background.png");
                    // Screens are rebuilt on every level load, and each GameController field holds
                    // exactly the class shown, e.g. GameController.pauseState is a GameOverScreen.
                    GameController.menuState = new PauseScreen2(manager);
                    GameController.loadingState = new PauseScreen(manager);
                    GameController.retryState = new RestartFromCheckpoint(manager);
                    GameController.pauseState = new GameOverScreen(manager);
                    GameController.levelCompleteState = new LevelUnlockScreen(manager);
                    GameController.gameOverState = new GameOverScreen2(manager);
                    HudManager.init();

                    // mark the data as loaded
                    gameLoaded = true;
                    // The sound table is created on demand before the first loadSound call.
                    if (SoundManager.sounds == null) {
                        SoundManager.sounds = new Properties<>();
                    }
                    SoundManager.loadSound(AnimationIds.eventId501.intValue(), "audio/player/jump.ogg", 1);
                    SoundManager.loadSound(AnimationIds.eventId516.intValue(), "audio/player/doubleJump.ogg", 1);
                    SoundManager.loadSound(AnimationIds.eventId503.intValue(), "audio/player/die.ogg", 1);
                    SoundManager.loadSound(AnimationIds.eventId505.intValue(), "audio/player/tired.ogg", 1);
                    SoundManager.loadSound(AnimationIds.eventId507.intValue(), "audio/player/land.ogg", 1);
                    SoundManager.loadSound(AnimationIds.eventId508.intValue(), "audio/player/throw.ogg", 1);
                    SoundManager.loadSound(AnimationIds.eventId510.intValue(), "audio/player/yawn.ogg", 1);
                    SoundManager.loadSound(AnimationIds.eventId502.intValue(), "audio/player/hurtSmall.ogg", 1);
                    SoundManager.loadSound(AnimationIds.eventId511.intValue(), "audio/player/hurtBig.ogg", 1);
                    // Normal levels add the sea horse attack sound; other level types add the bull
                    // sounds, one of them loaded with -1 in place of 1.
                    if (LevelManager.levelType == GameStatus.NORMAL) {
                        SoundManager.loadSound(AnimationIds.eventId513.intValue(), "audio/player/petAcquired.ogg", 1);//pet collect
                        SoundManager.loadSound(AnimationIds.eventId523.intValue(), "audio/player/seaHorse/seeHorseAttack.ogg", 1);//see horse attack
                        SoundManager.loadSound(AnimationIds.eventId517.intValue(), "audio/player/petHurt.ogg", 1);//pet hurt
                    } else {
                        SoundManager.loadSound(AnimationIds.eventId513.intValue(), "audio/player/petAcquired.ogg", 1);//pet collect
                        SoundManager.loadSound(AnimationIds.eventId517.intValue(), "audio/player/petHurt.ogg", 1);//pet hurt
                        SoundManager.loadSound(AnimationIds.eventId514.intValue(), "audio/player/bullian/bullianRunning.ogg", -1);
                        SoundManager.loadSound(AnimationIds.eventId515.intValue(), "audio/player/bullian/bullAttack.ogg", 1);
                        SoundManager.loadSound(AnimationIds.eventId519.intValue(), "audio/player/bullian/bullBrakes.ogg", 1);
                        SoundManager.loadSound(AnimationIds.eventId518.intValue(), "audio/player/bullian/bullJump.ogg", 1);
                    }
                    SoundManager.loadSound(AnimationIds.eventId547.intValue(), "audio/levelClear.ogg", 1);
                    SoundManager.loadSound(AnimationIds.eventId531.intValue(), "audio/player/fruitTaken.ogg", 5, 288);
                    SoundManager.loadSound(AnimationIds.eventId532.intValue(), "audio/player/healthTaken.ogg", 1);
                    SoundManager.loadSound(AnimationIds.eventId533.intValue(), "audio/pickUps/eggCrack.ogg", 1);
                    SoundManager.loadSound(AnimationIds.eventId534.intValue(), "audio/pickUps/stoneTaken.ogg", 1);
                    SoundManager.loadSound(AnimationIds.eventId535.intValue(), "audio/pickUps/1upTreasure.ogg", 1);
                    SoundManager.loadSound(AnimationIds.eventId536.intValue(), "audio/pickUps/stoneImpact.ogg", 1);
                    SoundManager.loadSound(AnimationIds.eventId538.intValue(), "audio/pickUps/treasureTaken.ogg", 1);
                    // Enemy sounds are skipped on boss levels.
                    if (!LevelManager.isBossLevel()) {
                        SoundManager.loadEnemySounds();
                    }

                    MusicManager.playMusic(0);
                    MusicManager.updateMusic();

                    HudManager.init();
                    CameraManager.reload();
                    ((GameController) manager).inputLayer = SpriteFrame.createImage(122, GameManager.screenWidth - GameAssets.inputIcon.getWidth() / 2, GameAssets.inputIcon.getHeight() / 2, GameAssets.inputIcon);
                    // Pairs with the startBackgroundTask call from the previous update.
                    PlatformService.stopBackgroundTask();

                    // The first checkpoint is where the player stands right after the level load.
                    FlowerCheckpoint.checkpointX = GameController.player.position.x;
                    FlowerCheckpoint.checkpointY = GameController.player.position.y;

                }

                // Grows on every update after the first, including after loading, so the bar keeps
                // speeding up.
                progressStep *= 1.1f;
                // onCapture clamps progress to loadDuration, so this test becomes true once the
                // cap is reached, and setState(null) then leaves this screen.
                if (progress >= loadDuration) {
                    finished = true;
                    GameController.setState(null);
                    GameStateManager.resetFlags();
                }

            }
    }

    @Override
    public void onCapture(PolygonSpriteBatch spriteBatch) {
        // Progress advances here, once per capture, rather than in onUpdate; before loading begins
        // it moves by a constant 0.58 per call.
        progress += progressStep;
        // The clamp bounds the bar and guarantees the finishing test in onUpdate.
        progress = progress > loadDuration ? loadDuration : progress;
    }

    @Override
    protected void onRender(PolygonSpriteBatch spriteBatch) {
        try {
            // The fill is scaled horizontally by progress over its own width, so its drawn width
            // equals progress: progress 290 on a 580 wide image gives 0.5.
            fillRatio = (progress / loadingBarFill.getWidth());
            fillEndPosition.x = fillStartPosition.x + (loadingBarFill.getWidth() * fillRatio);
            Bitmap2.drawBitmap(spriteBatch, backgroundImage2, 0, 0);
            Bitmap2.drawBitmap(spriteBatch, loadingBarBack, loadingBarPosition.x, loadingBarPosition.y);
            Bitmap2.drawBitmapScaled(spriteBatch, loadingBarFill, fillStartPosition.x, fillStartPosition.y, 0, 0, 0, fillRatio, 1);
            // The end cap sits at the fill's right edge, truncated to int: in that example 117 +
            // 290 = 407.
            Bitmap2.drawBitmap(spriteBatch, loadingBarEnd, fillStartPosition.x + (int) (loadingBarFill.getWidth() * fillRatio), fillEndPosition.y);
            if (tipMessages != null) {
                LoadingTips tips = tipMessages;
                // switch to a random tip every 3.5 seconds
                if (System.nanoTime() - tips.startTime > 3500000000L) {
                    tips.currentTip = PlatformService.randomIntBelow(tips.tips.length);
                    Logger.log("currentTipMessage " + tips.currentTip, (short) 1);
                    tips.tipTimer = 0;
                    tips.startTime = System.nanoTime();
                }
                if (tips.owner != null) {
                    // cycle the trailing dots
                    if (System.nanoTime() - tips.endTime > tips.displayDuration) {
                        // The dots cycle from none to one, two and three and back to none; any
                        // other suffix restarts at a single dot.
                        if (tips.suffix.equals(".")) {
                            tips.suffix = "..";
                        } else if (tips.suffix.equals("..")) {
                            tips.suffix = "...";
                        } else if (tips.suffix.equals("...")) {
                            tips.suffix = "";
                        } else {
                            tips.suffix = ".";
                        }
                        tips.endTime = System.nanoTime();
                    }
                    for (int line = 0; line < tips.tips[tips.currentTip].length; line++) {
                        String text = tips.tips[tips.currentTip][line];
                        // Half the width at the 0.6 draw scale, so each line is centred on
                        // position.x: a text 400 wide unscaled gives 120.
                        int halfWidth = (int) (tips.owner.measureWidth(text) * 0.6f * 0.5f);
                        // Lines step down by 85% of the font's line height, and a one-line tip is
                        // shifted down by a quarter line height.
                        int lineSpacing = (int) (tips.owner.lineHeight * 0.85f);
                        int x = (int) (tips.position.x - halfWidth);
                        int y = (int) tips.position.y + lineSpacing * line;
                        int drawY = tips.tips[tips.currentTip].length == 1 ? y + tips.owner.lineHeight / 4 : y;
                        tips.owner.drawTextScaled(text + tips.suffix, spriteBatch, x, drawY, tips.textColor.red, tips.textColor.green, tips.textColor.blue, tips.textColor.alpha, 0.6f);
                    }
                }
            }

            // tipLines are drawn at half scale starting at (20, 10), 15 pixels per line.
            for (int i = 0, lineY = 0; i < tipLines.length; i++, lineY += 15) {
                Bitmap2.drawTextScaled(spriteBatch, tipLines[i], 20, 10 + lineY, 255, 255, 255, 255, .5f);
            }

        } catch (Exception e) {
            // An Exception is only printed, while any other Throwable also sets hasError; either
            // way the rest of this frame's drawing is skipped.
            e.printStackTrace();
        } catch (Throwable e) {
            Logger.log("Caught Throwable - loadlevel paint()", (short) 1);
            e.printStackTrace();
            hasError = true;
        }
    }

    @Override
    public void onTouch(int pointerX, int pointerY) {
    }

    @Override
    public void onOrientationChange(int keyCode) {

    }

    @Override
    public void onComplete(int event) {

    }

    @Override
    public void onEvent(int type, String subType) {
    }

    @Override
    public void onResume() {
        // init resets every flag, so resuming reruns the whole level load.
        init();
    }

    @Override
    public void onDispose() {
        if (backgroundImage2 != null)
            backgroundImage2.dispose();
        backgroundImage2 = null;
        // Unloads the package that init loaded.
        Bitmap2.unloadPackage("Images/GUI/LoadingScreen/package");
        ResourceDeallocator.deallocate(this, null, false);

    }
}
