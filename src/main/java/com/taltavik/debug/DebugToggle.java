/*
 * A debug layer that moves the camera from the player onto a movable DebugMarker and can then move
 * the player to it. Key 154 toggles the marker, and key 155 or a tap in the centre box moves the
 * player there. While active, keys are passed on to DebugMarker, and touches at the screen edges
 * become key presses and releases. layerManager must be set before the first toggle, because the
 * marker is added to and removed from its entity list.
 */
package com.taltavik.debug;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Scene;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.ScreenSettings;
import com.taltavik.newgameproject.camera.CameraManager;

public final class DebugToggle extends Scene
{
    public static MapWorld layerManager;
    public static DebugMarker debugRecord;
    /**
     * Shared static state; true while the marker is in the world and the camera follows it.
     */
    public static boolean active;

    @Override
    public void update()
    {
    }

    @Override
    public void draw(PolygonSpriteBatch batch)
    {
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch batch)
    {
    }

    @Override
    public void onKeyPressed(int keyCode)
    {
        // 154 toggles a movable marker that the camera follows
        if (keyCode == 154){
            
            active = !active;
            // The marker starts at the player's position, and because active is now true the same
            // 154 press is then passed on to DebugMarker.
            if (active)
            {
                debugRecord = new DebugMarker(GameController.player.position.x,
                                              GameController.player.position.y);
                layerManager.entities.add(debugRecord);
                ScreenSettings.setViewport(debugRecord);
                CameraManager.setFocus(debugRecord);
            }
            else
            {
                restoreGame();
            }
        }
        // 155 moves the player to the marker
        if ((active) && (keyCode == 155)){
            // stopRecording clears active, so the 155 press itself is not passed on to the marker.
            stopRecording();
        }
        if (active){
            DebugMarker.keyPressed(keyCode);
        }
    }

    private static void stopRecording()
    {
        // Copies the marker's position to the player before restoreGame removes the marker and
        // points viewport and camera back at the player.
        GameController.player.position.x = debugRecord.position.x;
        GameController.player.position.y = debugRecord.position.y;
        active = false;
        restoreGame();
    }

    private static void restoreGame()
    {
        layerManager.entities.remove(debugRecord);
        ScreenSettings.setViewport(GameController.player);
        CameraManager.setFocus(GameController.player);
    }

    @Override
    public void onKeyUp(int keyCode)
    {
        if (active){
            DebugMarker.keyReleased(keyCode);
        }
    }


    @Override
    public void onTouchDrag(int pointer, int x, int y)
    {
        // Any drag releases all four direction codes, which stops a held edge press.
        onKeyUp(116);
        onKeyUp(117);
        onKeyUp(114);
        onKeyUp(115);
    }

    @Override
    public void onTouchUp(int pointer, int x, int y)
    {
    }

    @Override
    public void onTouchDown(int pointer, int x, int y)
    {
        // The centre box lies inside the region checked last, so the same tap also sends 115
        // through onKeyPressed, after active is already cleared.
        if ((active) && (x > 350) && (x < 450) && (y > 200) && (y < 280)){
            stopRecording();
        }
        // screen edges act as direction keys
        if ((x < 100) && (y > 200) && (y < 280)){
            onKeyPressed(116);
        }
        else if ((x > 700) && (y > 200) && (y < 280)){
            onKeyPressed(117);
        }
        else if ((x > 350) && (x < 450) && (y < 100)){
            onKeyPressed(114);
        }
        else if ((x > 350) && (x < 450) && (y > 100)){
            onKeyPressed(115);
        }
    }

    @Override
    public void onBackKey()
    {
    }

    @Override
    public void onBack(int keyCode)
    {
    }

    @Override
    public void onMessage(String message)
    {
    }

    @Override
    public void userSelectionReceived(int orientation)
    {
    }

    @Override
    public void onHide()
    {
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public void onResume()
    {
    }
}
