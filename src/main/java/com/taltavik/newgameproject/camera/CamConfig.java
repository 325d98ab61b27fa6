/*
 * Turns a camera node's string attributes into numeric settings and layers one set of settings
 * onto another. The attribute constructor marks each missing value with -999, or with 0 for the
 * two lock bytes, and stores scale and scaleMax as reciprocals. applyConfig takes only the fields
 * that carry a value from the incoming config. The copy constructor falls back to fixed values at
 * the player's position when copying hits a null. drawDebugLines shows each field that has a value
 * as a stacked line of text.
 */
package com.taltavik.newgameproject.camera;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.DebugLog;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.WatchDanceActor;

public final class CamConfig {

    /**
     * The attribute constructor leaves this null; the copy constructor, applyConfig and outside
     * writers fill it.
     */
    public Vector3 camPosition;
    /**
     * Stored as the reciprocal of the attribute, so scale=2 is kept as 0.5; -999 means not set.
     */
    public float scale;
    public float scaleMax;
    /**
     * Holds one of three states: 1 when the attribute is exactly "true", -1 for any other text,
     * and 0 when the attribute is absent.
     */
    public byte lockScrollX;
    public byte lockScrollY;
    /**
     * Index into CamNode.scrollModes, or -999 when absent or unmatched.
     */
    public int scrollFunction;
    public float lerp;

    public float offsetX;
    public float offsetY;

    public int maxActivation;
    /**
     * Counts in units of 1/60 of the attribute value, because the constructor multiplies by 60.
     */
    public int lockDelay;
    public int killPlayerWhenOutOfScreen = -999; // -999 means not set

    public boolean isBonusArea;
    /**
     * Level of the node, read by CameraManager.getCurrentLevelId.
     */
    public int levelId;

    public CamNode exitNode;
    public WatchDanceActor timer;


    public CamConfig(Properties<String, String> data, Properties<String, String> attributes) {
        // A value below 1 is only logged; parsing goes on and the reciprocal is stored, so 4
        // becomes 0.25 and 0.5 becomes 2.
        if (attributes.containsKey("scaleMax")) {
            this.scaleMax = Float.parseFloat(attributes.get("scaleMax"));
            if (scaleMax < 1) {
                DebugLog.log("Scale max cannot be less than 1 for " + data.get("name"));
            }
            this.scaleMax = 1 / scaleMax;
        } else {
            this.scaleMax = -999;
        }

        if (attributes.containsKey("lockScrollX")) {
            // Any value other than "true", such as "TRUE" or "false", gives -1 because equals is
            // case-sensitive.
            this.lockScrollX = attributes.get("lockScrollX").equals("true") ? (byte) 1 : (byte) -1;
        } else {
            this.lockScrollX = 0;
        }

        if (attributes.containsKey("lockScrollY")) {
            this.lockScrollY = attributes.get("lockScrollY").equals("true") ? (byte) 1 : (byte) -1;
        } else {
            this.lockScrollY = 0;
        }

        String rawScrollFunction = attributes.get("scrollFunction");
        this.scrollFunction = -999;

        if (rawScrollFunction != null) {
            // Matching ignores case, and the first mode that matches wins. With no match the field
            // keeps -999 and the name is logged.
            for(int i = 0; i < CamNode.scrollModes.length; i++){
                if(rawScrollFunction.equalsIgnoreCase(CamNode.scrollModes[i])){
                    this.scrollFunction = i;
                    break;
                }
            }

            if (scrollFunction == -999) {
                DebugLog.log("Unrecognized scrollFunction " + rawScrollFunction + " for " + data.get("name"));
            }
        }

        if (attributes.containsKey("lerp")) {
            this.lerp = Float.parseFloat(attributes.get("lerp"));
        } else {
            this.lerp = -999;
        }

        // getOr supplies the marker as text, so a missing offset parses to -999 like the other
        // fields.
        this.offsetX = Float.parseFloat(attributes.getOr("offsetX", "-999"));
        this.offsetY = Float.parseFloat(attributes.getOr("offsetY", "-999"));

        if (attributes.containsKey("scale")) {
            this.scale = 1 / Float.parseFloat(attributes.get("scale"));
        } else {
            this.scale = -999;
        }

        if (attributes.containsKey("maxActivation")) {
            // Parsed as a float and then truncated, so "2.7" gives 2 and "-0.5" gives 0.
            this.maxActivation = (int) Float.parseFloat(attributes.get("maxActivation"));
        } else {
            this.maxActivation = -999;
        }

        // The delay is read only when at least one axis is locked to true; otherwise any lockDelay
        // attribute is ignored. For example, 1.5 becomes (int)(1.5 * 60) = 90.
        if (this.lockScrollX == 1 || this.lockScrollY == 1) {
            if (attributes.containsKey("lockDelay")) {
                this.lockDelay = (int) (Float.parseFloat(attributes.get("lockDelay")) * 60);
            } else {
                this.lockDelay = 0;
            }
        } else {
            this.lockDelay = 0;
        }

        if (attributes.containsKey("killPlayerWhenOutOfScreen")) {
            this.killPlayerWhenOutOfScreen = Integer.parseInt(attributes.get("killPlayerWhenOutOfScreen"));
        } else {
            this.killPlayerWhenOutOfScreen = -999;
        }

        // The key's presence alone sets the flag, whatever value it has.
        this.isBonusArea = attributes.containsKey("isBonusArea");

        if (attributes.containsKey("timer")) {
            // Parsed with Integer.parseInt, so a value with a decimal point throws
            // NumberFormatException here.
            int delay = Integer.parseInt(attributes.get("timer"));
            this.timer = new WatchDanceActor(delay);
        } else {
            this.timer = null;
        }
    }

