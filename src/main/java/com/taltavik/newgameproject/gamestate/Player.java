/*
 * Runs the player character: per-frame movement and tile collision, reactions to every contact the
 * level reports, and the hand-off to the PlayerStateManager states that own jumping, hanging,
 * launching and damage. update() first clears the per-frame flags and the contact list, then
 * applies gravity and probes walls, floor and ceiling, and finally advances timers, animation and
 * bounds. collidesWith() runs once per contact, records the contact in entityList, and sets the
 * same flags (isHit, isGrabbing, isStuck) that the floor code and the input methods jump() and
 * interact() read later. Much of the state is static and is also read and written by the state
 * classes, so resetStaticState() and reset() must restore it between levels. One instance is kept
 * through getInstance() and dropped again by lateUpdate() or clearInstance().
 */
package com.taltavik.newgameproject.gamestate;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.DrawOrder;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.DebugOverlay;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.ActivationTrigger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.BubbleEmitter;
import com.taltavik.newgameproject.Burst;
import com.taltavik.newgameproject.Cannon;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.FlowerCheckpoint;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SnakeCollider;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.SpringPlayer;
import com.taltavik.newgameproject.SwingObject;
import com.taltavik.newgameproject.SwitchObject;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.boss.PatrollingEnemy;
import com.taltavik.newgameproject.boss.WingedEnemy;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.hud.GlideContainer;
import com.taltavik.newgameproject.hud.HudManager;
import com.taltavik.newgameproject.platforms.BonePathMover;
import com.taltavik.newgameproject.platforms.BreakablePlatform;
import com.taltavik.newgameproject.platforms.CloudPlatform;
import com.taltavik.newgameproject.platforms.Crusher;
import com.taltavik.newgameproject.platforms.PathPlatform;
import com.taltavik.newgameproject.platforms.ScrollingPlatform;
import com.taltavik.newgameproject.platforms.TimedPlatform;

public class Player extends Actor {
    /**
     * Static and shared with the state classes; it switches the mixes in setupMixes, the floor,
     * ceiling and wall probes, the jump path and the ability branch in interact.
     */
    public static boolean isGravityInverted;
    /**
     * Cleared in resetFrameFlags and set by collidesWith when a contact comes from above, such as
     * a stomp; while true, the damage branch of collidesWith is skipped for the rest of the frame.
     */
    protected boolean isInRangeOfTarget;
    public static boolean isBlocked;
    public static boolean hitSpikes;
    public static boolean isGrabbing;
    public boolean isHidden;

    /**
     * Positive y points down in this class: applyGravity adds to velocity.y, and the feet sit at
     * position.y + height / 2. Most flags below are static, so they describe the one active player
     * and survive until reset() or resetStaticState().
     */
    public static int scoreMultiplier;
    public int hitCount;
    public Bone pickupBone;
    public static boolean isOnWallSide;
    public static boolean isOnDeathTile;
    public static boolean isKnockedBack;
    public static boolean isOnSlope;
    public static boolean isAutoMoving;
    public static boolean isFrozen;
    /**
     * Caps velocity.y in applyGravity and also widens the "from above" tolerance in collidesWith;
     * resetStaticState sets it to 8.
     */
    public static float maxFallSpeed;
    /**
     * Multiplies both the gravity step and the fall distance in applyGravity; checkFloor resets it
     * to 1 on landing and eases it toward 0.3 while gravity is inverted.
     */
    public static float speedScale;
    public static float jumpScale;
    public static boolean isStunned;
    /**
     * Used as a sign multiplier (1 or -1) by the wall pushes and the crusher clamp; setFacing
     * keeps it in step with facingRight.
     */
    public static int comboCount;
    public static int facingDirection;
    public static boolean isRecovering;
    public static int maxLives;
    public static float slopeX;
    public static float slopeY;
    public static float wallFriction;
    /**
     * Values 1, 2 and 3 make hitEnemy ignore hits, and values 1 and 3 also stop a grounded spring
     * from hurting the player.
     */
    public static int jumpState;
    public boolean isTouchingHazard;
    public PlayerStateManager stateMachine;
    /**
     * Counts jumps since the last landing: jump() allows another jump while it is below 2, and
     * every landing or platform snap sets it back to 0.
     */
    public int airTime;
    public float swingAngle;
    /**
     * Contacts collected by collidesWith since the last resetFrameFlags; interact() scans it in
     * order, so the first matching contact wins. reset() sets it to null and initState() creates
     * it again.
     */
    public static ObjectList<Actor> entityList;
    public boolean isPushedBack;
    public float ledgeY;
    public float ledgeX;
    public Actor grabTarget;

    public static BubbleEmitter inputHandler;
    public static boolean facingRight;
    public boolean isStuck;
    public boolean isReady;
    public static boolean isDemo;
    private static Player instance = null;
    public FlowerCheckpoint levelHelper;
    public Timer stunTimer;
    /**
     * Together with isDashing, blocks LatchState from starting on swing objects until the timer
     * expires in updateTimers.
     */
    Timer dashTimer;
    boolean isDashing;
    /**
     * Runs while isGrappling is set, and is paused while state 909 is current; when it expires,
     * grappledObject is cleared, so the same cannon can capture the player again.
     */
    Timer grappleTimer;
    boolean isGrappling;
    public static boolean isInTutorial;
    public static boolean canRespawn;
    public static boolean isDead;
    public static boolean isPaused3;

    protected Bone headBone;

    Cannon grappledObject;
    public Timer wallJumpTimer;
    public boolean isWallJumping;
    public int walkSpeed = 190;
    public int runSpeed = 70;
    public int attackStage;
    /**
     * Scratch rectangle that CameraManager.setViewport fills before each off-screen test, so no
     * rectangle is allocated per frame.
     */
    Rectangle tempPoint = new Rectangle();
    /**
     * Non-null only while the player is out of view on a camera node that kills off-screen
     * players; see checkOffscreen.
     */
    Timer hurtTimer = null;

    private Timer blinkTimer;
    public float knockbackX;

    float knockbackY;
    public float platformSpeed;
    public PolygonCollider groundTile;

    /**
     * Only the first slot is filled, in the constructor.
     */
    private Vector3[] trailPoints;

    /**
     * Arrow skeleton drawn at the screen edge when the player is out of view.
     */
    public SpineAnimator shadowSprite;

    private float targetX;
    private float targetY;
    /**
     * Front limit for the crusher push in collidesWith; the player's x is moved only while it
     * stays on the player's side of this value.
     */
    private float clampX;
    /**
     * Set only in the demo, when a wall push moves the player.
     */
    private float lockedX;


    /**
     * Builds the player in a fixed order: assets are loaded before the skeleton that uses them,
     * and the animation and velocity must exist before the BoxShape, the mixes and the state
     * machine that read them. typeId 100 identifies the player to code that compares type ids, and
     * the indicator arrow loops from the start so it is ready when the player leaves the screen.
     */
    public Player() {
        this.typeId = 100;
        this.position = new Vector3(0, 0);

        GameAssets.loadPlayer();

        initAnimation();

        animation.rig.setTimeScale(1f);


        this.velocity = new Vector3(0, 0);
        behaviour = new BoxShape(this, health, typeIndex);
        setupMixes();


        initState();
        // Allocated once with room for 1000 points.
        trailPoints = new Vector3[1000];
        trailPoints[0] = new Vector3(position.x, position.y);
        initBones();


        shadowSprite = new SpineAnimator(this, GameAssets.indicatorAtlas, GameAssets.indicatorSkeletonData);
        shadowSprite.playAnimation(AnimationIds.INDICATOR_ARROW, true);
    }

