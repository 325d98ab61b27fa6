/*
 * Runs the libGDX application lifecycle for the game: create resets static state across many game
 * classes, builds the com.taltavik.cache.GameManager view and takes its camera matrices, and
 * render then steps that view and draws it in layers. Input arrives through the InputProcessor and
 * ControllerListener callbacks, is scaled or remapped, and goes on to the view's static handlers,
 * the current canvas, the debug Logger and an optional SwipeDetector. Much state is shared through
 * statics, and currentCanvas may be null, so each callback that calls it checks first. create must
 * run before render, which uses gameView, spriteBatch and the matrices without null checks.
 */
package com.taltavik.animation;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Matrix4;
import com.taltavik.cache.CollisionManager;
import com.taltavik.cache.PhysicsRegistry;
import com.taltavik.cache.CameraController;
import com.taltavik.cache.RgbaColor;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.DebugOverlay;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.Ground;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameFlow;
import com.taltavik.newgameproject.Platform;
import com.taltavik.newgameproject.Collectible;
import com.taltavik.newgameproject.Boulder;
import com.taltavik.newgameproject.ChaserEnemy;
import com.taltavik.newgameproject.boss.CloneController;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.boss.RockyEnemy;
import com.taltavik.newgameproject.boss.Flame;
import com.taltavik.newgameproject.credits.CreditsScreen;
import com.taltavik.newgameproject.credits.MainMenu;
import com.taltavik.newgameproject.gamestate.BubbleState;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.gamestate.PlayerCharacter;

import java.util.Random;

/**
 * Application entry point. Each frame it runs fixed 16 ms update steps, then draws the game, 3D
 * and GUI layers. It forwards keyboard, pointer and controller input to the static handlers on
 * com.taltavik.cache.GameManager. Exceptions from canvas calls are logged and reported, never
 * rethrown.
 */
public final class GameManager extends ApplicationAdapter implements InputProcessor, ControllerListener {
    /**
     * Reset to 0 at the start of each frame's drawing; the debug readout divides it by 384000,
     * which is 800 × 480, so 384000 shows as 1.000 and 768000 as 2.000.
     */
    public static double pixelFill = 0.0;
    /**
     * Id of the thread that ran create, recorded once at start-up.
     */
    public static long mainThreadId;
    /**
     * Set by the constructor, so it points at the most recently constructed GameManager; create
     * and exitGame reach platform through it.
     */
    public static GameManager instance;
    /**
     * May stay null; render and the three touch callbacks then skip all swipe tracking. Nothing in
     * this class assigns it.
     */
    public SwipeDetector touchHandler;
    /**
     * Real window size stored by resize; the touch callbacks divide by it, unlike the fixed 800 ×
     * 480 kept on the view class.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Zeroed at the start of each frame's drawing and shown as rc_3D while Logger.enabled is set.
     */
    int drawCalls3D;
    /**
     * Wall-clock time of the previous render call; it starts at 0, so the first frame's gap is
     * huge and gets clamped.
     */
    long lastMillis;
    /**
     * Milliseconds not yet used up by 16 ms update steps; any remainder below 16 carries over to
     * the next frame.
     */
    long frameAccumulator;
    /**
     * nanoTime of the previous frame, used to measure the full interval between frames.
     */
    long lastNanos;
    /**
     * Start and end of this frame's work, covering both the update steps and the drawing.
     */
    long frameStartNanos;
    long frameEndNanos;
    /**
     * Running sum of per-frame load ratios; averageFrameTime receives its mean every 60 frames.
     */
    float frameTimeSum;
    float averageFrameTime;
    /**
     * Same Matrix4 object as the camera's combined field, taken once in create, so changes made to
     * that object in place reach the sprite batch without fetching it again.
     */
    private Matrix4 projMatrix;
    private Matrix4 guiProjMatrix;
    /**
     * Created in create with premultiplied alpha turned off.
     */
    public SpineRenderer skeletonRenderer;
    public PolygonSpriteBatch spriteBatch;
    /**
     * Not created in this class; while it is null the 3D layer is skipped.
     */
    public ModelBatch modelBatch;
    /**
     * Built in create after the statics are reset; render calls its update once per 16 ms step.
     */
    public com.taltavik.cache.GameManager gameView;
    private final int maxTouchPoints = 6;
    private final int maxGamepads = 10;
    /**
     * These values match the game key codes that keyDown and buttonDown send, 104 to 117 and 150
     * to 163, though those methods pass literals rather than these fields.
     */
    public final int action101 = 101;
    public final int action102 = 102;
    public final int action103 = 103;
    public final int action104 = 104;
    public final int action105 = 105;
    public final int action106 = 106;
    public final int action107 = 107;
    public final int action108 = 108;
    public final int action109 = 109;
    public final int action110 = 110;
    public final int action111 = 111;
    public final int action112 = 112;
    public final int action113 = 113;
    public final int action114 = 114;
    public final int action115 = 115;
    public final int action116 = 116;
    public final int action117 = 117;
    public final int action150 = 150;
    public final int action151 = 151;
    public final int action152 = 152;
    public final int action153 = 153;
    public final int action154 = 154;
    public final int action155 = 155;
    public final int action156 = 156;
    public final int action157 = 157;
    public final int action158 = 158;
    public final int action159 = 159;
    public final int action160 = 160;
    public final int action161 = 161;
    public final int action162 = 162;
    public final int action163 = 163;
    /**
     * Layer ids matched by the switch in render and listed in renderOrder.
     */
    public final int renderGameLayer = 1;
    public final int renderGuiLayer = 2;
    public final int render3DLayer = 3;
    boolean initialized = false;
    public boolean inputLocked;
    public Random random;
    /**
     * While true, render skips gameView.update so the loop in RenderThread does the updating; that
     * loop ends once this turns false.
     */
    public boolean gameLoopActive;
    boolean paused = false;
    /**
     * Drawing order per frame: game layer, then 3D, then GUI, so the GUI is drawn last, over the
     * others.
     */
    int[] renderOrder;
    /**
     * Step length in milliseconds; render uses the literal 16 rather than this field.
     */
    final int frameStep;
    long frameDeltaNanos;
    int fpsFrameCount;
    float[] sampleBuffer;
    public boolean loaded;
    int lastButton;
    public PlatformBridge platform;