    /**
     * Copies only position, scale, scaleMax, locks, scroll mode, lerp and offsets. The other
     * fields keep their initial values: lockDelay and maxActivation 0, killPlayerWhenOutOfScreen
     * -999, exitNode and timer null. A null source, or any NullPointerException while copying,
     * switches to fixed defaults at the player's position.
     */
    public CamConfig(CamConfig camConfig) {
        try {
            this.camPosition = new Vector3(camConfig.camPosition);

            this.scale = camConfig.scale;
            this.scaleMax = camConfig.scaleMax;
            this.lockScrollX = camConfig.lockScrollX;
            this.lockScrollY = camConfig.lockScrollY;
            this.scrollFunction = camConfig.scrollFunction;
            this.lerp = camConfig.lerp;
            this.offsetX = camConfig.offsetX;
            this.offsetY = camConfig.offsetY;
        } catch (NullPointerException e) {
            Logger.info("SETTING CAMNODE DEFAULT VALUES BECAUSE OF NULLPOINTER EXCEPTION");
            // Every default here is a set value rather than a -999 or 0 marker, so applyConfig
            // with such a config overwrites each of these fields.
            this.camPosition = new Vector3(GameController.player.position);
            this.scale = 1;
            this.scaleMax = 1;
            this.lockScrollX = -1;
            this.lockScrollY = -1;
            this.scrollFunction = 1;
            this.lerp = 0.10f;
            this.offsetX = 0.5f;
            this.offsetY = 0.7f;
        }
    }

    /**
     * Unset fields in config leave this one unchanged, but scaleMax is always replaced and falls
     * back to the resulting scale. The last five fields are copied as they are, including
     * sentinels. camPosition is copied by component, so this.camPosition must already exist.
     */
    public final void applyConfig(CamConfig config) {
        if (config == null) {
            DebugLog.log("newConfig is null");
        }

        if (config.camPosition != null) {
            this.camPosition.x = config.camPosition.x;
            this.camPosition.y = config.camPosition.y;
            this.camPosition.z = config.camPosition.z;
        }

        if (config.scale != -999) {
            this.scale = config.scale;
        }

        this.scaleMax = config.scaleMax == -999 ? this.scale : config.scaleMax;

        // For the lock bytes, 0 is the not-set marker, so an explicit -1 still overrides.
        if (config.lockScrollX != 0) {
            this.lockScrollX = config.lockScrollX;
        }

        if (config.lockScrollY != 0) {
            this.lockScrollY = config.lockScrollY;
        }

        if (config.scrollFunction != -999) {
            this.scrollFunction = config.scrollFunction;
        }

        if (config.lerp != -999) {
            this.lerp = config.lerp;
        }

        if (config.offsetX != -999) {
            this.offsetX = config.offsetX;
        }

        if (config.offsetY != -999) {
            this.offsetY = config.offsetY;
        }

        this.lockDelay = config.lockDelay;
        this.maxActivation = config.maxActivation;

        this.killPlayerWhenOutOfScreen = config.killPlayerWhenOutOfScreen;

        this.isBonusArea = config.isBonusArea;
        this.exitNode = config.exitNode;

    }

