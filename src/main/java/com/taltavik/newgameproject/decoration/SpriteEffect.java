/*
 * Shows a looping Spine effect at a fixed place, turned by the z value of rotation and drawn at
 * three times its size. The constructor sets the position, angle and bounds and starts the clip.
 * update advances the animation and then forces the root bone scale to 3, and render only draws.
 * The other hooks are empty, and it never collides.
 */
package com.taltavik.newgameproject.decoration;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;

public final class SpriteEffect extends Actor{
    public SpriteEffect(final String name, final float[] position, final float[] rotation, final float[] boundsOffsets) {
        super();
        this.name = name;
        this.position = new Vector3(position[0], position[1], position[2]);
        this.angle = rotation[2];
        // Here boundsOffsets[0] goes to the right edge and boundsOffsets[2] to the left edge, and
        // each sum is added to the value the bound field already holds.
        this.boundsRight += boundsOffsets[0] + position[0];
        this.boundsBottom += boundsOffsets[1] + position[1];
        this.boundsLeft += boundsOffsets[2] + position[0];
        this.boundsTop += boundsOffsets[3] + position[1];
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.spriteEffectAtlas, GameAssets.spriteEffectSkeletonData));
        this.animation.play(AnimationIds.animCannonArron, true, -1);
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public void lateUpdate() {
    }

    @Override
    public boolean collidesWith(Actor other) {
        return false;
    }
    @Override
    public void onComplete(int type) {
    }
    @Override
    public void onEvent(int subMsg, String msg) {
    }
    @Override
    public void update() {
        this.animation.update();
        // The scale is set after update, so the root bone is at scale 3 whenever render draws.
        this.animation.rig.skeleton.getRootBone().setScale(3.0f);
    }
    @Override
    public void render(PolygonSpriteBatch polygonSpriteBatch, Vector3 point) {
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, point);
    }
}
