/*
 * Runs an enemy with a Spine skeleton whose mode picks its motion: mode 0 bobs in place toward the
 * player, mode 1 bobs while pacing around its spawn x, modes 2 to 4 follow a path, mode 5 uses
 * path collision or drifts on a random heading from updateLogic, and others move in a straight
 * line. onComplete chains its animations by mode, and animation events 1 and 2 speed up and
 * restore the rotation speed factor. Damage from onStateChanged and onAnimationEvent goes through
 * onCollisionEvent. Each frame onUpdateBehavior also turns the eyes bone toward the player.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;

public final class OctusEnemy extends Enemy {
    /**
     * Radius of the circle the eyes bone is placed on around its parent.
     */
    private int waveX = 4;
    private int waveY = 4;
    float bobAngle = 0;
    float bobSpeed = 0;

    /**
     * Angle in degrees driving the sine bob in modes 0 and 1 and the random heading in mode 5.
     */
    int phase = 0;
    private int mode;
    private int bobRange;
    Bone eyesBone;
    float baseSpeed2;
    Bone tailBone2;

    public OctusEnemy(float x, float y, int type) {
        super(3, 1, AnimationIds.animDie25, AnimationIds.animStoneHurt9, AnimationIds.animStoneHurt9);

        this.typeId = 221;
        this.mode = type;
        this.rotation = 1.0f;
        // With rotation 1 this gives a starting velocity of (1, 1).
        this.reachDistance = 1F;
        this.position = new Vector3(x, y);
        this.velocity = new Vector3(this.rotation, this.reachDistance);
        this.facingDirection = 1;
        // Half the screen width, used in mode 1 as the horizontal patrol distance from spawn x.
        this.bobRange = (int) (GameManager.screenWidth * 0.5f);

        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.octusAtlas, GameAssets.octusSkeletonJson));
        switch (type) {
            case 0:
                this.animation.play(AnimationIds.animStand17, true, 3);
                this.velocity.x = this.rotation;
                this.velocity.y = this.reachDistance;
                break;
            case 1:
                this.animation.play(AnimationIds.animSwim5, true, -1);
                this.velocity.x = this.rotation;
                this.velocity.y = this.reachDistance;
                break;
            case 2:
                this.animation.play(AnimationIds.animAttack2, true, -1);
                break;
            case 3:
            case 4:
                this.animation.play(AnimationIds.animSwim5, true, 1);
                break;
            default:
                break;
        }
        this.animation.update();
        this.animation.update();
        eyesBone = this.animation.rig.skeleton.findBone("eyes");

        this.behaviour = new BoxShape(this, 0, 0);
        Logger.log("Enemy Octus Created", (short) 1);
        this.initialize(this.animation.state);
        // Stored so animation event 2 can undo the speed-up from event 1.
        this.baseSpeed2 = this.rotation;
        tailBone2 = this.animation.rig.skeleton.findBone("bone17");
    }

    public OctusEnemy(float x, float y, int type, Properties props) {
        this(x, y, type);
        applyProperties(props);
        // Saved again because applyProperties may have changed rotation.
        this.baseSpeed2 = this.rotation;
        // Attack box is twice the collider scaled by referenceDepth, e.g. collider 40 and depth 2
        // give 40.
        this.attackWidth = this.colliderWidth * 2.0f / this.referenceDepth;
        this.attackHeight = this.colliderHeight * 2.0f / this.referenceDepth;
    }

    @Override
    public final void onComplete(int animationID) {
        // Once patrol, dead or attack animations end, the mode's own loop resumes.
        if (animationID == this.patrolState || animationID == this.deadState || animationID == AnimationIds.animAttack2) {
            if (this.mode == 0) this.animation.play(AnimationIds.animStand17, true, -1);
            else if (this.mode == 2) this.animation.play(AnimationIds.animAttack2, true, 1);
            else this.animation.play(AnimationIds.animSwim5, true, 1);
        } else if (animationID == AnimationIds.animStand17) {
            this.animation.play(AnimationIds.animAttack2, true, -1);
        } else if (animationID == AnimationIds.animSwim5) {
            this.animation.play(AnimationIds.animSwim5, true, 1);
        }
    }

    @Override
    public final void onEvent(int event, String data) {
        // Event 1 compounds if repeated before event 2: 1, then 2.5, then 6.25.
        if (event == 1) this.rotation *= 2.5f;
        if (event == 2) this.rotation = this.baseSpeed2;
    }

    @Override
    public final void onUpdateBehavior() {
        double angle;
        float bx;
        float by;
        float value;
        if (isTouchable) {
            // No movement happens while the home, patrol or dead state plays.
            if (this.animation.state != this.homeState && this.animation.state != this.patrolState && this.animation.state != this.deadState) {
                if (this.path != null) {
                    if (this.path != null) {
                        if (this.mode == 2 || this.mode == 3 || this.mode == 4) {
                            followPath();
                        } else if (this.mode == 5) {
                            moveWithPathCollision();
                        }
                    }
                    faceTarget();
                } else if (this.mode == 1) {
                    // With speedMultiplier 1 the height peaks 30 above spawn at phase 90, reached
                    // after 18 frames of 5 degrees; phase is truncated to an int.
                    this.position.y = this.spawnPosition.y + (30 * GeometryUtils.sinDegrees(this.phase) * this.speedMultiplier);
                    this.phase = (int) (this.phase + 5.0f * this.speedMultiplier);
                    // velocity.x creeps up 0.001 per frame, wraps modulo 10, and once under 1 is
                    // reset to rotation, so speed climbs slowly toward 10 then restarts.
                    this.velocity.x += 0.001f;
                    this.spineBone.setScaleX(this.facingDirection == -1 ? -Math.abs(this.spineBone.getScaleX()) : Math.abs(this.spineBone.getScaleX()));
                    // Horizontal pacing pauses while the stand animation plays.
                    if (this.animation.state != AnimationIds.animStand17) moveForward(this.bobRange);
                    this.velocity.x %= 10.0f;
                    if (this.velocity.x < 1) {
                        this.velocity.x = this.rotation;
                    }
                } else if (this.mode == 0) {
                    faceTarget();
                    // Amplitude 10 and 5 degrees a frame give one full bob every 72 frames.
                    this.position.y = this.spawnPosition.y + (10.0f * GeometryUtils.sinDegrees(this.phase));
                    this.phase += 5;
                } else {
                    // Straight-line motion; in mode 5 the direction comes from updateLogic.
                    this.position.x += this.rotation * this.velocity.x;
                    this.position.y += this.rotation * this.velocity.y;
                }
            }
        } else {
            applyGravity();
            updateDeadFall();
        }
        this.animation.update();
        // Turn the eyes toward the player
        angle = GeometryUtils.negativeAngleTo(this.position, GameController.player.position);
        // Places the eyes on a circle of radius 4 toward the player; the sine term becomes the
        // bone's x and the cosine term, mirrored when the skeleton is not flipped, its y.
        bx = this.waveX * GeometryUtils.cosDegrees((float) angle);
        by = this.waveY * GeometryUtils.sinDegrees((float) angle);
        value = !this.animation.rig.skeleton.getFlipX() ? -bx : bx;
        this.eyesBone.setPosition(by, value);
        this.behaviour.update();
    }

    @Override
    public final void drawSpecial(PolygonSpriteBatch g, Vector3 cameraPosition) {
        SpineAnimator.draw(g, this.animation.rig.skeleton, cameraPosition);
        if (tint != null) {
            this.animation.rig.skeleton.setColor(tint);
        }
        this.behaviour.draw(g, cameraPosition);
    }

    @Override
    public final boolean onHitBy(Actor amb) {
        if (amb.typeId == 100) {
            int attackAnim = AnimationIds.animAttack2;
        }
        return false;
    }

    @Override
    public final void updateLogic() {
        if (this.mode == 5) {
            // Picks a multiple of 10 from 0 to 350 degrees and turns it into a unit direction,
            // e.g. 90 gives (0, 1).
            this.phase = PlatformService.randomIntBelow(36) * 10;
            this.velocity.x = GeometryUtils.cosDegrees(this.phase);
            this.velocity.y = GeometryUtils.sinDegrees(this.phase);
        }
    }

    @Override
    public final void lateUpdate() {

    }

    @Override
    public final Bone getBone() {
        return this.tailBone2;
    }

    @Override
    public final void moveForward(int moveTill) {
        // Steps only while within moveTill of spawn x; at the limit it plays the attack animation,
        // reverses facing and steps back, e.g. spawn 0 and moveTill 400 turns it at x 400.
        if (Math.abs(this.spawnPosition.x - this.position.x) < moveTill) {
            this.position.x += this.facingDirection * this.velocity.x * this.speedMultiplier;
        } else {
            this.animation.play(AnimationIds.animAttack2, false, 5);
            this.facingDirection = -this.facingDirection;
            this.position.x += this.facingDirection * this.velocity.x * this.speedMultiplier;
        }
    }

    @Override
    public final void onCollisionEvent(int damage, int bulletTypeID) {
        // Damage is ignored during hurt or death; at 0 or below the enemy switches to its home
        // state.
        if (this.animation.state != AnimationIds.animStoneHurt9 && this.animation.state != AnimationIds.animDie25) {
            this.layer -= damage;
            if (this.layer > 0) this.animation.play(AnimationIds.animStoneHurt9, false, 1);
            else changeState(this.homeState);
        }
    }

    @Override
    public final void onStateChanged(int flag) {
        onCollisionEvent(flag, AnimationIds.animStoneHurt9);
    }

    @Override
    public final void onAnimationEvent(int flag) {
        onCollisionEvent(flag, AnimationIds.animStoneHurt9);
    }

    @Override
    public final void updateChildren() {
        // Mode -1 matches no path mode, so the enemy stops following its path.
        if (this.mode == 4) this.mode = -1;
    }
}
