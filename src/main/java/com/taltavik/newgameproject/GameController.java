/*
 * Runs a game scene that sends each frame, draw and input either to the current Screen or, when no
 * screen is set, to the in-game world loop. The world loop updates the camera, the level, its
 * transitions and front-layer objects, then checks collisions, and applies player-character swaps
 * that queueSwitch requested. Most state is static and shared: the loaded MapWorld, the active
 * player, the screen objects and the switch flags. onMessage parses "name,x,y" text to spawn
 * enemies, fruit and pickups at camera-relative points. The constructor has to run first, since it
 * records the instance and installs a LoadingScreen that later static calls depend on.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.MusicPlayer;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.Storage;
import com.taltavik.cache.Actor;
import com.taltavik.cache.CollisionManager;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.ResourceDeallocator;
import com.taltavik.cache.Scene;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SpatialGrid;
import com.taltavik.cache.SpriteFrame;
import com.taltavik.cache.Transition;
import com.taltavik.cache.TransitionTable;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.DebugOverlay;
import com.taltavik.debug.DebugToggle;
import com.taltavik.debug.Logger;
import com.taltavik.log.DebugLog;
import com.taltavik.log.Registry;
import com.taltavik.newgameproject.boss.Anteater;
import com.taltavik.newgameproject.boss.AnglerFish;
import com.taltavik.newgameproject.boss.BoneAimedEnemy;
import com.taltavik.newgameproject.boss.Bomb;
import com.taltavik.newgameproject.boss.Charger;
import com.taltavik.newgameproject.boss.ChaserEnemy;
import com.taltavik.newgameproject.boss.CloneController;
import com.taltavik.newgameproject.boss.CrabotineEnemy;
import com.taltavik.newgameproject.boss.EelEnemy;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.boss.EnemyBulfy;
import com.taltavik.newgameproject.boss.EnemyBullian;
import com.taltavik.newgameproject.boss.EnemyCentipee;
import com.taltavik.newgameproject.boss.EnemyTortoKing;
import com.taltavik.newgameproject.boss.EyeEnemy;
import com.taltavik.newgameproject.boss.FishyEnemy;
import com.taltavik.newgameproject.boss.FlyingEnemy;
import com.taltavik.newgameproject.boss.GritEnemy;
import com.taltavik.newgameproject.boss.HoaxEnemy;
import com.taltavik.newgameproject.boss.Jumper;
import com.taltavik.newgameproject.boss.LadyBugEnemy;
import com.taltavik.newgameproject.boss.NagobaEnemy;
import com.taltavik.newgameproject.boss.OctusEnemy;
import com.taltavik.newgameproject.boss.PatrollingEnemy;
import com.taltavik.newgameproject.boss.PenguinEnemy;
import com.taltavik.newgameproject.boss.PorcupineEnemy;
import com.taltavik.newgameproject.boss.RhinoBeetleEnemy;
import com.taltavik.newgameproject.boss.RockyEnemy;
import com.taltavik.newgameproject.boss.SharkFish;
import com.taltavik.newgameproject.boss.Shockwave;
import com.taltavik.newgameproject.boss.Snail;
import com.taltavik.newgameproject.boss.Vuldemon;
import com.taltavik.newgameproject.boss.Walker;
import com.taltavik.newgameproject.boss.Webster;
import com.taltavik.newgameproject.boss.WingedEnemy;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.gamestate.BounceState;
import com.taltavik.newgameproject.gamestate.BubbleState;
import com.taltavik.newgameproject.gamestate.MapSettings;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.gamestate.PlayerCharacter;
import com.taltavik.newgameproject.hud.GlideContainer;
import com.taltavik.newgameproject.hud.HudManager;
import com.taltavik.newgameproject.restart.LoadingScreen;
import com.taltavik.newgameproject.restart.Screen;

/**
 * Static fields are shared by every caller, and each constructor call overwrites instance, so
 * getInstance and updateGame use the newest controller.
 */
