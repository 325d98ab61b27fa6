/*
 * Moves a school of fish in a straight line at one unit per update and reverses it once it strays
 * more than screenHeight from its start on either axis. The heading comes from angle2 in degrees,
 * and angle 0 heads left. The sign of the root bone's x scale follows the horizontal velocity.
 * Bounds are set once from boundsOffsets and do not follow the movement. render only draws; logic,
 * callbacks and collisions are empty.
 */
package com.taltavik.newgameproject.decoration;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.GameAssets;

public final class FishGroup extends Actor
{
    /**
     * Distance moved per update along the heading.
     */
    float speed;
    /**
     * Largest drift from previousPosition on either axis before the direction reverses.
     */
    int turnDistance;
    Bone fishBone;
    /**
     * Set only in the constructor, so it holds the start point and not the position of the last
     * frame.
     */
    Vector3 previousPosition;
    float initialAngle;
    float angle2;
    
    public FishGroup(final String name, final float[] position, final float[] scale, final float angle2, final float[] boundsOffsets) {
        this.speed = 1.0f;
        this.turnDistance = GameManager.screenHeight;
        this.name = name;
        this.position = new Vector3(position[0], position[1], position[2]);
        this.previousPosition = new Vector3(this.position);
        this.angle2 = angle2;
        // Example: angle2 0 gives a velocity of (-1, 0), a move left; angle2 90 gives about (0,
        // 1), a move up.
        this.velocity = new Vector3(-this.speed * GeometryUtils.cosDegrees(angle2), this.speed * GeometryUtils.sinDegrees(angle2));
        this.boundsLeft = position[0] + boundsOffsets[0];
        this.boundsRight = position[0] + boundsOffsets[2];
        this.boundsBottom = position[1] + boundsOffsets[1];
        this.boundsTop = position[1] + boundsOffsets[3];
        this.initialAngle = angle2;
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.fishGroupAtlas, GameAssets.fishGroupSkeletonData));
        this.animation.play(PlatformService.computeHash("groupFish"), true, -1);
        (this.fishBone = this.animation.rig.skeleton.getRootBone()).setScale(scale[0], scale[1]);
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
        // Swim back once the group has drifted too far from where it started
        if (Math.abs(this.previousPosition.x - this.position.x) > this.turnDistance || Math.abs(this.previousPosition.y - this.position.y) > this.turnDistance) {
            // Both components flip, so a diagonal path retraces itself. Example: with angle 0 and
            // screenHeight 480, the group swims to 481 left of its start, reverses, and swims out
            // to 481 right before turning again.
            final Vector3 velocity = this.velocity;
            velocity.x = -velocity.x;
            final Vector3 velocity2 = this.velocity;
            velocity2.y = -velocity2.y;
        }
        final Vector3 position = this.position;
        position.x += this.velocity.x;
        final Vector3 position2 = this.position;
        position2.y += this.velocity.y;
        // A negative x velocity gives the root bone a negative x scale and any other velocity a
        // positive one; the size stays the same.
        this.fishBone.setScaleX(this.velocity.x < 0.0f ? -Math.abs(this.fishBone.getScaleX()) : Math.abs(this.fishBone.getScaleX()));
        // Copies angle2 into the Actor angle each frame.
        this.angle = this.angle2;
        this.animation.update();
    }
    
    @Override
    public void render(final PolygonSpriteBatch polygonSpriteBatch, final Vector3 vector3) {
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, vector3);
    }
}
