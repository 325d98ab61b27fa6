/*
 * A horizontal strip of ground, or of lava when "isDecoration" is set, drawn by placing one
 * skeleton at each Segment in a pool that covers the screen plus spares. Each update, while the
 * strip's top is inside the view, it shifts every segment by a constant drift minus the camera's x
 * movement and wraps segments that leave the view by the full strip length. The same update runs a
 * one-unit timer that spawns OneShotEffects behind the strip. Like Ground, it removes the actors
 * it touches and puts a Burst in their place. render relies on tracker and bounds filled in by
 * update.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.DrawOrder;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.boss.Walker;

public final class WrappingStrip extends Actor {

    public boolean hasSpawned;
    /**
     * The first active update takes the camera x as its baseline, so progress starts at 0.
     */
    private boolean initialized;
    private Timer timer;
    private SkeletonAnimation display;
    /**
     * Drift added each update: with a still camera every segment moves 0.2 right per update.
     */
    private float scrollRate = 0.2F;
    private float lastProgress;
    /**
     * Refilled from CameraManager.setViewport each update; render reads its top from the latest
     * update.
     */
    private Rectangle tracker = new Rectangle();
    /**
     * Screen-sized rectangle at 0,0 scaled by 1/zoom; segments are wrapped and culled against it.
     */
    private Rectangle bounds = new Rectangle();
    private Segment[] segments;
    float spawnY;
    private float segmentLength;

    public WrappingStrip(float[] pos, float[] scale, Properties<String, String> vars) {
        typeId = 328;
        position = new Vector3(pos[0], pos[1]);

        if (!vars.containsKey("isDecoration")) {
            // display and animation wrap the same SpineAnimator.
            SpineAnimator animator = new SpineAnimator(null, GameAssets.groundAtlas, GameAssets.groundSkeleton);

            display = new SkeletonAnimation(this, animator);
            animation = new SkeletonAnimation(this, animator);

            Logger.info("scale[1]  " + scale[1]);

            animation.rig.skeleton.getRootBone().setScaleY(scale[1]);

            // scale[1] of 0.5 gives typeIndex 50; the cast drops any fraction.
            typeIndex = (int) (100 - scale[1] * 100);

            // The collider is built on display's skeleton, which update and render move.
            behaviour = new SkeletonCollider(display.rig.skeleton);
            behaviour.update();
            animator.update();

        } else {
            SpineAnimator animator = new SpineAnimator(null, GameAssets.lavaAtlas, GameAssets.lavaSkeleton);
            display = new SkeletonAnimation(this, animator);

            animation = new SkeletonAnimation(this, animator);

            Logger.info("scale[1]  " + scale[1]);
            animation.rig.skeleton.getRootBone().setScaleY(scale[1]);

            typeIndex = (int) (100 - scale[1] * 100);

            behaviour = new SkeletonCollider(display.rig.skeleton);
            behaviour.update();
            animator.update();
        }

        // Each tile advances 2 px less than its width, so neighbours overlap: width 200 gives 198.
        segmentLength = display.width-2;

        display.play(AnimationIds.animLava2, false, -1);
        // Three spare segments, plus one more for a remainder. Width 800 with length 198 gives 4 +
        // 3 = 7, and remainder 8 makes 8.
        int quotient = (int) ((float)GameManager.screenWidth / segmentLength) + 3;
        float remainder = GameManager.screenWidth % segmentLength;
        segments = new Segment[remainder != 0 ? quotient + 1 : quotient];

        for (int i = 0; i < segments.length; i++) {
            segments[i] = new Segment(this);
            // Segments start side by side from 0: 0–198, 198–396 and so on.
            segments[i].left = i * segmentLength;
            segments[i].right = segments[i].left + segmentLength;
        }

        timer = new Timer(1);
        timer.start();
        // x is reset to 0 here and recomputed each update as screen centre plus camera x.
        position = new Vector3(0, pos[1]);
        
        SoundManager.loadSplashSound();
    }

    @Override
    public final void onComplete(int event) {}

    @Override
    public final void onEvent(int sender, String message) {}

    @Override
    public final void updateLogic() {}

    /**
     * Same removal rules as Ground.collidesWith; it returns false in every case.
     */
    @Override
    public final boolean collidesWith(Actor other) {
        // the player and Platform pieces are ignored
        if ((other.typeId != 100) && (other.typeId != 307)) {
            if ((other.typeId == 324) || ((other.isDirty) && (other.typeId != 235) && (other.typeId != 231) && (other.typeId != 232) && (other.typeId != 332)) || (other.typeId == 308) || (other.typeId == 327) || (other.typeId == 234) || (other.typeId == 324) || (other.typeId == 495)) {
                spawnBurst(other);
            }

            if ((other.typeId == 235) && (!((Walker)other).dead)) {
                spawnBurst(other);
            }
        }
        return false;
    }

    private void spawnBurst(Actor victim) {
        Burst burst = new Burst(victim.position.x, victim.position.y + victim.animation.getHeight() / 2);
        GameController.level.entities.add(burst);
        DrawOrder.queueDrawOrderChange(burst, this, 1);
        victim.isMarkedForRemoval = true;
    }

    @Override
    public final void lateUpdate() {}

    @Override
    public final void update() {
        CameraManager.setViewport(tracker);

        // Logic runs only while position.y minus half the collider height is not beyond
        // tracker.getTop().
        if (!(position.y - behaviour.getHeight() / 2.0F > tracker.getTop())) {

            if (!initialized) {
                lastProgress = tracker.getX();
                initialized = true;
            }

            // A camera move of 5 gives delta 0.2 - 5 = -4.8, so the segments slide left against
            // the camera.
            float progress = tracker.getX() - lastProgress;
            lastProgress = tracker.getX();

            float delta = scrollRate - progress;

            Rectangle view;

            {
                // bounds is zeroed and resized to the screen each update, so zoom changes take
                // effect at once.
                view = bounds;
                view.setX(0);
                view.setY(0);
                view.setWidth(0);
                view.setHeight(0);

                view.setWidth(GameManager.screenWidth);
                view.setHeight(GameManager.screenHeight);

                // A zoom of 0.5 gives a scale factor of 2.
                float scl = 1 / GameManager.profile.zoom;

                bounds.setScaleBoth(scl, scl);
            }

            float viewLeft = bounds.getX();
            float viewRight = bounds.getRight();

            for (int i = 0; i < segments.length; i++) {
                segments[i].left += delta;
                segments[i].right = segments[i].left + segmentLength;

                // A segment wholly past the edge in the scroll direction jumps by the full strip
                // length, 8 × 198 = 1584 in the example. A delta of 0 wraps nothing.
                if ((delta < 0) && (segments[i].right < viewLeft)) {
                    segments[i].left += segmentLength * segments.length;
                    segments[i].right = segments[i].left + segmentLength;
                } else
                if ((delta > 0) && segments[i].left > viewRight) {
                    segments[i].left -= segmentLength * segments.length;
                    segments[i].right = segments[i].left + segmentLength;
                }
            }

            // Keeps the strip centred on the camera horizontally.
            position.x = GameManager.screenWidth / 2 + tracker.getX();
            health = -120;
            display.update();

            behaviour.update();

            // A spawn needs both the timer's update to report true and hasSpawned to be false; x
            // is picked at random across the camera's view.
            if (timer.update()) {
                if (!hasSpawned) {
                    float x = PlatformService.randomFloatRange(tracker.getX(), tracker.getRight());
                    if (hasSpawned) {
                        spawnY = (position.y - display.height*0.06f);
                    } else {
                        spawnY = (position.y + display.height*.5f);
                    }
                    float y = PlatformService.randomFloatRange(spawnY, position.y + display.height / 2);

                    OneShotEffect effect = new OneShotEffect(x, y);
                    GameController.level.entities.add(effect);
                    // The effect is queued behind the strip, and its creationId is set one below
                    // the strip's.
                    DrawOrder.queueDrawOrderChange(effect, this, -1);
                    effect.creationId = creationId-1;
                }
            }
        }
    }

    @Override
    public final boolean isInBounds(Rectangle viewport) {
        // Reports in bounds regardless of the viewport, so culling falls to update and render.
        return true;
    }

    @Override
    public final void render(PolygonSpriteBatch batch, Vector3 camera) {

         // Same top-of-view test as update, using tracker from the last update.
         if (!((position.y - behaviour.getHeight() / 2.0F > tracker.getTop()))) {
             for (int i = 0; i < segments.length; i++) {
                 // The skeleton's centre goes half a width right of the segment's left edge; x is
                 // not shifted by the camera because segments are in screen space, while y is.
                 display.rig.skeleton.setX(segments[i].left+display.width/2);
                 display.rig.skeleton.setY(position.y - camera.y);

                 {
                     Segment segment = segments[i];
                     boolean inView;
                     // Segments wholly left or right of bounds are skipped; one touching an edge
                     // is still drawn.
                     if ((segment.right < bounds.getX()) || (segment.left > bounds.getRight())) {
                         inView = false;
                     } else {
                         inView = true;
                     }
                     if (inView) {
                         SpineAnimator.drawDefault(batch, display.rig.skeleton);
                         if(tint != null){
                             animation.rig.skeleton.setColor(tint);
                         }
                     }
                 }
             }

             // The collider is drawn once, after all segments.
             behaviour.draw(batch, camera);
         }
    }
}