    /**
     * Draws every field that has a value, using the fixed arguments 255, 0 and 255 for pixel, r
     * and b.
     */
    public final void drawDebug(PolygonSpriteBatch g, Vector3 camOffset, Vector3 drawPoint) {
        drawDebugLines(g, camOffset, drawPoint, 255, 0, 255);
    }

    /**
     * Each drawn line moves index up by one, so lines sit 12.5 units apart along y at half scale
     * and skipped fields leave no gap. Scale and scaleMax are printed as 1/value, undoing the
     * parse reciprocal: a stored 0.5 prints 2.0.
     */
    public final void drawDebugLines(PolygonSpriteBatch g, Vector3 camOffset, Vector3 drawPoint, int pixel, int r, int b) {
        int index = 0;
        if (camPosition != null) {
            Bitmap2.drawTextScaled(g, "camPosition: " + camPosition, drawPoint.x - camOffset.x, drawPoint.y - camOffset.y + index * 12.5f, pixel, 0, r, b, 0.5f);
            index++;
        }
        if (scale != -999) {
            Bitmap2.drawTextScaled(g, "camScale: " + 1 / scale, drawPoint.x - camOffset.x, drawPoint.y - camOffset.y + index * 12.5f, pixel, 0, r, b, 0.5f);
            index++;
        }
        if (scaleMax != -999) {
            Bitmap2.drawTextScaled(g, "scaleMax: " + 1 / scaleMax, drawPoint.x - camOffset.x, drawPoint.y - camOffset.y + index * 12.5f, pixel, 0, r, b, 0.5f);
            index++;
        }
        if (lockScrollX != 0) {
            Bitmap2.drawTextScaled(g, "lockX: " + (lockScrollX == 1 ? "TRUE" : "FALSE"), drawPoint.x - camOffset.x, drawPoint.y - camOffset.y + index * 12.5f, pixel, 0, r, b, 0.5f);
            index++;
        }
        if (lockScrollY != 0) {
            Bitmap2.drawTextScaled(g, "lockY: " + (lockScrollY == 1 ? "TRUE" : "FALSE"), drawPoint.x - camOffset.x, drawPoint.y - camOffset.y + index * 12.5f, pixel, 0, r, b, 0.5f);
            index++;
        }
        // Guarded because -999 is not a valid index into scrollModes.
        if (scrollFunction != -999) {
            Bitmap2.drawTextScaled(g, "scrollFunction: " + CamNode.scrollModes[scrollFunction], drawPoint.x - camOffset.x, drawPoint.y - camOffset.y + index * 12.5f, pixel, 0, r, b, 0.5f);
            index++;
        }
        if (lerp != -999) {
            Bitmap2.drawTextScaled(g, "lerp: " + lerp, drawPoint.x - camOffset.x, drawPoint.y - camOffset.y + index * 12.5f, pixel, 0, r, b, 0.5f);
            index++;
        }
        if (offsetX != -999) {
            Bitmap2.drawTextScaled(g, "camOffsetX: " + offsetX, drawPoint.x - camOffset.x, drawPoint.y - camOffset.y + index * 12.5f, pixel, 0, r, b, 0.5f);
            index++;
        }
        if (offsetY != -999) {
            Bitmap2.drawTextScaled(g, "camOffsetY: " + offsetY, drawPoint.x - camOffset.x, drawPoint.y - camOffset.y + index * 12.5f, pixel, 0, r, b, 0.5f);
            index++;
        }
        if (maxActivation != -999) {
            Bitmap2.drawTextScaled(g, "maxActivation: " + maxActivation, drawPoint.x - camOffset.x, drawPoint.y - camOffset.y + index * 12.5f, pixel, 0, r, b, 0.5f);
            index++;
        }
        if (killPlayerWhenOutOfScreen != -999) {
            // This is the last line, so index is not advanced.
            Bitmap2.drawTextScaled(g, "killPlayerWhenOutOfScreen: " + killPlayerWhenOutOfScreen, drawPoint.x - camOffset.x, drawPoint.y - camOffset.y + index * 12.5f, pixel, 0, r, b, 0.5f);
        }
    }

    @Override
    public String toString() {
        // Prints the stored values, so scale and scaleMax appear as reciprocals here, unlike in
        // drawDebugLines.
        return "camPosition:" + camPosition + "\ncamScale:" + scale + "\nscaleMax:" + scaleMax + "\nlockX:" + lockScrollX + "\nlockY:" + lockScrollY + "\nscrollFunction:" + scrollFunction + "\nlerp:" + lerp +
                "\ncamOffsetX:" + offsetX + "\ncamOffsetY:" + offsetY;

    }

}