    /**
     * Only stores plain fields; the batches and the view are made in create, which libGDX calls
     * once the application and its graphics context are ready.
     */
    public GameManager(PlatformBridge platform) {
        this.random = new Random();
        this.gameLoopActive = false;
        this.paused = false;
        this.renderOrder = new int[] { 1, 3, 2 };
        this.frameStep = 16;
        this.frameDeltaNanos = 1L;
        this.fpsFrameCount = 0;
        this.sampleBuffer = new float[3];
        this.loaded = false;
        this.lastButton = -1;
        // Published here, before create runs, because create reads platform through this static.
        GameManager.instance = this;
        this.platform = platform;
    }

    // Start-up: resets the game's static state and creates the game object.
    @Override
    public final void create() {
        GameManager.mainThreadId = Thread.currentThread().getId();
        // Registers this object for controller events and as the input processor, so keyboard and
        // pointer events arrive at the callbacks below.
        Controllers.addListener(this);
        Gdx.input.setInputProcessor(this);
        this.spriteBatch = new PolygonSpriteBatch();
        (this.skeletonRenderer = new SpineRenderer()).setPremultipliedAlpha(false);
        // Fixed logical size, written first because later steps read it: Collectible.screenScale
        // becomes 0.01 × 800 = 8 by 0.01 × 480 = 4.8.
        com.taltavik.cache.GameManager.screenWidth = 800;
        com.taltavik.cache.GameManager.screenHeight = 480;
        Logger.initialize();
        PlatformService.init();
        Bitmap2.initialize();
        MusicPlayer.resetCount();
        SoundEffect.resetCount();
        // Spaces in the locale become underscores in the preferences name. For example, "en US"
        // gives "com.taltavik.en_US".
        final String prefsSuffix = GameManager.instance.platform.getLocale().replace(" ", "_");
        Storage.prefs = Gdx.app.getPreferences("com.taltavik." + prefsSuffix);
        // Static fields keep their values for as long as their classes stay loaded, so each is put
        // back to its starting value here before a new view is built.
        PhysicsRegistry.init();
        // The view's static instance is cleared before a new view is constructed below.
        com.taltavik.cache.GameManager.instance = null;
        com.taltavik.cache.GameManager.isSupported = false;
        com.taltavik.cache.GameManager.currentState = 1;
        com.taltavik.cache.GameManager.currentCanvas = null;
        com.taltavik.cache.GameManager.hasUuid = false;
        com.taltavik.cache.GameManager.uuidSeed = "";
        com.taltavik.cache.GameManager.uuid = "";
        CollisionManager.reset();
        CameraController.isShaking = false;
        CloneController.reset();
        Enemy.convertibleList = new ObjectList<Enemy>();
        CloneController.reset();
        Enemy.convertibleList = new ObjectList<Enemy>();
        Enemy.timeStopped = false;
        Enemy.warningActive = false;
        RockyEnemy.reconstructTime = 8000;
        Flame.savedScale = -1.0f;
        CreditsScreen.returnScene = -1;
        MainMenu.firstRun = true;
        PlayerCharacter.jumpHeight = 12;
        PlayerCharacter.instance2 = null;
        BubbleState.instance4 = null;
        Player.resetStaticState();
        Boulder.frozen = false;
        Collectible.instanceCount2 = 0;
        Collectible.screenScale = new Vector3(0.01f * com.taltavik.cache.GameManager.screenWidth, 0.01f * com.taltavik.cache.GameManager.screenHeight);
        ChaserEnemy.chaseActive = false;
        Platform.sharedScale = -1.0f;
        Platform.lastRightEdge = 0.0f;
        Platform.resetLayout();
        Ground.resetLayout();
        MusicManager.stopMusic();
        ScoreManager.reset();
        GameStateManager.resetFlags();
        GameController.frameCount = 0L;
        GameController.startMode = 1;
        GameController.noSwitch = -1;
        // The view is built only after all static resets; the matrices are then taken from its
        // profile once, and render relies on them being set.
        this.gameView = new com.taltavik.cache.GameManager();
        GameManager.instance.platform.onResume();
        this.projMatrix = com.taltavik.cache.GameManager.profile.camera.combined;
        this.guiProjMatrix = com.taltavik.cache.GameManager.profile.guiCamera.combined;
        try {
            // A missing counter starts at "0" and is then raised by one, so the first launch
            // stores "1" and the second "2". A non-numeric value makes parseInt throw, which the
            // catch below reports, and GameFlow.initialize is then skipped for this start.
            if (Storage.getString("launchCount") == null) {
                Storage.putString("launchCount", "0");
            }
            Storage.putString("launchCount", String.valueOf(Integer.parseInt(Storage.getString("launchCount")) + 1));
            // From the second launch on, the player is asked once a launch to rate the game; while
            // loaded is set, ButtonDialog takes the answer as the rate answer.
            if (Integer.parseInt(Storage.getString("launchCount")) > 1) {
                this.loaded = true;
                PlatformService.shareMessage("Love this game?", "please rate 5 stars to help us make more.", new String[] { "Yes", "No" });
            }
            GameFlow.initialize();
        }
        catch (Exception ex) {
            // Failures are logged and reported but not rethrown, so create still returns and
            // rendering starts.
            Logger.logException("GameManager->startGame", ex);
            PlatformService.reportError("GameManager->startGame", ex);
        }
    }

