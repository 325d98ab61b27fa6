/*
 * Moves along an assigned path and carries the player along while triggered. While the swing
 * animation (animL2R) plays, it also turns the player about the actor's origin by however far the
 * tip bone's angle changed since the last frame. The constructor poses one skeleton and builds
 * both the collider and the tip-bone lookup from it. In update, the path result is applied first,
 * then the player is moved, then the swing starts if the player is not yet landed. triggered is
 * cleared at the end of every update and in lateUpdate, so it must be set again before each
 * update; lateUpdate also drops the path, which stops all path movement.
 */
package com.taltavik.newgameproject.platforms;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Actor;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.AnimationIds;

public final class BonePathMover extends Actor {
    public boolean triggered;
    public boolean landed;

    /**
     *	These are bone position related values
     */
    Bone tipBone;
    /**
     * Scratch vectors rewritten before every angle measurement: bonePoint is the tip bone in world
     * space and anchorPoint is the actor origin.
     */
    Vector3 bonePoint = new Vector3();
    Vector3 anchorPoint = new Vector3();
    /**
     * Despite its name this holds the angle measured on the previous swing frame; the next frame
     * subtracts it to get only that frame's rotation.
     */
    private float lastDistance;
    /**
     * Spawn point that reset snaps back to.
     */
    Vector3 startPosition;

    /**
     * These are movement related values
     */
    private float velocityX;
    private float velocityY;
    /**
     * 0 loop, 1 pingPong, 2 once; passed unchanged to path.update.
     */
    private int pathMode;

