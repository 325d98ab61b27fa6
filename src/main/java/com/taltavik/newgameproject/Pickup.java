/*
 * Implements a collectible that either follows a path or bobs in place until the player touches
 * it. The constructor picks the animation and burst colour from the pickup type and reads speed,
 * level-clear and auto-move settings from the property map. On the first touch by a type 100
 * actor, collidesWith counts a combo, plays a sound and spawns a tinted burst. It may also switch
 * to a congratulations screen and start the player's auto-move. The next update then marks the
 * pickup for removal.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.restart.TextScreen;

public final class Pickup extends Actor {

    /**
     * Angle in degrees for the bobbing motion, advanced by 7 each update.
     */
    int floatPhase = 0;
    int scoreValue;
    /**
     * Colour of the burst spawned when the pickup is taken.
     */
    Color tint5;
    /**
     * Set on the first valid touch so every later collision is ignored.
     */
    private boolean pickedUp;
    private boolean isLevelClear;
    private int pickupType;
    private boolean autoMove;
    /**
     * Set to +1 when playerAutoMove is "right" in any case, and to -1 for any other value.
     */
    private int autoMoveDirection;

    public Pickup(float x, float y, int pickupType, Properties<String, String> type) {
        typeId = 357;
        position = new Vector3(x, y);
        scoreValue = 10;
        this.pickupType = pickupType;
        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.attackLavitateFrames, Assets.die8Frames));
        // Types 1 to 11 each play their own animation; type 1 gets a light grey burst and all
        // other types a gold one, while type 0 and unknown types play no animation here.
        switch (pickupType) {
            case 1:
                animation.play(AnimationIds.animBigShell, false, -1);
                tint5 = new Color(0.90588236f, 0.90588236f, 0.90588236f, 1.0f);
                break;
            case 2:
                animation.play(AnimationIds.animBotel, false, -1);
                tint5 = new Color(0.90588236f, 0.8039216f, 0.39607844f, 1.0f);
                break;
            case 3:
                animation.play(AnimationIds.animCoin, false, -1);
                tint5 = new Color(0.90588236f, 0.8039216f, 0.39607844f, 1.0f);
                break;
            case 4:
                animation.play(AnimationIds.animCup, false, -1);
                tint5 = new Color(0.90588236f, 0.8039216f, 0.39607844f, 1.0f);
                break;
            case 5:
                animation.play(AnimationIds.animGem, false, -1);
                tint5 = new Color(0.90588236f, 0.8039216f, 0.39607844f, 1.0f);
                break;
            case 6:
                animation.play(AnimationIds.animGemRing, false, -1);
                tint5 = new Color(0.90588236f, 0.8039216f, 0.39607844f, 1.0f);
                break;
            case 7:
                animation.play(AnimationIds.animGoldBag, false, -1);
                tint5 = new Color(0.90588236f, 0.8039216f, 0.39607844f, 1.0f);
                break;
            case 8:
                animation.play(AnimationIds.animGoldRing, false, -1);
                tint5 = new Color(0.90588236f, 0.8039216f, 0.39607844f, 1.0f);
                break;
            case 9:
                animation.play(AnimationIds.animKingCoin, false, -1);
                tint5 = new Color(0.90588236f, 0.8039216f, 0.39607844f, 1.0f);
                break;
            case 10:
                animation.play(AnimationIds.animRainbowStone, false, -1);
                tint5 = new Color(0.90588236f, 0.8039216f, 0.39607844f, 1.0f);
                break;
            case 11:
                animation.play(AnimationIds.animShell, false, -1);
                tint5 = new Color(0.90588236f, 0.8039216f, 0.39607844f, 1.0f);
                break;
            default:
                tint5 = new Color(0.90588236f, 0.8039216f, 0.39607844f, 1.0f);
                break;
        }

        behaviour = new BoxShape(this, health, typeIndex);

        properties = type;
        // Rotation holds the movement speed, default 1, and scales path motion in update; a
        // non-numeric value makes parseFloat throw.
        rotation = Float.parseFloat(properties.getProperty("movementSpeed", "1"));

        // isLevelClear becomes true only when additionProperty equals "levelClear", ignoring case.
        if (properties.getProperty("additionProperty") != null) {
            isLevelClear = properties.getProperty("additionProperty").equalsIgnoreCase("levelClear");
        }

        // Any value of playerAutoMove turns auto-move on.
        if (properties.getProperty("playerAutoMove") != null) {
            autoMove = true;
            if (properties.getProperty("playerAutoMove").equalsIgnoreCase("right"))
                autoMoveDirection = 1;
            else
                autoMoveDirection = -1;
        }
    }

    @Override
    public final void onComplete(int animEventId) {
    }

    @Override
    public final void onEvent(int message, String sender) {
    }

    @Override
    public final void updateLogic() {
        // When a non-looping path reaches its last point, direction flips to -1 and velocity is
        // aimed at the previous point, so the pickup heads back along the path.
        if (path.sourceIndex >= path.path.length - 1) {
            if (!path.isLooped) {
                path.direction = -1;
                path.destinationIndex = path.sourceIndex + path.direction;
                velocity = GeometryUtils.normalizedDirection(position, new Vector3(path.path[path.destinationIndex][0], path.path[path.destinationIndex][1]));
            }
        }
    }

    @Override
    public final boolean collidesWith(Actor obj) {
        // Touches are ignored during player auto-move, from actors other than type 100, and after
        // the pickup is taken.
        if (Player.isAutoMoving || obj.typeId != 100 || pickedUp)
            return false;
        // Set before anything else, so any later collision returns false at once.
        pickedUp = true;

        Logger.info("pick up taken: " + this);
        // All listed types get the same reward; any other type skips the combo, sound and burst
        // but still counts as taken.
        switch (pickupType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                Player.comboCount++;
                SoundManager.playSound(AnimationIds.eventId538);
                if (autoMove) {
                    // With auto-move, the burst's creationId becomes one below the player's
                    // instead of one above the pickup's.
                    Effect.spawnTinted(Effect.PICKUP_BIG, position, this, 2.3f, tint5).creationId = GameController.player.creationId - 1;
                } else {
                    Effect.spawnTinted(Effect.PICKUP_BIG, position, this, 2.3f, tint5);
                }
                break;
        }

        if (CameraManager.isCurrentBonusArea()) {
            GameController.setState(new TextScreen(GameController.getInstance(), "Congrats!"));
        }
        if (autoMove) {
            // Cleared before the call so auto-move starts only once.
            autoMove = false;
            Player.autoMove(autoMoveDirection, this);
        }

        // True only on the touch that collects the pickup.
        return true;
    }

    @Override
    public final void lateUpdate() {
    }

    @Override
    public final void update() {
        saveLastPosition();
        if (pickedUp) {
            // Removal waits until the update after the touch.
            isMarkedForRemoval = true;
        } else if (path != null) {
            // The path returns a direction that rotation scales, e.g. speed 2 and velocity (0.6,
            // 0.8) move by (1.2, 1.6).
            velocity = path.update(position, velocity, rotation);
            position.x += rotation * velocity.x;
            position.y += rotation * velocity.y;
        } else {
            // Adds 0.5·sin(phase) each update, so one cycle takes about 51 updates and the pickup
            // rises and falls about 8 units.
            position.y += 0.5f * GeometryUtils.sinDegrees(floatPhase);
            floatPhase += 7;
        }

        animation.update();
        behaviour.update();
        propagateTransform();
    }

    @Override
    public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraPosition) {
        SpineAnimator.draw(spriteBatch, animation.rig.skeleton, cameraPosition);
        // The tint is set after drawing, so it takes effect from the next draw.
        if (tint != null) {
            animation.rig.skeleton.setColor(tint);
        }
        behaviour.draw(spriteBatch, cameraPosition);
    }
}
