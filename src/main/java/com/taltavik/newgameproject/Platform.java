/*
 * A lava tile (type 0) or a falling-sand tile (any other type). Non-floating tiles are laid edge
 * to edge through the static lastRightEdge, and type 0 also sets Ground.lastY2 so ground tiles
 * take its height. Tiles with "isFloating" become kind 2, keep their given spot and share
 * animation time through sharedScale. A reset parks a non-floating tile at baseY, deactivates it
 * and drops its collider; the next update moves it to the top of the viewport (or back to baseY
 * for variant 2) and reactivates it. While active it follows PathMover.pathOffset.y.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.camera.CameraManager;

public final class Platform extends Actor {
    public static float sharedScale = -1;
    int kind;
    private boolean active = true;
    float baseY;
    Vector3 anchor;

    /**
     * Resets Ground's layout too, so both kinds of tile start again at the left of the map.
     */
    public static void resetLayout() {
        lastRightEdge = 0;
        Ground.resetLayout();
    }

    public Platform(float startX, float startY, int type, Properties<String, String> vars) {
        typeId = 307;
        position = new Vector3(startX, startY);
        kind = type;

        // The skeleton depends on the type argument; kind may later become 2 for floating tiles,
        // so later branches use type, not kind.
        if (kind == 0) {
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.lavaAtlas, GameAssets.lavaSkeleton));
            animation.play(AnimationIds.animLava, true, -1);
        } else {
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.fallingSandAtlas, GameAssets.fallingSandSkeleton));
            animation.play(AnimationIds.animFallingSand, true, -1);
        }

        behaviour = new SkeletonCollider(animation.rig.skeleton);
        SoundManager.loadSplashSound();

        if (vars.containsKey("isFloating")) {
            kind = 2;
            position.x = startX;
            position.y = startY;
            anchor = new Vector3(position.x, position.y);
        } else {
            if (type == 0) {
                // Ground tiles built after this one take this y.
                Ground.lastY2 = startY;
                if (lastRightEdge != 0) {
                    // Lava tiles use the collider width and overlap 2 px: width 200 and
                    // lastRightEdge 100 give x 198 and a new edge of 298.
                    position.x = (lastRightEdge + behaviour.getWidth() / 2) - 2;
                } else {
                    position.x = MapWorld.paintRect.getX();
                }
                lastRightEdge = position.x + behaviour.getWidth() / 2;
            } else {
                if (lastRightEdge != 0) {
                    position.x = lastRightEdge + animation.getWidth() / 2;
                } else {
                    position.x = MapWorld.paintRect.getX();
                }
                lastRightEdge = position.x + animation.getWidth() / 2;
            }
            // Remembered height used by reset and by variant 2 on reactivation.
            baseY = position.y;
        }
    }

    @Override
    public final boolean isInView(Rectangle viewport) {
        if (kind == 2) {
            return super.isInView(viewport);
        }
        return true;
    }

    @Override
    public final void onComplete(int event) {}

    @Override
    public final void onEvent(int sender, String message) {}

    @Override
    public final void updateLogic() {}

    @Override
    public final void reset() {
        if (kind != 2) {
            // The last position is saved before the base reset, and the transform is pushed again
            // after y returns to baseY.
            saveLastPosition();
            super.reset();
            position.y = baseY;
            propagateTransform();
            active = false;
            // With the collider gone, update and render skip it through their null checks.
            behaviour = null;
        } else {
            position.x = anchor.x;
            position.y = anchor.y;
        }
    }

    public static float lastRightEdge = 0;

    @Override
    public final boolean collidesWith(Actor other) {
        return false;
    }

    @Override
    public final void lateUpdate() {}

    @Override
    public final void update() {
        saveLastPosition();

        if (kind == 2) {
            if (sharedScale != -1) {
                animation.rig.setTrackTime(sharedScale);
            }
            animation.update();
            if (sharedScale == -1) {
                sharedScale = animation.rig.getTrackTime();
            }
            if (behaviour != null) {
                behaviour.update();
            }
        } else {
            if (active) {
                // With a camera focus node and a path offset, the tile moves by pathOffset.y each
                // frame.
                if ((CameraManager.getFocusNode() != null) && (PathMover.pathOffset != null)) {
                    position.y = position.y += PathMover.pathOffset.y;
                }
                animation.update();
                if (behaviour != null) {
                    behaviour.update();
                }
            } else {
                // First update after a reset: the tile is moved so its centre is half its height
                // below the viewport top, then made active.
                Rectangle vp = new Rectangle();
                CameraManager.setViewport(vp);
                position.y = vp.getTop() - animation.getHeight() * 0.5f;
                if (GameController.player.levelHelper.variant == 2) {
                    position.y = baseY;
                }
                active = true;
                animation.update();
            }
        }

        // Runs every frame on each path so the skeleton follows any change to position.
        propagateTransform();
    }

    @Override
    public final void render(PolygonSpriteBatch batch, Vector3 camera) {
        SpineAnimator.draw(batch, animation.rig.skeleton, camera);
        // The tint is applied to the skeleton after this frame's draw.
        if (tint != null) {
            animation.rig.skeleton.setColor(tint);
        }
        if (behaviour != null) {
            behaviour.draw(batch, camera);
        }
    }
}
