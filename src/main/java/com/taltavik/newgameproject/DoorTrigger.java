/*
 * Turns a map-name property into world, level, point and optional section numbers, and switches
 * level when an actor of typeId 100 touches it while state12 is 1. The constructor parses the
 * name, sets fixed bounds from the position plus the bounds array, and builds DoorTriggerAnim and
 * a BoxShape behaviour. update and render delegate to that behaviour. collidesWith performs the
 * switch once and then sets state12 to 2, and render adds debug text while the logger is enabled.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.gamestate.Player;

final public class DoorTrigger extends Actor {

    private int worldNumber = -99;
    private int levelNumber = -99;
    private int pointNumber = -99;
    private int sectionNumber = -99;
    private float[] bounds;
    /**
     * 1 means armed with a parsed target; 2 means inactive, from a missing map property, a parse
     * failure or a switch already done.
     */
    private int state12;
    /**
     * Sign of scale[0]: -1, 0 or 1; the scales themselves are stored as absolute values.
     */
    private int direction;
    /**
     * Set only when the map property exists, so render shows the target label only for doors that
     * have one.
     */
    private String mapName;

    public DoorTrigger(float x, float y, float[] scale, float[] bounds, Properties<String, String> properties) {
        typeId = 333;
        this.bounds = bounds;
        String mapName = properties.get("map");
        if (mapName == null) {
            state12 = 2;
        } else {
            state12 = 1;
            try {
                // Map names have the form W<world>L<level>P<point>, optionally followed by S<section>
                if (mapName.contains(".map")) mapName = mapName.substring(0, mapName.indexOf(".map"));
                mapName = mapName.toUpperCase();
                this.mapName = mapName;
                int w, l, p, s;
                w = this.mapName.indexOf("W");
                l = this.mapName.indexOf("L");
                p = this.mapName.indexOf("P");
                s = this.mapName.indexOf("S");

                worldNumber = Integer.parseInt(this.mapName.substring(w + 1, l));
                levelNumber = Integer.parseInt(this.mapName.substring(l + 1, p));
                pointNumber = Integer.parseInt(this.mapName.substring(p + 1, s == -1 ? this.mapName.length() : s));
                if (s != -1) sectionNumber = Integer.parseInt(this.mapName.substring(s + 1));
            } catch (StringIndexOutOfBoundsException | NumberFormatException exception) {
                // Index and number errors are caught; numbers not yet parsed keep -99, and state12
                // goes to 2 so the door never switches levels.
                state12 = 2;
                Logger.log("door name: " + this.name, (short) 4);
                Logger.log("map string: " + mapName, (short) 4);
                exception.printStackTrace();
            }
        }
        direction = scale[0] < 0 ? -1 : scale[0] > 0 ? 1 : 0;
        scaleX = Math.abs(scale[0]);
        scaleY = Math.abs(scale[1]);
        this.position = new Vector3(x, y);
        // bounds[0] gives the right edge, [1] the bottom, [2] the left and [3] the top, each as an
        // offset from position; they are set before DoorTriggerAnim, whose size is computed from
        // them.
        this.boundsRight = position.x + this.bounds[0];
        this.boundsBottom = position.y + this.bounds[1];
        this.boundsLeft = position.x + this.bounds[2];
        this.boundsTop = position.y + this.bounds[3];
        animation = new DoorTriggerAnim(this);
        behaviour = new BoxShape(this, health, typeIndex);

    }

    @Override
    public final void onComplete(int eventIndex) {

    }

    @Override
    public final void onEvent(int messageId, String message) {

    }

    @Override
    public final void updateLogic() {

    }

    @Override
    public final boolean collidesWith(Actor other) {
        // Fires only for typeId 100 while armed; setting state12 to 2 afterwards keeps a later
        // contact from switching again, and false is returned in every case.
        if (other.typeId == 100 && state12 == 1) {
            LevelManager.setLevel(worldNumber, levelNumber, pointNumber);
            GameController.onLevelClear();
            state12 = 2;
            Player.isAutoMoving = false;
            Player.isDead = true;
        }
        return false;
    }

    @Override
    public final void lateUpdate() {

    }

    @Override
    public final void update() {
        behaviour.update();
    }

    @Override
    public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraPosition) {
        // Debug text: the target map name offset by 30 on both axes, then the behaviour's height
        // and width.
        if (mapName != null && Logger.enabled)
            Bitmap2.drawTextAt(spriteBatch, "Door To: " + mapName, position.x - cameraPosition.x - 30, position.y - cameraPosition.y - (behaviour.getHeight() * 0 / 2) - 30, 255, 255, 0);
        if (Logger.enabled)
            Bitmap2.drawTextAt(spriteBatch, behaviour.getHeight() + " " + behaviour.getWidth(), position.x - cameraPosition.x - 30, position.y - cameraPosition.y - (behaviour.getHeight() * 0 / 2) - 0, 255, 255, 0);
        behaviour.draw(spriteBatch, cameraPosition);
    }

    /**
     * Left empty so the bounds set in the constructor stay fixed.
     */
    @Override
    public final void updateBounds() {
    }
}
