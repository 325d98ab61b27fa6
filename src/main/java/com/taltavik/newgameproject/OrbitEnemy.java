/*
 * Moves an enemy by steering: each update eases its heading toward a target angle, then steps its
 * position along that heading by the current speed. Coming within 150 units of the player starts
 * an escape at double speed, steering at right angles to the player. Moving beyond 200 units
 * starts a restore mode that steers back toward the starting height, then drops to speed 1 and
 * returns to normal. The clockwise flag mirrors both the movement and the sprite.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.Vector3;

public final class OrbitEnemy extends Actor {
    private int savedAngle;
    private float targetAngle;
    private float distanceToPlayer;
    /**
     * Escape starts closer than CHASE_RANGE but ends only beyond ESCAPE_RANGE, so between 150 and
     * 200 units the current state holds.
     */
    private final int CHASE_RANGE = 150;
    private final int ESCAPE_RANGE = 200;
    private float escapeSpeed = 2f;
    boolean clockwise = true;
    private EnemyState state;
    Color tint;
    /**
     * Holds the spawn y coordinate; restore mode steers back toward this height.
     */
    private float homeAngle;

    public OrbitEnemy(float x, float y , Properties<String,String> data) {
        super();
        typeId = 488;
        state = EnemyState.NORMAL;
        position = new Vector3(x, y);
        // rotation is the step length for each update: 1 normally and escapeSpeed while escaping.
        rotation = 1;
        // A non-negative scale makes the enemy counterclockwise and starts its heading at 180
        // degrees.
        if (Float.parseFloat(data.get("scale")) >= 0) {
            clockwise = false;
            angle = 180f;
        }
        // Without a tintColor property the tint stays opaque white; a parsed array must hold at
        // least four values (r, g, b, a).
        float[] colorArr = null;
        if (data != null&&data.get("tintColor") != null) {
            colorArr = GeometryUtils.parseFloatArray(data.get("tintColor"));
        }
        else
            colorArr = new float[]{1f,1f,1f,1f};
        tint = new Color(colorArr[0],colorArr[1],colorArr[2],colorArr[3]);
        homeAngle = position.y;
    }

    @Override
    public void onComplete(int eventId) {

    }

    @Override
    public final void onEvent(int id, String message) {

    }

    @Override
    public void updateLogic() {

    }

    @Override
    public boolean collidesWith(Actor actor) {
        return false;
    }

    @Override
    public void lateUpdate() {

    }

    @Override
    public void update() {
        //check player distance
        distanceToPlayer = GeometryUtils.distance(position, GameController.player.position);
        switch (state) {
            case NORMAL:
                float da = (float) targetAngle - angle;
                // Moves 5% of the remaining difference each update, e.g. from 0 toward 100 gives
                // 5, then 9.75, so turns slow down near the target.
                angle += da * 0.05f;
                if (distanceToPlayer < CHASE_RANGE) {
                    switchToEscape();
                }
                break;
            case ESCAPE:
                float angleToPlayer = (float) GeometryUtils.negativeAngleTo(position, GameController.player.position);
                // The target is at right angles to the line toward the player, on a side chosen by
                // whether the enemy is above or below the player.
                if (position.y > GameController.player.position.y) {
                    targetAngle = angleToPlayer - 90;
                } else {
                    targetAngle = angleToPlayer + 90;
                }
                if (clockwise) {
                    targetAngle = targetAngle % 360;
                }
                // Shifts the target by 360 so the turn takes the short way: angle 10 and target
                // 350 differ by 340, so the target becomes -10 and the enemy turns 20 degrees.
                if (targetAngle - angle > 180) {
                    targetAngle -= 360;
                } else if (angle - targetAngle > 180) {
                    targetAngle += 360;
                }
                da = (float) targetAngle - angle;
                angle += da * 0.05f;

                if (distanceToPlayer > ESCAPE_RANGE) {
                    state = EnemyState.RESTORE;
                    // Heads 70 degrees when below the spawn height and 290 when above, unwrapped
                    // in the same way.
                    targetAngle = (position.y < homeAngle) ? 70f : 290f;
                    if (targetAngle - angle > 180) {
                        targetAngle -= 360;
                    } else if (angle - targetAngle > 180) {
                        targetAngle += 360;
                    }
                }
                break;
            case RESTORE:
                da = (float) targetAngle - angle;
                angle += da * 0.05f;
                // Arrival is tested against the current step length, so the enemy is home once it
                // is less than one step away in y.
                if (Math.abs(position.y - homeAngle) < rotation) {
                    rotation = 1f;
                    // Normalizing drops the extra multiples of 360 that unwrapping may have added.
                    angle = GeometryUtils.normalizeAngle(angle);
                    targetAngle = savedAngle;
                    state = EnemyState.NORMAL;
                }
                // This check comes after the arrival test, so a nearby player overrides a return
                // to normal in the same update.
                if (distanceToPlayer < CHASE_RANGE) {
                    switchToEscape();
                }
                break;
        }
        if (clockwise) {
            position.x += rotation * GeometryUtils.cosDegrees(angle);
            position.y += rotation * GeometryUtils.sinDegrees(angle);
        } else {
            // sin(-a) is -sin(a), so both components are negated and the enemy moves opposite its
            // heading; from the starting 180 it first moves toward positive x.
            position.x -= rotation * GeometryUtils.cosDegrees(angle);
            position.y += rotation * GeometryUtils.sinDegrees(-angle);
        }
    }

    private void switchToEscape() {
        state = EnemyState.ESCAPE;
        rotation = escapeSpeed;
    }

    @Override
    public void render(PolygonSpriteBatch polyBatch, Vector3 cameraPos) {
        // Uses the hud's shared skeleton, so position, angle, flip and tint must be set before
        // every draw.
        GameController.hud.rig.skeleton.setX(position.x);
        GameController.hud.rig.skeleton.setY(position.y);
        GameController.hud.rig.skeleton.getRootBone().setRotation(angle);
        GameController.hud.rig.skeleton.setFlipX(clockwise);
        GameController.hud.rig.skeleton.updateWorldTransform();
        GameController.hud.rig.skeleton.setColor(tint);
        SpineAnimator.draw(polyBatch, GameController.hud.rig.skeleton, cameraPos);
        // Writes the state name at the enemy's screen position, which is its position minus the
        // camera position.
        Bitmap2.drawTextAt(polyBatch, state +"", position.x - cameraPos.x, position.y - cameraPos.y, 255, 255, 255);
    }
}
