/*
 * Keeps a looping skeletal animation pinned to the top centre of the camera view and scaled to it.
 * Each update reads the viewport into targetRect, moves to the camera centre x and the viewport
 * top, and sets the root bone scale to viewport size over screen size. It then advances the
 * animation, and render only draws. It never collides and always reports itself in view.
 */
package com.taltavik.newgameproject.decoration;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.camera.CameraManager;

public final class SpineFollower extends Actor {


    public SpineFollower() {
        typeId = 486;
        // Starts at the top centre of the screen; the first update replaces this with the
        // camera-based position.
        position = new Vector3(GameManager.screenWidth * 0.5f, GameManager.screenHeight);
        anchorPosition = new Vector3(position);

        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.animSlipSmall, GameAssets.animGlide));
        animation.play(AnimationIds.animSunset, true, -1);

        boneHandle = animation.rig.skeleton.getRootBone();
        targetRect = new Rectangle();

    }

    @Override
    public void onComplete(int triggerId) {
    }

    @Override
    public void onEvent(int messageId, String payload) {
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public boolean collidesWith(Actor other) {
        return false;
    }

    @Override
    public void lateUpdate() {
    }

    @Override
    public void update() {
        // Follow the camera and stretch the skeleton over the visible area
        CameraManager.setViewport(targetRect);
        position.x = CameraManager.getCenterX();
        position.y = targetRect.top;

        // The scale is 1 when the viewport matches the screen size, and a viewport twice the
        // screen size gives 2 on both axes.
        boneHandle.setScale(targetRect.getWidth() / GameManager.screenWidth, targetRect.getHeight() / GameManager.screenHeight);
        animation.update();
    }

    @Override
    public void render(PolygonSpriteBatch polygonSpriteBatch, Vector3 cameraOffset) {
        SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, cameraOffset);
    }

    @Override
    public boolean isInView(Rectangle cullingRect) {
        // It follows the camera, so it is never culled.
        return true;
    }

    public Bone boneHandle;
    private Rectangle targetRect;
    private Vector3 anchorPosition;
}
