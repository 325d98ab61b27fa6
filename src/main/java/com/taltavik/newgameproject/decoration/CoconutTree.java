/*
 * Shows a looping coconut-tree animation on a depth layer, with a tint read from the level
 * properties. The constructor keeps a copy of the start position, sets the bounds through
 * updateBounds, widens them by depth and takes a parallax factor from z. render rewrites the
 * position from the start point and the camera centre before drawing and then applies the tint.
 * update reapplies the stored scale each frame, and collisions never register.
 */
package com.taltavik.newgameproject.decoration;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.camera.CameraManager;

public final class CoconutTree extends Actor
{
    private Vector3 startPosition;
    private float parallaxFactor;
    Color tint9;
    
    public CoconutTree(final float[] position, final float[] scale, final float angle, final Properties<String, String> properties) {
        super();
        // Fixed type id 480 for coconut trees.
        this.typeId = 480;
        this.position = new Vector3(position[0], position[1], position[2]);
        // Copy kept as the parallax anchor; render rewrites the live position from it each frame.
        this.startPosition = new Vector3(this.position);
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.coconutTreeAtlas, GameAssets.coconutTreeSkeletonData));
        this.animation.play(PlatformService.computeHash("coconutTree"), true, -1);
        // Absolute values drop any mirroring sign from the level scale.
        this.scaleX = Math.abs(scale[0]);
        this.scaleY = Math.abs(scale[1]);
        float[] tintColor;
        // With no properties, or no tintColor key, the tint is opaque white; a parsed array must
        // hold at least four floats.
        if (properties != null && properties.get("tintColor") != null) {
            tintColor = GeometryUtils.parseFloatArray(properties.get("tintColor"));
        }
        else {
            tintColor = new float[] { 1.0f, 1.0f, 1.0f, 1.0f };
        }
        this.tint9 = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        this.angle = angle;
        // updateBounds has to run first, because the widening below adds to and subtracts from the
        // bounds it sets.
        this.updateBounds();
        // Widen the bounds of deep layers so parallax-shifted objects are not culled too early
        if (Math.abs(position[2]) <= 1000.0f) {
            // Widening here is based on the animation's width and height. Example: z = -250 gives
            // 250 / 750 = 1/3, so screenHeight 480 and width 300 widen each side by (720 + 300) /
            // 2 / 3 = 170.
            final float x = Math.abs(position[2]) / (1000.0f - Math.abs(position[2])) * (GameManager.screenHeight * 1.5f + this.animation.getWidth()) / 2.0f;
            this.boundsLeft -= x;
            this.boundsRight += Math.abs(position[2]) / (1000.0f - Math.abs(position[2])) * (GameManager.screenHeight * 1.5f + this.animation.getWidth()) / 2.0f;
            final float y = Math.abs(position[2]) / (1000.0f - Math.abs(position[2])) * (GameManager.screenWidth * 1.5f + this.animation.getHeight()) / 2.0f;
            this.boundsBottom -= y;
            this.boundsTop += Math.abs(position[2]) / (1000.0f - Math.abs(position[2])) * (GameManager.screenWidth * 1.5f + this.animation.getHeight()) / 2.0f;
        }
        // Example: z = -250 gives a factor of 0.25, and a |z| of 20 or less keeps the tree fixed
        // at its start.
        if (Math.abs(position[2]) > 20.0f) {
            this.parallaxFactor = -position[2] / 1000.0f;
        }
        else {
            this.parallaxFactor = 0.0f;
        }
    }
    
    @Override
    public void onComplete(final int animationId) {
    }
    
    @Override
    public void onEvent(final int eventId, final String event) {
    }
    
    @Override
    public void updateLogic() {
    }
    
    @Override
    public boolean collidesWith(final Actor actor) {
        return false;
    }
    
    @Override
    public void lateUpdate() {
    }
    
    @Override
    public void update() {
        this.animation.rig.skeleton.getRootBone().setScaleX(this.scaleX);
        this.animation.rig.skeleton.getRootBone().setScaleY(this.scaleY);
        this.animation.update();
    }
    
    @Override
    public void render(final PolygonSpriteBatch polygonSpriteBatch, final Vector3 vector3) {
        // Example: start y 200, camera centre y 600 and factor 0.25 give 200 + 400 * 0.25 = 300.
        this.position.x = this.startPosition.x + (CameraManager.getCenterX() - this.startPosition.x) * this.parallaxFactor;
        this.position.y = this.startPosition.y + (CameraManager.getCenterY() - this.startPosition.y) * this.parallaxFactor;
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, vector3);
        // The skeleton colour is set from the parsed tint.
        if (this.tint9 != null) {
            this.animation.rig.skeleton.setColor(this.tint9);
        }
    }
}