    // Window resized.
    @Override
    public final void resize(final int width, final int height) {
        // resize can come before the view exists; the viewports are updated only once it does, but
        // the size used for touch scaling is always kept.
        if (this.gameView != null) {
            com.taltavik.cache.GameManager.profile.viewport.update(width, height);
            com.taltavik.cache.GameManager.profile.guiViewport.update(width, height);
        }
        this.screenWidth = width;
        this.screenHeight = height;
    }

    // Frame: runs fixed 16 ms update steps, then draws the layers in renderOrder.
    @Override
    public final void render() {
        // Measured from the previous frame's second nanoTime call; on the first frame lastNanos is
        // 0, so the delta is the raw clock value.
        this.frameDeltaNanos = System.nanoTime() - this.lastNanos;
        this.lastNanos = System.nanoTime();
        final long currentTimeMillis = System.currentTimeMillis();
        final long elapsed = currentTimeMillis - this.lastMillis;
        this.lastMillis = currentTimeMillis;
        // Gaps above 80 ms count as a single 16 ms step, so a stall or the first frame runs one
        // update instead of a burst. For example, 40 ms adds 40 and runs two steps with 8 ms left
        // over, while 200 ms adds only 16.
        this.frameAccumulator += ((elapsed > 80L) ? 16L : elapsed);
        this.frameStartNanos = System.nanoTime();
        while (this.frameAccumulator >= 16L) {
            if (!this.gameLoopActive) {
                this.gameView.update();
            }
            // Swipe detection runs on every step, even while updates are left to RenderThread.
            if (this.touchHandler != null) {
                this.touchHandler.detectSwipes();
            }
            this.frameAccumulator -= 16L;
        }
        // Per-frame counters are cleared before any layer draws.
        GameManager.pixelFill = 0.0;
        this.drawCalls3D = 0;
        for (int length = this.renderOrder.length, i = 0; i < length; ++i) {
            switch (this.renderOrder[i]) {
                case 1: {
                    this.spriteBatch.begin();
                    this.spriteBatch.setProjectionMatrix(this.projMatrix);
                    final com.taltavik.cache.GameManager gameView = this.gameView;
                    final PolygonSpriteBatch spriteBatch = this.spriteBatch;
                    try {
                        // With no canvas, or once errorLines holds a recorded failure, the game
                        // layer is cleared to black instead of drawn; nothing in this class
                        // empties errorLines, so after a failure this holds on later frames.
                        // errorLines must not be null, since both layers read its length.
                        if (com.taltavik.cache.GameManager.currentCanvas == null || gameView.errorLines.length != 0) {
                            Logger.log("Game.paint:->currentCanvas null", (short)64);
                            Bitmap2.clearScreen(RgbaColor.BLACK);
                            Bitmap2.clearFrame();
                        }
                        else {
                            com.taltavik.cache.GameManager.currentCanvas.draw(spriteBatch);
                        }
                        Logger.getInstance();
                        Logger.renderLayers(spriteBatch);
                    }
                    catch (Exception ex) {
                        Logger.logException("GameManager->paint", ex);
                        PlatformService.reportError("GameManager->paint", ex);
                        final StackTraceElement[] stackTrace = ex.getStackTrace();
                        // Only the first failure is kept, and only while Logger.enabled is set;
                        // later exceptions are still logged and reported.
                        if (gameView.errorLines.length <= 0 && Logger.enabled) {
                            gameView.errorLines = new String[stackTrace.length + 1];
                            gameView.errorLines[0] = ex.toString();
                            for (int j = 1; j < stackTrace.length; ++j) {
                                gameView.errorLines[j] = stackTrace[j].toString();
                            }
                        }
                    }
                    // end sits outside the try so the batch leaves drawing state even after an
                    // exception; a second begin on a batch still drawing would throw.
                    this.spriteBatch.end();
                    if (Logger.enabled) {
                        // renderCalls is read after end, so it counts the draw calls of this pass
                        // alone.
                        DebugOverlay.putDebugValue("rc", this.spriteBatch.renderCalls);
                        break;
                    }
                    break;
                }
                case 2: {
                    this.spriteBatch.begin();
                    this.spriteBatch.setProjectionMatrix(this.guiProjMatrix);
                    final com.taltavik.cache.GameManager gameView = this.gameView;
                    final PolygonSpriteBatch spriteBatch = this.spriteBatch;
                    try {
                        // The GUI layer takes the same fallback; it then lists the recorded error
                        // lines instead of drawing the overlay.
                        if (com.taltavik.cache.GameManager.currentCanvas == null || gameView.errorLines.length != 0) {
                            Logger.log("Game.paintGUI:->currentCanvas null", (short)64);
                            if (Logger.enabled) {
                                int row = 0;
                                for (final String s : gameView.errorLines) {
                                    // Error text goes down the left edge at x 20, 15 units apart
                                    // at half scale: row 0 at y 10, row 3 at y 55.
                                    Bitmap2.drawTextScaled(spriteBatch, s, 20.0f, 10 + row * 15, 255, 255, 255, 255, 0.5f);
                                    ++row;
                                }
                            }
                        }
                        else {
                            com.taltavik.cache.GameManager.currentCanvas.drawOverlay(spriteBatch);
                        }
                        if (Logger.enabled) {
                            Logger.getInstance();
                            Logger.renderLayersWithRev(spriteBatch);
                        }
                    }
                    catch (Exception ex) {
                        Logger.logException("GameManager->paintGUI", ex);
                        PlatformService.reportError("GameManager->paintGUI", ex);
                    }
                    this.spriteBatch.end();
                    if (Logger.enabled) {
                        DebugOverlay.putDebugValue("rc_gui", this.spriteBatch.renderCalls);
                        break;
                    }
                    break;
                }
                case 3: {
                    // The whole 3D pass, including its counter readout, is skipped while
                    // modelBatch is null.
                    if (this.modelBatch != null) {
                        this.modelBatch.begin(com.taltavik.cache.GameManager.profile.camera);
                        Gdx.gl.glClear(256);
                        try {
                            if (com.taltavik.cache.GameManager.currentCanvas == null) {
                                Logger.log("Game.paint3D:->currentCanvas null", (short)64);
                            }
                            Logger.getInstance();
                            Logger.tickLayers();
                        }
                        catch (Exception ex) {
                            Logger.logException("GameManager->paint3D", ex);
                            PlatformService.reportError("GameManager->paint3D", ex);
                        }
                        this.modelBatch.end();
                        if (Logger.enabled) {
                            DebugOverlay.putDebugValue("rc_3D", this.drawCalls3D);
                            break;
                        }
                        break;
                    }
                    break;
                }
            }
        }
        if (Logger.enabled) {
            DebugOverlay.putDebugValue("pixel_fill (screens)", String.format("%.3f", GameManager.pixelFill / 384000.0));
            this.spriteBatch.begin();
            this.spriteBatch.setProjectionMatrix(this.guiProjMatrix);
            this.spriteBatch.end();
        }
        this.frameEndNanos = System.nanoTime();
        // Adds the share of the frame interval spent on this frame's work. For example, 4 ms of
        // work in a 16 ms interval adds 0.25; an average of 0.25 means a quarter of each frame
        // goes on updates and drawing.
        this.frameTimeSum += (float)(this.frameEndNanos - this.frameStartNanos) / this.frameDeltaNanos;
        ++this.fpsFrameCount;
        // Every 60 frames the mean is published and the sum and count start again.
        if (this.fpsFrameCount == 60) {
            this.averageFrameTime = this.frameTimeSum / 60.0f;
            this.frameTimeSum = 0.0f;
            this.fpsFrameCount = 0;
        }
    }

