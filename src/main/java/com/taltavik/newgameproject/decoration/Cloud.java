/*
 * Builds a cloud decoration that loops one Spine clip and is tinted with a colour read from the
 * level properties. cloudType 1 and 2 use the main cloud skeleton and 3 and 4 the alternate one;
 * in each pair the odd type plays "cloud1" and the even type "cloud2". update keeps the root bone
 * at the stored scale and advances the animation, and render draws and then sets the tint. The
 * other Actor hooks are empty, and collisions never register.
 */
package com.taltavik.newgameproject.decoration;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.GameAssets;

public final class Cloud extends Actor
{
    private int cloudType;
    Color tint8;
    
    public Cloud(final float x, final float y, final int cloudType, final float[] scale, final float angle, final Properties<String, String> properties) {
        super();
        // Fixed type id 484 for clouds.
        this.typeId = 484;
        this.position = new Vector3(x, y);
        this.cloudType = cloudType;
        if (this.cloudType == 1 || this.cloudType == 2) {
            this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.cloudAtlas, GameAssets.cloudSkeletonData));
        }
        else if (this.cloudType == 3 || this.cloudType == 4) {
            this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.cloudAltAtlas, GameAssets.cloudAltSkeletonData));
        }
        // Only types 1 to 4 choose a skeleton and a clip.
        if (this.cloudType == 1) {
            this.animation.play(PlatformService.computeHash("cloud1"), true, -1);
        }
        else if (this.cloudType == 2) {
            this.animation.play(PlatformService.computeHash("cloud2"), true, -1);
        }
        else if (this.cloudType == 3) {
            this.animation.play(PlatformService.computeHash("cloud1"), true, -1);
        }
        else if (this.cloudType == 4) {
            this.animation.play(PlatformService.computeHash("cloud2"), true, -1);
        }
        // Absolute values drop any mirroring sign from the level scale, so a cloud is never
        // flipped.
        this.scaleX = Math.abs(scale[0]);
        this.scaleY = Math.abs(scale[1]);
        float[] tintColor;
        // The tintColor property is parsed into floats, and indexes 0 to 3 are read as red, green,
        // blue and alpha. Without properties, or without that key, the tint is opaque white, which
        // leaves the colours as they are.
        if (properties != null && properties.get("tintColor") != null) {
            tintColor = GeometryUtils.parseFloatArray(properties.get("tintColor"));
        }
        else {
            tintColor = new float[] { 1.0f, 1.0f, 1.0f, 1.0f };
        }
        this.tint8 = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        this.angle = angle;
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
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, vector3);
        // The colour is set after drawing, so each frame is drawn with the tint set in the frame
        // before it.
        this.animation.rig.skeleton.setColor(this.tint8);
    }
}
