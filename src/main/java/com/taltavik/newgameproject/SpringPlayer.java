/*
 * Drives a bouncing level object in one of three kinds, chosen by springType, each with its own
 * Spine skeleton, resting animation and bounce animation. jumpOver plays the bounce animation
 * once, onComplete switches back to the resting animation when it ends, and onEvent, raised by the
 * animation, marks a hit for one frame, plays the bouncy sound and spawns an effect. In update,
 * the stand kind (typeId 305) falls under gravity and snaps onto the topmost platform below it.
 * Every kind then rescales its root bone and updates its animation and box collider.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.DebugLog;
import com.taltavik.debug.Logger;

public final class SpringPlayer extends Actor {
    public boolean hasCollided;
    /**
     * Multiplier read from the "force" property; stays 1.0 when the property is absent.
     */
    public float forceScale = 1.0F;

    public int springType;

    /**
     * Root bone of the skeleton, rescaled from scaleX2 on every update.
     */
    private Bone springBone;
    private int springForce;
    private int springAnimation;
    private int boxOffsetX;
    /**
     * Bounce animation id for the chosen kind; jumpOver plays it once and onComplete returns to
     * springAnimation when it ends.
     */
    public int jumpOverState;

    private SpringPlayer(float x, float y) {
        this.position = new Vector3(x, y);
        this.velocity = new Vector3(0, 0);
    }

    public SpringPlayer(float x, float y, int springType, float angle, Properties<String, String> properties) {
        this(x, y);

        switch (springType) {
            case 0:
                this.typeId = 305;
                this.isTouchable = true;
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.standAtlas, GameAssets.standSkeletonJson));
                this.animation.play(AnimationIds.animStand18, false, -1);
                this.jumpOverState = AnimationIds.animJump2;
                this.springAnimation = AnimationIds.animStand18;
                this.health = 1;
                break;
            case 1:
                this.typeId = 330;
                this.isTouchable = true;
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.tyreAtlas, GameAssets.tyreSkeletonJson));
                this.animation.play(AnimationIds.animIdle3b, false, -1);
                this.jumpOverState = AnimationIds.animBouncingTyre;
                this.springAnimation = AnimationIds.animIdle3b;
                // Horizontal offset handed to BoxShape; the stand kind keeps the default 0, the
                // tyre uses -20 and the spring uses 20.
                this.boxOffsetX = -20;
                break;
            case 2:
                this.typeId = 355;
                this.isTouchable = true;
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.springAtlas, GameAssets.springSkeletonJson));
                this.animation.play(AnimationIds.animSpringNormal, false, -1);
                this.jumpOverState = AnimationIds.animSpring;
                this.springAnimation = AnimationIds.animSpringNormal;
                this.boxOffsetX = 20;
                break;
            default:
                DebugLog.log("Specify spring type");
                break;
        }

        this.behaviour = new BoxShape(this, boxOffsetX, typeIndex);

        this.springBone = this.animation.rig.skeleton.getRootBone();

        this.properties = properties;

        if (this.properties.containsKey("scale"))
            this.scaleX2 = Float.parseFloat(properties.get("scale"));

        if (this.properties.containsKey("force"))
            this.forceScale = Float.parseFloat(properties.get("force"));

        // Only the tyre keeps a rotation, and only one above 10 in magnitude: an angle of 8
        // becomes 0, while -15 stays -15.
        if (springType == 1) this.angle = Math.abs(angle) > 10 ? angle : 0;

        this.springType = springType;

        // Runs after the properties are read, so the bounding box picks up any "scale" override.
        behaviour.boundingBox.scale = scaleX2;
        // Registers the sound that onEvent plays, so that sound is found when the bounce fires.
        SoundManager.loadBouncySound();
    }


    @Override
    public final void onComplete(int animationIndex) {
        if (animationIndex == jumpOverState) animation.play(springAnimation, false, -1);
    }

    @Override
    public final void onEvent(int trackIndex, String eventName) {
        // Stays true only until the start of the next update call, which clears it.
        hasCollided = true;
        SoundManager.playSound(AnimationIds.eventId600);
        Effect.spawnAtLayer(Effect.TYRE_JUMP, position.x, position.y, 1, this, 0, 5);
    }


    @Override
    public final void updateLogic() {
        // Turn back along the path once its last point is reached
        if (path.sourceIndex >= path.path.length - 1) {
            path.direction = -1;
            path.destinationIndex = path.sourceIndex + path.direction;
            // Velocity becomes the unit direction from the current position toward the previous
            // path point; path is read without a null check here.
            this.velocity = GeometryUtils.normalizedDirection(position, new Vector3(path.path[path.destinationIndex][0], path.path[path.destinationIndex][1]));
            path.initialSourceIndex = path.sourceIndex;
            path.initialDestinationIndex = path.destinationIndex;

            springForce = -1;
            // A springForce of -1 flips the skeleton horizontally so it faces the way back, and
            // the animation is then updated twice.
            animation.rig.skeleton.setFlipX(springForce == -1);
            animation.update();
            animation.update();
        }
    }

    @Override
    public final void lateUpdate() {

    }


    public final void jumpOver() {
        if (animation.state != jumpOverState) {
            Logger.info(".......setStateJumpOver");
            animation.play(jumpOverState, true, 1);
        }
    }


    @Override
    public final boolean collidesWith(Actor other) {
        // Returns false in every case; an actor with typeId 100 that touches a spring on a path
        // outside its bounce animation only marks the spring itself invincible.
        if (other.typeId == 100 && this.animation.state != jumpOverState && path != null) {
            this.isInvincible = true;
            return false;
        }
        return false;
    }


    @Override
    public final void updateChildren() {
        Logger.info("Player At End Of Path");
    }


    @Override
    public final void update() {
        if (hasCollided) hasCollided = false;

        if (typeId == 305) {

            if (!isHit) {
                // Gravity: velocity.y grows by 0.5 on each update while the actor is not resting,
                // and the position follows it.
                velocity.y += 0.5f;
                position.y += velocity.y;
            }

            // Probes the point just below the collider's bottom edge, one velocity step ahead, for
            // the topmost platform there.
            PolygonCollider platform = GameController.level.findTopEntityAt(position.x, position.y + behaviour.getHeight() / 2.0f + velocity.y);
            if (platform == null) {
                isHit = false;


            } else {
                float[] intersection = null;

                intersection = platform.getYIntersectionsAtX(position.x);
                // Picks the surface crossing nearest the collider's bottom, then places the centre
                // half a height above it, rounded up: a height of 40 and a surface at y 300.4 give
                // ceil(280.4) = 281.
                int yPos = GeometryUtils.closestIndex(intersection, position.y + behaviour.getHeight() / 2.0f);
                position.y = (float) Math.ceil(intersection[yPos] - behaviour.getHeight() / 2.0f);
                isHit = true;
            }
        }
        springBone.setScale(scaleX2);
        animation.update();
        behaviour.update();
    }

    @Override
    public final void render(PolygonSpriteBatch polygonSpriteBatch, Vector3 cameraPosition) {
        SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, cameraPosition);
        // The tint is applied after drawing, so it shows from the next render onward.
        if (tint != null) animation.rig.skeleton.setColor(tint);
        behaviour.draw(polygonSpriteBatch, cameraPosition);
        if (path != null) path.paint(polygonSpriteBatch, cameraPosition);
    }
}