    // Application paused.
    @Override
    public final void pause() {
        this.paused = true;
        final com.taltavik.cache.GameManager gameView = this.gameView;
        try {
            // gameView is null until create builds it; before then only the paused flag changes.
            if (gameView != null) {
                if (com.taltavik.cache.GameManager.currentCanvas == null) {
                    Logger.log("Game.pause:->currentCanvas null", (short)64);
                }
                else {
                    com.taltavik.cache.GameManager.currentCanvas.onHide();
                }
                Logger.getInstance();
                Logger.onStart();
            }
        }
        catch (Exception ex) {
            Logger.logException("GameManager->pause", ex);
            PlatformService.reportError("GameManager->pause", ex);
        }
    }

    // Application resumed.
    @Override
    public final void resume() {
        this.paused = false;
        final com.taltavik.cache.GameManager gameView = this.gameView;
        try {
            // Same guard as in pause: nothing but the flag changes before create has built the
            // view.
            if (gameView != null) {
                if (com.taltavik.cache.GameManager.currentCanvas == null) {
                    Logger.log("Game.resume:->currentCanvas null", (short)64);
                }
                else {
                    com.taltavik.cache.GameManager.currentCanvas.dispose();
                }
                Logger.getInstance();
                Logger.onStop();
            }
        }
        catch (Exception ex) {
            Logger.logException("GameManager->resume", ex);
            PlatformService.reportError("GameManager->resume", ex);
        }
    }