    public BonePathMover(float x, float y, Properties<String, String> properties)
    {
        GameAssets.loadBonePathAssets();

        this.typeId = 331;
        this.position = new Vector3(x, y);
        this.startPosition = new Vector3(x, y);
        this.velocity = new Vector3();

        // rotation holds the movement speed, default 2; fractional text such as "2.5" is accepted.
        this.rotation = Float.parseFloat(properties.get("movementSpeed", "2"));

        // Matching ignores case; any other text, including the default, selects loop (0).
        String pathMode = properties.get("pathType", "loop");
        if (pathMode.equalsIgnoreCase("pingPong")) {
            this.pathMode = 1;
        } else if (pathMode.equalsIgnoreCase("once")) {
            this.pathMode = 2;
        } else {
            this.pathMode = 0;
        }

        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.bonePathAtlas, GameAssets.bonePathData));

        // The skeleton is posed once here, before the collider is built from it and "bone3" is
        // looked up.
        this.animation.play(AnimationIds.animStand23, false, -1);
        this.animation.update();

        this.behaviour = new SkeletonCollider(this.animation.rig.skeleton);

        this.tipBone = animation.rig.skeleton.findBone("bone3");
    }

    @Override
    public final void reset() {
        super.reset();

        // The current spot is saved as the last position before jumping back to the spawn point.
        this.saveLastPosition();

        this.position.x = this.startPosition.x;
        this.position.y = this.startPosition.y;

        // path can be null, for example after lateUpdate has cleared it.
        if(this.path!=null)
            this.path.setInitialAttributes(this);

        this.propagateTransform();
    }

    @Override
    public final void updateLogic() { }

    @Override
    public final boolean collidesWith(Actor other) {
        return false;
    }

    @Override
    public final void onComplete(int state) {
        if (state == AnimationIds.animL2R)
            this.animation.play(AnimationIds.animStand23, false, -1);
    }

    @Override
    public final void onEvent(int trackIndex, String event) { }

    @Override
    public final void update() {
        this.saveLastPosition();

        if(this.path!=null) {
            // The path returns a direction that is scaled by the speed held in rotation; for
            // example, velocity (0.5, 0) at speed 2 moves the actor 1 unit in x this frame.
            this.velocity = this.path.update(this.position, this.velocity, rotation, pathMode);
            this.velocityX = this.rotation * this.velocity.x;
            this.velocityY = this.rotation * this.velocity.y;
            this.position.x += this.velocityX;
            this.position.y += this.velocityY;
        }

        if(this.triggered)
        {
            // The player gets the same displacement the actor made this frame, so it rides along
            // even when no swing is playing.
            float px = GameController.player.position.x + this.velocityX;
            float py = GameController.player.position.y + this.velocityY;

            if(this.animation.state == AnimationIds.animL2R) {
                this.bonePoint.x = this.position.x + this.tipBone.getWorldX();
                this.bonePoint.y = this.position.y + this.tipBone.getWorldY();
                this.anchorPoint.x = this.position.x;
                this.anchorPoint.y = this.position.y;
                // Only the change since the last frame is applied. For example, if the last angle
                // was 30 and the current one is 35, the player is turned by 5 about the actor
                // origin.
                float angleDifference = (float) GeometryUtils.angleTo(this.bonePoint, this.anchorPoint) - this.lastDistance;
                // The rotation pivots the player's centre (position plus half its collider
                // height), and half the height is subtracted again for y so the player's position
                // keeps its usual reference.
                float rx = GeometryUtils.rotatePointX(this.position.x, this.position.y, px, py + GameController.player.behaviour.getHeight() / 2f, angleDifference);
                float ry = GeometryUtils.rotatePointY(this.position.x, this.position.y, px, py + GameController.player.behaviour.getHeight() / 2f, angleDifference) - GameController.player.behaviour.getHeight() / 2f;
                // Stores the current angle as the baseline for the next frame's difference.
                this.lastDistance = (float) GeometryUtils.angleTo(this.bonePoint, this.anchorPoint);
                px = rx;
                py = ry;
            }

            GameController.player.setPosition(px, py);

            // Starts the swing once and records the baseline angle in the same frame, so the first
            // rotated frame begins from a difference near zero rather than from the bone's
            // absolute angle.
            if (this.triggered && !this.landed && this.animation.state != AnimationIds.animL2R) {
                this.animation.play(AnimationIds.animL2R, false, 1);
                this.bonePoint.x = this.position.x + this.tipBone.getWorldX();
                this.bonePoint.y = this.position.y + this.tipBone.getWorldY();
                this.anchorPoint.x = this.position.x;
                this.anchorPoint.y = this.position.y;
                this.lastDistance = (float) GeometryUtils.angleTo(this.bonePoint, this.anchorPoint);
            }

            // landed stays true while the colliders overlap, so the swing does not restart after
            // onComplete returns the rig to the stand animation with the player still on it.
            this.landed = this.behaviour.overlaps(GameController.player.behaviour);
        }

        this.animation.update();

        // landed is released as soon as the player is no longer marked as standing (isHit false).
        if (!GameController.player.isHit) this.landed = false;

        this.behaviour.update();
        this.triggered = false;

        this.propagateTransform();
    }

    @Override
    public final void render(PolygonSpriteBatch g, Vector3 cc) {
        SpineAnimator.draw(g, this.animation.rig.skeleton, cc);

        if(this.path!=null)
            this.path.paint(g, cc);

        this.behaviour.draw(g, cc);
    }

    @Override
    public final void lateUpdate() {
        this.path = null;
        this.triggered = false;
    }

    @Override
    public final void updateBounds() {
        // The horizontal bounds are centred on the tip bone's x offset, and the top is measured
        // from the tip bone's y; the bottom uses only the actor origin.
        this.boundsLeft   = this.position.x + this.tipBone.getWorldX() - this.animation.getWidth() / 2;
        this.boundsRight  = this.position.x + this.tipBone.getWorldX() + this.animation.getWidth() / 2;
        this.boundsBottom = this.position.y - this.animation.getHeight() / 2;
        this.boundsTop    = this.position.y + this.tipBone.getWorldY() + this.animation.getHeight() / 2;
    }
}
