/*
 * Drives a swimming enemy that, while touchable, either follows a path (modes 0 to 2 with
 * followPath, mode 3 with moveWithPathCollision) or, with no path, moves straight along velocity
 * scaled by rotation. Once untouchable, it falls under gravity. Mode 3 picks a random heading in
 * the constructor and again on each updateLogic call. Each update also places finBone on a small
 * ellipse around a fixed offset, pointing at the player. Hits reduce layer, play a hurt animation
 * or switch to the die state, and onComplete returns hurt and attack animations to the swim loop.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;

public final class SharkFish extends Enemy
{

    private int mode;
    private int bobAmplitudeX;
    private int bobAmplitudeY;
    float offsetX;
    float offsetY;
    /**
     * finBone is moved every update to track the player. tailBone3 is only exposed through
     * getBone.
     */
    Bone finBone, tailBone3;
    /**
     * The last random heading of a mode 3 fish in degrees, drawn as debug text.
     */
    float angle4;
    float swimSpeed;
    
    public SharkFish(final float x, final float y, final int mode) {
        super(3, 1, AnimationIds.animSharkDie, AnimationIds.animSharkHurt, AnimationIds.animSharkHurt);
        bobAmplitudeX = 4;
        bobAmplitudeY = 2;
        offsetX = 12.0f;
        offsetY = 0.0f;
        angle4 = 0.0f;
        swimSpeed = 80.0f;
        this.typeId = 217;
        this.mode = mode;
        // rotation acts as a speed multiplier: with no path, each update adds 2 * velocity to the
        // position.
        this.rotation = 2.0f;
        this.reachDistance = 2.0f;
        this.position = new Vector3(x, y);
        this.velocity = new Vector3(this.rotation, this.reachDistance);
        this.facingDirection = 1;
        this.swimSpeed = GameManager.screenWidth * 0.2f;
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.sharkFishAtlas, GameAssets.sharkFishSkeleton));
        this.animation.play(AnimationIds.animSharkSwim, true, -1);
        this.finBone = this.animation.rig.skeleton.findBone("bone15");
        this.animation.update();
        this.animation.update();
        this.health = 25;
        this.behaviour = new BoxShape(this, this.health, 0);
        Logger.info("Enemy shark Fish Created width = " + this.animation.getWidth() + " Height =  " + this.animation.getHeight());
        // Mode 3 starts on a unit heading at a multiple of 10 degrees. For example, 90 degrees
        // gives velocity (0, 1), which with no path moves y by 2 per update.
        if (mode == 3) {
            final float startAngle = PlatformService.randomIntBelow(18) * 10;
            this.velocity.x = GeometryUtils.cosDegrees(startAngle);
            this.velocity.y = GeometryUtils.sinDegrees(startAngle);
        }
        this.initialize(this.animation.state);
        // tailBone3 is looked up only after initialize, unlike finBone, which is found before the
        // first animation updates.
        this.tailBone3 = this.animation.rig.skeleton.findBone("bone13");
    }
    
    public SharkFish(final float x, final float y, final int mode, final Properties<String, String> properties) {
        this(x, y, mode);
        this.applyProperties(properties);
    }
    
    public final void onComplete(final int animationId) {
        if (animationId == AnimationIds.animSharkHurt) {
            this.animation.play(AnimationIds.animSharkSwim, true, -1);
        }
        else if (animationId == AnimationIds.animSharkAttack) {
            this.animation.play(AnimationIds.animSharkSwim, true, -1);
        }
    }
    
    public final void onEvent(final int id, final String eventName) {
    }
    
    public final void onUpdateBehavior() {
        if (this.isTouchable) {
            if (this.path != null) {
                // Any other mode, such as 999 set by updateChildren, leaves a fish with a path
                // unmoved.
                if (this.mode == 1 || this.mode == 0 || this.mode == 2) {
                    this.followPath();
                }
                else if (this.mode == 3) {
                    this.moveWithPathCollision();
                }
            }
            else {
                this.position.x += this.rotation * this.velocity.x;
                this.position.y += this.rotation * this.velocity.y;
            }
        }
        else {
            this.applyGravity();
            this.updateDeadFall();
        }
        this.animation.update();
        // turn the fin bone towards the player
        final double negativeAngleTo = GeometryUtils.negativeAngleTo(this.position, GameController.player.position);
        // Places the fin on an ellipse of radii 4 and 2 around (12, 0), toward the player. The x
        // offset is negated while the skeleton is flipped.
        float finX = this.bobAmplitudeX * GeometryUtils.cosDegrees((float)negativeAngleTo);
        // Worked example: toward angle 0 the fin sits at x 12 + 4 = 16, or 12 - 4 = 8 when
        // flipped. At 90 degrees it sits at x 12, y 2.
        if (this.animation.rig.skeleton.getFlipX()) {
            finX = -finX;
        }
        // The bone is set after animation.update so this update's animation step does not
        // overwrite the offset.
        this.finBone.setX(finX + this.offsetX);
        this.finBone.setY(this.bobAmplitudeY * GeometryUtils.sinDegrees((float)negativeAngleTo) + this.offsetY);
        this.behaviour.update();
    }
    
    public final void drawSpecial(final PolygonSpriteBatch polygonSpriteBatch, final Vector3 vector3) {
        final float markerSize = 5.0f;
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, vector3);
        // With logging on, a 5-unit marker is drawn where one straight-line step would take the
        // fish, along with angle4 and the collider. Otherwise the collider is not drawn.
        if (Logger.enabled) {
            Bitmap2.drawBitmapSized(polygonSpriteBatch, this.position.x + this.velocity.x * this.rotation - vector3.x, this.position.y + this.velocity.y * this.rotation - vector3.y, markerSize, markerSize, 255, 255, 255, 255);
            Bitmap2.drawTextAt(polygonSpriteBatch, "" + this.angle4, this.position.x - vector3.x, this.position.y - vector3.y, 255, 255, 255);
            this.behaviour.draw(polygonSpriteBatch, vector3);
        }
        if (this.tint != null) {
            this.animation.rig.skeleton.setColor(this.tint);
        }
    }
    
    public final boolean onHitBy(final Actor actor) {
        // Only a typeId 100 actor (the player) is hit, and only during the attack. The hit itself is
        // never consumed.
        if (actor.typeId == 100 && this.animation.state == AnimationIds.animSharkAttack) {
            this.grabByPlayer();
        }
        return false;
    }
    
    public final void updateLogic() {
        if (this.mode == 3) {
            this.angle4 = PlatformService.randomIntBelow(36) * 10;
            this.velocity.x = GeometryUtils.cosDegrees(this.angle4);
            this.velocity.y = GeometryUtils.sinDegrees(this.angle4);
        }
    }
    
    public final void lateUpdate() {
    }

    public final void onCollisionEvent(final int damage, final int hurtAnimation) {
        // Hits during the hurt or die animation are ignored. Otherwise layer acts as hit points:
        // with layer 3 and damage 1, the fish is hurt twice and then dies on the third hit.
        if (this.animation.state != AnimationIds.animSharkDie && this.animation.state != AnimationIds.animSharkHurt) {
            this.layer -= damage;
            if (this.layer > 0) {
                this.animation.play(AnimationIds.animSharkHurt, true, 1);
            } else {
                this.changeState(AnimationIds.animSharkDie);
            }
        }
    }
    
    public final void onStateChanged(final int damage) {
        this.onCollisionEvent(damage, AnimationIds.animSharkHurt);
    }
    
    public final void onAnimationEvent(final int damage) {
        this.onCollisionEvent(damage, AnimationIds.animSharkHurt);
    }
    
    /**
     * Moving mode 2 to 999 stops path following, since no branch of onUpdateBehavior handles mode
     * 999.
     */
    public final void updateChildren() {
        if (this.mode == 2) {
            this.mode = 999;
        }
    }
    
    public final Bone getBone() {
        return this.tailBone3;
    }
}
