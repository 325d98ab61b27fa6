/*
 * Defines a Spine-animated enemy that bobs up and down in place when variant is 0, or follows a
 * path when variant is 1 or 2, while it is touchable, and falls once it is not. The constructor
 * sets up position, velocity, the box behaviour and the skeleton animation. It then picks the
 * starting loop by variant, sets crossfades between the stand and floating loops, and caches one
 * skeleton bone for getBone. Each frame onUpdateBehavior moves the enemy first and then advances
 * the animation and the box behaviour. Damage arrives through onStateChanged and onAnimationEvent,
 * and both pass it to onCollisionEvent, which counts layer down until it switches to the die
 * state.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Properties;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.cache.GameManager;

public final class BoneAimedEnemy extends Enemy
{
    private int variant;
    private Effect attachedEffect;
    private Bone trackedBone;
    float bobSpeed = 0.05f;
    float maxOffset = GameManager.screenHeight * 0.04f;
    float startY;
    float startSpeed;
    int speedFactor;
    boolean attacked;

    /**
     * The base constructor gets the die animation for all three of its animation arguments.
     * rotation and reachDistance are both 2 when velocity is built from them, so the starting
     * velocity is (2, 2) for every variant.
     */
    public BoneAimedEnemy(float x, float y, int variant) {
        super(1, 1, AnimationIds.ANIM_DIE_20, AnimationIds.ANIM_DIE_20, AnimationIds.ANIM_DIE_20);
        rotation = 2;
        reachDistance = 2;
        position = new Vector3(x, y);
        velocity = new Vector3(rotation, reachDistance);
        behaviour = new BoxShape(this, health, typeIndex);
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.boneAimedAtlas, GameAssets.boneAimedSkeleton));
        this.variant = variant;
        // Variant 0 sets rotation to 3 only after velocity already exists, so the new value
        // matters only to later code that reads rotation. Every other variant starts in the
        // floating loop.
        if (variant == 0) {
            speedFactor = 1;
            rotation = 3;
            animation.play(AnimationIds.ANIM_STAND_15, true, -1);
        } else {
            animation.play(AnimationIds.ANIM_FLOTING, true, 1);
        }
        // The mix is set in both directions, so a switch from standing to floating, or back,
        // blends over 0.008 instead of cutting straight across.
        animation.rig.setMix(AnimationIds.ANIM_STAND_15, AnimationIds.ANIM_FLOTING, 0.008f);
        animation.rig.setMix(AnimationIds.ANIM_FLOTING, AnimationIds.ANIM_STAND_15, 0.008f);
        initialize(this.animation.state);
        // The bone is looked up once by name. Spine's findBone returns null when the skeleton has
        // no such bone, and getBone would then return null.
        trackedBone = this.animation.rig.skeleton.findBone("bone15");
    }

    /**
     * Properties are applied after the full setup, so startSpeed records rotation as it is after
     * applyProperties, and startY records the spawn y.
     */
    public BoneAimedEnemy(float x, float y, int variant, Properties<String, String> properties) {
        this(x, y, variant);
        applyProperties(properties);
        startSpeed = rotation;
        startY = y;
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public boolean onHitBy(Actor actor) {
        return false;
    }

    /**
     * Whichever animation finishes, the enemy goes back to the floating loop, clears attacked and
     * sets rotation to 15.
     */
    @Override
    public void onComplete(int animId) {
        animation.play(AnimationIds.ANIM_FLOTING, true, 1);
        attacked = false;
        rotation = 15;
    }

    /**
     * Any animation event sets attacked, whatever its id; onComplete clears the flag again.
     */
    @Override
    public void onEvent(int animId, String eventId) {
        attacked = true;
    }

    @Override
    public void lateUpdate() {
    }

    @Override
    public void onUpdateBehavior() {
        if (isTouchable) {
            // A path-following variant moves only when a path is assigned. Each frame, rotation
            // first eases 5% of the way toward -1: for example 15 becomes 15 + 0.05 * (-16) =
            // 14.2.
            if (variant == 1 || variant == 2) {
                if (path != null) {
                    rotation += 0.05f * (-1 - rotation);
                    followPath();
                }
            }

            // Variant 0 bobs around its spawn y with an amplitude of 10, using targetRotation as
            // the phase in degrees. The phase advances by 2 * speedMultiplier per frame and wraps
            // at 360, so with a multiplier of 1 one full bob takes 180 frames.
            if (variant == 0) {
                position.y = spawnPosition.y + 10 * GeometryUtils.sinDegrees(targetRotation);
                targetRotation += 2f * speedMultiplier;
                targetRotation %= 360;
            }
        } else {
            // Once untouchable, the enemy falls. Any attached effect is flagged for removal and
            // the reference is dropped, so this happens only once.
            applyGravity();
            updateDeadFall();
            if (attachedEffect != null) {
                attachedEffect.isMarkedForRemoval = true;
                attachedEffect = null;
            }
        }

        animation.update();
        behaviour.update();
    }

    @Override
    public void onCollisionEvent(int damage, int animType) {
        // Hits are ignored while the enemy is already in the die animation or is untouchable.
        // layer works as remaining hit points: above zero the die animation replays as a loop, and
        // at zero or below changeState takes over.
        if (animation.state != AnimationIds.ANIM_DIE_20 && animation.state != AnimationIds.ANIM_DIE_20 && isTouchable) {
            layer -= damage;
            if (layer > 0) {
                animation.play(AnimationIds.ANIM_DIE_20, true, -1);
            } else {
                changeState(AnimationIds.ANIM_DIE_20);
            }
        }
    }

    @Override
    public void onStateChanged(int value) {
        // The value is passed on as damage; onCollisionEvent here never reads its second argument.
        onCollisionEvent(value, patrolState);
    }

    @Override
    public void onAnimationEvent(int value) {
        onCollisionEvent(value, deadState);
    }

    @Override
    protected void rotateTowardsVelocity() {
        // Both angles are shifted by 90 degrees so the wrap test compares them in the same frame.
        // When they differ by more than 180, angle moves by 360 so the easing takes the short way
        // round. Example: a shifted angle of 350 against a target of 10 becomes -10; after the -90
        // shift the target is -80 and angle is -100, so angle becomes -100 + 0.1 * 20 = -98.
        angle += 90;
        targetRotation = -GeometryUtils.atan2Degrees(velocity.x, velocity.y);
        if (Math.abs(angle - targetRotation) > 180) {
            if (angle > targetRotation) {
                angle -= 360;
            } else {
                angle += 360;
            }
        }
        targetRotation -= 90;
        angle -= 90;
        angle += 0.1f * (targetRotation - angle);
    }

    @Override
    protected void updateHitboxRatios() {
        updateRatios();
        // The attack box is twice the collider size divided by referenceDepth. For example, a
        // collider 30 wide with referenceDepth 2 gives an attackWidth of 30.
        attackWidth = colliderWidth * 2f / referenceDepth;
        attackHeight = colliderHeight * 2f / referenceDepth;
    }

    @Override
    public void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 position) {
        SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, position);
        // The tint is set on the skeleton after it has been drawn, so it takes effect from later
        // draws.
        if (tint != null) {
            animation.rig.skeleton.setColor(tint);
        }
        behaviour.draw(polygonSpriteBatch, position);
    }

    @Override
    public void onAttach() {

    }

    @Override
    public Bone getBone() {
        return trackedBone;
    }
}