public final class GameController
        extends Scene {
    /**
     * Incremented once per update call, whether the frame went to a screen or to the world loop.
     */
    public static long     frameCount           = 0L;
    public static int      startMode            = 1;
    /**
     * The loaded world. loadLevel replaces it, and updateGame, rendering and onMessage all read it
     * without a null check.
     */
    public static MapWorld level;
    /**
     * The active player object. applyPendingSwitch and enterHomeLevel replace it with a different
     * instance, so callers should read this field again rather than keep an older reference.
     */
    public static Player   player;
    public static SkeletonAnimation hud;
    // States
    public static Screen   currentState;
    public static Screen   menuState;
    public static Screen   loadingState;
    public static Screen   retryState;
    public static Screen   pauseState;
    public static Screen   levelCompleteState;
    public static Screen   gameOverState;
    /**
     * Read only in the constructor, so changing it later has no effect until a new controller is
     * built.
     */
    public static boolean  bubblesEnabled;
    public static int      noSwitch             = -1;
    // Switching Stuff
    private static boolean bubblesActive        = false;
    /**
     * Set by queueSwitch and cleared by applyPendingSwitch, so a requested swap waits until the
     * next world-loop pass.
     */
    private static boolean switchPending        = false;
    /**
     * Selects the swap in applyPendingSwitch: 1, 2, 3 or 4. Any other value only clears the
     * pending flag.
     */
    private static int     switchType;
    /**
     * Layer for the next type-1 swap. -1 means leave the layer as it is; queueSwitch resets it
     * each time.
     */
    private static int     pendingLevelIndex    = -1;
    /**
     * Assigned in the constructor and used by static code that needs the live controller, such as
     * updateGame's call to initStateMachine.
     */
    private static GameController instance       = null;
    public Rectangle   renderManager;
    public ScreenSettings      stageManager;
    /**
     * Cleared by resumeGame after the pause state becomes current.
     */
    public boolean             restartPending   = false;
    /**
     * Drawn over the world in drawOverlay and hit-tested in onTouchDown. drawOverlay uses it
     * without a null check when no screen is current.
     */
    public SpriteFrame         inputLayer;
    /**
     * Holds the bubble particles: offset, nodes, weights and the looping flag. It exists only when
     * bubblesEnabled was true at construction.
     */
    private RandomDelay        bubbleFx;

    /**
     * Builds the controller and makes sure a level is chosen before the first state starts.
     */
    public GameController() {

        // Stores 500 as this scene's mode. resetLevel later passes it to GameFlow.goToState, and
        // key 106 also jumps to state 500.
        mode = 500;
        instance      = this;

        // Without a prepared level, it falls back to world 0, level 0, part 0 so that later
        // LevelManager reads have values.
        if (!LevelManager.levelReady) LevelManager.setLevel(0, 0, 0);

        // A level mode of 0 counts as unset and is replaced by MapSettings.DEFAULT_MODE.
        if (LevelManager.getLevelMode() == 0) {
            LevelManager.setMode(MapSettings.DEFAULT_MODE);
        }

        // Installs a LoadingScreen as currentState, so the first frames go to that screen rather
        // than to updateGame.
        initStateMachine();

        // The bubble effect is only allocated here. Its nodes stay unset until updateGame seeds
        // them.
        if (bubblesEnabled) {
            bubbleFx      = new RandomDelay();
            bubblesActive = true;
        } else {
            bubblesActive = false;
        }

        // Each new controller starts with automatic player movement off.
        Player.isAutoMoving = false;
    }

    // Initialize the state machine
    private void initStateMachine() {
        // Creates a new LoadingScreen on every call, including each level change from updateGame.
        LoadingScreen loading = new LoadingScreen(this);
        // Assigned directly rather than through setState, so the outgoing screen's onDispose and
        // the loading screen's onResume do not run. currentState already points at the loading
        // screen while init runs.
        currentState = loading;
        loading.init();
    }

    // <editor-fold defaultstate="collapsed" desc="Update">
    public static void updateGame() {
        CameraManager.update();

        // The HUD skeleton is optional, so its rig only advances when one is set.
        if (hud != null) hud.rig.update();

        System.nanoTime();
        level      .update();
        // Called after the level update and again after collisions. A swap queued in either phase
        // therefore takes effect in the same frame, before the managers run.
        applyPendingSwitch();

        MapWorld update       = level;
        TransitionTable temp1 = update.messageQueue;

        // Each transition moves its start point by its end point every frame, so end acts as a
        // per-frame step. Its duration then drops by one 60 fps frame, about 16.67 ms. For
        // example, a duration of 40 becomes 23.33, then 6.67, then -10, so the transition is
        // removed on its third frame.
        for (int index = 0; index < temp1.transitions.items.size(); index++) {
            Transition temp2 = temp1.transitions.get(index);
            temp2.start.x  += temp2.end.x;
            temp2.start.y  += temp2.end.y;
            temp2.duration -= 16.666666F;

            if (temp2.duration <= 0) {
                // The index is stepped back after removal so the entry that shifts into this slot
                // is not skipped.
                temp1.transitions.removeAt(index);
                index--;
                if (temp1.transitions.items.size() > 0) {
                    temp1.transitions.get(0);
                }
            }
        }

        GameObject object;

        // Updates each front-layer object. An object flagged for removal leaves the layer and
        // every spatial-grid cell listed in its gridIndices. The null check lets objects that were
        // never placed in the grid be removed as well.
        for (int index = 0; index < update.frontLayer.items.size(); index++) {
            object = update.frontLayer.get(index);
            object.update();

            if (object.isMarkedForRemoval) {
                update.frontLayer.removeAt(index);
                // Stepping back the index keeps the next object, now moved into this slot, from
                // being skipped.
                index--;
                if (object.gridIndices != null) {
                    for (int col = 0; col < object.gridIndices.length; col++) {
                        SpatialGrid spatialGrid = update.gridSystem;
                        int cellIndex           = object.gridIndices[col];
                        spatialGrid.cells[cellIndex].entitiesByKey.remove(object);
                    }
                }
            }
        }

        // Collisions are checked only after every front-layer object has moved this frame.
        CollisionManager.checkCollisions();
        applyPendingSwitch();

        GameStateManager.update();
        HudManager      .update();

        // GameState.active is a one-shot request for a level change. It is cleared first, so it
        // runs once, and then the loading screen is reinstalled.
        if (GameState.active) {

            GameState.active = false;

            // A lastType of -99 picks the plain setLevel call. Any other value is passed on
            // through setLevelWithStage.
            if (GameState.lastType == -99) {
                LevelManager.setLevel(GameState.lastLevel, GameState.lastPart, GameState.lastStage);
                instance.initStateMachine();
            }else {
                LevelManager.setLevelWithStage(GameState.lastLevel, GameState.lastPart, GameState.lastStage, GameState.lastType);
                instance.initStateMachine();
            }
        }

        CloneController.update();

        // Bubbles follow the camera: the offset is copied from the level's camera offset each
        // frame before nodes are seeded or moved.
        if (bubblesActive) {

            RandomDelay bubble = instance.bubbleFx;
            bubble.offset.x = level.cameraOffset.x;
            bubble.offset.y = level.cameraOffset.y;

            if (!bubble.looping) {
                // Seeding waits until the camera has a non-zero vertical offset. Until then the
                // method returns here and the bubbles are neither moved nor drawn.
                if (level.cameraOffset.y == 0.0F)
                    return;

                bubble.looping = true;
                // Seeds 25 nodes. Each gets a random x, a y between the visible bottom and top
                // shifted by the camera, and a weight from randomFraction.
                bubble.nodes   = new Vector3[25];
                bubble.weights = new float[25];
                for (int index = 0; index < bubble.nodes.length; index++) {
                    bubble.nodes[index] = new Vector3();
                    bubble.nodes[index].x = bubble.randomInRange();
                    bubble.nodes[index].y = (float) PlatformService.randomIntRange((int) (level.visibleBounds.getY() + bubble.offset.y), (int) (level.visibleBounds.getTop() + bubble.offset.y));
                    // The weight sets both the rise speed below and the draw scale in draw.
                    bubble.weights[index] = RandomDelay.randomFraction();
                }
            }

            // Each frame a bubble moves 1 unit toward lower x and 3 × weight toward the visible
            // top. For example, a weight of 0.5 rises 1.5 units per frame.
            for (int index = 0; index < bubble.nodes.length; index++) {
                bubble.nodes[index].x += -1.0F;
                bubble.nodes[index].y += 3.0F * bubble.weights[index];

                // A bubble that passes the top re-enters at the bottom with a new x and weight.
                if (bubble.nodes[index].y > level.visibleBounds.getTop() + bubble.offset.y) {
                    bubble.nodes  [index].x = bubble.randomInRange();
                    bubble.nodes  [index].y = level.visibleBounds.getY() + bubble.offset.y;
                    bubble.weights[index]   = RandomDelay.randomFraction();

                } else if (bubble.nodes[index].y < level.visibleBounds.getY() + bubble.offset.y) {
                    bubble.nodes[index].x   = bubble.randomInRange();
                    bubble.weights[index]   = RandomDelay.randomFraction();
                    bubble.nodes[index].y   = level.visibleBounds.getTop() + bubble.offset.y;
                }

                // Horizontal wrap uses the bubble bitmap's width. A bubble whose right edge has
                // passed the left bound jumps to the right bound, and one past the right bound
                // restarts one bitmap width left of the left bound, so it slides back into view.
                if (bubble.nodes[index].x + GameAssets.bubbleBitmap.getWidth()            < level.visibleBounds.getX()     + bubble.offset.x) {
                    bubble.nodes[index].x   = level.visibleBounds.getRight()     + bubble.offset.x;

                } else if (bubble.nodes[index].x                                          > level.visibleBounds.getRight() + bubble.offset.x) {
                    bubble.nodes[index].x   = (level.visibleBounds.getX()          + bubble.offset.x) - GameAssets.bubbleBitmap.getWidth();
                }
            }
         }
    }

    /**
     * The per-frame entry point. It counts the frame, then hands control to the current screen, or
     * to updateGame when none is set.
     */
    @Override
    public final void update() {

        frameCount++;

        if (currentState != null) {
            currentState.update();

        } else {

            updateGame();
        }
    }


    /**
     * Records a death analytics event, then normally shows the game-over screen. A failure while
     * building the event is only logged, so it cannot stop the screen change.
     */
    public static void onPlayerDied() {
        try {
            Properties temp = new Properties();

            temp.put("Current Level ", LevelManager.getLevelName());
            // Reads Player.comboCount, which resetStats sets to 5.
            temp.put("Lives ", Player.comboCount+"");
            temp.put("Launch Count ", Storage.getStringOr("launchCount", "Unable To read Launch Count"));
            temp.put("UnlockedLevels", Storage.getStringOr("LatestUnlocked", "Unable To read LatestUnlocked"));
            temp.put("Current Fruits", ScoreManager.getScore() + "");

            // Rounds the position down to whole screens. For example, x = 1500 with a screen width
            // of 800 gives (int) 1.875 = 1, which is 800.0. The int cast truncates toward zero, so
            // negative positions round up toward zero instead.
            temp.put("screenPosition", "(" + (float) ((int) (player.position.x / GameManager.screenWidth) * GameManager.screenWidth) + " , " + (float) ((int) (player.position.y / GameManager.screenHeight) * GameManager.screenHeight) + ")");
            // Buckets the position to 100 units in x and 50 in y. For example, (1537, 273) is
            // reported as (1500.0, 250.0).
            temp.put("PlayerPosition", "(" + (float) ((int) (player.position.x / 100) * 100) + " , " + (float) ((int) (player.position.y / 50) * 50) + ")");

            Registry.register("PlayerDieEvent", temp);

        }catch (Exception e) {
            Logger.info("Error While Creating Analytics Die Event");
        }

        // When the "start" debug log is enabled, the game-over screen is not shown.
        // GameFlow.nextAction is set to 51 and the three log calls run instead.
        if (DebugLog.isEnabled("start")) {
            GameFlow.nextAction = 51;
            DebugLog.logError("start");
            DebugLog.log("middle");
            DebugLog.log("end");
        } else {
            showGameOverState();
        }
    }

    /**
     * Records a level-clear analytics event, then picks one of three outcomes depending on which
     * debug logs are enabled.
     */
    public static void onLevelClear() {

        try{
            Properties temp = new Properties();
            temp.put("Current Level ", LevelManager.getLevelName());
            temp.put("Lives ", Player.comboCount+"");
            temp.put("Launch Count ", Storage.getStringOr("launchCount", "Unable To read Launch Count"));
            temp.put("UnlockedLevels", Storage.getStringOr("LatestUnlocked", "Unable To read LatestUnlocked"));
            temp.put("Current Fruits", ScoreManager.getScore() + "");
            Registry.register("LevelClear Event", temp);
        }catch(Exception e) {
            Logger.info("Error While Creating Analytics Level clear Event");
        }



        // With "start" enabled, it sets action 53 and logs all three markers. With only "middle"
        // enabled, it sets 53 and logs "middle". Otherwise it shows the level-complete screen.
        if (DebugLog.isEnabled("start")) {
            GameFlow.nextAction = 53;
            DebugLog.logError("start");
            DebugLog.log("middle");
            DebugLog.log("end");
        } else if (DebugLog.isEnabled("middle")) {
            GameFlow.nextAction = 53;
            DebugLog.logError("middle");
        } else {
            showLevelCompleteState();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Render">
    public static void renderWorld(PolygonSpriteBatch batch) {
        System.nanoTime();

        level.paint(batch);
        MapWorld paint = level;
        // The collider count is read once, so colliders added while drawing are not drawn until
        // the next frame.
        int nInit      = paint.colliders.items.size();
        for (int n = 0; n < nInit; n++)
            paint.colliders.get(n).debugDraw(batch, paint.cameraOffset);

        CameraManager.drawView(batch, level.cameraOffset);
        DebugOverlay.putDebugValue("map: ", LevelManager.getMapPath());
        DebugOverlay.putDebugValue("camera pos: ", (int) (CameraManager.getCenterX()) + "," + (int) (CameraManager.getCenterY()));
    }

    /**
     * With no screen current, it clears the frame, draws the world, and then the bubbles, but only
     * once updateGame has seeded them. Otherwise the screen draws itself.
     */
    @Override
    public final void draw(PolygonSpriteBatch batch) {

        if (currentState == null) {
            Bitmap2.clearFrame();
            renderWorld(batch);
            if (bubblesActive && bubbleFx.looping) {
                for (int i = 0; i < bubbleFx.nodes.length; i++) {
                    // Bubble nodes are kept in world space, so the camera offset is subtracted
                    // here. Each weight is used as the scale on both axes.
                    Bitmap2.drawBitmapScaled(
                            batch,
                            GameAssets.bubbleBitmap,
                            (int) (bubbleFx.nodes[i].x - level.cameraOffset.x),
                            (int) (bubbleFx.nodes[i].y - level.cameraOffset.y),
                            0.0F, 0.0F, 0.0F, bubbleFx.weights[i], bubbleFx.weights[i]
                    );
                }
            }
        } else {
            currentState.draw(batch);
        }
    }

    /**
     * The overlay pass. Game mode visuals, the input layer, the HUD and level overlays are drawn
     * only while no screen is current.
     */
    @Override
    public final void drawOverlay(PolygonSpriteBatch batch) {

        if (currentState == null) {
            GameStateManager.renderMode(batch);
            inputLayer.draw(batch);
            HudManager.render(batch);
            level.drawOverlays(batch);
        } else {
            currentState.drawOverlay(batch);
        }

        // The camera debug drawing and the last MapWorld error text are drawn whether or not a
        // screen is current.
        CameraManager.drawDebug(batch);

        if (MapWorld.lastError != null) {
            Bitmap2.drawTextScaled(batch, "Exception: " + MapWorld.lastError, 10.0F, 200.0F, 255, 255, 255, 255, 0.5F);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Input Hooks">
    @Override
    public final void onKeyPressed(int keyCode) {

        if (Logger.enabled) {
            if (!DebugToggle.active) {
                GameStateManager.onKeyPressed(keyCode);
            }

            // Key 109 queues swap type 2 when gravity is inverted and type 1 otherwise. The swap
            // runs on the next world-loop pass.
            if (keyCode == 109) {
                if (Player.isGravityInverted) {
                    queueSwitch(2);
                } else {
                    queueSwitch(1);
                }
            }

            // Key 111 queues swap type 4, which returns from either alternate character to the
            // regular player.
            if (keyCode == 111) {
                queueSwitch(4);
            }

            // Key 153 restarts the current level through resetLevel.
            if (keyCode == 153) {
                resetLevel();
            }

            if (keyCode == 160 && Logger.enabled) {
                Logger.toggleShowStats();
            }

            if (keyCode == 161 && Logger.enabled) {
                Logger.toggleShowBounds();
            }

            // Key 106 skips to the next level, wrapping after level 5. For example, world 2 level
            // 5 becomes world 3 level 1, part 1. From world 5 level 5 it goes to state 505
            // instead, without setting a level.
            if (keyCode == 106) {
                int nextLevel = LevelManager.getLevel();
                int nextWorld = LevelManager.getWorld();
                nextLevel+=1;
                if (nextLevel > 5) {
                    nextWorld += 1;
                    nextLevel = 1;
                }
                if (nextWorld > 5) {
                    GameFlow.goToState(505);
                } else {
                    LevelManager.setLevel(nextWorld, nextLevel, 1);
                    MusicManager.stopMusic();
                    GameFlow.goToState(500);
                }
            }

            CameraManager.onKeyPressed(keyCode);

        } else {
            GameStateManager.onKeyPressed(keyCode);
        }
    }

    /**
     * Mirrors onKeyPressed. In debug mode the camera sees every release, and GameStateManager is
     * skipped while DebugToggle is active.
     */
    @Override
    public final void onKeyUp(int keyCode) {

        if (Logger.enabled) {
            CameraManager.onKeyReleased(keyCode);

            if (DebugToggle.active) {
                return;
            }
        }

        GameStateManager.onKeyReleased(keyCode);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Touch Hooks">
    @Override
    public final void onTouchDown(int pointer, int touchX, int touchY) {
        if ((touchX > 0 && touchX < 80) && (touchY > 0 && touchY < 80) && Logger.enabled) {
            PlatformService.showMessage("Add Object");
        }

        if (currentState != null) {
            currentState.onTouch(touchX, touchY);
        }

        GameStateManager.onTouchDown(pointer, touchX, touchY);

        // The y value is halved before the hit test. For example, a touch at (40, 120) is tested
        // as (40, 60). A hit opens the menu only when no screen is current.
        if (inputLayer != null && inputLayer.containsPoint(touchX, touchY / 2)) {
            enterMenuIfIdle();
        }
    }

    /**
     * Only the pointer and the x coordinate go on to GameStateManager. The y value is dropped.
     */
    @Override
    public final void onTouchDrag(int pointer, int touchX, int touchY) {
        GameStateManager.onTouchDrag(pointer, touchX);
    }

    @Override
    public final void onTouchUp(int pointer, int touchX, int touchY) {
        GameStateManager.onTouchUp(pointer, touchX, touchY);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Life Cycle Hooks">
    @Override
    public final void onBackKey() {
    }

    @Override
    public final void onBack(int keyCode) {
    }

    /**
     * Pauses music when the scene is hidden. When the music has listeners, startTime becomes now −
     * startTime, turning a start timestamp into elapsed milliseconds. For example, a start of
     * 10000 hidden at 25000 stores 15000.
     */
    @Override
    public final void onHide() {

        if (MusicManager.currentMusic != null) {
            MusicPlayer music = MusicManager.currentMusic;
            music.music.pause();
            if (music.listeners != null) {
                music.startTime = PlatformService.currentTimeMillis() - music.startTime;
            }
        }

        // An in-game hide leaves the player on the menu screen afterwards.
        enterMenuIfIdle();

        // Flags are reset only when the game is not paused.
        if (!GameStateManager.isPaused()) {
            GameStateManager.resetFlags();
        }
    }

    /**
     * Opens the menu only while the world loop is running. It leaves any current screen in place.
     */
    private static void enterMenuIfIdle() {
        if (currentState == null) {
            setState(menuState);
        }
    }

    /**
     * Restarts paused music, but only when music is enabled. The same now − startTime step turns
     * the stored elapsed time back into a start time. For example, 15000 elapsed resumed at 40000
     * gives 25000, so playback time continues from 15000.
     */
    @Override
    public final void dispose() {
        if (MusicManager.currentMusic != null) {
            MusicPlayer music = MusicManager.currentMusic;

            if (GameFlow.musicEnabled) {
                music.music.play();
                if (music.listeners != null) {
                    music.startTime = PlatformService.currentTimeMillis() - music.startTime;
                }
            }
        }
    }

    /**
     * Tears down the running game: player, game state, assets, sounds, music, bitmap packages, the
     * level and the HUD statics. It then hands levelCompleteState to ResourceDeallocator. player
     * is left null, so the switch logic, resetLevel and loadLevel need a new player set before
     * they run.
     */
    @Override
    public final void onResume() {
        player.lateUpdate();
        player = null;
        GameState.reset();

        GameAssets.disposeAssets();
        SoundManager  .stopAllSounds();
        SoundManager.disposeSounds();
        MusicManager  .stopMusic();
        Bitmap2.unloadAllPackages();
        level.dispose();
        HudManager.initStatics();
        ObjectList<Object> items = new ObjectList<>();
        items.add(levelCompleteState);
        ResourceDeallocator.deallocate(this, items, false);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Messaging">
    @Override
    public final void onMessage(String message) {
        Logger.log("Received " + message, (short) 1);
        float x = 100.0F;
        float y = 100.0F;

        if (message != null && message != "") {

            String parts[] = message.split(",");

            String objectName = parts[0].toUpperCase();

            Logger.log("ObjectName "+objectName , (short) 1);

            // When any coordinate is given, both x and y must be present and numeric, since
            // parts[2] is read and Float.parseFloat throws on text that is not a number.
            if (parts.length > 1) {
                x = Float.parseFloat(parts[1]);
                Logger.log("x "+x , (short) 1);
                y = Float.parseFloat(parts[2]);
                Logger.log("y "+y , (short) 1);
            }

            // The spawn branches follow the same pattern: load that type's assets where needed,
            // build it at the offset point with a variant number, then add it to both entities and
            // dynamicObjects so it is both kept and updated.
            if (objectName.contains("EnemyBulfyPingPong".toUpperCase())) {
                GameAssets.loadBulfyAssets();
                EnemyBulfy enemy =  new EnemyBulfy(x + level.cameraOffset.x, y + level.cameraOffset.y, 0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("EnemyBulfyPathFollowing".toUpperCase())) {
                GameAssets.loadBulfyAssets();
                EnemyBulfy enemy =  new EnemyBulfy(x + level.cameraOffset.x, y + level.cameraOffset.y, 1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("EnemyBulfyLevitate".toUpperCase())) {
                GameAssets.loadBulfyAssets();
                EnemyBulfy enemy =  new EnemyBulfy(x + level.cameraOffset.x, y + level.cameraOffset.y, 3);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("EnemyBulfyWalk".toUpperCase())) {
                GameAssets.loadBulfyAssets();
                EnemyBulfy enemy =  new EnemyBulfy(x + level.cameraOffset.x, y + level.cameraOffset.y, 4);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else  if (objectName.contains("nutBomb".toUpperCase())) {
                GameAssets.loadBombAssets();
                Bomb enemy = new Bomb(x + level.cameraOffset.x, y + level.cameraOffset.y, 1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("genieKid".toUpperCase())) {
                GameAssets.loadGenieAssets();
                GeniePlayer player =  new GeniePlayer(x + level.cameraOffset.x, y + level.cameraOffset.y, 13);
                level.entities.add(player);
                level.dynamicObjects.add(player);
            } else if (objectName.contains("genieFemale".toUpperCase())) {
                GameAssets.loadGenieAssets();
                GeniePlayer player =  new GeniePlayer(x + level.cameraOffset.x, y + level.cameraOffset.y, 13);
                level.entities.add(player);
                level.dynamicObjects.add(player);
            } else if (objectName.contains("genieMale".toUpperCase())) {
                GameAssets.loadGenieAssets();
                GeniePlayer player =  new GeniePlayer(x + level.cameraOffset.x, y + level.cameraOffset.y, 12);
                level.entities.add(player);
                level.dynamicObjects.add(player);
            } else if (objectName.contains("EnemyCrabotineWalk".toUpperCase())) {
                GameAssets.loadCrabotineAssets();
                CrabotineEnemy enemy = new CrabotineEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y, 2);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("EnemyCrabotineStand".toUpperCase())) {
                GameAssets.loadCrabotineAssets();
                CrabotineEnemy enemy = new CrabotineEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y, 1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("EnemyGritWalk".toUpperCase())) {
                GameAssets.loadGritAssets();
                GritEnemy enemy = new GritEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y,0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else  if (objectName.contains("EnemyGritStand".toUpperCase())) {
                GameAssets.loadGritAssets();
                GritEnemy enemy = new GritEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y,1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else  if (objectName.contains("EnemyHoax".toUpperCase())) {
                    GameAssets.loadHoaxAssets();
                    HoaxEnemy enemy =  new HoaxEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y);
                    level.entities.add(enemy);
                    level.dynamicObjects.add(enemy);
            } else if (objectName.contains("SeaHorse".toUpperCase())) {
                // This branch builds the GeniePlayer with variant 19 and loads no assets for it.
                GeniePlayer player =  new GeniePlayer(x + level.cameraOffset.x, y + level.cameraOffset.y, 19);
                level.entities.add(player);
                level.dynamicObjects.add(player);
            }else if (objectName.contains("EnemyRhinoBeetle".toUpperCase())) {
                GameAssets.loadRhinoBeetleAssets();
                RhinoBeetleEnemy enemy = new RhinoBeetleEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y,0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("EnemyBullian".toUpperCase())) {
                GameAssets.loadBullianAssets();
                EnemyBullian enemy = new EnemyBullian(x + level.cameraOffset.x, y + level.cameraOffset.y);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("EnemyPiracleStand".toUpperCase())) {
                GameAssets.loadPiracleAssets();
                FlyingEnemy enemy = new FlyingEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y,0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("EnemyPiracleWalk".toUpperCase())) {
                GameAssets.loadPiracleAssets();
                FlyingEnemy enemy = new FlyingEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y,1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("EnemyPiracleSpit".toUpperCase())) {
                GameAssets.loadPiracleAssets();
                FlyingEnemy enemy = new FlyingEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y,3);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("EnemyPufferFish".toUpperCase())) {
                GameAssets.loadPufferAssets();
                EyeEnemy enemy = new EyeEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("EnemyLadyBug".toUpperCase())) {
                GameAssets.loadLadyBugAssets();
                LadyBugEnemy enemy = new LadyBugEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y, 0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            }else if (objectName.contains("EnemyTortoKing".toUpperCase())) {
                GameAssets.loadTortoKingAssets();
                EnemyTortoKing enemy = new EnemyTortoKing(x + level.cameraOffset.x, y + level.cameraOffset.y);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("EnemyVuldemonVertical".toUpperCase())) {
                GameAssets.loadVuldemonAssets();
                Vuldemon enemy = new Vuldemon(x + level.cameraOffset.x, y + level.cameraOffset.y, 0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("EnemyVuldemonHorizontal".toUpperCase())) {
                GameAssets.loadVuldemonAssets();
                Vuldemon enemy = new Vuldemon(x + level.cameraOffset.x, y + level.cameraOffset.y, 1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("EnemyVuldemonWalk".toUpperCase())) {
                GameAssets.loadVuldemonAssets();
                Vuldemon enemy = new Vuldemon(x + level.cameraOffset.x, y + level.cameraOffset.y, 3);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            }else if (objectName.contains("EnemyShockwaveStand".toUpperCase())) {
                GameAssets.loadShockwaveAssets();
                Shockwave enemy = new Shockwave(x + level.cameraOffset.x, y + level.cameraOffset.y,0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            }else if (objectName.contains("EnemyShockwaveWalk".toUpperCase())) {
                GameAssets.loadShockwaveAssets();
                Shockwave enemy = new Shockwave(x + level.cameraOffset.x, y + level.cameraOffset.y,2);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);

            }else if (objectName.contains("EnemyShockwaveRoll".toUpperCase())) {
                GameAssets.loadShockwaveAssets();
                Shockwave enemy = new Shockwave(x + level.cameraOffset.x, y + level.cameraOffset.y,1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            }  else if (objectName.contains("RomiFly".toUpperCase())) {
                GameAssets.loadRomiAssets();
                WingedEnemy enemy = new WingedEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y, 3, (byte) 0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("RomiWalk".toUpperCase())) {
                GameAssets.loadRomiAssets();
                WingedEnemy enemy = new WingedEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y, 0, (byte) 0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else  if (objectName.contains("RomiJump".toUpperCase())) {
                GameAssets.loadRomiAssets();
                WingedEnemy enemy = new WingedEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y, 1, (byte) 0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else  if (objectName.contains("EnemyRockyWalk".toUpperCase())) {
                GameAssets.loadRockyAssets();
                RockyEnemy enemy = new RockyEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y, 1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else  if (objectName.contains("EnemyRockyStand".toUpperCase())) {
                GameAssets.loadRockyAssets();
                RockyEnemy enemy = new RockyEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y, 0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else  if (objectName.contains("EnemyWebsterStand".toUpperCase())) {
                GameAssets.loadWebsterAssets();
                Webster enemy = new Webster(x + level.cameraOffset.x, y + level.cameraOffset.y, 1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else  if (objectName.contains("EnemyWebsterWalk".toUpperCase())) {
                GameAssets.loadWebsterAssets();
                Webster enemy = new Webster(x + level.cameraOffset.x, y + level.cameraOffset.y, 0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else  if (objectName.contains("EnemyWebsterHangVertical".toUpperCase())) {
                GameAssets.loadWebsterAssets();
                Webster enemy = new Webster(x + level.cameraOffset.x, y + level.cameraOffset.y, 2);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else  if (objectName.contains("EnemyWebsterHangStill".toUpperCase())) {
                GameAssets.loadWebsterAssets();
                Webster enemy = new Webster(x + level.cameraOffset.x, y + level.cameraOffset.y, 3);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
             } else  if (objectName.contains("EnemyWebsterHangSwing".toUpperCase())) {
                GameAssets.loadWebsterAssets();
                Webster enemy = new Webster(x + level.cameraOffset.x, y + level.cameraOffset.y, 4);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            }else  if (objectName.contains("EnemyAnteaterStand".toUpperCase())) {
                GameAssets.loadAnteaterAssets();
                Anteater enemy = new Anteater(x + level.cameraOffset.x, y + level.cameraOffset.y, 1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else  if (objectName.contains("EnemyAnteaterWalk".toUpperCase())) {
                GameAssets.loadAnteaterAssets();
                Anteater enemy = new Anteater(x + level.cameraOffset.x, y + level.cameraOffset.y, 0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else  if (objectName.contains("EnemyJellyFloating".toUpperCase())) {
                GameAssets.loadJellyAssets();
                BoneAimedEnemy enemy =  new BoneAimedEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y,0 );
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                // From here on, many branches also store the object in entityByName under the full
                // upper-cased name field, so other code can look up a spawned object by its
                // message name.
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
            } else  if (objectName.contains("EnemyJellyPathFollowing".toUpperCase())) {
                GameAssets.loadJellyAssets();
                BoneAimedEnemy enemy =  new BoneAimedEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y,1 );
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
            } else  if (objectName.contains("EnemyJellyPingPong".toUpperCase())) {
                GameAssets.loadJellyAssets();
                BoneAimedEnemy enemy =  new BoneAimedEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y,2);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
            } else  if (objectName.contains("EnemyApeStand".toUpperCase())) {
                GameAssets.loadApeAssets();
                Charger enemy =  new Charger(x + level.cameraOffset.x, y + level.cameraOffset.y,0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
            } else  if (objectName.contains("EnemyApeWalk".toUpperCase())) {
                GameAssets.loadApeAssets();
                Charger enemy =  new Charger(x + level.cameraOffset.x, y + level.cameraOffset.y,2);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
            } else  if (objectName.contains("EnemyApeBackJump".toUpperCase())) {
                GameAssets.loadApeAssets();
                Charger enemy =  new Charger(x + level.cameraOffset.x, y + level.cameraOffset.y,1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
            } else  if (objectName.contains("EnemyCentipee".toUpperCase())) {
                GameAssets.loadCentipeeAssets();
                EnemyCentipee enemy =  new EnemyCentipee(x + level.cameraOffset.x, y + level.cameraOffset.y);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
            } else  if (objectName.contains("EnemyEelSwimming".toUpperCase())) {
                GameAssets.loadEelAssets();
                EelEnemy enemy =  new EelEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y,1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
            } else  if (objectName.contains("EnemyEelIdel".toUpperCase())) {
                GameAssets.loadEelAssets();
                EelEnemy enemy =  new EelEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y,0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
            } else  if (objectName.contains("EnemyFishyMoving".toUpperCase())) {
                GameAssets.loadFishyAssets();
                FishyEnemy enemy =  new FishyEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y,0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
            } else  if (objectName.contains("EnemyFishyGrouped".toUpperCase())) {
                GameAssets.loadFishyAssets();
                FishyEnemy enemy =  new FishyEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y,1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
            } else  if (objectName.contains("EnemySharkPathFollowing".toUpperCase())) {
                GameAssets.loadSharkAssets();
                SharkFish enemy =  new SharkFish(x + level.cameraOffset.x, y + level.cameraOffset.y,1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
            } else  if (objectName.contains("EnemySharkPingPong".toUpperCase())) {
                GameAssets.loadSharkAssets();
                SharkFish enemy =  new SharkFish(x + level.cameraOffset.x, y + level.cameraOffset.y,0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
            } else  if (objectName.contains("EnemySnail".toUpperCase())) {
                GameAssets.loadSnailAssets();
                Snail enemy =  new Snail(x + level.cameraOffset.x, y + level.cameraOffset.y);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
            }else  if (objectName.contains("EnemyNagoba".toUpperCase())) {
                GameAssets.loadNagobaAssets();
                NagobaEnemy enemy =  new NagobaEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y, 0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
            }else  if (objectName.contains("EnemyOctusSwim".toUpperCase())) {
                GameAssets.loadOctusAssets();
                OctusEnemy enemy =  new OctusEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y, 1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
            }else  if (objectName.contains("EnemyOctusStand".toUpperCase())) {
                GameAssets.loadOctusAssets();
                OctusEnemy enemy =  new OctusEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y, 0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
            }else  if (objectName.contains("EnemyPorcupine".toUpperCase())) {
                GameAssets.loadPorcupineAssets();
                PorcupineEnemy enemy =  new PorcupineEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
            }else  if (objectName.contains("EnemyPenguinStand".toUpperCase())) {
                GameAssets.loadPenguinAssets();
                PenguinEnemy enemy =  new PenguinEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y, 1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
            }else  if (objectName.contains("EnemyPenguinAttack".toUpperCase())) {
                GameAssets.loadPenguinAssets();
                PenguinEnemy enemy =  new PenguinEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y, 0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
            }else  if (objectName.contains("EnemyBouncy".toUpperCase())) {
                GameAssets.loadBouncyAssets();
                Jumper enemy =  new Jumper(x + level.cameraOffset.x, y + level.cameraOffset.y, 0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
            }else  if (objectName.contains("Red".toUpperCase())) {
                GameAssets.loadBombAssets();
                Walker enemy =  new Walker(x + level.cameraOffset.x, y + level.cameraOffset.y, 0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
            }else  if (objectName.contains("Static".toUpperCase()) || objectName.contains("FireFly".toUpperCase())) {
                // Nothing to spawn
            }else if (objectName.contains("FruitBanana".toUpperCase())) {
                // Fruit names map to Collectible variants 0 to 7, from Banana through Random. None
                // of these branches loads assets.
                Collectible collectible = new Collectible(x + level.cameraOffset.x, y + level.cameraOffset.y, 0);
                level.entities.add(collectible);
                level.dynamicObjects.add(collectible);
            } else  if (objectName.contains("FruitCherry".toUpperCase())) {
                Collectible collectible = new Collectible(x + level.cameraOffset.x, y + level.cameraOffset.y, 1);
                level.entities.add(collectible);
                level.dynamicObjects.add(collectible);
            } else  if (objectName.contains("FruitGrapes".toUpperCase())) {
                Collectible collectible = new Collectible(x + level.cameraOffset.x, y + level.cameraOffset.y, 2);
                level.entities.add(collectible);
                level.dynamicObjects.add(collectible);
            } else  if (objectName.contains("FruitMango".toUpperCase())) {
                Collectible collectible = new Collectible(x + level.cameraOffset.x, y + level.cameraOffset.y, 3);
                level.entities.add(collectible);
                level.dynamicObjects.add(collectible);
            } else  if (objectName.contains("FruitPineapple".toUpperCase())) {
                Collectible collectible = new Collectible(x + level.cameraOffset.x, y + level.cameraOffset.y, 4);
                level.entities.add(collectible);
                level.dynamicObjects.add(collectible);
            } else  if (objectName.contains("FruitStrawberry".toUpperCase())) {
                Collectible collectible = new Collectible(x + level.cameraOffset.x, y + level.cameraOffset.y, 5);
                level.entities.add(collectible);
                level.dynamicObjects.add(collectible);
            } else  if (objectName.contains("FruitWatermelon".toUpperCase())) {
                Collectible collectible = new Collectible(x + level.cameraOffset.x, y + level.cameraOffset.y, 6);
                level.entities.add(collectible);
                level.dynamicObjects.add(collectible);
            } else  if (objectName.contains("FruitRandom".toUpperCase())) {
                Collectible collectible = new Collectible(x + level.cameraOffset.x, y + level.cameraOffset.y, 7);
                level.entities.add(collectible);
                level.dynamicObjects.add(collectible);
            }else if (objectName.contains("Boulder".toUpperCase())) {
                // Nothing to spawn
            }else  if (objectName.contains("stoneSmall".toUpperCase())) {
                // Pickups pass a variant and a second value of 100. 1UP, 2UP and Health below pass
                // 10 instead. Only the boomerang loads its own assets.
                PickupItem collectible = new PickupItem(x + level.cameraOffset.x, y + level.cameraOffset.y, 0,100);
                level.entities.add(collectible);
                level.dynamicObjects.add(collectible);
            } else if (objectName.contains("bigStone".toUpperCase())) {
                PickupItem collectible = new PickupItem(x + level.cameraOffset.x, y + level.cameraOffset.y, 1,100);
                level.entities.add(collectible);
                level.dynamicObjects.add(collectible);
            }else if (objectName.contains("boomerang".toUpperCase())) {
                GameAssets.loadBoomerangAssets();
                PickupItem collectible = new PickupItem(x + level.cameraOffset.x, y + level.cameraOffset.y, 3,100);
                level.entities.add(collectible);
                level.dynamicObjects.add(collectible);
            }else  if (objectName.contains("1UP".toUpperCase())) {
                PickupItem collectible = new PickupItem(x + level.cameraOffset.x, y + level.cameraOffset.y, 4,10);
                level.entities.add(collectible);
                level.dynamicObjects.add(collectible);
            }else  if (objectName.contains("2UP".toUpperCase())) {
                PickupItem collectible = new PickupItem(x + level.cameraOffset.x, y + level.cameraOffset.y, 5,10);
                level.entities.add(collectible);
                level.dynamicObjects.add(collectible);
            } else  if (objectName.contains("Health".toUpperCase())) {
                PickupItem collectible = new PickupItem(x + level.cameraOffset.x, y + level.cameraOffset.y, 8,10);
                level.entities.add(collectible);
                level.dynamicObjects.add(collectible);
            }else if (objectName.contains("EnemyApeStand".toUpperCase())) {
                GameAssets.loadApeAssets();
                Charger enemy =  new Charger(x + level.cameraOffset.x, y + level.cameraOffset.y,0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else  if (objectName.contains("EnemyGrassMonsterStand".toUpperCase())) {
                GameAssets.loadGrassMonsterAssets();
                ChaserEnemy enemy =  new ChaserEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y,0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else  if (objectName.contains("EnemyGrassMonsterUpAttack".toUpperCase())) {
                GameAssets.loadGrassMonsterAssets();
                ChaserEnemy enemy =  new ChaserEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y,1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else  if (objectName.contains("EnemyApeWalk".toUpperCase())) {
                GameAssets.loadApeAssets();
                Charger enemy =  new Charger(x + level.cameraOffset.x, y + level.cameraOffset.y,2);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else  if (objectName.contains("EnemyApeBackJump".toUpperCase())) {
                GameAssets.loadApeAssets();
                Charger enemy =  new Charger(x + level.cameraOffset.x, y + level.cameraOffset.y,1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("MonkeyRope".toUpperCase())) {
                GameAssets.loadChainAssets();
                SwingObject enemy =  new SwingObject(x + level.cameraOffset.x, y + level.cameraOffset.y,0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            } else if (objectName.contains("CastleChain".toUpperCase())) {
                GameAssets.loadChainAssets();
                SwingObject enemy =  new SwingObject(x + level.cameraOffset.x, y + level.cameraOffset.y,1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
            }else if (objectName.contains("HeavyBox".toUpperCase())) {
                // This branch builds a PatrolEnemy and registers it by name with no asset load.
                PatrolEnemy enemy =  new PatrolEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
            }else  if (objectName.contains("snowBall".toUpperCase())) {
                PickupItem collectible = new PickupItem(x + level.cameraOffset.x, y + level.cameraOffset.y,2,100);
                level.entities.add(collectible);
                level.dynamicObjects.add(collectible);
                level.entityByName.put(objectName, collectible);
                collectible.name = objectName;
            }else if(objectName.contains("Sticky".toUpperCase()) || objectName.contains("tyre".toUpperCase())) {
                //DO Nothing

            }else if (objectName.contains("EnemyBLACKBomb".toUpperCase())) {
                GameAssets.loadBombAssets();
                Walker enemy =  new Walker(x + level.cameraOffset.x, y + level.cameraOffset.y,1);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
            }else if (objectName.contains("EnemyRedBomb".toUpperCase())) {
                GameAssets.loadBombAssets();
                Walker enemy =  new Walker(x + level.cameraOffset.x, y + level.cameraOffset.y,0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;

            } else if (objectName.contains("EnemyAnglerFishPingPong".toUpperCase()) ||  objectName.contains("EnemyAnglerFishPathFollowing".toUpperCase())){
                GameAssets.loadAnglerFishAssets();
                AnglerFish enemy =  new AnglerFish(x + level.cameraOffset.x, y + level.cameraOffset.y, 0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
            }else if (objectName.contains("EnemyDestroyerAttack".toUpperCase()) ||  objectName.contains("EnemyDestroyer".toUpperCase())){
                GameAssets.loadDestroyerAssets();
                PatrollingEnemy enemy = new PatrollingEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y, 0);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
                // Destroyer and Puffzy link the actor to itself here. The step after the chain
                // does the same for any Actor.
                enemy.linkedActor = enemy;

            }else if (objectName.contains("EnemyPuffzy".toUpperCase()) ||  objectName.contains("EnemyPuffzy".toUpperCase())){
                GameAssets.loadPufferAssets();
                EyeEnemy enemy =  new EyeEnemy(x + level.cameraOffset.x, y + level.cameraOffset.y);
                level.entities.add(enemy);
                level.dynamicObjects.add(enemy);
                level.entityByName.put(objectName, enemy);
                enemy.name = objectName;
                enemy.linkedActor = enemy;
            }

            // Takes the last entry in entities, which for a spawning branch is the object just
            // added. When that entry is an Actor, its linkedActor is set to itself.
            GameObject obj = level.entities.get(level.entities.size() - 1);
            if (obj instanceof Actor) {
                obj.linkedActor = (Actor) obj;
            }
        }
    }

    /**
     * An orientation change goes only to the current screen and is ignored during the world loop.
     */
    @Override
    public final void userSelectionReceived(int orientation) {
        if (currentState != null) {
            currentState.onOrientationChange(orientation);
        }
    }
    // </editor-fold>

    //<editor-fold desc="Level Management">
    public final void resetLevel() {

        int levelCode = LevelManager.getLevelCode();
        switch (levelCode) {
            case 161:
                LevelManager.setLevel(1, 5, 1);
                break;
            case 261:
                LevelManager.setLevel(2, 5, 1);
                break;
            case 361:
                LevelManager.setLevel(3, 5, 1);
                break;
            case 461:
                LevelManager.setLevel(4, 5, 2);
                break;
            case 561:
            case 562:
                LevelManager.setLevel(5, 5, 3);
                break;
            default:
                LevelManager.setLevel(LevelManager.getWorld(), LevelManager.getLevel(), LevelManager.getPart());
                break;
        }

        resetStats();

        // Clearing the items before dropping the reference empties the queue for any other holder
        // of the same object, too.
        if (MapWorld.resetQueue != null) {
            MapWorld.resetQueue.items.clear();
        }
        MapWorld.resetQueue = null;
        Player.isInTutorial = false;
        Player.isDemo       = false;
        // Needs a live player, so this fails if onResume has just set player to null.
        player.layer        = 5;
        GameStateManager    .resetFlags();

        // Runs after setLevel so the level type applied is the one just selected.
        LevelManager.reapplyLevelType();

        CameraManager.clearNodes();

        // Layout reset happens only for the default theme.
        if (LevelManager.theme == ControlMode.DEFAULT_THEME) {
            Platform.resetLayout();
        }

        GameStateManager.resume();
        // Clears any time-stop left over from the previous attempt so enemies move again.
        Enemy.timeStopped = false;

        // A custom level is reloaded after the flags are reset and before the state change, so the
        // state entered sees the reloaded data.
        if (LevelManager.isCustomLoaded()) {
            LevelManager.reloadLevel();
        }
        GameFlow.goToState(mode);
    }

    public static void showRetryState() {
        setState(retryState);
    }

    /**
     * Loads or restores the world. If GameState.paused is set, the saved world and player state
     * are brought back. Otherwise a new MapWorld is built from the current map path. Either way,
     * the camera then follows the player and the checkpoint is set to the player's position.
     */
    public static void loadLevel() {
        GameStateManager.resetFlags();

        if (GameState.paused) {
            // The current world is disposed before being replaced by the saved one held in
            // GameState.audio.
            level.dispose();
            level = GameState.audio;

            // wasPaused is checked first, so it wins over inputLocked. Either swap is only queued
            // here and takes effect on the next updateGame.
            if (GameState.wasPaused) {
                queueSwitch(1);
            } else if (GameState.inputLocked) {
                queueSwitch(2);
            }

            player.position = new Vector3(GameState.channel);
            // The player is reset after being placed, and velocity is zeroed after the reset so
            // the restored player starts still.
            player.reset();
            player.velocity.x = 0.0F;
            player.velocity.y = 0.0F;
            Player.setFacing(GameState.lastWorld);
            // GameState is cleared after its saved values have been read, so the next load takes
            // the new-level path.
            GameState.reset();
        } else {
            // A new level starts without the reset queue of the last one, as resetLevel leaves it.
            MapWorld.resetQueue = null;

            // A map path containing W0L0P0.map loads its data from "mapData", and every other map
            // uses "gameData". Both use the same texture suffix and EntityCreatorJungleAdv2.
            if (LevelManager.getMapPath().contains("W0L0P0.map")) {
                level = new MapWorld(LevelManager.getMapPath(), ".tex", "mapData", new EntityCreatorJungleAdv2());
            } else {
                level = new MapWorld(LevelManager.getMapPath(), ".tex", "gameData", new EntityCreatorJungleAdv2());
            }
        }

        CameraManager.setFocus(player);
        // The checkpoint saves the player's current position and Player.facingDirection.
        FlowerCheckpoint.checkpointX = player.position.x;
        FlowerCheckpoint.checkpointY = player.position.y;
        FlowerCheckpoint.checkpointIndex = Player.facingDirection;
    }

    /**
     * Switches screens in a fixed order: the old screen's onDispose, then the new screen's
     * onResume, then the assignment. Passing null hands control back to the world loop. Passing
     * the current screen again disposes and resumes that same object.
     */
    public static void setState(Screen screen) {
        if (currentState != null) {
            currentState.onDispose();
        }

        if (screen != null) {
            screen.onResume();
        }

        currentState = screen;
    }

    /**
     * Shows the game-over screen through setState, so the current screen is disposed first.
     */
    public static void showGameOverState() {
        setState(gameOverState);
    }
    //</editor-fold>

    //<editor-fold desc="State Management">
    public static void showLevelCompleteState() {
        boolean flag = DebugLog.isSet("middle") || DebugLog.isEnabled("middle");
        if (!flag) {
            DebugLog.log("middle");
        }

        setState(levelCompleteState);
    }

    /**
     * Switches to pauseState through setState, so the outgoing screen's onDispose and pauseState's
     * onResume both run before restartPending is cleared.
     */
    public final void resumeGame() {
        // Cleared once the next state is current: an ad's return runs this on a thread of its own,
        // and GameOverScreen2 must not resume a second time while the next state initializes.
        setState(pauseState);
        restartPending = false;
    }
    // </editor-fold>

    //<editor-fold desc="Level Switching">
    public static void queueSwitch(int type) {
        pendingLevelIndex = -1;
        switchPending = true;
        switchType    = type;
    }

    /**
     * Must set the layer after queueSwitch, because queueSwitch resets it. Only the type-1 swap
     * reads this value.
     */
    public static void queueSwitchAt(int level) {
        queueSwitch(1);
        pendingLevelIndex = level;
    }

    /**
     * Applies at most one queued swap. Type 1 turns the player into PlayerCharacter's second
     * instance, type 2 into BubbleState's, type 4 back into the regular Player, and type 3 into
     * BounceState through enterHomeLevel. Types 1, 2 and 4 put the new object in the old player's
     * slots in entities and dynamicObjects and carry over its creationId.
     */
    private static void applyPendingSwitch() {

        if (switchPending) {

            if (switchType == 1) {
                if (!Player.isDemo) {
                    // Both list indices are taken while player still refers to the old object.
                    // After the reassignment, indexOf would look up the new player instead.
                    int index = level.entities.indexOf(player);
                    int indexDynamic = level.dynamicObjects.indexOf(player);
                    Player.isDemo = true;
                    PlayerCharacter.instance2 = null;
                    int id = player.creationId;
                    Color colour = player.tint;

                    // The old game state is disposed and the player removed from the spatial grid
                    // before the replacement is fetched.
                    com.taltavik.newgameproject.gamestate.GameState.dispose();
                    removeFromLayers(player);
                    player = PlayerCharacter.getInstance2();

                    player.linkedActor = player;

                    ScreenSettings.setViewport(player);
                    CameraManager.setFocus(player);

                    // A layer requested through queueSwitchAt is applied once and then cleared.
                    if (pendingLevelIndex != -1) {
                        player.layer = pendingLevelIndex;
                        pendingLevelIndex = -1;
                    }

                    // Tint and creationId are copied from the old player so the new one keeps
                    // both.
                    player.tint = colour;
                    player.hideLeafSlots();
                    player.creationId = id;

                    Player.isRecovering = false;
                    Player.isStunned    = false;
                    player.isHidden     =  false;

                    // Remove and reinsert at the same index so the update and draw order of every
                    // other entity stays the same.
                    level.entities.removeAt(index);
                    level.entities.insert(index, player);

                    level.dynamicObjects.removeAt(indexDynamic);
                    // dynamicObjects is written through its backing items list at the same index.
                    level.dynamicObjects.items.add(indexDynamic, player);

                }
            } else if (switchType == 2) {

                if (!Player.isInTutorial) {
                    int index        = level.entities.indexOf(player);
                    int indexDynamic = level.dynamicObjects.indexOf(player);
                    Player.isInTutorial = true;
                    BubbleState.instance4 = null;
                    removeFromLayers(player);
                    Color colour = player.tint;
                    int id     = player.creationId;
                    player     = BubbleState.getInstance();
                    player.linkedActor = player;
                    ScreenSettings.setViewport(player);
                    CameraManager.setFocus(player);
                    player.tint = colour;
                    player.creationId = id;
                    level.entities.removeAt(index);
                    level.entities.insert(index, player);

                    level.dynamicObjects.removeAt(indexDynamic);
                    level.dynamicObjects.items.add(indexDynamic, player);
                    // The input handler is pointed at the bubble player and its bone refreshed.
                    // Type 4 does this only when gravity is inverted.
                    Player.inputHandler.target = player;
                    Player.inputHandler.refreshBone();

                    Player.isRecovering = false;
                    Player.isStunned = false;
                    player.isHidden = false;
                }
            } else if (switchType == 4) {
                // Runs only when an alternate character is active. It clears both flags so types 1
                // and 2 can be used again.
                if (Player.isInTutorial || Player.isDemo) {
                    // The position is saved before the swap, and the regular player is placed at
                    // those x and y values.
                    Vector3 p   = player.position;
                    Player.isInTutorial = false;
                    Player.isDemo = false;
                    // Animation tracks are cleared on the outgoing character before it is removed.
                    player.animation.rig.animationState.clearTracks();
                    int index   = level.entities.indexOf(player);
                    int indexDynamic = level.dynamicObjects.indexOf(player);
                    removeFromLayers(player);
                    int id = player.creationId;

                    player = Player.getInstance();

                    player.linkedActor = player;
                    ScreenSettings.setViewport(player);
                    CameraManager.setFocus(player);

                    player.hideLeafSlots();
                    player.position.x  = p.x;
                    player.position.y  = p.y + 0.0F;

                    player.creationId = id;
                    level.entities.removeAt(index);
                    level.entities.insert(index, player);

                    level.dynamicObjects.removeAt(indexDynamic);
                    level.dynamicObjects.items.add(indexDynamic, player);

                    if (Player.isGravityInverted) {
                        Player.inputHandler.target = player;
                        Player.inputHandler.refreshBone();
                    }

                    player.isHit        = true;
                    Player.isRecovering = false;
                    Player.isStunned    = false;
                    player.isHidden     = false;

                    // Facing comes from the sign of facingDirection. For example, 1 faces right,
                    // while 0 or -1 face left.
                    if (Player.facingDirection > 0) Player.facingRight = true;
                    else                            Player.facingRight = false;

                    // initState runs after position, flags and facing are set, so it starts from
                    // the restored values.
                    player.initState();

                    // A death-tile flag raised earlier is acted on now: the regular player dies at
                    // once and the flag is cleared.
                    if (Player.isOnDeathTile) {
                        player.die();
                        Player.isOnDeathTile = false;
                    }
                }
            } else if (switchType == 3) {
                enterHomeLevel();

            }
             // Cleared whether or not a guard allowed the swap, so a blocked request is dropped
             // rather than retried.
             switchPending = false;
        }
    }

    /**
     * Swaps to BounceState's instance and sets isDemo. Unlike the queued swaps, it does not
     * replace the player in entities or dynamicObjects and does not copy tint or creationId.
     * Because isDemo is now set, later type-1 swaps are skipped until a type-4 swap clears it.
     */
    public static void enterHomeLevel() {
        if (!Player.isDemo) {
            Player.isDemo = true;
            removeFromLayers(player);
            player = BounceState.getInstance();
            ScreenSettings.setViewport(player);
            CameraManager.setFocus(player);
            Player.isRecovering = false;
            Player.isStunned = false;
            player.isHidden = false;
        }
    }
    //</editor-fold>

    private static void removeFromLayers(GameObject object) {
        for (int index = 0; index < object.gridIndices.length; index++) {

            try {
                SpatialGrid spatialGrid = level.gridSystem;
                int cellIndex = object.gridIndices[index];
                spatialGrid.cells[cellIndex].entitiesByKey.remove(object);
            } catch (IndexOutOfBoundsException ex) {
                Logger.log("IndexOutOfBoundsException Caught : Removing " + object.name + " from " + object.gridIndices[index], (short) 4);
                ex.printStackTrace();
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Utility">
    public static GameController getInstance() {
        return instance;
    }

    // Helpers
    public static void initGame() {
        MusicManager.setVolume(0.1F);
        SoundManager.playSound(AnimationIds.eventId547.intValue());
        PlatformService.runDelayed(new Runnable() {
            @Override
            public final void run() {
                MusicManager.setVolume(1.0F);
            }
        });
    }

    /**
     * Returns run stats to their starting values: comboCount 5, glide amount 2000 and respawn off,
     * then resets the score. resetLevel calls this on every restart.
     */
    public static void resetStats() {
        Player.comboCount = 5;
        GlideContainer.glideAmount = 2000.0F;
        Player.canRespawn = false;
        ScoreManager.reset();
    }
    // </editor-fold>
}