    /**
     * Returns the platform's locale string, the same value create turns into the preferences name.
     */
    public final String getPlatform() {
        return this.platform.getLocale();
    }

    public final String getVersion() {
        return this.platform.getPlatformVersion();
    }

    // Key pressed: maps keyboard key codes to the game's key codes.
    @Override
    public final boolean keyDown(final int keycode) {
        // Unlisted codes are ignored. Codes 8 to 16 map in order to 104 to 112, while 7 maps to
        // 113; keyUp must keep the same table.
        if (keycode == 21) {
            com.taltavik.cache.GameManager.onKeyPressed(116);
        }
        else if (keycode == 22) {
            com.taltavik.cache.GameManager.onKeyPressed(117);
        }
        else if (keycode == 19) {
            com.taltavik.cache.GameManager.onKeyPressed(114);
        }
        else if (keycode == 20) {
            com.taltavik.cache.GameManager.onKeyPressed(115);
        }
        else if (keycode == 29) {
            com.taltavik.cache.GameManager.onKeyPressed(150);
        }
        else if (keycode == 47) {
            com.taltavik.cache.GameManager.onKeyPressed(151);
        }
        else if (keycode == 32) {
            com.taltavik.cache.GameManager.onKeyPressed(152);
        }
        else if (keycode == 51) {
            com.taltavik.cache.GameManager.onKeyPressed(153);
        }
        else if (keycode == 38) {
            com.taltavik.cache.GameManager.onKeyPressed(154);
        }
        else if (keycode == 39) {
            com.taltavik.cache.GameManager.onKeyPressed(155);
        }
        else if (keycode == 41) {
            com.taltavik.cache.GameManager.onKeyPressed(156);
        }
        else if (keycode == 42) {
            com.taltavik.cache.GameManager.onKeyPressed(157);
        }
        else if (keycode == 52) {
            com.taltavik.cache.GameManager.onKeyPressed(158);
        }
        else if (keycode == 44) {
            com.taltavik.cache.GameManager.onKeyPressed(159);
        }
        else if (keycode == 7) {
            com.taltavik.cache.GameManager.onKeyPressed(113);
        }
        else if (keycode == 8) {
            com.taltavik.cache.GameManager.onKeyPressed(104);
        }
        else if (keycode == 9) {
            com.taltavik.cache.GameManager.onKeyPressed(105);
        }
        else if (keycode == 10) {
            com.taltavik.cache.GameManager.onKeyPressed(106);
        }
        else if (keycode == 11) {
            com.taltavik.cache.GameManager.onKeyPressed(107);
        }
        else if (keycode == 12) {
            com.taltavik.cache.GameManager.onKeyPressed(108);
        }
        else if (keycode == 13) {
            com.taltavik.cache.GameManager.onKeyPressed(109);
        }
        else if (keycode == 14) {
            com.taltavik.cache.GameManager.onKeyPressed(110);
        }
        else if (keycode == 15) {
            com.taltavik.cache.GameManager.onKeyPressed(111);
        }
        else if (keycode == 16) {
            com.taltavik.cache.GameManager.onKeyPressed(112);
        }
        else if (keycode == 35) {
            com.taltavik.cache.GameManager.onKeyPressed(160);
        }
        else if (keycode == 31) {
            com.taltavik.cache.GameManager.onKeyPressed(161);
        }
        else if (keycode == 40) {
            com.taltavik.cache.GameManager.onKeyPressed(162);
        }
        else if (keycode == 30) {
            com.taltavik.cache.GameManager.onKeyPressed(163);
        }
        // Every key, mapped or not, is reported as handled.
        return true;
    }

