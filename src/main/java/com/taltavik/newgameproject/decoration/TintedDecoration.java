/*
 * Shows a looping decoration animation tinted with a colour read from the level properties, at the
 * given x and y. update reapplies the stored scale to the root bone and advances the animation.
 * render draws, sets the tint and then draws the debug bounds. The other hooks are empty, and
 * collisions never register.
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

public final class TintedDecoration extends Actor
{
    Color tint7;
    
    public TintedDecoration(final float x, final float y, final float[] scale, final float angle, final Properties<String, String> properties) {
        super();
        // Type id 482, the same value TreeObject uses.
        this.typeId = 482;
        this.position = new Vector3(x, y);
        (this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.tintedDecorationAtlas, GameAssets.tintedDecorationSkeletonData))).play(PlatformService.computeHash("animation"), true, -1);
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
        this.tint7 = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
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
        // The tint is set after drawing, so it shows from the next frame on; drawDebugBounds then
        // uses the same batch and point.
        this.animation.rig.skeleton.setColor(this.tint7);
        this.drawDebugBounds(polygonSpriteBatch, vector3);
    }
}
