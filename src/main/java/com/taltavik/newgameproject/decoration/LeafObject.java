/*
 * Shows a looping leaf animation as parallax scenery. The constructor does the setup: it picks one
 * of four skeletons and loop names from the variant number, keeps the absolute scale, reads an
 * optional RGBA tint from the properties and stores the rotation. It then widens the culling
 * bounds and takes a sway factor from the depth (z). Each update writes the stored scale to the
 * root bone before advancing the animation. Render first places the leaf between its fixed anchor
 * and the camera centre by the sway factor, then draws it.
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

public final class LeafObject extends Actor {

    public LeafObject(float[] position, int leafVariant, float[] scale, float rotation, Properties<String, String> properties) {
        typeId = 481;
        this.position = new Vector3(position[0], position[1], position[2]);
        this.anchorPosition = new Vector3(this.position);

        // The variant must be 1 to 4; other values assign no animation here, while the play, width
        // and update calls below use it.
        this.leafType = leafVariant;
        if (leafType == 1) {
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.leaf01Atlas, GameAssets.leaf01SkeletonData));
        } else if (leafType == 2) {
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.leaf02Atlas, GameAssets.leaf02SkeletonData));
        } else if (leafType == 3) {
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.leafPinkAtlas, GameAssets.leafPinkSkeletonData));
        } else if (leafType == 4) {
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.leaf04Atlas, GameAssets.leaf04SkeletonData));
        }
        if (leafType == 1) {
            animation.play(PlatformService.computeHash("leaf01"), true, -1);
        } else if (leafType == 2) {
            animation.play(PlatformService.computeHash("leaf02"), true, -1);
        } else if (leafType == 3) {
            animation.play(PlatformService.computeHash("leafPink"), true, -1);
        } else if (leafType == 4) {
            animation.play(PlatformService.computeHash("leaf04"), true, -1);
        }

        // Absolute values drop any mirroring sign; update writes these to the root bone every
        // frame.
        scaleX = Math.abs(scale[0]);
        scaleY = Math.abs(scale[1]);

        // A missing properties map or tintColor entry gives opaque white; otherwise the parsed
        // array must hold at least four values (r, g, b, a).
        float[] tintArr = properties == null || properties.get("tintColor") == null ? new float[]{1, 1, 1, 1} : GeometryUtils.parseFloatArray(properties.get("tintColor"));
        tintColor = new Color(tintArr[0], tintArr[1], tintArr[2], tintArr[3]);

        this.angle = rotation;
        updateBounds();

        // Widen the culling bounds according to the depth, since the leaf is shifted by parallax when drawn
        if (Math.abs(position[2]) <= 1000) {

            float sepRatio, sep;

            // At z = 500 the ratio is 500 / 500 = 1, so each side widens by (1.5 * screenWidth +
            // width) / 2; at z = 0 nothing widens, and the ratio grows without bound as |z| nears
            // 1000.
            sepRatio = Math.abs(position[2]) / (1000 - Math.abs(position[2]));
            sep = sepRatio * (GameManager.screenWidth * 1.5f + animation.getWidth()) / 2f;
            boundsLeft -= sep;
            boundsRight += sep;

            sepRatio = Math.abs(position[2]) / (1000 - Math.abs(position[2]));
            sep = sepRatio * (GameManager.screenHeight * 1.5f + animation.getHeight()) / 2f;
            boundsBottom -= sep;
            boundsTop += sep;
        }
        // A depth of 20 or less means no parallax. At z = -500 the factor is 0.5, so the leaf
        // moves halfway toward the camera centre; a positive z gives a negative factor and moves
        // it away from the centre.
        if (Math.abs(position[2]) > 20) {
            swayFactor = -position[2] / 1000;
        } else {
            swayFactor = 0f;
        }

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
        animation.rig.skeleton.getRootBone().setScaleX(scaleX);
        animation.rig.skeleton.getRootBone().setScaleY(scaleY);
        animation.update();
    }

    @Override
    public void render(PolygonSpriteBatch polygonSpriteBatch, Vector3 cameraOffset) {
        // Parallax: move towards the camera centre in proportion to the depth
        position.x = anchorPosition.x + (CameraManager.getCenterX() - anchorPosition.x) * swayFactor;
        // The position is rebuilt from the fixed anchor on every draw, so offsets never add up;
        // anchor x 100, centre 300 and factor 0.5 give x 200.
        position.y = anchorPosition.y + (CameraManager.getCenterY() - anchorPosition.y) * swayFactor;
        SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, cameraOffset);

        if (tintColor != null) {
            // Set after the draw, so the colour takes effect from the next frame's draw.
            animation.rig.skeleton.setColor(tintColor);
        }
    }

    Color tintColor;
    private int leafType;
    private float swayFactor;
    private Vector3 anchorPosition;
}
