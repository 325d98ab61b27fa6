/*
 * Scenery actor drawn with a Spine skeleton. It moves in one of two ways: along an assigned path,
 * easing its drawn angle toward the travel heading, or, with no path, staying put until the player
 * comes within 450 units horizontally and then drifting sideways or bobbing depending on type. The
 * constructor reads the optional "movementSpeed" and "scale" properties, picks a starting
 * animation by type, and faces the player. Each update reapplies the root-bone scale, moves, flips
 * the skeleton to match direction, then advances the animation. Collisions and animation callbacks
 * do nothing.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;

public final class Butterfly extends Actor {
    /**
     * Travel direction in degrees while on a path, shifted by ±360 for wrap-around; in the bobbing
     * branch it is instead a phase that grows by 1 per update.
     */
    private float heading;
    /**
     * Sign of horizontal facing and drift: +1 or -1.
     */
    int direction;
    private int butterflyType;
    /**
     * Latches to true once the player is close and is not cleared again here.
     */
    private boolean playerNear;
    /**
     * Root bone that receives scaleX2 on every update.
     */
    private Bone bodyBone;

    public Butterfly(float playerPosition_X, float playerPosition_Y, int type, Properties<String, String> properties) {
        butterflyType = type;
        typeId = 492;
        position = new Vector3(playerPosition_X, playerPosition_Y);
        velocity = new Vector3(0, 0);

        if (butterflyType == 5 || butterflyType == 6) {
            //Butterfly is removed from the game
            try {
                throw new Exception("Butterfly is removed from the game but it has somehow been created");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.butterflyAtlas, Assets.butterflySkeletonData));
            // rotation doubles as the movement speed, 6 by default, and is copied into velocity.x
            // below.
            rotation = 6;
        }

        velocity.x = rotation;

        // The sign of movementSpeed gives the direction and its magnitude the speed, so "-3"
        // yields direction -1 and speed 3.
        if (properties.containsKey("movementSpeed")) {
            rotation = Float.parseFloat(properties.get("movementSpeed"));
            direction = rotation >= 0 ? 1 : -1;
            rotation = Math.abs(rotation);
            velocity.x = rotation;
        }

        if (properties.containsKey("scale")) {
            scaleX2 = Float.parseFloat(properties.get("scale"));
        }

        // Type 1 and any unlisted type share the same standing animation.
        switch (type) {
            case 1:
                animation.play(AnimationIds.animStand28, false, -1);
                break;
            case 2:
                animation.play(AnimationIds.animBatFlying, false, -1);
                break;
            case 5:
                animation.play(AnimationIds.animStand29, false, -1);
                break;
            case 6:
                animation.play(AnimationIds.animFly5, false, -1);
                break;
            default:
                animation.play(AnimationIds.animStand28, false, -1);
        }

        bodyBone = animation.rig.skeleton.getRootBone();

        // Faces toward the player: +1 when the player is to the right. This replaces any direction
        // taken from movementSpeed.
        direction = GameController.player.position.x > position.x ? 1 : -1;
    }

    @Override
    public final void onComplete(int eventId) {
    }

    @Override
    public final void onEvent(int messageId, String message) {
    }

    @Override
    public final void updateLogic() {
    }

    @Override
    public final boolean collidesWith(Actor collider) {
        return false;
    }

    @Override
    public final void lateUpdate() {
    }

    @Override
    public final boolean isInView(Rectangle region) {
        // In view only while the position lies inside the region
        return position.x > region.getX() && position.x < region.getRight() && position.y < region.getTop() && position.y > region.getY();
    }

    @Override
    public final void update() {
        // Reapplied every update so the property scale holds even if an animation keys the root
        // bone.
        if (bodyBone != null) {
            bodyBone.setScale(scaleX2);
        }
        if (path != null) {
            // The path returns a direction vector, and rotation scales it into a per-update step.
            velocity = path.update(position, velocity, rotation);
            position.x += rotation * velocity.x;
            position.y += rotation * velocity.y;
            // The arctangent of |vy/vx| gives 0 to 90 degrees, and a downward velocity is mapped
            // to 270 to 360: velocity (1, -1) gives 45, then 315.
            heading = (float) Math.toDegrees(Math.atan(Math.abs(velocity.y / velocity.x)));

            if (velocity.y < 0) {
                heading = 360 - heading;
            }

            // Unwraps the target so easing takes the short way round: with angle 350 and heading
            // 10, heading becomes 370, so angle moves to 352 rather than toward 10.
            if (angle - heading > 180) {
                heading += 360;
            } else if (heading - angle > 180) {
                heading -= 360;
            }

            // Closes 10% of the remaining gap per update.
            angle = angle + (heading - angle) * 0.1f;

            if (velocity.x < 0) {
                direction = -1;
            } else {
                direction = 1;
            }
        } else {
            if (!playerNear) {

                // Within 450 units horizontally, regardless of vertical distance.
                if (Math.abs(position.x - GameController.player.position.x) <= 450) {
                    playerNear = true;
                }

            } else if (playerNear && (butterflyType == 2 || butterflyType == 6)) {
                // Drifts by speed times direction each update; velocity.x holds the unsigned
                // speed.
                position.x += velocity.x * direction;
            } else if (butterflyType == 5) {
                // Vertical bob of up to 0.2 units per step, with the phase advancing 1 degree per
                // update, so one full cycle takes 360 updates.
                position.y += 0.2F * GeometryUtils.sinDegrees(heading);
                heading += 1;
            }
        }

        // The skeleton is flipped horizontally while the butterfly faces or moves right.
        if (direction > 0) {
            animation.rig.skeleton.setFlipX(true);
        } else {
            animation.rig.skeleton.setFlipX(false);
        }

        // Advanced last so the pose picks up this update's scale and flip.
        animation.update();

    }

    @Override
    public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraPos) {
        SpineAnimator.draw(spriteBatch, animation.rig.skeleton, cameraPos);
    }
}
