/*
 * A looping lava hazard that destroys certain actors on contact. A static track time is shared by
 * every Flame: the first one to update records its animation time, and any Flame built afterwards
 * starts from that time. collidesWith() spawns a Burst effect at the touched actor and marks the
 * actor for removal, always returning false.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Burst;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;

public final class Flame extends Enemy {
    /**
     * -1 means nothing has been recorded yet. Because the field is static, the value persists
     * across all instances.
     */
    public static float savedScale = -1.0F;

    public Flame(float x, float y) {
        super(0, 0, 0, 0, 0);
        isDirty = true;
        isTouchable = false;
        isAttacking = true;
        typeId = 317;
        position = new Vector3(x, y);
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.lavaAtlas, GameAssets.lavaSkeleton));
        animation.play(AnimationIds.animLava3, true, 1);
        animation.update();
        // New flames resume from the recorded time instead of starting the loop from zero.
        if (savedScale != -1) {
            animation.rig.setTrackTime(savedScale);
        }
        behaviour = new BoxShape(this, health, typeIndex);
    }
    @Override public final void updateLogic() { }
    @Override public final void update() {
        animation.update();
        // The track time is recorded only once, by whichever flame updates first.
        if (savedScale == -1) {
            savedScale = animation.rig.getTrackTime();
        }
        behaviour.update();
    }
    @Override public final void render(PolygonSpriteBatch batch, Vector3 cameraPosition) {
        SpineAnimator.draw(batch, animation.rig.skeleton, cameraPosition);
        if (tint != null) {
            // The tint is set after the draw call, so it shows on the next frame's draw.
            animation.rig.skeleton.setColor(tint);
        }
        Bitmap2.drawLineBetween(batch, position, cameraPosition);
    }
    @Override public final boolean collidesWith(Actor other) {
        // Never affects typeId 100 or 307. Types 324, 235 and 495 are destroyed whenever they
        // touch. Types 308, 327 and 234 are destroyed only when isDirty.
        if (other.typeId != 100 && other.typeId != 307 && (other.typeId == 324 || other.isDirty && other.typeId != 231 && other.typeId != 232 && other.typeId != 332 && (other.typeId == 308 || other.typeId == 327 || other.typeId == 234 || other.typeId == 324) || other.typeId == 235 || other.typeId == 495)) {
            // The burst is placed at the actor's x, offset in y by half its animation height.
            Burst burst = new Burst(other.position.x, other.position.y + other.animation.getHeight() / 2);
            GameController.level.entities.add(burst);
            other.isMarkedForRemoval = true;
        }
        return false;
    }
    /**
     * Restarts the lava loop whenever an animation completes.
     */
    @Override public final void onComplete(int animId) {
        animation.play(AnimationIds.animLava3, true, 1);
    }
    @Override public final void onEvent(int id, String message) { }
    @Override public final void lateUpdate() { }
    @Override public final boolean onHitBy(Actor other) {
        return false;
    }
    @Override public final void onUpdateBehavior() { }
    @Override public final void drawSpecial(PolygonSpriteBatch batch, Vector3 cameraPosition) {}
}