    public void initAnimation() {
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.playerAtlas, GameAssets.playerSkeletonData));

    }

    protected void initBones() {
        // The bone returned by getBone().
        headBone = this.animation.rig.skeleton.findBone("bone68");
    }

    /**
     * Picks one set of crossfade times from isGravityInverted as it stands at the time of the
     * call. The constructor calls it once, so if gravity is flipped later, the other set applies
     * only after this is called again. Most mixes last 0.005 s, sprint and slide changes last
     * 0.0025 s, and stumble to idle lasts 0.1 s.
     */
    public void setupMixes() {
        if (isGravityInverted == true) {
            animation.rig.setMix(AnimationIds.INVERTED_IDLE, AnimationIds.INVERTED_MOVE, .005f);
            animation.rig.setMix(AnimationIds.INVERTED_IDLE, AnimationIds.ATTACK, .005f);

            animation.rig.setMix(AnimationIds.ATTACK, AnimationIds.INVERTED_MOVE, .005f);
            animation.rig.setMix(AnimationIds.INVERTED_MOVE, AnimationIds.ATTACK, .005f);
        } else {
            //PLAYER MIXING
            animation.rig.setMix(AnimationIds.SPRING_JUMP, AnimationIds.SPRING_LAND, .005f);
            animation.rig.setMix(AnimationIds.JUMP, AnimationIds.LAND, .005f);
            animation.rig.setMix(AnimationIds.ROLL, AnimationIds.LAND, .005f);

            animation.rig.setMix(AnimationIds.RUN, AnimationIds.IDLE, .005f);
            animation.rig.setMix(AnimationIds.WALK, AnimationIds.IDLE, .005f);
            animation.rig.setMix(AnimationIds.PUSH, AnimationIds.IDLE, .005f);
            animation.rig.setMix(AnimationIds.TURN, AnimationIds.SKID, .005f);
            animation.rig.setMix(AnimationIds.LOOK_UP, AnimationIds.IDLE, .005f);
            animation.rig.setMix(AnimationIds.LOOK_DOWN, AnimationIds.IDLE, .005f);
            animation.rig.setMix(AnimationIds.STUMBLE, AnimationIds.IDLE, .1f);
            animation.rig.setMix(AnimationIds.FALL, AnimationIds.LAND, .005f);
            animation.rig.setMix(AnimationIds.FALL_LOOP, AnimationIds.LAND, .005f);

            animation.rig.setMix(AnimationIds.FALL, AnimationIds.GLIDE, .005f);
            animation.rig.setMix(AnimationIds.FALL_LOOP, AnimationIds.GLIDE, .005f);
            animation.rig.setMix(AnimationIds.SLIDE, AnimationIds.SLIDE_END, .0025f);
            animation.rig.setMix(AnimationIds.RUN, AnimationIds.SPRINT, .0025f);
            animation.rig.setMix(AnimationIds.WALK, AnimationIds.SPRINT, .0025f);
            animation.rig.setMix(AnimationIds.SPRINT, AnimationIds.WALK, .0025f);
            animation.rig.setMix(AnimationIds.TURN, AnimationIds.SKID, .005f);
            animation.rig.setMix(AnimationIds.RUN, AnimationIds.SKID, .005f);
            animation.rig.setMix(AnimationIds.THROW, AnimationIds.IDLE, .005f);
        }
    }

    @Override
    public void updateLogic() {

    }

    @Override
    public boolean collidesWith(Actor other) {
        if (!this.isTouchable || isDead) {
            return true;
        }

        if (GameStateManager.isPaused()) {
            return true;
        }

        // Recorded before any filtering, so interact() can see every contact of this frame.
        if (entityList != null) {
            entityList.add(other);
        }

        // Compares the player's feet with the other's top, allowing maxFallSpeed + 1 of overlap.
        // With maxFallSpeed 8 and otherTop 100, feet at 105 count as above (105 < 109) and feet at
        // 110 do not.
        float selfFeet = this.position.y + this.behaviour.getHeight() / 2;
        float otherTop = other.position.y - other.behaviour.getHeight() / 2;
        boolean isContactFromAbove = selfFeet < maxFallSpeed + otherTop + 1;
        if (other.isDirty) {
            float v = this.velocity.y;
            isContactFromAbove = selfFeet < maxFallSpeed + otherTop + 1;
        }

        if (other.isLocked) {
            this.isTouchingHazard = true;
        }

        // Enemy reactions run only under normal gravity and only when the other is not attacking
        // or auto-rotating.
        if (other.isTouchable || other.isDirty && other.isDamaged) {
            if (!other.isAttacking && !isGravityInverted && !other.isAutoRotating) {
                isInRangeOfTarget = isContactFromAbove;

                // Types 305, 330 and 355 are springs and go to the branch below; every other type
                // is treated as an enemy that can be stomped.
                if (other.typeId != 305 && other.typeId != 330 && other.typeId != 355) {
                    if (other.typeId == 237) {
                        WingedEnemy wingedEnemy = (WingedEnemy) other;
                        // A landing on a winged enemy bounces the player and knocks the enemy
                        // down, unless it is already stunned; a side contact hurts the player.
                        if (isContactFromAbove) {
                            GameController.player.airTime = 1;
                            GameController.player.startJump(true);
                            if (wingedEnemy.animation.state != AnimationIds.WINGED_STUNNED) {
                                wingedEnemy.isReturning = true;
                                wingedEnemy.velocity.y = 0f;
                                wingedEnemy.isDescending = true;
                                wingedEnemy.gravityActive = true;
                                wingedEnemy.animation.play(AnimationIds.WINGED_STUNNED, false, 1);
                            }
                        } else {
                            this.hitEnemy(other);
                        }
                    } else {
                        if (other.typeId == 353) {
                            if (!isRecovering) {
                                this.hitEnemy(other);
                            }
                        } else if (this.velocity.y > 0 && isContactFromAbove) {
                            isInRangeOfTarget = true;
                            other.onStateChanged(1);
                            if (other.typeId != 224 && other.typeId != 220 && other.typeId != 215) {
                                SoundManager.playSound(AnimationIds.SOUND_STOMP.intValue());
                                Effect.spawnAt(Effect.BANG_SMALL, this.position.x, this.position.y + this.behaviour.getHeight() / 2, this);
                            }

                            // Outside the demo, no bounce happens in state 909. startJump does
                            // nothing when there is no state machine, and initState creates none
                            // in demo or tutorial, so airTime is still set to 1 there.
                            if (!isDemo && this.stateMachine.currentState.stateId != 909) {
                                startJump(false);
                                airTime = 1;
                            } else if (isDemo) {
                                startJump(false);
                                airTime = 1;
                            }
                        }
                    }
                } else {
                    SpringPlayer spring = (SpringPlayer) other;
                    // isHit is set when the player stands on a floor or platform this frame, so
                    // this branch handles an airborne player meeting a spring.
                    if (!isHit) {
                        if (spring.hasCollided && this.velocity.y >= 0) {
                            // A spring without a path bounces the player and scales the jump by
                            // forceScale; one with a path starts StunState, which follows that
                            // path. If a different spring owns StunState, the state machine is
                            // reset first.
                            if (spring.path == null) {
                                airTime = 1;
                                startJump(true);
                                velocity.y *= spring.forceScale;
                                Effect.spawnAt(Effect.TYRE_JUMP, this.position.x, this.position.y + this.behaviour.getHeight() / 2, this);
                            } else if (StunState.owner2 != null && other != StunState.owner2) {
                                this.stateMachine.reset();
                            }

                            // An angled spring throws the player sideways: at angle 30, sin is
                            // 0.5, so velocity.x becomes 12, and facing becomes -1 because the
                            // angle is positive.
                            if (other.angle != 0f) {
                                this.velocity.x = Math.abs(24 * GeometryUtils.sinDegrees(other.angle));
                                facingDirection = other.angle < 0 ? 1 : -1;
                            }
                            if (!StunState.updating && spring.path != null) {
                                PlayerStateManager stateManager = this.stateMachine;
                                if (stateManager.currentState.stateId != 921) {
                                    StunState.setTarget(spring);
                                    stateManager.changeState(StunState.getInstance());
                                }
                            }
                        } else if (this.velocity.y >= 0) {
                            spring.jumpOver();
                        }
                    } else if (spring.springType == 0 && jumpState != 1 && jumpState != 3 && !isRecovering) {
                        this.hitEnemy(other);
                    }
                }
            }
        }

        // Solid blocks are ignored while the player is in state 920.
        if (other.isDirty && other.isActive2) {
            if (!isInCannon()) {
                handleSolidCollision(other, otherTop, isContactFromAbove);
            }
        }


        // Types 317, 359 and 328 skip all of this and go to the burst branch at the end, which
        // kills the player.
        if (other.typeId != 317 && other.typeId != 359 && other.typeId != 328) {
            float originalScale;
            boolean skipDamage;
            // The other's box is scaled by its friction for this test only: with friction 0.5, the
            // box shrinks to half size, so grazing the edge does not hurt. The scale is put back
            // after the damage branch. Despite its name, skipDamage = true lets damage happen;
            // when there is no bounding box, damage is always allowed.
            if (other.behaviour.boundingBox != null) {
                originalScale = other.behaviour.boundingBox.scale;
                BoxShape boundingBox = other.behaviour.boundingBox;
                boundingBox.scale = other.friction * originalScale;
                boundingBox.update();
                skipDamage = boundingBox.overlaps(this.behaviour);
            } else {
                skipDamage = true;
                originalScale = 1f;
            }
            // Damage needs a dirty, harmful, visible, non-zero-priority contact that was not just
            // stomped, while the player is neither recovering nor in jumpState 1, and the scaled
            // boxes must overlap. A touchable type 354 hurts on any contact.
            if (other.isDirty && !isInRangeOfTarget && (other.isTouchable || other.isAttacking || other.isDamaged)
                    && !other.isShown && other.priority != 0 && !isRecovering && jumpState != 1 && !other.isLocked
                    && !other.isAutoRotating && skipDamage
                    || (other.typeId == 354 && other.isTouchable)) {
                // Type 232: before the hit, the crusher's outline is sampled at three heights (a
                // quarter of its height above the centre, at the centre, and below it). Whichever
                // samples exist are joined into one array of x values.
                if (other.typeId == 232) {
                    SkeletonCollider crusher = (SkeletonCollider) other.behaviour;
                    float[] p1 = crusher.intersectXAtY(this.position.y - crusher.getHeight() / 4);
                    float[] p2 = crusher.intersectXAtY(this.position.y);
                    float[] p3 = crusher.intersectXAtY(this.position.y + crusher.getHeight() / 4);

                    float[] poly = null;
                    if (p1 != null && p2 != null && p3 != null) {
                        poly = new float[p1.length + p2.length + p3.length];
                        System.arraycopy(p1, 0, poly, 0, p1.length);
                        System.arraycopy(p2, 0, poly, p1.length, p2.length);
                        System.arraycopy(p3, 0, poly, p1.length + p2.length, p3.length);
                    } else if (p1 != null && p2 != null) {
                        poly = new float[p1.length + p2.length];
                        System.arraycopy(p1, 0, poly, 0, p1.length);
                        System.arraycopy(p2, 0, poly, p1.length, p2.length);
                    } else if (p3 != null && p2 != null) {
                        poly = new float[p3.length + p2.length];
                        System.arraycopy(p3, 0, poly, 0, p3.length);
                        System.arraycopy(p2, 0, poly, p3.length, p2.length);
                    } else if (p3 != null && p1 != null) {
                        poly = new float[p3.length + p1.length];
                        System.arraycopy(p3, 0, poly, 0, p3.length);
                        System.arraycopy(p1, 0, poly, p3.length, p1.length);
                    } else if (p1 != null) {
                        poly = p1;
                    } else if (p2 != null) {
                        poly = p2;
                    } else if (p3 != null) {
                        poly = p3;
                    }

                    // Candidate x one step back against the facing direction. For facing 1, with
                    // the closest edge at 200 and width 40, clampX is 180; a nextX of 190 is
                    // accepted, and one of 175 leaves x unchanged.
                    float nextX = this.position.x - this.velocity.x * facingDirection * jumpScale;
                    if (poly != null) {
                        float closestPoint = GeometryUtils.closestValue(poly, nextX);
                        if (facingDirection == 1) {
                            if (nextX < closestPoint) {
                                clampX = closestPoint - this.behaviour.getWidth() / 2;
                                if (nextX > clampX) {
                                    this.position.x = nextX;
                                }
                            }
                        } else if (facingDirection == -1) {
                            if (nextX > closestPoint) {
                                clampX = closestPoint + this.behaviour.getWidth() / 2;
                                if (nextX < clampX) {
                                    this.position.x = nextX;
                                }
                            }
                        }
                    }
                }

                this.hitEnemy(other);
                if (other.typeId == 224) {
                    ((PatrollingEnemy) other).aggro = true;
                }

            }
            // Restores the scale changed above, whether or not damage happened.
            if (other.behaviour.boundingBox != null) {
                other.behaviour.boundingBox.scale = originalScale;
                other.behaviour.update();
            }

            // Type 300 and the platform branches below share one pattern. findSurface finds the
            // top under the player, and when the feet are within 15 units of it (20 for type 302)
            // and the player is not rising, the player is snapped onto it and the platform's own
            // flag is set. velocity.y is then left at 1 instead of the 0 set by snapToSurface.
            // isGrabbing tells checkFloor that landing has already been handled.
            if (other.typeId == 300) {
                // For this type, the top comes from the collider bounds, and isContactFromAbove is
                // recomputed from it.
                otherTop = ((SkeletonCollider) other.behaviour).bounds.getMinY();
                isContactFromAbove = selfFeet < maxFallSpeed + otherTop + 1;
                float[] groundFace = findSurface((SkeletonCollider) other.behaviour);
                if (groundFace != null) {
                    float feetY = this.position.y + this.behaviour.getHeight() / 2;
                    float surfaceY = GeometryUtils.minimum(groundFace);
                    float verticalGap = Math.abs(surfaceY - feetY);
                    // For example, surfaceY 300 and feet at 310 give a gap of 10, so the player
                    // snaps to y = 300 - height / 2.
                    if (verticalGap < 15) {
                        if (this.velocity.y < 0) {
                        } else {
                            snapToSurface(surfaceY);
                            isGrabbing = true;
                            isHit = (true);
                            velocity.y = 1;
                            airTime = (0);
                            ((BreakablePlatform) other).triggered = true;
                        }
                    }
                }
            }

            // Timed and cloud platforms use the box test instead of findSurface. The position uses
            // the animation height, not the collider height, plus 1. A timed platform accepts the
            // player only while it is not active.
            if (other.typeId == 321) {
                if (!isLaunching()) {
                    if (this.velocity.y > 0 && isContactFromAbove) {
                        TimedPlatform timedPlatform = (TimedPlatform) other;
                        if (!timedPlatform.active) {

                            isGrabbing = true;
                            isHit = (true);
                            this.position.y = other.position.y - other.behaviour.getHeight() / 2 - this.animation.getHeight() / 2 + 1;
                            this.velocity.y = (0);
                            airTime = (0);

                            timedPlatform.playerTouching = true;
                        }
                    }
                }
            }

            if (other.typeId == 326) {
                if (!isLaunching()) {
                    float[] groundFace = findSurface((SkeletonCollider) other.behaviour);
                    if (groundFace != null) {
                        float feetY = this.position.y + this.behaviour.getHeight() / 2;
                        float surfaceY = GeometryUtils.minimum(groundFace);
                        float verticalGap = Math.abs(surfaceY - feetY);
                        if (verticalGap < 15) {
                            if (this.velocity.y < 0) {

                            } else {
                                snapToSurface(surfaceY);
                                isGrabbing = true;
                                isHit = (true);
                                velocity.y = 1;
                                airTime = (0);
                                ((ScrollingPlatform) other).playerOnTop = true;
                            }
                        }
                    }
                }
            }

            if (other.typeId == 302) {
                if (!isLaunching()) {
                    float[] groundFace = findSurface((SkeletonCollider) other.behaviour);
                    if (groundFace != null) {
                        float feetY = this.position.y + this.behaviour.getHeight() / 2;
                        float surfaceY = GeometryUtils.minimum(groundFace);
                        float verticalGap = Math.abs(surfaceY - feetY);
                        if (verticalGap < 20) {

                            if (this.velocity.y < 0) {

                            } else {
                                snapToSurface(surfaceY + 1);
                                isGrabbing = true;
                                isHit = (true);
                                velocity.y = 1;
                                airTime = (0);
                                ((PathPlatform) other).playerOnTop = true;
                            }
                        } else {
                            feetY = this.position.y;
                        }
                    }
                }
            }

            if (other.typeId == 311) {
                if (!isLaunching()) {
                    float[] groundFace = findSurface((SkeletonCollider) other.behaviour);
                    if (groundFace != null) {
                        float feetY = this.position.y + this.behaviour.getHeight() / 2;
                        float surfaceY = GeometryUtils.minimum(groundFace);
                        float verticalGap = Math.abs(surfaceY - feetY);
                        if (verticalGap < 15) {
                            if (this.velocity.y < 0) {

                            } else {
                                snapToSurface(surfaceY);
                                isGrabbing = true;
                                isHit = (true);
                                velocity.y = 1;
                                airTime = (0);
                                ((Crusher) other).triggered = true;
                            }
                        }
                    }
                }
            }

            if (other.typeId == 322) {
                if (!isLaunching()) {
                    if (this.velocity.y > 0 && isContactFromAbove) {
                        isGrabbing = true;
                        isHit = (true);
                        this.position.y = other.position.y - other.behaviour.getHeight() / 2 - this.animation.getHeight() / 2 + 1;
                        this.velocity.y = (0);
                        airTime = (0);

                        ((CloudPlatform) other).triggered = true;
                    }
                }
            }

            if (other.typeId == 331) {
                if (!isLaunching()) {
                    float[] groundFace = findSurface((SkeletonCollider) other.behaviour);
                    if (groundFace != null) {
                        float feetY = this.position.y + this.behaviour.getHeight() / 2;
                        float surfaceY = GeometryUtils.minimum(groundFace);
                        // Unlike the other platforms, this gap compares absolute values of the two
                        // heights.
                        float verticalGap = Math.abs(Math.abs(surfaceY) - Math.abs(feetY));
                        if (verticalGap < 15) {
                            if (this.velocity.y < 0) {

                            } else {
                                snapToSurface(surfaceY);
                                isGrabbing = true;
                                isHit = (true);
                                velocity.y = 1;
                                airTime = (0);
                                ((BonePathMover) other).triggered = true;
                            }
                        }
                    }
                }
            }

            // Returns at once, so no later branch runs for this contact.
            if (other.typeId == 332) {
                this.hitEnemy(other);
                return false;
            }

            // Swing objects start LatchState unless dashing, in demo or already hanging.
            if (other.typeId == 306) {
                SwingObject swingObject = (SwingObject) other;
                if (!isDashing && !isDemo && this.stateMachine != null) {
                    PlayerStateManager stateManager = this.stateMachine;
                    if (stateManager.currentState.stateId != 911) {
                        LatchState.setTarget(swingObject);
                        stateManager.changeState(LatchState.getInstance());
                    }
                }
            }

            if (other.typeId == 308) {
                handleSolidCollision(other, otherTop, isContactFromAbove);
            }

            if (other.typeId == 309) {
                // An unfired cannon captures the player into LaunchState. It is skipped if the
                // player is still grappled to this same cannon, and it applies only to the listed
                // cannon types. A type-1 cannon sets followingPath after capture, which stops it
                // from capturing again, because type 1 needs !followingPath.
                Cannon cannon = (Cannon) other;

                if (!cannon.fired) {
                    // In the demo, the player is also moved into the cannon's mouth, the fuse and
                    // move sounds stop, and LaunchState is told to restart with the current health
                    // value.
                    if (isDemo) {
                        GameController.player.position.x = cannon.position.x;
                        GameController.player.position.y = cannon.position.y;
                        GameController.startMode = 4;
                        SoundManager.stopSound(AnimationIds.SOUND_CANNON_FUSE.intValue());
                        SoundManager.stopSound(AnimationIds.SOUND_CANNON_MOVE.intValue());
                        LaunchState.pendingRestart = true;
                        LaunchState.restartTarget = health;
                    }
                    if (stateMachine != null) {
                        if ((!isGrappling || grappledObject != other) &&
                                ((cannon.cannonType == 0 && cannon.path != null) || cannon.cannonType == 2 || cannon.cannonType == 3 || (cannon.cannonType == 1 && !cannon.followingPath) || cannon.cannonType == 4 || cannon.cannonType == 5)
                        ) {
                            // If a different cannon owns LandState2, the state machine is reset
                            // before the new launch.
                            if (LandState2.owner2 != null && other != LandState2.owner2) {
                                stateMachine.reset();
                            }
                            PlayerStateManager stateManager = this.stateMachine;


                            if (stateManager.currentState.stateId != 922) {

                                LaunchState.setCannon(cannon);
                                stateManager.changeState(LaunchState.getInstance());
                            }
                            if (cannon.cannonType == 1) {
                                cannon.followingPath = true;
                            }
                        }
                    }
                }
            }

            if (other.typeId == 310 || other.typeId == 503) {
                SwitchObject stateSwitch = (SwitchObject) other;

                // Type 3 or off type 8 switches need interact, so only isStuck is set here. Demo
                // and tutorial flip them automatically when GameStateManager.switchesEnabled allows.
                if (stateSwitch.variant == 3 || (stateSwitch.variant == 8 && !stateSwitch.activated)) {
                    isStuck = true;
                    if (isDemo || isInTutorial) {
                        if (GameStateManager.switchesEnabled) {
                            if (stateSwitch.variant == 8) {
                                stateSwitch.setActive(true);
                            } else {
                                stateSwitch.toggle();
                            }
                        }
                    }
                }
                else if (stateSwitch.variant == 2 || stateSwitch.variant == 4) {

                    // Types 2 and 4 toggle once, since triggered is never cleared here.
                    if (!stateSwitch.triggered) {
                        stateSwitch.toggle();
                    }
                    stateSwitch.triggered = true;
                }
                else if (stateSwitch.variant == 1 || stateSwitch.variant == 5) {
                    stateSwitch.triggered = true;
                } else if (stateSwitch.variant == 10) {
                    stateSwitch.setActive(true);
                }
                else if (stateSwitch.variant == 6 || stateSwitch.variant == 7) {

                    if (!stateSwitch.activated) {
                        stateSwitch.setActive(true);
                    }
                }

            }

            if (other.typeId == 327) {

                this.hitEnemy(other);
            }

            // Type 496 is a solid block handled inline. It uses the same wall, floor and ceiling
            // tests as handleSolidCollision, but without the 1-unit wall nudge, the demo lock, the
            // isFlipped mark or the pickup from below.
            if (other.typeId == 496) {
                float playerFront = this.behaviour.boundingBox.right;
                float playerLeft = this.behaviour.boundingBox.left;

                float playerTop = this.behaviour.boundingBox.top;
                float playerBottom = this.behaviour.boundingBox.bottom;


                int direction = Player.facingDirection;
                if (direction != 1) {
                    playerFront = playerLeft;
                }

                // The front edge is probed at the centre and at a third of the height above and
                // below it, so low and high contacts also count as walls.
                boolean isTouchingWall = other.behaviour.boundingBox.containsPoint(playerFront, this.position.y);
                if (!isTouchingWall) {
                    isTouchingWall = other.behaviour.boundingBox.containsPoint(playerFront, this.position.y - this.behaviour.getHeight() / 3);
                }
                if (!isTouchingWall) {
                    isTouchingWall = other.behaviour.boundingBox.containsPoint(playerFront, this.position.y + this.behaviour.getHeight() / 3);
                }

                boolean isBelow = other.behaviour.boundingBox.containsPoint(this.position.x, playerBottom);
                boolean isAbove = other.behaviour.boundingBox.containsPoint(this.position.x, playerTop);

                if (isTouchingWall) {
                    // Puts the player flush against the near side. For facing 1, with the other at
                    // x 500 and 100 wide, the edge is 450, and a 40-wide player ends at x 430.
                    float otherEdge = other.position.x - other.behaviour.getWidth() / 2 * direction;
                    position.x = otherEdge - this.behaviour.getWidth() / 2 * direction;
                    velocity.x = 0;
                } else {
                    if (isBelow) {
                        if (velocity.y >= 0 && isContactFromAbove) {
                            isGrabbing = true;
                            this.grabTarget = other;
                            snapToSurface(1 + otherTop);

                            airTime = 0;
                        } else {
                            if (velocity.y < 0) {
                                if (isFalling()) {
                                }
                            }
                        }
                    } else {
                        if (isAbove) {
                            // Head contact: pushes the player just below the block's bottom edge
                            // and stops vertical movement.
                            position.y = other.behaviour.boundingBox.bottom + this.behaviour.getHeight() / 2 + 1;
                            velocity.y = 0;
                        }
                    }
                }
                this.behaviour.update();
            }
            return false;
        } else {
            // Reached for types 317, 359 and 328. A burst is added to the level and ordered
            // against the player, the state machine is killed, and the sprite is hidden.
            Burst burst = new Burst(this.position.x, this.position.y);
            GameController.level.entities.add(burst);
            DrawOrder.queueDrawOrderChange(burst, this, 1);
            this.stateMachine.kill();
            isHidden = true;
            return false;
        }
    }

    /**
     * Resolves contact with a solid block as a wall push, a landing or a head hit; the same object
     * the player carries is skipped. In state 906, only contacts from above are resolved.
     */
    private void handleSolidCollision(Actor other, float otherTop, boolean isContactFromAbove) {
        if (!other.equals(GameState.current)) {
            if ((this.stateMachine != null && (this.stateMachine.currentState != null && this.stateMachine.currentState.stateId == 906)) && !isContactFromAbove) {
                return;
            }

            float playerFront = this.behaviour.boundingBox.right;
            float playerLeft = this.behaviour.boundingBox.left;

            float playerTop = this.behaviour.boundingBox.top;
            float playerBottom = this.behaviour.boundingBox.bottom;


            int direction = Player.facingDirection;
            if (direction != 1) {
                playerFront = playerLeft;
            }

            boolean isTouchingWall = other.behaviour.boundingBox.containsPoint(playerFront, this.position.y);
            if (!isTouchingWall) {
                isTouchingWall = other.behaviour.boundingBox.containsPoint(playerFront, this.position.y - this.behaviour.getHeight() / 3);
            }
            if (!isTouchingWall) {
                isTouchingWall = other.behaviour.boundingBox.containsPoint(playerFront, this.position.y + this.behaviour.getHeight() / 3);
            }

            boolean isBelow = other.behaviour.boundingBox.containsPoint(this.position.x, playerBottom);
            boolean isAbove = other.behaviour.boundingBox.containsPoint(this.position.x, playerTop);

            if (isTouchingWall) {
                float otherEdge = other.position.x - other.behaviour.getWidth() / 2 * direction;
                // The extra direction * 1 leaves the player one unit further along the facing: in
                // the 500/100/40 example, x becomes 431, not 430.
                position.x = otherEdge - this.behaviour.getWidth() / 2 * direction + direction * 1;
                velocity.x = 0;

                // In the demo, the skeleton is moved at once and the x is stored in lockedX.
                if (isDemo) {
                    animation.rig.skeleton.setX(this.position.x);

                    this.lockedX = this.position.x;
                }
            } else {
                if (isBelow) {
                    if (velocity.y >= 0 && isContactFromAbove) {
                        isGrabbing = true;
                        this.grabTarget = other;
                        snapToSurface(1 + otherTop);

                        airTime = 0;
                        // Marks the block as stood on; interact() uses isFlipped to start
                        // GrabState.
                        other.isFlipped = true;
                    } else {
                        if (velocity.y < 0) {
                            if (isFalling()) {
                            }
                        }
                    }
                } else {
                    if (isAbove) {
                        // Hitting a block from below while walking or idle, with nothing carried,
                        // picks it up. It becomes GameState.current, the pickup bone is found
                        // once, and the current state is re-entered. Three animation updates then
                        // run before updateCarriedObject places the block on the bone.
                        Player player = GameController.player;
                        if (player.stateMachine != null) {
                            PlayerStateManager stateManager = player.stateMachine;
                            if (GameState.current == null && (stateManager.currentState.stateId == WalkState.getInstance().stateId || stateManager.currentState.stateId == IdleState.getInstance().stateId)) {
                                GameState.current = other;
                                other.show();
                                if (GameState.owner.pickupBone == null) {
                                    GameState.owner.pickupBone = GameState.owner.animation.rig.skeleton.findBone("pickedUpObject");
                                }
                                stateManager.changeState(stateManager.currentState);
                                GameState.owner.animation.update();
                                GameState.owner.animation.update();
                                GameState.owner.animation.update();
                                GameState.updateCarriedObject();
                            }
                        }
                    }
                }
            }
            this.behaviour.update();
        }
    }


    /**
     * Samples the collider's heights at a quarter width left of the player, at the centre, and a
     * quarter width right. With all three hit, the centre sample is used; with two, the midpoint
     * between them is sampled again; with one or none, it returns null. For x 100 and width 40,
     * the samples are at 90, 100 and 110, and hits only at 90 and 100 resample at 95.
     */
    private float[] findSurface(SkeletonCollider groundCollider) {
        float x = this.position.x - this.behaviour.getWidth() / 4;
        float x2 = this.position.x;
        float x3 = this.behaviour.getWidth() / 4 + this.position.x;
        float groundY;


        float[] q1 = groundCollider.intersectYAtX(x);
        float[] q2 = groundCollider.intersectYAtX(x2);
        float[] q3 = groundCollider.intersectYAtX(x3);

        float[] groundFace = null;
        if (q1 != null && q2 != null && q3 != null) {
            groundFace = groundCollider.intersectYAtX(x2);
        } else if (q1 != null && q2 != null) {
            groundY = (x + x2) / 2;
            groundFace = groundCollider.intersectYAtX(groundY);
        } else if (q2 != null && q3 != null) {
            groundY = (x2 + x3) / 2;
            groundFace = groundCollider.intersectYAtX(groundY);
        } else if (q1 != null && q3 != null) {
            groundY = (x + x3) / 2;
            groundFace = groundCollider.intersectYAtX(groundY);
        }
        return groundFace;
    }

    /**
     * Places the feet on surfaceY and marks the player as grounded with no air jumps used.
     */
    private void snapToSurface(float surfaceY) {
        this.position.y = surfaceY - this.behaviour.getHeight() / 2;
        velocity.y = 0;

        isHit = (true);
        airTime = (0);
    }

    @Override
    public void onComplete(int animationID) {
        if (stateMachine != null) {
            stateMachine.currentState.onAnimationComplete(animationID);
        }
    }

    @Override
    public void onEvent(int trackIndex, String event) {
        if (stateMachine != null) {
            stateMachine.currentState.onEvent(trackIndex);
        }
    }

    @Override
    public void update() {
        if (isDead) {
            return;
        }

        saveLastPosition();


        PlayerStateManager smSave = stateMachine;
        if (smSave != null) {
            // The shared ability timer is stopped once it expires; interact() will not fire the
            // ability again while it runs.
            if (PlayerStateManager.abilityTimer.update()) {
                PlayerStateManager.abilityTimer.stop();
            }
            GameState s1 = smSave.currentState.nextState();
            if (s1 != null) {
                smSave.changeState(s1);
            }
        }
        resetFrameFlags();
        applyGravity();
        checkWalls();
        checkFloor();
        checkCeiling();

        // Samples the ground 10 units either side of the player, 25 units up, to tilt the body;
        // the tilt is dropped when the player is not standing.
        float swingAngleX1 = this.position.x - 10;
        float swingAngleX2 = this.position.x + 10;
        float swingAngleY = this.position.y - 25;
        this.swingAngle = solveAngle(swingAngleX2, swingAngleX1, swingAngleY, this.angle);
        if (!isHit) {
            this.swingAngle = 0;
        }

        animation.rig.skeleton.setFlipX(!Player.facingRight);


        // Keeps the player's centre at least 30 units inside the level's left and right bounds.
        if (this.position.x - 30 < GameController.level.worldBounds.left) {
            this.position.x = GameController.level.worldBounds.left + 30;
        }
        if (this.position.x + 30 > GameController.level.worldBounds.right) {
            this.position.x = GameController.level.worldBounds.right - 30;
        }

        checkOffscreen();

        updateTimers();
        GameState.updateCarriedObject();
        updateChildren();
        updateAnimationAndBounds();
    }

    public void checkWalls() {
        // Checks the front side first, then the back; either can set isPushedBack and move x.
        this.isPushedBack = false;
        checkWall((float) facingDirection);  //FRONT SIDE
        checkWall((float) -facingDirection);  //BACK SIDE
    }

    /**
     * Clears what collisions and probes set each frame. It must run before the probes and before
     * the next round of collidesWith calls, or old ground, grab and hazard flags and old contacts
     * would carry over.
     */
    protected final void resetFrameFlags() {
        isInRangeOfTarget = (false);

        grabTarget = null;
        groundTile = null;

        if (entityList != null) {
            entityList.items.clear();
        }
        this.isStuck = (false);
        this.isTouchingHazard = (false);
        isHit = (false);
        isGrabbing = (false);
        isBlocked = (false);
        isOnWallSide = (false);
        isOnSlope = (false);
        hitSpikes = (false);
    }

    /**
     * Syncs the skeleton and collider to the final position. In the demo, a right-facing player on
     * a positive angle is shifted back and up by 40 times |sin angle| and rotated with the ground:
     * at 30 degrees, the shift is 20. health is rewritten every frame: 0 normally, and -100 during
     * the spring jump and landing animations.
     */
    protected final void updateAnimationAndBounds() {
        if (isDemo && facingRight && angle > 0) {
            float rotation_1 = Math.abs(GeometryUtils.sinDegrees(this.angle));
            this.animation.rig.skeleton.setX(position.x - 40 * rotation_1);
            this.animation.rig.skeleton.setY(position.y - rotation_1 * 40);

            this.animation.rig.skeleton.getRootBone().setRotation(angle);

            this.animation.rig.update();
        } else {
            this.animation.update();
        }


        behaviour.update();

        this.health = 0;

        // During ATTACK, both box edges move 20 units forward, so the box shifts ahead of the
        // body. During SLIDE_ATTACK, only the front edge reaches 45 units further.
        if (this.animation.state == AnimationIds.ATTACK) {
            BoxShape boxShape = this.behaviour.boundingBox;
            int dir;
            if (Player.facingRight) {
                dir = 1;
            } else {
                dir = -1;
            }
            boxShape.left += 20 * dir;
            boxShape.right = 20 * dir + boxShape.right;
        } else if (this.animation.state == AnimationIds.SLIDE_ATTACK) {
            BoxShape boxShape = this.behaviour.boundingBox;

            if (Player.facingRight) {
                boxShape.right += 45;
            } else {
                boxShape.left -= 45;
            }
        } else if (this.animation.state != AnimationIds.SPRING_JUMP && this.animation.state != AnimationIds.SPRING_LAND) {
            if (!Player.isGravityInverted) {
                this.typeIndex = 0;
            }
        } else {
            this.health = -100;
        }
    }

    /**
     * Advances the dash, wall-jump, grapple and stun timers; each clears its flag when its
     * update() reports expiry.
     */
    protected final void updateTimers() {
        if (isDashing) {
            if (dashTimer.update()) {
                isDashing = (false);
            }
        }

        if (isWallJumping) {
            if (wallJumpTimer.update()) {
                isWallJumping = (false);
            }
        }

        if (isGrappling) {
            boolean swinging = false;
            if (this.stateMachine != null) {
                PlayerStateManager stateManager = this.stateMachine;
                if (stateManager.currentState != null && stateManager.currentState.stateId == 909) {
                    swinging = true;
                }
            }

            // The grapple timer does not advance while state 909 is current.
            if (!swinging) {
                if (grappleTimer.update()) {
                    isGrappling = (false);
                    grappledObject = null;
                }
            }
        }

        // While stunned, isHidden toggles each time the 0.1 s blink timer reports expiry, and the
        // 2 s stun timer ends the stun, which also ends isRecovering.
        if (isStunned) {
            if (blinkTimer.update()) {
                isHidden = (isHidden == true ? false : true);
            }

            if (stunTimer.update()) {
                endStun();
            }
        }
    }

    /**
     * Probes for a tile at the side edge in directionX. It tests the centre height, then a third
     * of the height above and below. The y is taken one velocity step back, except under inverted
     * gravity.
     */
    protected void checkWall(float directionX) {
        float entityTopX = this.position.x;
        float y = this.position.y;

        y -= (velocity.y);
        if (Player.isGravityInverted) {
            y = this.position.y;
        }

        entityTopX = this.behaviour.getWidth() / 2 * directionX + entityTopX;
        PolygonCollider tile2 = GameController.level.findEntityAtAny(entityTopX, y);
        if (tile2 == null) {
            tile2 = GameController.level.findEntityAtAny(entityTopX, y - this.behaviour.getHeight() * 0.33f);
        }
        if (tile2 == null) {
            tile2 = GameController.level.findEntityAtAny(entityTopX, y + this.behaviour.getHeight() * 0.33f);
        }
        // Tiles flagged to ignore the player, side or top, and death colliders do not block; the
        // probe is also skipped while on a death tile or knocked back.
        if (tile2 != null && !isOnDeathTile && !tile2.ignoreTopAndSide && !isKnockedBack && !tile2.ignorePlayer && !tile2.isDeathCollider) {
            if (tile2.isSecretArea) {
                Player.hitSpikes = (true);
                tile2.activateSecretArea();
            } else {
                if (!tile2.isMudSwap) {
                    // Takes the tile's x edge, at its maxOffsetX row, that is closest to the
                    // player, and places the player's side on it. For directionX 1, an edge at 300
                    // and width 40 give x 280.
                    float tileRightX = GeometryUtils.closestValue(tile2.getXIntersectionsAtY(tile2.maxOffsetX), this.position.x);
                    position.x = tileRightX - this.behaviour.getWidth() / 2 * directionX;
                    this.isPushedBack = (true);
                    this.velocity.x = 0;
                }
            }
        }
    }

    /**
     * Finds the floor under the feet. While falling or still, it also tries 30 percent of the
     * width to each side, so a player hanging over an edge still lands. Ignored, secret, wall-only
     * tiles and launching return before any landing, easing or snake riding.
     */
    protected void checkFloor() {
        float floorY = this.position.y + this.behaviour.getHeight() / 2;
        this.platformSpeed = 0;
        if (isOnDeathTile) {
            return;
        }

        PolygonCollider floor = GameController.level.findEntityAtAny(this.position.x, floorY);

        if (this.velocity.y >= 0) {
            float featX = this.position.x + this.behaviour.getWidth() * 0.3f;
            float footX = this.position.x - this.behaviour.getWidth() * 0.3f;
            if (floor == null) {
                floor = GameController.level.findEntityAtAny(featX, floorY);
            }
            floor = floor == null ? GameController.level.findEntityAtAny(footX, floorY) : floor;
        }
        if (floor != null) {
            if (floor.ignorePlayer || floor.isSecretArea || floor.isWallOnly || isLaunching()) {
                return;
            }
            // A death collider kills the player once; isOnDeathTile then makes later floor and
            // wall probes return early.
            if (floor.isDeathCollider) {
                if (!isOnDeathTile) {
                    Player.isOnDeathTile = (true);

                    if (this.stateMachine != null) {
                        this.stateMachine.kill();
                    }
                }
            } else {
                applyTileProperties(floor);
            }
        } else {
            if (!isGravityInverted) {
                Player.speedScale = 1.0f;
                Player.jumpScale = 1.0f;
            }
        }
        if (Player.isGravityInverted) {
            // Under inverted gravity, both scales move 10 percent of the way toward 0.3 each
            // frame: from 1 they go to 0.93, then 0.867.
            Player.speedScale += (0.3f - Player.speedScale) * 0.1f;
            Player.jumpScale += (0.3f - Player.jumpScale) * 0.1f;
            if (isHit) {
                landOn(floor, floorY);
                velocity.y = 0;
            }
        } else {
            if (!isBlocked) {
                // A floor marked isHit by applyTileProperties is landed on here, unless a platform
                // branch in collidesWith already snapped the player (isGrabbing). speedScale is
                // kept while rolling (state 924). velocity.y is left at 5 after landing.
                if (!isGrabbing && isHit) {
                    if (this.stateMachine != null) {
                        PlayerStateManager playerStateManager = this.stateMachine;
                        boolean isRolling = playerStateManager.currentState != null && playerStateManager.currentState.stateId == 924;
                        if (!isRolling) {
                            Player.speedScale = 1.0f;
                        }
                    }

                    Player.jumpScale = 1.0f;
                    landOn(floor, (float) (this.position.y + this.behaviour.getHeight() / 3));
                    velocity.y = 5;
                }

                if (floor != null) {
                    // A floor owned by a SnakeCollider carries the player with the segment under
                    // them, unless the snake is dirty.
                    if (floor.host != null) {
                        SnakeCollider snakePath = floor.host;
                        if (snakePath.dirty) {
                            return;
                        }
                        float sx = GameController.player.position.x - snakePath.position.x;
                        float sy = GameController.player.position.y;
                        float endy = snakePath.position.y;

                        // move the player along with the snake segment under them
                        for (int i = 0; i < snakePath.vertexPairs.length - 1; i++) {
                            if (sx > snakePath.vertexPairs[i][0].x && sx < snakePath.vertexPairs[i + 1][0].x || (sx < snakePath.vertexPairs[i][0].x && sx > snakePath.vertexPairs[i + 1][0].x)) {
                                // Averages the motion of the two vertices around the player. With
                                // vertex x velocities 3 and 5, deltaTime 0.5 and speed multipliers
                                // 1, the offset is (3 + 5) / 2 = 4. The y offset is built the same
                                // way from the y velocities.
                                float xoffSet = ((snakePath.velocities[i].x * 2 * snakePath.deltaTime / snakePath.paths[i].speedMultiplier + snakePath.velocities[i + 1].x * 2 * snakePath.deltaTime / snakePath.paths[i + 1].speedMultiplier) / 2);


                                float offX = (snakePath.velocities[i].y * 2 * snakePath.deltaTime / snakePath.paths[i].speedMultiplier);
                                float offY = (snakePath.velocities[i + 1].y * 2 * snakePath.deltaTime / snakePath.paths[i + 1].speedMultiplier);
                                float yoffSet = (offX + offY) / 2;

                                xoffSet += GameController.player.position.x;
                                yoffSet += GameController.player.position.y;

                                GameController.player.setPosition(xoffSet, yoffSet);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Lands on the surface height closest to floorY. The intersections come as height and angle
     * pairs, read at floor.friction. A face steeper than 70 degrees un-grounds the player instead.
     * On success, the floor's deltaY becomes platformSpeed, the ledge point is stored, and airTime
     * is reset.
     */
    protected void landOn(PolygonCollider floor, float floorY) {
        float[] p1 = floor.getYIntersectionsWithAnglesAtX(floor.friction);
        int i = closestIndex(p1, floorY);
        float groundY = p1[i];

        // the value after each height is the surface angle; steep faces are not walkable
        if (Math.abs(p1[i + 1]) > 70) {
            isHit = (false);
            return;
        }
        this.groundTile = floor;
        floor.active = true;
        this.position.y = groundY - this.behaviour.getHeight() / 2;
        this.ledgeY = groundY;
        this.ledgeX = this.position.x;
        platformSpeed = floor.deltaY;

        airTime = (0);
    }

    /**
     * Searches only the even slots, which hold heights, and returns the index of the closest one;
     * on a tie, the earlier one wins. For [120, 0, 95, 10] and floorY 100, the distances are 20
     * and 5, so it returns 2. The array must not be empty.
     */
    public static int closestIndex(float[] p1, float floorY) {
        int i = 0;
        float lastDistance_1 = Math.abs(floorY - p1[0]);
        for (int j = 2; j < p1.length; j += 2) {
            float currentDistance = Math.abs(floorY - p1[j]);

            if (currentDistance < lastDistance_1) {
                i = j;
                lastDistance_1 = currentDistance;
            }
        }
        return i;
    }

    /**
     * Only the first matching property applies, in this order: mud swap blocks, a secret area sets
     * hitSpikes, a slide tile and an ice tile set their slope values, and a plain tile grounds the
     * player. Mud swap and secret tiles never set isHit. A plain hurt tile knocks the player back
     * once, with no hitter.
     */
    protected final void applyTileProperties(PolygonCollider h1) {
        if (h1.isMudSwap) {
            Player.isBlocked = (true);
        } else if (h1.isSecretArea) {
            Player.hitSpikes = (true);
        } else if (h1.slideSpeed != 0) {
            Player.isOnWallSide = (true);
            Player.slopeX = (h1.slideSpeed);
            Player.slopeY = (h1.climbSpeed);
            if (velocity.y >= 0) {
                isHit = (true);
            }
        } else if (h1.iceSlipSpeed != 0) {
            Player.isOnSlope = (true);
            Player.wallFriction = (h1.iceSlipSpeed);
            if (velocity.y >= 0) {
                isHit = (true);
            }
        } else if (velocity.y >= 0) {
            isHit = (true);
            if (h1.isHurtCollider && !isRecovering && !isKnockedBack) {
                isKnockedBack = true;
                hitEnemy((Actor) null);
            }
        }
    }

    protected void applyGravity() {
        if (!Player.isFrozen) {
            // Gravity grows 0.5 per frame times speedScale, capped at maxFallSpeed, and the
            // distance is scaled again. With speedScale 1, 7.8 becomes 8.3 and is capped to 8.
            // With 0.3, the most the player can fall per frame is 8 * 0.3 = 2.4.
            this.velocity.y = this.velocity.y + (0.5f * Player.speedScale);
            if (this.velocity.y > Player.maxFallSpeed) {
                this.velocity.y = (Player.maxFallSpeed);
            }
            this.position.y += (this.velocity.y * Player.speedScale);
        }
    }

    protected final void checkCeiling() {
        // The head is probed only when rising, or when blocked or inverted. The probe height is
        // offset by velocity.y: subtracted normally, added when inverted.
        if (velocity.y > 0 && !isBlocked && !isGravityInverted) {
            return;
        }
        float entityTopY;

        if (Player.isGravityInverted) {
            entityTopY = this.position.y - this.behaviour.getHeight() / 2 + (velocity.y);
        } else {
            entityTopY = this.position.y - this.behaviour.getHeight() / 2 - (velocity.y);
        }
        PolygonCollider tile = GameController.level.findEntityAtAny(this.position.x, entityTopY);
        if (tile == null || tile.ignoreTopAndSide || tile.isWallOnly || tile.ignorePlayer || tile.isDeathCollider) {
            return;
        }
        if (tile.isSecretArea) {
            Player.hitSpikes = (true);
        } else {
            if (!tile.isMudSwap) {
                // Puts the head against the closest ceiling height and stops vertical movement;
                // touching a mud swap ceiling kills the player.
                float closestY = GeometryUtils.closestValue(tile.getYIntersectionsAtX(this.position.x), entityTopY);

                position.y = closestY + this.behaviour.getHeight() / 2;
                velocity.y = 0;
            } else {
                if (tile.isMudSwap) {
                    die();
                }
            }
        }
    }

    @Override
    public void render(PolygonSpriteBatch spriteBatch, Vector3 point) {
        drawPlayer(spriteBatch, point);
        drawDebugBounds(spriteBatch, point);
    }

    @Override
    public Bone getBone() {
        return headBone;
    }

    /**
     * Uses Actor's own view test through super, because this class's isInView always returns true.
     * Out of view, and not teleporting or in state 916, an edge marker is drawn. In view, the
     * skeleton is drawn unless blinked out, and debug values are drawn when logging is on.
     */
    public final void drawPlayer(PolygonSpriteBatch spriteBatch, Vector3 point) {
        float margin = 30;
        float iconOffsetY = -30;
        CameraManager.setViewport(tempPoint);
        if (!super.isInView(tempPoint)) {
            boolean flag = false;
            if (!isTeleporting()) {
                flag = stateMachine != null && (stateMachine.currentState != null && stateMachine.currentState.stateId == 916) ? true : false;
            } else {
                flag = true;
            }
            // off screen: draw an arrow at the screen edge pointing at the player
            if (!flag) {
                float left = position.x;
                float top = position.y;
                // The marker position is clamped into the viewport, shrunk by three quarters of
                // the health icon width on every side.
                float iconSize = HudManager.healthIcon.getWidth() * 0.75f;
                CameraManager.setViewport(tempPoint);
                float boundaryLeft = tempPoint.left + iconSize;
                float boundaryRight = tempPoint.right - iconSize;
                float boundaryTop = tempPoint.top + iconSize;
                float boundaryBottom = tempPoint.bottom - iconSize;
                targetX = left;
                targetY = top;


                targetX = GeometryUtils.clamp(boundaryLeft, boundaryRight, targetX);
                targetY = GeometryUtils.clamp(boundaryTop, boundaryBottom, targetY);
                float rotation;
                float offsetX;
                // Rotation and offset follow the clamped edge: left gives 180 degrees and -30,
                // otherwise 0 and +30; the top edge gives 90 and the bottom 270, both with no x
                // offset. The y margin ends as -30 at the top, 30 at the bottom and 0 elsewhere.
                if (targetX == boundaryLeft) {
                    rotation = 180;
                    offsetX = -30;
                } else {
                    offsetX = 30;
                    rotation = 0;
                }
                if (targetY == boundaryTop) {
                    rotation = 90;
                    offsetX = 0;
                } else {
                    iconOffsetY = 0;
                }
                if (targetY == boundaryBottom) {
                    rotation = 270;
                    offsetX = 0;
                } else {
                    margin = iconOffsetY;
                }

                shadowSprite.skeleton.setX(offsetX + targetX);
                shadowSprite.skeleton.setY(targetY + margin);
                shadowSprite.skeleton.getRootBone().setRotation(rotation);
                shadowSprite.update();

                // The icon is centred on the clamped point in camera-relative coordinates, and the
                // arrow is drawn over it.
                Bitmap2.drawBitmapScaled(spriteBatch, HudManager.healthIcon, targetX - HudManager.healthIcon.getWidth() / 2 - point.x, targetY - HudManager.healthIcon.getHeight() / 2 - point.y, HudManager.healthIcon.getWidth() / 2, HudManager.healthIcon.getHeight() / 2, 0, 1f, 1f);

                SpineAnimator.draw(spriteBatch, shadowSprite.skeleton, point);
            }
        } else {
            if (!isHidden) {
                SpineAnimator.draw(spriteBatch, animation.rig.skeleton, point);
            }

            behaviour.draw(spriteBatch, point);
            if (Logger.enabled) {
                if (stateMachine != null) {
                    DebugOverlay.putDebugValue("state: ", stateMachine.currentState.getClass().getSimpleName());
                }
                DebugOverlay.putDebugValue("anim: ", PlatformService.getCachedString(this.animation.state));

                DebugOverlay.putDebugValue("Px: ", this.position.x);
                DebugOverlay.putDebugValue("Py: ", this.position.y);
                DebugOverlay.putDebugValue("isOnDC: ", isOnDeathTile);
            }
        }
    }

    public boolean isTeleporting() {
        if (animation.state == AnimationIds.TELEPORT_OUT || animation.state == AnimationIds.TELEPORT_IN) {
            return true;
        }
        return false;
    }

    @Override
    public final void renderBatch(PolygonSpriteBatch spriteBatch) {

    }

    /**
     * Ends stun and recovery together, so hitEnemy accepts hits again, and makes sure the sprite
     * is visible.
     */
    public final void endStun() {
        isStunned = (false);
        isRecovering = (false);
        blinkTimer.stop();
        stunTimer.stop();
        isHidden = (false);
    }

    @Override
    public void lateUpdate() {
        if (animation != null && animation.rig != null && animation.rig.animationState != null) {
            animation.rig.animationState.clearTracks();
            animation.rig.animationState.clearListeners();
        }

        GameState.owner = null;
        instance = null;
    }

    /**
     * Hurts the player unless jumpState is 1, 2 or 3, the player is recovering or stunned, or the
     * hitter's state is 0. The hitter's state value is the damage amount. In states 923, 920 and
     * 921, the current state takes the damage itself; in other states, except 909,
     * CollisionReactState takes over. Every accepted hit starts recovery and the stun timers,
     * which block further hits until endStun.
     */
    public void hitEnemy(Actor hitter) {
        if (jumpState != 1 && jumpState != 3 && jumpState != 2 && !isRecovering && (hitter == null || hitter.state != 0) && !isStunned) {
            PlayerStateManager stateManager = this.stateMachine;
            if (stateManager != null && stateManager.currentState.stateId != 909) {
                if (hitter != null && stateManager.currentState.stateId == 923) {
                    RunState2.getInstance().paused = true;
                    RunState2.owner.animation.play(AnimationIds.HURT, false, 1);

                    RunState2.owner.health -= hitter.state;

                    if (RunState2.owner.health > 0) {
                        SoundManager.playSound(AnimationIds.SOUND_HURT.intValue());
                    }
                } else if (hitter != null && stateManager.currentState.stateId == 920) {
                    LandState2.getInstance().takeDamage(hitter);
                } else if (hitter != null && stateManager.currentState.stateId == 921) {
                    StunState.getInstance().takeDamage(hitter);
                } else {
                    CollisionReactState.setTarget(hitter);
                    stateManager.changeState(CollisionReactState.getInstance());
                }
            }
            isRecovering = true;
            startStun();
            if (hitter != null) {
                hitter.onAttach();
            }
        }
    }

    public final void startStun() {
        Player.isStunned = (true);
        this.stunTimer.start();
        this.blinkTimer.start();
    }

    /**
     * Ground and double jump: airTime 0 goes to 1 and 1 goes to 2, and a third press asks for a
     * swing instead. The press is dropped if the player is standing but still in an air animation,
     * or airborne during a wall jump. Blocked or inverted players have no jump limit.
     */
    public void jump() {
        if (isTouchable && !isFrozen && !isLaunching() && !ActivationTrigger.wasActivated) {
            if (!isBlocked && !Player.isGravityInverted) {
                if (airTime < 2) {
                    boolean flag2 = isHit && isInAirAnimation();
                    boolean flag3 = !isHit && isWallJumping;

                    if (flag2 || flag3) {
                        return;
                    }
                    airTime += (1);
                    startJump(false);
                } else {
                    // The swing needs canRespawn, a state machine and glide left in GlideContainer.
                    // It is not restarted from state 914 or 909.
                    if (!canRespawn || this.stateMachine == null) {
                        return;
                    }
                    PlayerStateManager stateManager = this.stateMachine;
                    if (stateManager.currentState.stateId != 914 && stateManager.currentState.stateId != 909 && GlideContainer.hasGlide()) {
                        stateManager.changeState(SwingState.getInstance());
                    }

                }
            } else {
                airTime += (1);
                startJump(false);
            }
        }
    }

    /**
     * isFalling is passed on as TakeOffState.blocked. Blocked players go to RecoverState and
     * inverted players to SkidState; all others go to TakeOffState, with forcedFall set when
     * leaving state 924.
     */
    public void startJump(boolean isFalling) {
        if (stateMachine == null) {
            return;
        }

        PlayerStateManager stateManager = this.stateMachine;

        // In state 911 a jump is only queued for LatchState. States 922, 909 and 906 ignore it.
        if (stateManager.currentState.stateId == 911) {
            LatchState.jumpRequested = (true);
            return;
        } else if (stateManager.currentState.stateId != 922 && stateManager.currentState.stateId != 909 && stateManager.currentState.stateId != 906) {
            if (stateManager.currentState.stateId == 924) {
                TakeOffState.forcedFall = true;
            } else {
                TakeOffState.forcedFall = false;
            }

            TakeOffState.blocked = isFalling;

            if (isBlocked) {
                GameState state = RecoverState.getInstance();
                stateManager.changeState(state);
            } else {
                if (!Player.isGravityInverted) {
                    GameState state = TakeOffState.getInstance();
                    stateManager.changeState(state);
                } else {
                    GameState state = SkidState.getInstance();
                    stateManager.changeState(state);
                }
            }
        }
    }

    /**
     * Handles the interact button. A pending ActivationTrigger takes precedence: the first
     * grounded contact is treated as the trigger and ends the call even if it is not ready.
     * Several busy states, and the throw animation, ignore the button.
     */
    public void interact() {
        if (stateMachine == null) {
            return;
        }
        Actor actor;
        PlayerStateManager stateManager = this.stateMachine;
        if (ActivationTrigger.wasActivated) {
            for (int i = 0; i < entityList.items.size(); i++) {
                actor = entityList.get(i);
                if (actor.isGrounded) {
                    ActivationTrigger trigger = (ActivationTrigger) actor;
                    boolean show = trigger.isReady();
                    if (show) {
                        trigger.completeSequence();
                    }
                    return;
                }
            }
        }

        if (stateManager.currentState.stateId == 922 || stateManager.currentState.stateId == 923 || stateManager.currentState.stateId == 920 || stateManager.currentState.stateId == 914 || GameController.player.animation.state == AnimationIds.THROW || stateManager.currentState.stateId == 911 || stateManager.currentState.stateId == 906 || stateManager.currentState.stateId == 926 || stateManager.currentState.stateId == 916) {
            return;
        }
        GameState state1 = null;
        // With nothing carried, the first locked or grabbable contact wins, then a switch, then
        // the ability. If something is carried, interact throws it (ActionState) instead.
        if (GameState.current == null) {
            for (int i = 0; i < entityList.items.size(); i++) {
                actor = entityList.get(i);
                if (actor.isLocked) {
                    int stateId = stateManager.currentState.stateId;
                    // A locked contact is not picked up during attacks or states 909 and 907.
                    if (stateId == AnimationIds.STATE_ATTACK || stateId == AnimationIds.STATE_AIR_ATTACK || stateId == 909 || stateId == 907) {
                        return;
                    }
                    PickUpState.setTarget(actor);
                    stateManager.changeState(PickUpState.getInstance());
                    return;
                } else if (actor.isFlipped) {
                    // Already in state 908, the press only marks GrabState as ready.
                    if (stateManager.currentState.stateId == 908) {
                        GrabState.ready = (true);
                        return;
                    }
                    GrabState.setTarget(actor);
                    GrabState.anim = actor.animation.state;
                    stateManager.changeState(GrabState.getInstance());
                    return;
                }
            }
            // Only type 310 switches are entered here; type 503 switches are not. A locked contact
            // met before such a switch ends the search.
            for (int i = 0; i < entityList.items.size(); i++) {
                actor = entityList.get(i);
                if (actor.typeId == 310) {
                    SwitchObject stateSwitch = (SwitchObject) actor;
                    if (stateSwitch.variant == 3 || (stateSwitch.variant == 8 && !stateSwitch.activated)) {
                        if ((stateManager.currentState != null && stateManager.currentState.stateId == 926)) {

                        } else {
                            if (GameState.current != null) {
                                if (GameState.current.typeId == 323) {
                                    int dir;
                                    if (Player.facingRight) {
                                        dir = 1;
                                    } else {
                                        dir = -1;
                                    }
                                    GameState.current.setVelocity(10, -5, dir);
                                }
                            }
                            GameState.dispose();
                            state1 = ClimbState.getInstance();
                            stateManager.changeState(state1);
                            ClimbState.target = stateSwitch;
                            return;
                        }
                    }
                } else if (actor.isLocked) {
                    return;
                }
            }

            // While moving, outside states 903, 901, 913 and 915, the ability fires a bullet in
            // place, without a state change. It needs a positive score count and an idle ability
            // timer, which update() stops when it expires. When standing idle or in those states,
            // ShootState runs the ability instead.
            if (GameController.player.animation.state != AnimationIds.IDLE && stateManager.currentState.stateId != 903 && stateManager.currentState.stateId != 901 && stateManager.currentState.stateId != 913 && stateManager.currentState.stateId != 915 && !Player.isGravityInverted) {
                if (ScoreManager.getCount() > 0) {
                    if (!PlayerStateManager.abilityTimer.running) {

                        PlayerStateManager.abilityTimer.start();
                        SoundManager.playSound(AnimationIds.SOUND_ABILITY.intValue());
                        if ((Player.isGravityInverted)) {
                            ShootState.spawnBullet(GameController.player.position.x, GameController.player.position.y, -999f);
                            return;
                        }
                        ShootState.spawnBullet(GameController.player.position.x, GameController.player.position.y, (float) -7);
                    }
                }
            } else {
                if (!PlayerStateManager.abilityTimer.running && ScoreManager.getCount() > 0 && stateManager.currentState.stateId != 906) {
                    state1 = ShootState.getInstance();
                    stateManager.changeState(state1);
                }
            }
        } else {
            if (stateManager.currentState.stateId == 906 || stateManager.currentState.stateId == 909 || stateManager.currentState.stateId == 907) {
                return;
            }
            state1 = ActionState.getInstance();
            stateManager.changeState(state1);
        }
        return;
    }

    /**
     * Must run before the first update or contact: it creates the contact list and timers. The
     * state machine is created only outside tutorial and demo, and every method that changes state
     * checks for it.
     */
    public final void initState() {

        entityList = new ObjectList<Actor>();


        if (!isInTutorial && !isDemo) {
            this.stateMachine = new PlayerStateManager(this);
        }
        isTouchable = true;

        initTimers();
        this.grappledObject = null;
    }

    protected final void initTimers() {
        // Timer lengths: stun 2, blink 0.1, dash 1/6, grapple 0.5 and wall jump 0.1.
        isStunned = false;
        this.stunTimer = new Timer(2);
        this.blinkTimer = new Timer(0.1f);
        this.dashTimer = new Timer(1f / 6);
        this.grappleTimer = new Timer(0.5f);
        wallJumpTimer = new Timer(0.1f);
    }

    /**
     * Updates bounds and then removes the player from the level's grid, but only when a level
     * exists.
     */
    public final void setPosition(float x, float y) {
        this.position.x = (x);
        this.position.y = (y);
        if (GameController.level != null) {
            updateBounds();
            GameController.level.gridSystem.removeEntity(this);
        }
    }

    @Override
    public void reset() {

        Player.isAutoMoving = (false);
        GameStateManager.resume();
        ActivationTrigger.wasActivated = false;
        isDead = false;
        CameraManager.setFocus(this);

        isKnockedBack = (false);
        entityList = null;
        isFrozen = (false);
        jumpState = 0;
        facingDirection = 1;
        speedScale = 1;

        jumpScale = 1;

        airTime = (0);


        if (!Player.isInTutorial && !Player.isDemo) {
            this.stateMachine.reset();
        }

        PlayerStateManager.holdActive = (false);
        PlayerStateManager.pendingReset = (false);
        this.layer = 5;
        isStunned = (false);
        isRecovering = (false);
        this.isHidden = false;
        LaunchState.pendingRestart = false;
        Player.isOnDeathTile = (false);
        GameStateManager.resetFlags();
        LandState2.owner2 = null;

    }

    /**
     * Creates the player on first use, or after lateUpdate or clearInstance have dropped it.
     */
    public static Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    /**
     * Respawns at the muzzle of the cannon held by HitState, or else at the start of the player's
     * path. The path indices are rewound, and velocity is set to a unit vector toward the path's
     * first destination.
     */
    public final void resetToSpawnPoint() {
        if (HitState.owner2.typeId == 309) {
            this.position = ((Cannon) HitState.owner2).getMuzzlePosition();
        } else {
            this.position.x = (path.path[path.initialSourceIndex][0]);
            this.position.y = (path.path[path.initialSourceIndex][1]);
        }

        path.sourceIndex = (path.initialSourceIndex);
        path.destinationIndex = (path.initialDestinationIndex);

        Vector3 targetPosition = new Vector3(path.path[path.destinationIndex][0], path.path[path.destinationIndex][1]);
        this.velocity = (GeometryUtils.normalizedDirection(this.position, targetPosition));
    }

    /**
     * True only in state 922; contact with platforms and tiles is ignored during a launch.
     */
    public final boolean isLaunching() {
        if (this.stateMachine != null) {
            PlayerStateManager stateManager = this.stateMachine;
            if (stateManager.currentState != null && stateManager.currentState.stateId == 922) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only in state 920; solid blocks are ignored during it.
     */
    public final boolean isInCannon() {
        if (this.stateMachine != null) {
            PlayerStateManager stateManager = this.stateMachine;
            if (stateManager.currentState != null && stateManager.currentState.stateId == 920) {
                return true;
            }
        }
        return false;
    }

    public final boolean isInAirAnimation() {
        int id = this.animation.state;

        return id == AnimationIds.JUMP || isFalling() || id == AnimationIds.GLIDE || id == AnimationIds.SPRING_JUMP;
    }

    private boolean isFalling() {
        int id = this.animation.state;

        return id == AnimationIds.FALL || id == AnimationIds.FALL_LOOP;
    }

    /**
     * Always true, so external view and overlap checks keep the player in play; the player's own
     * code calls super.isInView for the real test.
     */
    @Override
    public final boolean isInView(Rectangle point) {
        return true;
    }

    @Override
    public final boolean overlapsRect(Rectangle square) {
        return true;
    }

    /**
     * On camera nodes whose killPlayerWhenOutOfScreen is not -999, leaving the view starts a
     * timer. The value is divided by 1000, so 1500 gives 1.5. The player dies when the timer
     * expires. Coming back into view drops the timer, so the next exit starts a full delay.
     */
    public final void checkOffscreen() {
        CameraManager.setViewport(tempPoint);

        if (CameraManager.getCurrentNode().data.killPlayerWhenOutOfScreen != -999 && !super.isInView(tempPoint)) {
            int hurtDelay = CameraManager.getCurrentNode().data.killPlayerWhenOutOfScreen;

            if (hurtTimer == null) {
                hurtTimer = new Timer(hurtDelay / 1000f);
                hurtTimer.start();
            } else if (hurtTimer.update()) {
                hurtTimer.stop();
                die();
            }
        } else {
            if (hurtTimer != null) {
                hurtTimer = null;
            }
        }
    }

    /**
     * Keeps both facing fields consistent: 1 sets facingRight, and any other value, such as -1 or
     * 0, clears it.
     */
    public static void setFacing(int direction) {
        Player.facingDirection = direction;
        Player.facingRight = (direction == 1);
    }

    public void die() {
        if (this.stateMachine != null) {
            this.stateMachine.kill();
        }
    }

    /**
     * Enters FinishState with the actor as its camera target, unless state 927 is already current.
     */
    public final void startHolding(Actor actor) {
        PlayerStateManager stateManager = this.stateMachine;
        if (stateManager.currentState.stateId != 927) {
            FinishState.setCamera(actor);
            stateManager.changeState(FinishState.getInstance());
        }
    }

    /**
     * Applies the tint to every skeleton slot except the named ones, and only when a tint is set.
     */
    public void hideLeafSlots() {
        if (this.tint != null) {
            String[] names = {"__leaf", "__leaf2", "__leaf3", "__leaf4", "__belt", "banana", "skin"};
            tintSlotsExcept(names);
        }
    }

    /**
     * Switches the game into an automatic move in the given direction. A carried object is made
     * invisible, given an upward velocity of 7 (y points down) and released.
     */
    public static void autoMove(int direction, GameObject target) {
        Logger.info("AUTO MOVE ACTIVATED BY: " + target);
        Player.isAutoMoving = (true);
        GameStateManager.suspend();
        GameStateManager.startMode(direction);

        if (GameState.current != null) {
            GameState.current.isShown = (false);
            GameState.current.velocity.y = -7;
        }

        GameState.dispose();
    }

    /**
     * Slots are compared by exact name; each slot not in the list gets the tint colour.
     */
    public final void tintSlotsExcept(String[] names) {
        Array slots = animation.rig.skeleton.getSlots();

        for (int i = 0; i < slots.size; i++) {
            Slot slot = (Slot) slots.get(i);
            String name = slot.getData().getName();

            boolean found = false;
            for (int i_ = 0; i_ < names.length; i_++) {
                if (name.equals(names[i_])) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                slot.getColor().set(tint);
            }
        }
    }

    /**
     * Restores every static default for a new session, including 6 lives and a fall cap of 8, and
     * finally drops the instance.
     */
    public static void resetStaticState() {
        LaunchState.pendingRestart = (false);
        Player.isRecovering = false;
        Player.maxLives = 6;
        Player.facingDirection = 1;
        Player.facingRight = (true);
        Player.isGravityInverted = false;

        Player.isBlocked = false;
        Player.hitSpikes = (false);
        Player.isGrabbing = false;
        Player.isOnWallSide = false;
        Player.isOnDeathTile = false;
        Player.isKnockedBack = false;

        Player.isOnSlope = false;
        Player.isAutoMoving = false;
        Player.isFrozen = false;

        Player.maxFallSpeed = 8;
        speedScale = 1;
        jumpScale = 1;

        Player.isStunned = false;



        isInTutorial = false;
        isDemo = false;
        canRespawn = false;
        Player.isDead = false;

        Player.isPaused3 = false;


        clearInstance();
    }

    /**
     * Drops the singleton and leaves demo and tutorial mode, so the next player is built with a
     * state machine.
     */
    public static void clearInstance() {
        instance = null;
        Player.isDemo = false;
        Player.isInTutorial = false;
    }
}