    // Key released.
    @Override
    public final boolean keyUp(final int keycode) {
        // Same table as keyDown, so each press has a matching release; change both together.
        if (keycode == 21) {
            com.taltavik.cache.GameManager.onKeyReleased(116);
        }
        else if (keycode == 22) {
            com.taltavik.cache.GameManager.onKeyReleased(117);
        }
        else if (keycode == 19) {
            com.taltavik.cache.GameManager.onKeyReleased(114);
        }
        else if (keycode == 20) {
            com.taltavik.cache.GameManager.onKeyReleased(115);
        }
        else if (keycode == 29) {
            com.taltavik.cache.GameManager.onKeyReleased(150);
        }
        else if (keycode == 47) {
            com.taltavik.cache.GameManager.onKeyReleased(151);
        }
        else if (keycode == 32) {
            com.taltavik.cache.GameManager.onKeyReleased(152);
        }
        else if (keycode == 51) {
            com.taltavik.cache.GameManager.onKeyReleased(153);
        }
        else if (keycode == 38) {
            com.taltavik.cache.GameManager.onKeyReleased(154);
        }
        else if (keycode == 39) {
            com.taltavik.cache.GameManager.onKeyReleased(155);
        }
        else if (keycode == 41) {
            com.taltavik.cache.GameManager.onKeyReleased(156);
        }
        else if (keycode == 42) {
            com.taltavik.cache.GameManager.onKeyReleased(157);
        }
        else if (keycode == 52) {
            com.taltavik.cache.GameManager.onKeyReleased(158);
        }
        else if (keycode == 44) {
            com.taltavik.cache.GameManager.onKeyReleased(159);
        }
        else if (keycode == 7) {
            com.taltavik.cache.GameManager.onKeyReleased(113);
        }
        else if (keycode == 8) {
            com.taltavik.cache.GameManager.onKeyReleased(104);
        }
        else if (keycode == 9) {
            com.taltavik.cache.GameManager.onKeyReleased(105);
        }
        else if (keycode == 10) {
            com.taltavik.cache.GameManager.onKeyReleased(106);
        }
        else if (keycode == 11) {
            com.taltavik.cache.GameManager.onKeyReleased(107);
        }
        else if (keycode == 12) {
            com.taltavik.cache.GameManager.onKeyReleased(108);
        }
        else if (keycode == 13) {
            com.taltavik.cache.GameManager.onKeyReleased(109);
        }
        else if (keycode == 14) {
            com.taltavik.cache.GameManager.onKeyReleased(110);
        }
        else if (keycode == 15) {
            com.taltavik.cache.GameManager.onKeyReleased(111);
        }
        else if (keycode == 16) {
            com.taltavik.cache.GameManager.onKeyReleased(112);
        }
        else if (keycode == 35) {
            com.taltavik.cache.GameManager.onKeyReleased(160);
        }
        else if (keycode == 31) {
            com.taltavik.cache.GameManager.onKeyReleased(161);
        }
        else if (keycode == 40) {
            com.taltavik.cache.GameManager.onKeyReleased(162);
        }
        else if (keycode == 30) {
            com.taltavik.cache.GameManager.onKeyReleased(163);
        }
        return true;
    }

