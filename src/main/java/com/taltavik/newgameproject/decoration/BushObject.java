/*
 * Places an animated bush whose Spine skeleton alternates between a looping primary clip and a
 * one-shot secondary clip; the type argument, 0 or 1, chooses the pair. The constructor fixes the
 * start position, the bounds and a parallax factor taken from the depth value z. render slides the
 * drawn position toward the camera centre by that factor, and overlapsRect tests the unwidened box
 * shifted the same way. onComplete drives the clip cycle, and update reapplies the stored scale to
 * the root bone before advancing the animation. Logic, late update and events do nothing, and
 * collisions never register.
 */
package com.taltavik.newgameproject.decoration;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.camera.CameraManager;

public final class BushObject extends Actor
{
    /**
     * Anchor position from the level data; render always derives the drawn position from it, so
     * the parallax offset never builds up from frame to frame.
     */
    private Vector3 startPosition;
    /**
     * Unwidened bounds, the position plus boundsOffsets. They are kept apart from the boundsLeft,
     * boundsRight, boundsBottom and boundsTop fields, which get widened for depth; overlapsRect
     * uses only these.
     */
    float minX;
    float maxX;
    float minY;
    float maxY;
    /**
     * Share of the camera-centre offset that is added to the position: -z / 1000 when |z| > 20,
     * otherwise 0.
     */
    float parallaxFactor;
    /**
     * Animation ids of the two alternating clips; a type other than 0 or 1 leaves both at 0.
     */
    int primaryAnim;
    int secondaryAnim;
    
    /**
     * boundsOffsets is read as left, bottom, right and top offsets from the position; scale holds
     * the x, y and depth scale.
     */
    public BushObject(final String name, final float[] position, final int type, final float[] boundsOffsets, final float[] scale, final float angle) {
        super();
        this.name = name;
        this.position = new Vector3(position[0], position[1], position[2]);
        this.startPosition = new Vector3(position[0], position[1], position[2]);
        this.scaleX = scale[0];
        this.scaleY = scale[1];
        this.depthScale = scale[2];
        this.angle = angle;
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.bushAtlas, GameAssets.bushSkeletonData));
        switch (type) {
            case 0: {
                this.primaryAnim = AnimationIds.bushFirstPrimary;
                this.secondaryAnim = AnimationIds.bushFirstSecondary;
                break;
            }
            case 1: {
                this.primaryAnim = AnimationIds.bushSecondPrimary;
                this.secondaryAnim = AnimationIds.bushSecondSecondary;
                break;
            }
        }
        // The count for the first primary run comes from PlatformService.randomIntRange(1, 5), so
        // bushes of one type do not finish their first cycle in step.
        this.animation.play(this.primaryAnim, true, PlatformService.randomIntRange(1, 5));
        // Puts the constructor scale on the root bone at once; update reapplies it every frame.
        this.animation.rig.skeleton.getRootBone().setScale(this.scaleX, this.scaleY);
        this.boundsLeft = position[0] + boundsOffsets[0];
        this.minX = position[0] + boundsOffsets[0];
        this.boundsRight = position[0] + boundsOffsets[2];
        this.maxX = position[0] + boundsOffsets[2];
        this.boundsBottom = position[1] + boundsOffsets[1];
        this.minY = position[1] + boundsOffsets[1];
        this.boundsTop = position[1] + boundsOffsets[3];
        this.maxY = position[1] + boundsOffsets[3];
        // Widen the bounds of deep layers so parallax-shifted objects are not culled too early
        if (Math.abs(position[2]) <= 1000.0f) {
            // Each side widens by its own offset. Example: z = -250 gives 1/3, so screenHeight 480
            // and boundsOffsets[0] = -100 extend the left edge by (720 + 200) / 2 / 3 ≈ 153.
            final float x = Math.abs(position[2]) / (1000.0f - Math.abs(position[2])) * (1.5f * GameManager.screenHeight + Math.abs(boundsOffsets[0]) * 2.0f) / 2.0f;
            this.boundsLeft -= x;
            this.boundsRight += Math.abs(position[2]) / (1000.0f - Math.abs(position[2])) * (1.5f * GameManager.screenHeight + Math.abs(boundsOffsets[2]) * 2.0f) / 2.0f;
            final float y = Math.abs(position[2]) / (1000.0f - Math.abs(position[2])) * (1.5f * GameManager.screenWidth + Math.abs(boundsOffsets[1]) * 2.0f) / 2.0f;
            this.boundsBottom -= y;
            this.boundsTop += Math.abs(position[2]) / (1000.0f - Math.abs(position[2])) * (1.5f * GameManager.screenWidth + Math.abs(boundsOffsets[3]) * 2.0f) / 2.0f;
        }
        // Example: z = -250 gives parallaxFactor 0.25, while z = 10 counts as the play plane and
        // gets 0, so that bush stays fixed.
        if (Math.abs(position[2]) > 20.0f) {
            this.parallaxFactor = -position[2] / 1000.0f;
        }
        else {
            this.parallaxFactor = 0.0f;
        }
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
    
    // Alternate between the looping primary animation and a single run of the secondary one
    @Override
    public void onComplete(final int animationId) {
        if (animationId == this.primaryAnim) {
            this.animation.play(this.secondaryAnim, true, 1);
        }
        else if (animationId == this.secondaryAnim) {
            // Going back to the primary clip takes a count from randomIntRange(1, 3), so the gap
            // between secondary runs varies.
            this.animation.play(this.primaryAnim, true, PlatformService.randomIntRange(1, 3));
        }
    }
    
    @Override
    public void onEvent(final int eventId, final String event) {
    }
    
    @Override
    public void update() {
        this.animation.rig.skeleton.getRootBone().setScaleX(this.scaleX);
        this.animation.rig.skeleton.getRootBone().setScaleY(this.scaleY);
        this.animation.update();
    }
    
    @Override
    public void render(final PolygonSpriteBatch polygonSpriteBatch, final Vector3 vector3) {
        // Example: start x 1000, camera centre x 1400 and factor 0.25 give a drawn x of 1000 + 400
        // * 0.25 = 1100.
        this.position.x = this.startPosition.x + (CameraManager.getCenterX() - this.startPosition.x) * this.parallaxFactor;
        this.position.y = this.startPosition.y + (CameraManager.getCenterY() - this.startPosition.y) * this.parallaxFactor;
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, vector3);
    }
    
    @Override
    public boolean overlapsRect(final Rectangle rectangle) {
        // Shifts the unwidened box by the offset of the rectangle centre times the parallax
        // factor, which matches the way render moves the bush. Example: rectangle centre x 600,
        // position x 500 and factor 0.25 give n = 25, so minX 400 and maxX 700 become 425 and 725
        // before the edge comparisons.
        final float n = (rectangle.getCenterX() - this.position.x) * this.parallaxFactor;
        final float n2 = (rectangle.getCenterY() - this.position.y) * this.parallaxFactor;
        if (this.minX + n < rectangle.right && this.maxX + n > rectangle.left && this.minY + n2 < rectangle.top && this.maxY + n2 > rectangle.bottom) {
            return true;
        }
        return false;
    }
}
