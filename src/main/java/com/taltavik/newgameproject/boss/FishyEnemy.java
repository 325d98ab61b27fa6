/*
 * A swimming enemy with two movement modes, chosen at construction. Mode 0 swims straight along
 * facingDirection while drifting vertically by bobSpeed, and reverses both when
 * handleWallCollision clears canMove. Any other mode rides a parent PathObject, adopted once as
 * leader, bobbing on a sine wave and setting the leader's speedScale from Player.jumpState each
 * update. A "type" property swaps in a coloured swim loop, which is remembered so the fish returns
 * to it after each hurt. renderSkeleton draws animController's skeleton, scaled five times, placed
 * inside the box.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Logger;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Assets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.PathObject;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;

public final class FishyEnemy extends Enemy {
    private int bobAngle;
    /**
     * The loop replayed after a hurt; the property constructor replaces it with the coloured
     * variant.
     */
    private int swimAnimation = AnimationIds.fishySwim;
    PathObject leader;
    float bobAmplitude;
    Bone mouthBone;
    private int movementMode;
    private int bobSpeed;

    public FishyEnemy(float x, float y, int mode) {
        super(1, 1, AnimationIds.fishyDie, AnimationIds.fishyHurt, AnimationIds.fishyHurt);
        typeId = 218;
        movementMode = mode;
        rotation = 1.0f;
        reachDistance = 2.0f;
        position = new Vector3(x, y);
        velocity = new Vector3(rotation, reachDistance);
        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.fishyAtlas, Assets.fishySkeleton));
        animation.play(AnimationIds.fishySwim, true, -1);
        animation.update();
        animation.update();
        behaviour = new BoxShape(this, 0, 0);
        Logger.log("Enemy Fishy Created", (short) 1);
        // Four minus the random draw: a draw of 0 gives 4 and a draw of 5 gives -1. In mode 0 the
        // sign sets the initial vertical drift and the size sets its speed.
        bobSpeed = 4 - PlatformService.randomIntBelow(8);
        initialize(animation.state);
        // Kept for getBone; Spine's findBone returns null if the skeleton has no bone by that
        // name.
        mouthBone = animation.rig.skeleton.findBone("mouth");
        bobAmplitude = 0.3f;
        // The attack area is twice the collider size divided by referenceDepth, so colliderWidth
        // 30 with referenceDepth 60 gives attackWidth 1.
        attackWidth = colliderWidth * 2.0f / referenceDepth;
        attackHeight = colliderHeight * 2.0f / referenceDepth;
        animController.rig.skeleton.getRootBone().setScale(5.0f);
    }

    public FishyEnemy(float x, float y, int movementMode, Properties<String, String> properties) {
        this(x, y, movementMode);
        applyProperties(properties);
        // Faces toward the player; a player at exactly the same x gives -1.
        facingDirection = GameController.player.position.x > position.x ? 1 : -1;
        if (properties.containsKey("type")) {
            String actName = properties.get("type");
            if (actName.equalsIgnoreCase("bigGreen")) {
                animation.play(AnimationIds.animGroupFish1, true, -1);
            } else if (actName.equalsIgnoreCase("violet")) {
                animation.play(AnimationIds.animGroupFish2, true, -1);
            } else if (actName.equalsIgnoreCase("orange")) {
                animation.play(AnimationIds.animGroupFish3, true, -1);
            } else if (actName.equalsIgnoreCase("purple")) {
                animation.play(AnimationIds.animGroupFish4, true, -1);
            } else if (actName.equalsIgnoreCase("cyan")) {
                animation.play(AnimationIds.animGroupFish5, true, -1);
            } else if (actName.equalsIgnoreCase("green")) {
                animation.play(AnimationIds.animGroupFish6, true, -1);
            } else if (actName.equalsIgnoreCase("red")) {
                animation.play(AnimationIds.animGroupFish7, true, -1);
            }
            // Whatever is playing now becomes the loop resumed after a hurt, so an unrecognised
            // type keeps the animation that was already playing.
            swimAnimation = animation.state;
        }
    }

    @Override
    public final void onComplete(int animationId) {
        if (animationId == AnimationIds.fishyHurt) {
            animation.play(swimAnimation, true, -1);
        }
    }

    @Override
    public final void onEvent(int eventId, String eventName) {
    }

    @Override
    public final void onUpdateBehavior() {
        if (isTouchable) {
            if (movementMode == 0) {
                // With facingDirection -1, velocity.x 1 and speedMultiplier 1, the fish moves 1
                // unit left per update, while bobSpeed 3 adds 0.6 upward.
                position.x += ((float) facingDirection) * velocity.x * speedMultiplier;
                position.y += (0.2f * ((float) bobSpeed)) * speedMultiplier;
                updateFlipByDirection();
                handleWallCollision();
                // A blocked move at a wall flips both horizontal direction and vertical drift, so
                // the fish bounces back along a mirrored diagonal.
                if (!canMove) {
                    bobSpeed = -bobSpeed;
                    facingDirection = -facingDirection;
                    updateFlipByDirection();
                }
            } else {
                float sinDegrees;
                // The parent is cast to PathObject and adopted only on the first update that finds
                // one; the fish takes its direction and marks it blocking.
                if (leader == null && parent != null) {
                    leader = (PathObject) parent;
                    facingDirection = leader.direction;
                    leader.blocking = true;
                }
                if (leader != null) {
                    // jumpState 2 slows the path to 0.064 of its speed, 3 halts it, and any other
                    // value restores full speed.
                    if (Player.jumpState == 2) {
                        leader.speedScale = 0.064f;
                    } else if (Player.jumpState == 3) {
                        leader.speedScale = 0.0f;
                    } else {
                        leader.speedScale = 1.0f;
                    }
                } else {
                    updateFlipByDirection();
                }
                // Bob up and down along a sine wave
                sinDegrees = bobAmplitude * GeometryUtils.sinDegrees(bobAngle);
                // The vertical step is at most bobAmplitude, 0.3, per unit of speedMultiplier.
                position.y += sinDegrees * speedMultiplier;
                // The cast truncates, so with speedMultiplier 1.5 an angle of 10 becomes 11. With
                // a multiplier of 0.5 it stays at 10.
                bobAngle = (int) ((1.0f * speedMultiplier) + bobAngle);
                // Keeps the angle within one turn.
                bobAngle %= 360;
            }
            // With a parent but no path, the fish flips by its own direction. On a path it faces
            // the way the parent moves, flipping when the parent's velocity x is positive.
            if (parent != null && parent.path == null) {
                updateFlipByDirection();
            } else if (parent != null) {
                animation.rig.skeleton.setFlipX(parent.velocity.x > 0.0f);
            }
        } else {
            // An untouchable fish falls under gravity.
            applyGravity();
            updateDeadFall();
        }
        animation.update();
        behaviour.update();
    }

    @Override
    final void updateFlipByDirection() {
        animation.rig.skeleton.setFlipX(facingDirection > 0);
    }

    @Override
    public final void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 vector3) {
        SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, vector3);
        behaviour.draw(polygonSpriteBatch, vector3);
    }

    @Override
    protected final void renderSkeleton(PolygonSpriteBatch polygonSpriteBatch, Vector3 vector3) {
        // Places the skeleton 41% across and 40% up the box, so a box with left 200 and width 100
        // gives x 241; the root bone takes the actor's angle.
        animController.rig.skeleton.setX(behaviour.boundingBox.left + (behaviour.getWidth() * 0.41f));
        animController.rig.skeleton.setY(behaviour.boundingBox.bottom + (behaviour.getHeight() * 0.4f));
        animController.rig.skeleton.getRootBone().setRotation(angle);
        SpineAnimator.draw(polygonSpriteBatch, animController.rig.skeleton, vector3);
    }

    @Override
    public final boolean onHitBy(Actor actor) {
        return false;
    }

    @Override
    public final void updateLogic() {
    }

    @Override
    public final void lateUpdate() {
    }

    @Override
    public final void onCollisionEvent(int damage, int hurtAnimation) {
        // Hits are dropped during hurt or death and while untouchable. layer counts the remaining
        // hits: with layer 1, a hit of 1 goes straight to fishyDie.
        if (animation.state != AnimationIds.fishyHurt && animation.state != AnimationIds.fishyDie && isTouchable) {
            layer -= damage;
            if (layer > 0) {
                animation.play(AnimationIds.fishyHurt, false, 1);
            } else {
                changeState(AnimationIds.fishyDie);
            }
        }
    }

    @Override
    public final void onStateChanged(int damage) {
        onCollisionEvent(damage, AnimationIds.fishyHurt);
    }

    @Override
    public final void onAnimationEvent(int damage) {
        onCollisionEvent(damage, AnimationIds.fishyHurt);
    }

    @Override
    public final Bone getBone() {
        return mouthBone;
    }

    @Override
    public final boolean isInView(Rectangle rectangle) {
        // Counts as visible when either the parent or the fish itself lies in the rectangle.
        return (parent != null ? parent.isInBounds(rectangle) : false) || isInBounds(rectangle);
    }
}
