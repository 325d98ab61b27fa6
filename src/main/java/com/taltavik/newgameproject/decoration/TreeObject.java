/*
 * Draws one of 24 kinds of plant, tree, grass or monster-face decoration, chosen by a type number,
 * with the same depth parallax as the other decorations. The constructor picks a skeleton and then
 * its looping clip in two switches. It then attaches a BoxShape, reads scale and tint, sets bounds
 * through updateBounds and widens them by depth using the BoxShape size. render moves the position
 * toward the camera centre by the parallax factor, draws, sets the tint and draws debug bounds.
 * overlapsRect reports an overlap for any rectangle, and the remaining hooks do nothing.
 */
package com.taltavik.newgameproject.decoration;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.camera.CameraManager;

public final class TreeObject extends Actor
{
    /**
     * Anchor for the parallax; render rewrites the live position from it each frame.
     */
    private Vector3 startPosition;
    /**
     * -z / 1000 when |z| > 20, otherwise 0.
     */
    private float parallaxFactor;
    /**
     * Chooses the skeleton in the first switch and the clip in the second, so the two switches
     * must agree on each number.
     */
    private int type;
    Color tint6;

    public TreeObject(float[] position, int type, float[] scale, float rotation, Properties<String, String> properties) {
        super();
        // Type id 482, shared with TintedDecoration.
        this.typeId = 482;
        this.position = new Vector3(position[0], position[1], position[2]);
        this.startPosition = new Vector3(this.position);
        this.type = type;
        // Types 1 to 13 each have their own plant atlas and skeleton; type 14 pairs the plant13
        // atlas with the plant14 skeleton data.
        switch (this.type) {
            case 1: {
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant1Atlas, GameAssets.plant1SkeletonData));
                break;
            }
            case 2: {
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant2Atlas, GameAssets.plant2SkeletonData));
                break;
            }
            case 3: {
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant3Atlas, GameAssets.plant3SkeletonData));
                break;
            }
            case 4: {
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant4Atlas, GameAssets.plant4SkeletonData));
                break;
            }
            case 5: {
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant5Atlas, GameAssets.plant5SkeletonData));
                break;
            }
            case 6: {
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant6Atlas, GameAssets.plant6SkeletonData));
                break;
            }
            case 7: {
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant7Atlas, GameAssets.plant7SkeletonData));
                break;
            }
            case 8: {
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant8Atlas, GameAssets.plant8SkeletonData));
                break;
            }
            case 9: {
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant9Atlas, GameAssets.plant9SkeletonData));
                break;
            }
            case 10: {
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant10Atlas, GameAssets.plant10SkeletonData));
                break;
            }
            case 11: {
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant11Atlas, GameAssets.plant11SkeletonData));
                break;
            }
            case 12: {
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant12Atlas, GameAssets.plant12SkeletonData));
                break;
            }
            case 13: {
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant13Atlas, GameAssets.plant13SkeletonData));
                break;
            }
            case 14: {
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant13Atlas, GameAssets.plant14SkeletonData));
                break;
            }
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21: {
                // Types 15 to 21 share one tree skeleton and differ only in the clip chosen below,
                // tree01 to tree07.
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.treeAtlas, GameAssets.treeSkeletonData));
                break;
            }
            case 22:
            case 23: {
                // Types 22 and 23 share the grass skeleton and play grassBig and grass2.
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.grassAtlas, GameAssets.grassSkeletonData));
                break;
            }
            case 24: {
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.monsterFaceAtlas, GameAssets.monsterFaceSkeletonData));
                // Logs the animation width and height each time a type 24 object is built.
                Logger.info("monster face width: " + this.animation.getWidth() + " Height: " + this.animation.getHeight());
                break;
            }
        }
        // Each clip name is turned into an id by PlatformService.computeHash; types 1 and 11 both
        // play the clip named "animation".
        switch (this.type) {
            case 1: {
                this.animation.play(PlatformService.computeHash("animation"), true, -1);
                break;
            }
            case 2: {
                this.animation.play(PlatformService.computeHash("plant2"), true, -1);
                break;
            }
            case 3: {
                this.animation.play(PlatformService.computeHash("plant3"), true, -1);
                break;
            }
            case 4: {
                this.animation.play(PlatformService.computeHash("plant4"), true, -1);
                break;
            }
            case 5: {
                this.animation.play(PlatformService.computeHash("plant5"), true, -1);
                break;
            }
            case 6: {
                this.animation.play(PlatformService.computeHash("plant6"), true, -1);
                break;
            }
            case 7: {
                this.animation.play(PlatformService.computeHash("plant7"), true, -1);
                break;
            }
            case 8: {
                this.animation.play(PlatformService.computeHash("plant8"), true, -1);
                break;
            }
            case 9: {
                this.animation.play(PlatformService.computeHash("plant9"), true, -1);
                break;
            }
            case 10: {
                this.animation.play(PlatformService.computeHash("plant10"), true, -1);
                break;
            }
            case 11: {
                this.animation.play(PlatformService.computeHash("animation"), true, -1);
                break;
            }
            case 12: {
                this.animation.play(PlatformService.computeHash("plant12"), true, -1);
                break;
            }
            case 13: {
                this.animation.play(PlatformService.computeHash("plant13"), true, -1);
                break;
            }
            case 14: {
                this.animation.play(PlatformService.computeHash("plant14"), true, -1);
                break;
            }
            case 15: {
                this.animation.play(PlatformService.computeHash("tree01"), true, -1);
                break;
            }
            case 16: {
                this.animation.play(PlatformService.computeHash("tree02"), true, -1);
                break;
            }
            case 17: {
                this.animation.play(PlatformService.computeHash("tree03"), true, -1);
                break;
            }
            case 18: {
                this.animation.play(PlatformService.computeHash("tree04"), true, -1);
                break;
            }
            case 19: {
                this.animation.play(PlatformService.computeHash("tree05"), true, -1);
                break;
            }
            case 20: {
                this.animation.play(PlatformService.computeHash("tree06"), true, -1);
                break;
            }
            case 21: {
                this.animation.play(PlatformService.computeHash("tree07"), true, -1);
                break;
            }
            case 22: {
                this.animation.play(PlatformService.computeHash("grassBig"), true, -1);
                break;
            }
            case 23: {
                this.animation.play(PlatformService.computeHash("grass2"), true, -1);
                break;
            }
            case 24: {
                this.animation.play(PlatformService.computeHash("stand"), true, -1);
                break;
            }
        }
        // The BoxShape supplies the width and height used to widen the bounds below, so it has to
        // exist before that step.
        this.behaviour = new BoxShape(this);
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
            tintColor = new float[]{ 1.0f, 1.0f, 1.0f, 1.0f };
        }
        this.tint6 = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        this.angle = rotation;
        // updateBounds has to run before the widening, which adjusts the bounds it sets.
        this.updateBounds();
        // Widen the bounds of deep layers so parallax-shifted objects are not culled too early
        if (Math.abs(position[2]) <= 1000.0f) {
            // The spread k = |z| / (1000 - |z|) grows without limit as |z| nears 1000. Example: z
            // = -500 gives k = 1, and with screenHeight 480 and a width of 200 each side widens by
            // (720 + 200) / 2 = 460. At |z| = 1000 the float division by zero makes the bounds
            // infinite. Beyond 1000 no widening happens.
            final float x1 = Math.abs(position[2]) / (1000.0f - Math.abs(position[2])) * (GameManager.screenHeight * 1.5f + this.behaviour.getWidth()) / 2.0f;
            this.boundsLeft -= x1;
            this.boundsRight += Math.abs(position[2]) / (1000.0f - Math.abs(position[2])) * (GameManager.screenHeight * 1.5f + this.behaviour.getWidth()) / 2.0f;
            final float y1 = Math.abs(position[2]) / (1000.0f - Math.abs(position[2])) * (GameManager.screenWidth * 1.5f + this.behaviour.getHeight()) / 2.0f;
            this.boundsBottom -= y1;
            this.boundsTop += Math.abs(position[2]) / (1000.0f - Math.abs(position[2])) * (GameManager.screenWidth * 1.5f + this.behaviour.getHeight()) / 2.0f;
        }
        // Example: z = 300 gives -0.3, so the tree shifts away from the camera centre, while a |z|
        // of 20 or less keeps it fixed.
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
        // Reapplies the stored scale every frame before advancing the animation.
        this.animation.rig.skeleton.getRootBone().setScaleX(this.scaleX);
        this.animation.rig.skeleton.getRootBone().setScaleY(this.scaleY);
        this.animation.update();
    }

    @Override
    public void render(final PolygonSpriteBatch polygonSpriteBatch, final Vector3 vector3) {
        // Example: start x 500, camera centre x 900 and factor -0.3 give 500 + 400 * -0.3 = 380.
        this.position.x = this.startPosition.x + (CameraManager.getCenterX() - this.startPosition.x) * this.parallaxFactor;
        this.position.y = this.startPosition.y + (CameraManager.getCenterY() - this.startPosition.y) * this.parallaxFactor;
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, vector3);
        // The tint is set after drawing, so it shows from the next frame on.
        this.animation.rig.skeleton.setColor(this.tint6);
        // The debug bounds are drawn on every render.
        this.drawDebugBounds(polygonSpriteBatch, vector3);
    }

    @Override
    public boolean overlapsRect(final Rectangle rectangle) {
        // Returns true for every rectangle, whatever the position or bounds.
        return true;
    }
}
