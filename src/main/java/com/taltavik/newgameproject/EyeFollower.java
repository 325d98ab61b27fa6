/*
 * Background eye prop whose pupils track the player and whose drawn position is parallaxed against
 * the camera by its depth. The constructor uses position[0..2] as x, y and depth and
 * spawnpoint[0..1] as the root scale. It widens the culling bounds for deep layers and derives
 * followFactor from depth. update moves the eyes bone toward the player; render recomputes
 * position from the camera centre before drawing, so position stays at the spawn point until the
 * first render.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.newgameproject.camera.CameraManager;

public final class EyeFollower extends Actor {
    /**
     * Anchor that the parallax offset is measured from.
     */
    private Vector3 startPos;
    private Bone eyesBone;
    /**
     * The camera-follow share: -depth / 1000, so a depth of 200 gives -0.2.
     */
    private float followFactor;

    public EyeFollower(String name, float position[], float spawnpoint[]) {
        typeId = 497;
        this.name = name;

        this.position = new Vector3(position[0], position[1], position[2]);
        startPos = new Vector3(this.position);

        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.eyeFollowerAtlas, Assets.eyeFollowerSkeletonData));
        behaviour = new BoxShape(this);
        eyesBone = animation.rig.skeleton.findBone("eyes");

        animation.rig.skeleton.findBone("root").setScale(spawnpoint[0], spawnpoint[1]);

        // Bounds grow by depth / (1000 - depth) times half of 1.5 screens plus the sprite size: a
        // depth of 500 gives a factor of 1, so each side widens by the full half-span.
        if (Math.abs(position[2]) <= 1000) {
            // Expand bounds to match the amount of parallax
            boundsLeft -= Math.abs(position[2]) / (1000 - Math.abs(position[2])) * ((GameManager.screenWidth * 1.5f + behaviour.getWidth()) / 2);
            boundsRight += Math.abs(position[2]) / (1000 - Math.abs(position[2])) * ((GameManager.screenWidth * 1.5f + behaviour.getWidth()) / 2);

            boundsBottom -= Math.abs(position[2]) / (1000 - Math.abs(position[2])) * ((GameManager.screenHeight * 1.5f + behaviour.getHeight()) / 2);
            boundsTop += Math.abs(position[2]) / (1000 - Math.abs(position[2])) * ((GameManager.screenHeight * 1.5f + behaviour.getHeight()) / 2);
        }

        // Depths within 20 of zero get no parallax.
        if (Math.abs(position[2]) > 20) {
            followFactor = -position[2] / 1000;
        } else {
            followFactor = 0;
        }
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
    public final void onComplete(int eventId) {

    }

    @Override
    public final void onEvent(int messageId, String message) {

    }

    @Override
    public final void update() {
        animation.update();

        // Turn the eyes toward the player
        double angle = GeometryUtils.negativeAngleTo(position, GameController.player.position);
        // Places the pupils on an ellipse with radii 7 and 9, lowered by 5: an angle of 0 gives
        // (7, -5) and 90 gives (0, 4).
        float x = 7 * GeometryUtils.cosDegrees((float) angle);
        float y = 9 * GeometryUtils.sinDegrees((float) angle);
        eyesBone.setX(x);
        eyesBone.setY(y - 5);
    }

    @Override
    public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraPos) {
        // Manual parallax relative to the camera centre
        {
            // With a factor of -0.2 and the camera centre 100 units right of the start, the eyes
            // are drawn 20 units left of it.
            position.x = (startPos.x + (CameraManager.getCenterX() - startPos.x) * followFactor);
            position.y = (startPos.y + (CameraManager.getCenterY() - startPos.y) * followFactor);
        }

        SpineAnimator.draw(spriteBatch, animation.rig.skeleton, cameraPos);
    }
}
