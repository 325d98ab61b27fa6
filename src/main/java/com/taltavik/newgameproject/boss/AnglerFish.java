/*
 * Drives a swimming enemy built on Enemy whose Spine skeleton starts in a looping swim. onComplete
 * makes the swim and stay animations alternate, and onUpdateBehavior moves the fish each frame
 * while it is touchable and lets it fall otherwise. In mode 2 it moves along its path with
 * collision and updateLogic picks a random heading; in other modes it follows the path while the
 * rotation field eases toward a target set by the current animation. Damage reaches
 * onCollisionEvent directly or through onStateChanged and onAnimationEvent, and it lowers layer
 * until the hurt or die animation plays.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Logger;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.PendulumSprite;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;

public final class AnglerFish extends Enemy {
    /**
     * Chooses the movement: 2 means path movement with collision plus a random heading from
     * updateLogic, and any other value follows the path plainly.
     */
    int mode;
    /**
     * Starts empty; while the fish is touchable and has a path, every entry is shifted each frame,
     * bounds included.
     */
    public ObjectList<PendulumSprite> bullets;

    /**
     * Builds the fish with the defaults of the three-argument constructor, then applies the level
     * properties over them.
     */
    public AnglerFish(float posX, float posY, int mode, Properties<String, String> props) {
        this(posX, posY, mode);
        applyProperties(props);
    }

    public AnglerFish(float posX, float posY, int mode) {
        super(3, 1, AnimationIds.animDie31, AnimationIds.animStoneHurt15, AnimationIds.animStoneHurt15);
        typeId = 230;
        position = new Vector3(posX, posY);
        facingDirection = 1;
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.anglerFishAtlas, GameAssets.anglerFishSkeleton));
        animation.play(AnimationIds.animSwim6, true, 15);
        // Two updates step the newly played swim animation before the collision box and initialize
        // use this actor.
        animation.update();
        animation.update();
        behaviour = new BoxShape(this, 0, 0);
        velocity = new Vector3(0.0f, 0.0f);
        this.mode = mode;
        initialize(animation.state);
        // Starts at 4, the same value that swimming eases toward in onUpdateBehavior.
        rotation = 4.0f;
        facingRight = false;
        Logger.info("Enemy Angler Fish Created");
        bullets = new ObjectList<>();
    }

    @Override
    public final void onComplete(int animId) {
        // A finished hurt animation returns to the swim loop; its id matches neither check below,
        // so nothing else is played.
        if (animId == AnimationIds.animStoneHurt15) {
            animation.play(AnimationIds.animSwim6, true, -1);
        }
        // Finishing stay starts swim and finishing swim starts stay, so the two alternate
        // indefinitely.
        if (animId == AnimationIds.animStay) {
            animation.play(AnimationIds.animSwim6, true, 15);
        } else if (animId == AnimationIds.animSwim6) {
            animation.play(AnimationIds.animStay, true, 3);
        }
    }

    @Override
    public final void onEvent(int animId, String eventName) { }

    @Override
    public final void onUpdateBehavior() {
        // Only a touchable fish moves; an untouchable one that is not isActive2 falls through
        // applyGravity and updateDeadFall.
        if (isTouchable) {
            if (path != null) {
                if (mode == 2) {
                    moveWithPathCollision();
                } else {
                    followPath();
                    if (animation.state == AnimationIds.animStay) {
                        // While staying, rotation moves 1% of the gap toward 0.3 each frame; from
                        // 4 the first step gives 4 + 0.01 * (0.3 - 4) = 3.963.
                        rotation += 0.01f * (0.3f - rotation);
                    } else if (animation.state == AnimationIds.animSwim6) {
                        // While swimming, rotation moves 10% of the gap back toward 4; from 0.3
                        // the first step gives 0.3 + 0.1 * 3.7 = 0.67.
                        rotation += 0.1f * (4f - rotation);
                    }
                }
                if (bullets != null) {
                    // Each bullet moves by rotation times velocity, and its four bounds shift by
                    // the same amounts so they stay aligned with its position.
                    for (int i = 0; i < bullets.items.size(); i++) {
                        bullets.get(i).position.x += rotation * velocity.x;
                        bullets.get(i).boundsLeft += rotation * velocity.x;
                        bullets.get(i).boundsRight += rotation * velocity.x;
                        bullets.get(i).position.y += rotation * velocity.y;
                        bullets.get(i).boundsBottom += rotation * velocity.y;
                        bullets.get(i).boundsTop += rotation * velocity.y;
                    }
                }
            }
        } else if (!isActive2) {
            applyGravity();
            updateDeadFall();
        }
        // The animation and the box update every frame, whether the fish moves, falls or does
        // neither.
        animation.update();
        behaviour.update();
    }

    @Override
    public final void drawSpecial(PolygonSpriteBatch spriteBatch, Vector3 offset) {
        // The tint is set after the skeleton is drawn, so a new tint shows from the next frame on.
        SpineAnimator.draw(spriteBatch, animation.rig.skeleton, offset);
        if (tint != null) {
            animation.rig.skeleton.setColor(tint);
        }
        if (behaviour != null) {
            behaviour.draw(spriteBatch, offset);
        }
    }

    @Override
    public final boolean onHitBy(Actor other) {
        // Returns false for every other actor.
        return false;
    }

    @Override
    public final void updateLogic() {
        if (mode == 2) {
            // Picks a random heading in 10-degree steps from 0 to 350; cos and sin turn it into a
            // unit velocity, for example 90 gives about (0, 1).
            targetRotation = PlatformService.randomIntBelow(36) * 10;
            velocity.x = GeometryUtils.cosDegrees(targetRotation);
            velocity.y = GeometryUtils.sinDegrees(targetRotation);
        }
    }

    @Override
    public final void lateUpdate() { }

    @Override
    public final void onCollisionEvent(int damage, int objectId) {
        // Hits are ignored while dying or already hurt, so the fish cannot be hurt again until the
        // hurt animation ends. layer acts as health: with layer 2, a damage of 1 leaves 1 and
        // plays hurt, and 0 or less switches to the die state.
        if (animation.state != AnimationIds.animDie31 && animation.state != AnimationIds.animStoneHurt15) {
            layer -= damage;
            if (layer > 0) {
                animation.play(AnimationIds.animStoneHurt15, true, 1);
            } else {
                changeState(AnimationIds.animDie31);
            }
        }
    }

    @Override
    public final void onStateChanged(int eventId) {
        // Passes the event id in as the damage amount.
        onCollisionEvent(eventId, AnimationIds.animStoneHurt15);
    }

    @Override
    public final void onAnimationEvent(int eventId) {
        onCollisionEvent(eventId, AnimationIds.animStoneHurt15);
    }

    @Override
    public final void setAttacking(boolean isAttacking) {
        // Ignores the requested flag: attacking is always turned off and the lock is cleared.
        super.setAttacking(false);
        isLocked = false;
    }
}
