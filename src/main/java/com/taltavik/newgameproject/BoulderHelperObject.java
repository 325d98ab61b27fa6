/*
 * A scenery actor whose Spine rig is built in the constructor from GameAssets.lavaMountainAtlas
 * and lavaMountainSkeleton, so loadLavaMountainAssets has to run before one is created. Each frame
 * it restores its fixed rotation and advances the animation; it never collides and ignores
 * animation callbacks.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;

/**
 * A lava mountain in the scenery (map objects LavaMountain1 and LavaMountain2): one skeleton, whose
 * variant 0 or 1 picks the looping animation. Its bounds are fixed at construction.
 */
public final class BoulderHelperObject extends Actor
{
    private final float rotation2;

    /**
     * boundsOffsets is read as left, bottom, right, top, relative to position.
     */
    public BoulderHelperObject(final String name, final float[] position, final int variant, final float[] boundsOffsets, final float[] scale, final float rotation) {
        this.name = name;
        this.position = new Vector3(position[0], position[1], position[2]);
        // Each offset is added to the position: at (100, 50) with offsets {-20, 0, 30, 80} the
        // bounds are left 80, right 130, bottom 50, top 130.
        this.boundsLeft = position[0] + boundsOffsets[0];
        this.boundsRight = position[0] + boundsOffsets[2];
        this.boundsBottom = position[1] + boundsOffsets[1];
        this.boundsTop = position[1] + boundsOffsets[3];
        this.rotation2 = rotation;
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.lavaMountainAtlas, GameAssets.lavaMountainSkeleton));
        // Variant 0 picks lavaMountain1 and any other value picks lavaMountain2; the animation
        // loops.
        this.animation.play(PlatformService.computeHash(variant == 0 ? "lavaMountain1" : "lavaMountain2"), true, -1);
        // Scaling the root bone scales the whole drawing but not the bounds set above.
        this.animation.rig.skeleton.getRootBone().setScale(scale[0], scale[1]);
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public void lateUpdate() {
    }

    @Override
    public boolean collidesWith(final Actor actor) {
        return false;
    }

    @Override
    public void onComplete(final int animationId) {
    }

    @Override
    public void onEvent(final int eventId, final String event) {
    }

    @Override
    public void update() {
        // angle is overwritten every frame, so the rotation given at construction replaces any
        // change made elsewhere.
        this.angle = this.rotation2;
        this.animation.update();
    }

    @Override
    public void render(final PolygonSpriteBatch polygonSpriteBatch, final Vector3 vector3) {
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, vector3);
    }
}
