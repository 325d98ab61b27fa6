/*
 * A restart screen that plays a rotating image transition while rebuilding the game at the last
 * flower checkpoint. init creates the transition in state 1. The first onUpdate in that state
 * resets the player and score, places the player at the stored checkpoint, resets touched objects
 * and music, and then moves the transition to state 2. When the transition reports state 3, the
 * controller state is cleared. onCapture draws the world, and onRender draws the transition over
 * it.
 */
package com.taltavik.newgameproject.restart;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.cache.Actor;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Scene;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.FlowerCheckpoint;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.GameStatus;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.Platform;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.ControlMode;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.hud.WeaponsContainer;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.anim.ScreenAnim;
import com.taltavik.newgameproject.anim.ScreenAnimImageRotate;

public final class RestartFromCheckpoint extends Screen
{
    ScreenAnim flow;
    public RestartFromCheckpoint(Scene sc)
    {
        super(406, sc);
        init();
    }

    @Override
    public final void init()
    {
        flow = new ScreenAnimImageRotate();
        // Starting in state 1 makes the next onUpdate run the restart block; that block moves the
        // flow to state 2, so it runs only once per init.
        flow.setState(1);
        flow.update();
    }

    @Override
    protected final void onUpdate()
    {
        flow.update();
        switch(flow.getState())
        {
            case 1:
               current = null;
                Logger.info("RESTART FROM CHECKPOINT");
                GameController.player.reset();
                GameController.player.initState();
                // The score level and count are set back before the player is placed again.
                ScoreManager.setLevel(-1);
                ScoreManager.setCount(0);

                WeaponsContainer.instance.startOpen();

               // In demo levels, demo mode is switched off and the home level is entered first, so
               // the placement and grid insertion below act on the level in GameController.level
               // at that point.
               if (LevelManager.levelType == GameStatus.DEMO) {
                    Player.isDemo = false;
                    GameController.enterHomeLevel();

                }
                // move the player back to the last reached checkpoint
                Player.setFacing(FlowerCheckpoint.checkpointIndex);
                GameController.player.position.x = FlowerCheckpoint.checkpointX;
                GameController.player.position.y = FlowerCheckpoint.checkpointY;
                // Bounds are recomputed after both coordinates change, so the grid below receives
                // the player at the checkpoint position.
                GameController.player.updateBounds();

                GameController.level.gridSystem.addEntity(GameController.player);

                if (LevelManager.theme == ControlMode.TOUCH)
                {
                    Platform.resetLayout();
                }
                // The checkpoint tied to the player re-activates its attached object and flags it
                // with resetPending.
                if (GameController.player.levelHelper != null) {
                    FlowerCheckpoint levelHelper = GameController.player.levelHelper;
                    if (levelHelper.attachedObject != null) {
                        levelHelper.attachedObject.resetPending = true;
                        levelHelper.attachedObject.setActive(true);
                    }
                }
                // reset every touched object that is neither dying nor active
                MapWorld level = GameController.level;
                if (level.dynamicObjects != null)
                {
                    for (int i=0;i<level.dynamicObjects.items.size();i++)
                    {
                        Actor object = level.dynamicObjects.get(i);
                        if (object.isDirty) {
                            if (object.isDying || object.isActive) {
                                continue;
                            }
                            object.reset();
                            Logger.info( "RESETING " + object.name);
                        }
                    }
                }
                // Called after resetPending was set on the checkpoint's attached object above.
                MapWorld.resetPending();

                MusicManager.playMusicIfChanged(6);

                // Moving to state 2 keeps the restart block from repeating on later frames.
                flow.setState(2);

                // The sound plays only when the player has a checkpoint and its variant is not 2.
                if (GameController.player.levelHelper != null && GameController.player.levelHelper.variant != 2) {
                    SoundManager.playSound(AnimationIds.eventId541.intValue());
                }

                Enemy.timeStopped = false;
                CameraManager.refresh();

                break;
            case 3:
                // State 3 hands control back by setting the controller state to null.
                GameController.setState(null);

                break;
            default:
                break;
        }
        // The game keeps updating on every frame in every state, so the world stays live behind
        // the transition.
        GameController.updateGame();
    }

    @Override
    protected final void onCapture(PolygonSpriteBatch g) {
        // The frame is cleared before the world is drawn into it.
        Bitmap2.clearFrame();
        GameController.renderWorld(g);
    }

    @Override
    protected final void onRender(PolygonSpriteBatch g)
    {
        flow.render(g);
    }

    @Override
    public final void onResume()
    {
        // Resuming creates a new flow in state 1, so the restart block runs again.
        init();
    }

    @Override
    public final void onDispose() {
       GameStateManager.resume();
    }

    /**
     * Touch, orientation, completion and named events are ignored while this screen is shown.
     */
    @Override
    public final void onTouch(int x, int y) {}

    @Override
    public final void onOrientationChange(int key) {}

    @Override
    public final void onComplete(int key) {}

    @Override
    public final void onEvent(int id, String eventName) {}
}
