/*
 * Emits a stream of bubbles from a bone of a target actor. Each bubble is a position in
 * bubblePositions paired by index with a speed in bubbleSpeeds, and it spawns at the bone's world
 * offset plus the target's position. Each update counts frames toward a random interval, or toward
 * a long fixed one while the target is still, and spawns a bubble when the count is reached. It
 * then moves every bubble by its speed and drops those that leave MapWorld.paintRect, while render
 * draws each bubble scaled by its own speed. The bone is kept in a field, so refreshBone must be
 * called when the target's bone changes.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.PlatformService;
import com.taltavik.cache.Actor;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.Vector3;

public final class BubbleEmitter extends Actor {
    Bone bone;
    public Actor target;
    private int minOffset = 2;
    private int maxOffset = 5;
    /**
     * Parallel lists: index i of bubbleSpeeds is the speed of the bubble at index i here, so both
     * are added to and removed from together.
     */
    private ObjectList<Vector3> bubblePositions = new ObjectList<>();
    private ObjectList<Float> bubbleSpeeds = new ObjectList<>();
    int frameCounter;
    int frameLimit;
    int spawnInterval;

    public BubbleEmitter(float x, float y, Actor target) {
        bone = target.getBone();
        this.target = target;
        position = new Vector3(x, y);
        spawnBubble();
    }

    public final void refreshBone() {
        this.bone = target.getBone();
    }

    @Override
    public final void onComplete(int event) {

    }

    @Override
    public final void onEvent(int msgId, String msg) {

    }

    @Override
    public final void updateLogic() {

    }

    @Override
    public final boolean collidesWith(Actor other) {
        return false;
    }

    @Override
    public final boolean isInView(Rectangle rect) {
        return true;
    }

    @Override
    public final boolean overlapsRect(Rectangle rect) {
        return true;
    }

    @Override
    public final void update() {
        // A still target gets a limit of 9000, which the divide by 33 below turns into 272 frames
        // between bubbles. A moving target uses the last random interval of 100 to 2000, giving 3
        // to 60 frames.
        if (target.velocity.x == 0 && target.velocity.y == 0) {
            frameLimit = 9000;
        } else {
            frameLimit = spawnInterval;
        }
        if (frameCounter < frameLimit / 33) {
            frameCounter++;
        } else {
            frameCounter = 0;
            spawnBubble();
        }
        // The emitter follows its target out of the world.
        if (target.isMarkedForRemoval) {
            isMarkedForRemoval = true;
        }
        for (int i = 0; i < bubblePositions.items.size(); i++) {
            Vector3 pos = bubblePositions.get(i);
            // Speeds lie between 0.2 and 0.5, so y falls by 0.18 to 0.45 per frame; render uses
            // the same value as the draw scale.
            pos.y += ((bubbleSpeeds.get(i) * -0.9f));
            if (bubblePositions.get(i).y < MapWorld.paintRect.getY() ||
                    bubblePositions.get(i).x < MapWorld.paintRect.getX() ||
                    bubblePositions.get(i).x > MapWorld.paintRect.getRight() ||
                    bubblePositions.get(i).y > MapWorld.paintRect.getTop()) {
                bubblePositions.remove(i);
                bubbleSpeeds.remove(i);
                // Steps back so that the element shifted into slot i is not skipped.
                i--;
            }
        }
    }

    @Override
    public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraOffset) {
        for (int i = 0; i < bubblePositions.items.size(); i++) {
            Bitmap2.drawBitmapScaled(spriteBatch, GameAssets.bubbleImage,
                    (int) (bubblePositions.get(i).x - GameController.level.cameraOffset.x),
                    (int) (bubblePositions.get(i).y - GameController.level.cameraOffset.y),
                    0f, 0f, 0, bubbleSpeeds.get(i), bubbleSpeeds.get(i));

            drawDebugBounds(spriteBatch, cameraOffset);
        }
    }

    @Override
    public final void lateUpdate() {
        // Releases the lists; update and render must not run after this.
        bubblePositions = null;
        bubbleSpeeds = null;
    }

    private void spawnBubble() {
        bubblePositions.add(new Vector3(bone.getWorldX() + target.position.x, bone.getWorldY() + target.position.y));
        // The speed is randomIntRange(2, 5) divided by 10, and the interval drawn next sets the
        // frame gap before the following spawn while the target moves.
        bubbleSpeeds.add(PlatformService.randomIntRange(minOffset, maxOffset) / 10f);
        spawnInterval = PlatformService.randomIntRange(100, 2000);
    }
}
