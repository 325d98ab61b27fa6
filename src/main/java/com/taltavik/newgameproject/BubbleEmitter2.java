/*
 * Drives a small set of rising bubble particles, either from a fixed point or from a bone of an
 * anchor actor. Each update moves every particle by riseSpeed times its own speed, then respawns
 * those that left the paint rectangle under the edge rules in update. respawn also picks the speed
 * that render reuses as the draw scale. The emitter marks itself for removal once its anchor is
 * marked, and lateUpdate drops the particle arrays.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.cache.Actor;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.Vector3;

final public class BubbleEmitter2 extends Actor {

    /**
     * Parallel arrays of length particleCount, built by initParticles; index i in one belongs to
     * index i in the other.
     */
    private Vector3[] particlePositions;
    private float[] particleSpeeds;
    /**
     * Y of the last particle respawned at the bone; only attached emitters set it, so without an
     * anchor it stays 0.
     */
    private float lastY4;
    private int particleCount = 2;
    /**
     * Negative, so y shrinks each update; -1.1 with a speed of 0.3 moves a particle by 0.33 per
     * update.
     */
    private float riseSpeed = -1.1f;
    private int minSpeed = 2;
    private int maxSpeed = 5;
    private boolean attached;
    Bone bone;
    public Actor anchor;

    public BubbleEmitter2(float x, float y) {
        attached = false;
        position = new Vector3(x, y);
        updateBounds();
        initParticles();
    }

    public BubbleEmitter2(float x, float y, Actor anchor) {
        attached = true;
        bone = anchor.getBone();
        this.anchor = anchor;
        position = new Vector3(x, y);

        // Actors of typeId 213 get four faster particles; this runs before initParticles so the
        // arrays take the new count.
        if (anchor.typeId == 213) {
            particleCount = 4;
            riseSpeed = -2.0f;
        }
        initParticles();
    }

    @Override
    public final void update() {

        if (anchor != null && anchor.isMarkedForRemoval) {
            isMarkedForRemoval = true;
        }
        for (int i = 0; i < particlePositions.length; i++) {
            particlePositions[i].y += riseSpeed * particleSpeeds[i];

            if (particlePositions[i].y < MapWorld.paintRect.getY()) {
                // A particle past the top edge respawns only once it is at least 200 below lastY4
                // and the anchor, if any, is inside the level's visible bounds; otherwise it keeps
                // rising.
                if (lastY4 - particlePositions[i].y >= 200 && (anchor == null || anchor.isInView(GameController.level.visibleBounds))) {
                    respawn(i);
                }
            } else if (particlePositions[i].x < MapWorld.paintRect.getX() || particlePositions[i].x > MapWorld.paintRect.getRight() || particlePositions[i].y > MapWorld.paintRect.getTop()) {
                respawn(i);
            }
        }
    }

    private void respawn(int i) {
        // A roll from randomIntRange(2, 5) is divided by 10, so a roll of 3 gives 0.3, used both
        // for motion and as draw scale.
        particleSpeeds[i] = PlatformService.randomIntRange(minSpeed, maxSpeed) / 10.0f;

        // Attached particles start at the bone's world position offset by the anchor's position,
        // and that start y becomes the reference for the 200 gap in update.
        if (attached) {
            particlePositions[i].x = bone.getWorldX() + anchor.position.x;
            particlePositions[i].y = bone.getWorldY() + anchor.position.y;
            lastY4 = particlePositions[i].y;
        } else if (!attached) {
            particlePositions[i].x = position.x;
            particlePositions[i].y = position.y;
        }
    }

    @Override
    public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraPosition) {
        for (int i = 0; i < particlePositions.length; i++) {
            // Positions are shifted by the level's cameraOffset rather than the cameraPosition
            // argument, and each particle's speed is its x and y scale.
            Bitmap2.drawBitmapScaled(spriteBatch, Assets.bubbleBitmap, (int) (particlePositions[i].x - GameController.level.cameraOffset.x), (int) (particlePositions[i].y - GameController.level.cameraOffset.y), 0.0f, 0.0f, 0.0f, particleSpeeds[i], particleSpeeds[i]);
            drawDebugBounds(spriteBatch, cameraPosition);
        }
    }

    @Override
    public final void lateUpdate() {
        // update and render index these arrays without a null check, so neither may run after
        // this.
        particlePositions = null;
        particleSpeeds = null;
    }

    private void initParticles() {
        particlePositions = new Vector3[particleCount];
        particleSpeeds = new float[particleCount];
        for (int i = 0; i < particlePositions.length; i++) {
            particlePositions[i] = new Vector3();
            // respawn sets both speed and starting position, so each particle starts at the
            // emitter or bone, not at the origin with zero speed.
            respawn(i);
        }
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
        return false;
    }

    /**
     * Reports itself in view of any rectangle, and overlapsRect likewise reports an overlap with
     * any rectangle, whatever the particles' positions.
     */
    @Override
    public final boolean isInView(Rectangle rect) {
        return true;
    }

    @Override
    public final boolean overlapsRect(Rectangle rectangle) {
        return true;
    }


}
