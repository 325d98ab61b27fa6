/*
 * Draws a crosshair marker steered from the keyboard through four static direction flags. The
 * static keyPressed and keyReleased set and clear the flags by key code. Each update call moves
 * the position one velocity step for the first flag that is set. Because the flags are static,
 * every marker instance follows the same keys. render draws a cross plus corner brackets, shifted
 * by the camera position.
 */
package com.taltavik.debug;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.cache.Actor;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.Vector3;

public final class DebugMarker extends Actor {
    /**
     * Shared by all markers and set only in keyPressed, cleared only in keyReleased, so a
     * direction stays active until its key is released.
     */
    private static boolean moveLeft = false;
    private static boolean moveUp = false;
    private static boolean moveDown = false;
    private static boolean moveRight = false;

    /**
     * Zero velocity means this marker never moves, even while a direction flag is set.
     */
    public DebugMarker() {
        position = new Vector3(0, 0);
        velocity = new Vector3(0, 0);
    }

    /**
     * With velocity 20, each update shifts the marker 20 units while a direction key is held.
     */
    public DebugMarker(float posX, float posY) {
        position = new Vector3(posX, posY);
        velocity = new Vector3(20, 20);
    }

    @Override
    public final void onComplete(int signalId) {

    }

    @Override
    public final void onEvent(int signalId, String messageInfo) {

    }

    @Override
    public final boolean isInView(Rectangle viewRect) {

        return true;
    }

    @Override
    public final boolean collidesWith(Actor other) {

        return false;
    }

    // key codes 114..117 steer the marker
    public static void keyPressed(int keyCode) {
        if (keyCode == 114) {
            moveLeft = true;
        } else if (keyCode == 115) {
            moveRight = true;
        } else if (keyCode == 117) {
            moveUp = true;
        } else if (keyCode == 116) {
            moveDown = true;
        }
    }

    /**
     * Clears only the released key's flag; other held directions stay set and unknown codes change
     * nothing.
     */
    public static void keyReleased(int keyCode) {
        if (keyCode == 114) {
            moveLeft = false;
        } else if (keyCode == 115) {
            moveRight = false;
        } else if (keyCode == 117) {
            moveUp = false;
        } else if (keyCode == 116) {
            moveDown = false;
        }
    }

    @Override
    public final void lateUpdate() {

    }

    @Override
    public final void updateLogic() {

    }

    @Override
    public final void update() {
        // Only one branch runs per update, checked in the order left, right, down, up; with left
        // and up both held, only the left branch moves the marker.
        if (moveLeft) {
            position.y -= velocity.y;
        } else if (moveRight) {
            position.y += velocity.y;
        } else if (moveDown) {
            position.x -= velocity.x;
        } else if (moveUp) {
            position.x += velocity.y;
        }
    }

    @Override
    public final void render(PolygonSpriteBatch g, Vector3 cameraPos) {
        // Subtracting cameraPos gives screen coordinates: position.x 500 and cameraPos.x 300 put
        // this 45-wide bar's left edge at 500 − 300 − 20 = 180, so it spans 180 to 225.
        int remove = 20;
        Bitmap2.drawBitmapSized( g, position.x - cameraPos.x - remove, position.y - cameraPos.y, 45, 5, 255, 255, 255, 255);
        Bitmap2.drawBitmapSized( g, position.x - cameraPos.x, position.y - cameraPos.y - remove, 5, 45, 255, 255, 255, 255);
        // Corner pieces sit 150 units from the position along both axes, framing a box about 300
        // units across.
        int removeWidthHeight = 150;
        Bitmap2.drawBitmapSized( g, position.x - cameraPos.x - removeWidthHeight, position.y - cameraPos.y - removeWidthHeight, 5, 45, 255, 255, 255, 255);
        Bitmap2.drawBitmapSized( g, position.x - cameraPos.x - removeWidthHeight, position.y - cameraPos.y - removeWidthHeight, 45, 5, 255, 255, 255, 255);
        Bitmap2.drawBitmapSized( g, position.x - cameraPos.x + removeWidthHeight, position.y - cameraPos.y + removeWidthHeight, 5, -45, 255, 255, 255, 255);
        Bitmap2.drawBitmapSized( g, position.x - cameraPos.x + removeWidthHeight - 40, position.y - cameraPos.y + removeWidthHeight, 45, 5, 255, 255, 255, 255);
        Bitmap2.drawBitmapSized( g, position.x - cameraPos.x - removeWidthHeight, position.y - cameraPos.y + removeWidthHeight, 5, -45, 255, 255, 255, 255);
        Bitmap2.drawBitmapSized( g, position.x - cameraPos.x - removeWidthHeight, position.y - cameraPos.y + removeWidthHeight, 45, 5, 255, 255, 255, 255);
        Bitmap2.drawBitmapSized( g, position.x - cameraPos.x + removeWidthHeight, position.y - cameraPos.y - removeWidthHeight + 50 , 5, -45, 255, 255, 255, 255);
        Bitmap2.drawBitmapSized( g, position.x - cameraPos.x + removeWidthHeight - 40, position.y - cameraPos.y - removeWidthHeight + 5, 45, 5, 255, 255, 255, 255);
        Bitmap2.drawBitmapSized( g, position.x - cameraPos.x, position.y - cameraPos.y, 5, 5, 0, 0, 255, 255);
    }

}