    // Typed characters are not handled.
    @Override
    public final boolean keyTyped(final char character) {
        return false;
    }

    // Pointer pressed; coordinates are scaled to the 800x480 game area.
    @Override
    public final boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
        // Screen pixels are scaled to the 800×480 game area before use. For example, x 540 on a
        // 1080-wide screen becomes 400. This depends on resize having stored a non-zero size.
        final int x = (int)(screenX * 800 / (float)this.screenWidth);
        final int y = (int)(screenY * 480 / (float)this.screenHeight);
        try {
            if (com.taltavik.cache.GameManager.currentCanvas == null) {
                Logger.log("Game.pointerPressed:->currentCanvas null", (short)64);
            }
            else {
                com.taltavik.cache.GameManager.currentCanvas.onTouchDown(pointer, x, y);
            }
            // Each scaled press position also feeds collectUuidSeed, inside the same try so its
            // failures are reported too.
            com.taltavik.cache.GameManager.collectUuidSeed(x, y);
            Logger.getInstance();
            Logger.onTouchDown(pointer, x, y);
        }
        catch (Exception ex) {
            Logger.logException("GameManager->pointerPressed", ex);
            PlatformService.reportError("GameManager->pointerPressed", ex);
        }
        if (this.touchHandler != null) {
            final SwipeDetector touchHandler = this.touchHandler;
            // The pointer's slot drops its swiping flag before the new point is stored, so the
            // press begins a fresh gesture.
            final int slot = touchHandler.getSlot(pointer);
            touchHandler.swiping[slot] = false;
            this.touchHandler.addPoint(pointer, x, y);
        }
        return true;
    }

    // Pointer released.
    @Override
    public final boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
        // Scaled the same way as in touchDown, so it also needs a non-zero stored size.
        final int x = (int)(screenX * 800 / (float)this.screenWidth);
        final int y = (int)(screenY * 480 / (float)this.screenHeight);
        try {
            if (com.taltavik.cache.GameManager.currentCanvas == null) {
                Logger.log("Game.pointerReleased:->currentCanvas null", (short)64);
            }
            else {
                com.taltavik.cache.GameManager.currentCanvas.onTouchDrag(pointer, x, y);
            }
            Logger.getInstance();
            Logger.onTouchUp(pointer, x, y);
        }
        catch (Exception ex) {
            Logger.logException("GameManager->pointerReleased", ex);
            PlatformService.reportError("GameManager->pointerReleased", ex);
        }
        if (this.touchHandler != null) {
            // The release point is added and detection runs once before the slot is reset;
            // resetting first would lose the final point. The reset leaves startIndex 0, lastIndex
            // -1, lastTouchTime 0 and touchIds -1 for the next press.
            this.touchHandler.addPoint(pointer, x, y);
            final SwipeDetector touchHandler = this.touchHandler;
            touchHandler.detectSwipes();
            final int slot = touchHandler.getSlot(pointer);
            touchHandler.startIndex[slot] = 0;
            touchHandler.lastIndex[slot] = -1;
            touchHandler.lastTouchTime[slot] = 0L;
            touchHandler.touchIds[slot] = -1;
        }
        return true;
    }

    // Pointer dragged.
    @Override
    public final boolean touchDragged(final int screenX, final int screenY, final int pointer) {
        final int x = (int)(screenX * 800 / (float)this.screenWidth);
        final int y = (int)(screenY * 480 / (float)this.screenHeight);
        try {
            if (com.taltavik.cache.GameManager.currentCanvas == null) {
                Logger.log("Game.pointerDragged:->currentCanvas null", (short)64);
            }
            else {
                com.taltavik.cache.GameManager.currentCanvas.onTouchUp(pointer, x, y);
            }
            Logger.getInstance();
            Logger.onTouchDrag(pointer, x, y);
        }
        catch (Exception ex) {
            Logger.logException("GameManager->pointerDragged", ex);
            PlatformService.reportError("GameManager->pointerDragged", ex);
        }
        if (this.touchHandler != null) {
            // Drag points are only stored; detection happens in render's update steps and on
            // release.
            this.touchHandler.addPoint(pointer, x, y);
        }
        return true;
    }

    // Mouse movement is not handled.
    @Override
    public final boolean mouseMoved(final int screenX, final int screenY) {
        return false;
    }

    // Not handled.
    @Override
    public final boolean scrolled(final float amountX, final float amountY) {
        return false;
    }

    // Controller input pressed; returns whether the code was mapped.
    @Override
    public final boolean buttonDown(final Controller controller, final int button) {
        // Only eight buttons map, to game codes 150 to 157; others return false. The same raw
        // numbers mean different things here than in keyDown: 21 gives 150 here but 116 there.
        boolean handled = true;
        if (button == 21) {
            com.taltavik.cache.GameManager.onKeyPressed(150);
        }
        else if (button == 22) {
            com.taltavik.cache.GameManager.onKeyPressed(152);
        }
        else if (button == 19) {
            com.taltavik.cache.GameManager.onKeyPressed(153);
        }
        else if (button == 20) {
            com.taltavik.cache.GameManager.onKeyPressed(151);
        }
        else if (button == 100) {
            com.taltavik.cache.GameManager.onKeyPressed(155);
        }
        else if (button == 97) {
            com.taltavik.cache.GameManager.onKeyPressed(156);
        }
        else if (button == 99) {
            com.taltavik.cache.GameManager.onKeyPressed(154);
        }
        else if (button == 96) {
            com.taltavik.cache.GameManager.onKeyPressed(157);
        }
        else {
            handled = false;
        }
        return handled;
    }

    // Controller input released; returns whether the code was mapped.
    @Override
    public final boolean buttonUp(final Controller controller, final int button) {
        // Mirrors buttonDown's table so each controller press has a release.
        boolean handled = true;
        if (button == 21) {
            com.taltavik.cache.GameManager.onKeyReleased(150);
        }
        else if (button == 22) {
            com.taltavik.cache.GameManager.onKeyReleased(152);
        }
        else if (button == 19) {
            com.taltavik.cache.GameManager.onKeyReleased(153);
        }
        else if (button == 20) {
            com.taltavik.cache.GameManager.onKeyReleased(151);
        }
        else if (button == 100) {
            com.taltavik.cache.GameManager.onKeyReleased(155);
        }
        else if (button == 97) {
            com.taltavik.cache.GameManager.onKeyReleased(156);
        }
        else if (button == 99) {
            com.taltavik.cache.GameManager.onKeyReleased(154);
        }
        else if (button == 96) {
            com.taltavik.cache.GameManager.onKeyReleased(157);
        }
        else {
            handled = false;
        }
        return handled;
    }

    // Controllers coming and going need no handling.
    @Override
    public final void connected(final Controller controller) {
    }

    @Override
    public final void disconnected(final Controller controller) {
    }

    // Stick movement is not handled.
    @Override
    public final boolean axisMoved(final Controller controller, final int axisCode, final float value) {
        return false;
    }

    /**
     * Static, so it can be called without an instance; the message goes to the canvas's onMessage
     * and then to the Logger, and failures are reported rather than thrown.
     */
    public static void sendUserInput(final String s) {
        try {
            if (com.taltavik.cache.GameManager.currentCanvas == null) {
                Logger.log("Game.onBackKey:->currentCanvas null", (short)64);
            }
            else {
                com.taltavik.cache.GameManager.currentCanvas.onMessage(s);
            }
            Logger.getInstance();
            Logger.logMessage(s);
        }
        catch (Exception ex) {
            Logger.logException("GameManager->userInputReceived", ex);
            PlatformService.reportError("GameManager->userInputReceived", ex);
        }
    }

    /**
     * Calls the platform's onStart hook, waits through PlatformService.sleepThread(100), then asks
     * libGDX to exit; it needs instance to have been set by the constructor.
     */
    public static void exitGame() {
        GameManager.instance.platform.onStart();
        PlatformService.sleepThread(100);
        Gdx.app.exit();
    }
}
