/*
 * A lava-animated ground tile. Non-floating tiles are laid edge to edge through the static
 * lastRight and take their height from lastY2, which Platform sets. Tiles with "isFloating" keep
 * their given spot, return to it on reset and align their animation time through the static
 * sharedScale. On contact it removes listed kinds of actors and puts a Burst in their place.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.DrawOrder;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.boss.Walker;

public final class Ground extends Actor {
    /**
     * Written by Platform for its type-0 tiles and used as the starting y of each Ground; a
     * non-floating Ground ignores its startY.
     */
    public static float lastY2;
    /**
     * -1 means unset; the first floating tile to update records its track time here, and later
     * floating tiles copy it before updating.
     */
    public static float sharedScale = -1;
    int kind;
    private Vector3 anchor;

    /**
     * Clearing lastRight makes the next non-floating tile start at MapWorld.paintRect's x;
     * Platform.resetLayout calls this.
     */
    public static void resetLayout() {
        lastRight = 0;
    }

    public Ground(float startX, float startY, Properties<String, String> vars) {
        typeId = 359;
        position = new Vector3(startX, lastY2);
        velocity = new Vector3();

        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.groundAtlas, GameAssets.groundSkeleton));
        animation.play(AnimationIds.animLava, true, -1);

        if (vars.containsKey("isFloating")) {
            kind = 2;
            position.x = startX;
            position.y = startY;
            anchor = new Vector3(position.x, position.y);
        } else {
            // Centres step by one tile width: with width 200 and paintRect x 0 the first tile sits
            // at 0 with lastRight 100, the next at 200 with lastRight 300.
            if (lastRight != 0) {
                position.x = lastRight + animation.getWidth() / 2;
            } else {
                position.x = MapWorld.paintRect.getX();
            }
            lastRight = position.x + animation.getWidth() / 2;
        }

        // The rig is doubled in height and the tile moved down by 0.7 times animation.getHeight(),
        // so a height of 100 lowers it by 70.
        animation.rig.skeleton.getRootBone().setScaleY(2f);
        position.y -= animation.getHeight() * 0.35f * 2f;

        behaviour = new SkeletonCollider(animation.rig.skeleton);
    }

    @Override
    public final boolean isInView(Rectangle viewport) {
        // Floating tiles use the base visibility test; laid tiles always report themselves in
        // view.
        if (kind == 2) {
            return super.isInView(viewport);
        }
        return true;
    }

    @Override
    public final void onComplete(int event) {}

    @Override
    public final void reset() {
        if (kind == 2) {
            position.x = anchor.x;
            position.y = anchor.y;
        }
    }

    @Override
    public final void onEvent(int sender, String message) {}

    @Override
    public final void updateLogic() {}

    private static float lastRight = 0;

    @Override
    public final boolean collidesWith(Actor other) {
        // the player and Platform pieces are ignored
        if ((other.typeId != 100) && (other.typeId != 307)) {
            if ((other.typeId == 324) || ((other.isDirty) && (other.typeId != 235) && (other.typeId != 231) && (other.typeId != 232) && (other.typeId != 332)) || (other.typeId == 308) || (other.typeId == 327) || (other.typeId == 234) || (other.typeId == 324) || (other.typeId == 495)) {
                spawnBurst(other);
            }

            // Type 235 is cast to Walker and removed only while it is not dead.
            if ((other.typeId == 235) && (!((Walker)other).dead)) {
                spawnBurst(other);
            }
        }
        return false;
    }

    /**
     * The burst appears at the victim's x and half its height above its y, is drawn in front of
     * this tile, and the victim is marked for removal.
     */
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
        if (kind == 2) {
            // Copying the shared time before updating keeps every floating tile on the same
            // animation frame.
            if (sharedScale != -1) {
                animation.rig.setTrackTime(sharedScale);
            }
            animation.update();
            if (sharedScale == -1) {
                sharedScale = animation.rig.getTrackTime();
            }
        } else {
            animation.update();
        }
        behaviour.update();
    }

    @Override
    public final void render(PolygonSpriteBatch batch, Vector3 camera) {
        SpineAnimator.draw(batch, animation.rig.skeleton, camera);
    }
}
