/*
 * A bomb actor that can rest, be carried, be thrown, bounce and explode. The constructor picks the
 * skeleton and the idle and fall animations from bombType, and stores a mode in state6: 15 for
 * types above 3, 16 for the rest. Each frame, update() pushes the bomb out of level colliders,
 * slides it toward launchSpeed in mode 16, adds gravity while airborne, and on landing bounces,
 * explodes at once if heavy, or settles. bounce() spends the bounce budget and then plays the fall
 * animation, whose completion calls explode(). collidesWith() can also damage other actors or
 * trigger explode(), and the detonated flag keeps explode() from acting twice until reset().
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Bouncer;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.gamestate.GameState;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.decoration.MovingPlatform;

public final class Bomb extends Actor {
    /**
     * Set on the first touch by the player-type actor (typeId 100) in mode 15, so player.hitEnemy
     * runs only once until reset() clears it.
     */
    boolean hitByPlayer;
    public boolean exploded;
    public float launchSpeed;
    boolean armed;
    boolean grounded;
    boolean detonated;
    /**
     * Starts at 0 and drops by one per bounce. bounce() bounces while it is at least 0, so a
     * thrown bomb bounces once and plays the fall animation on its next landing.
     */
    private int bounceCount;
    private boolean bouncing;
    /**
     * Either 1 or -1. It picks the side probed for walls in update() and the edge tested in
     * collidesWith().
     */
    private float facing = 1.0F;
    int damage = 8;
    int bounceLevel = 1;
    /**
     * The spawn point. reset() copies it back into position.
     */
    Vector3 lastPosition;
    private int idleAnim;
    private int fallAnim;
    /**
     * Mode flag: 15 for bomb types above 3, which hurt the player on contact, and 16 for types 1
     * to 3, which move, bounce and hit other actors.
     */
    int state6;
    private float blastRangeY;
    private float blastRangeX;
    private boolean heavy;
    public boolean airborne;
    public Bomb(float x, float y, int bombType) {
        typeId = 495;
        // Types 8 and up use the heavy skeleton, set typeIndex to 20, and explode on landing
        // instead of bouncing.
        if (bombType <= 7) {
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.objectsAtlas, GameAssets.objectsSkeleton));
        } else {
            heavy = true;
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.heavyBombAtlas, GameAssets.heavyBombSkeleton));
            typeIndex = 20;
        }
        position = new Vector3(x, y);
        lastPosition = new Vector3(position.x, position.y);
        state = 1;
        velocity = new Vector3(0.0F, 0.0F);
        int idle;
        int fall;
        // Types outside 1 to 11 fall back to the type 1 idle animation. Type 8 uses the same
        // animation for idle and fall.
        switch (bombType) {
            case 1:
                idle = AnimationIds.animBombIdle1;
                break;
            case 2:
                idle = AnimationIds.animBombIdle2;
                break;
            case 3:
                idle = AnimationIds.animBombIdle3;
                break;
            case 4:
                idle = AnimationIds.animBombIdle4;
                break;
            case 5:
                idle = AnimationIds.animBombIdle5;
                break;
            case 6:
                idle = AnimationIds.animBombIdle6;
                break;
            case 7:
                idle = AnimationIds.animBombIdle7;
                break;
            case 8:
                idle = AnimationIds.animBomb8;
                break;
            case 9:
                idle = AnimationIds.animBombIdle9;
                break;
            case 10:
                idle = AnimationIds.animBombIdle10;
                break;
            case 11:
                idle = AnimationIds.animBombIdle11;
                break;
            default:
                idle = AnimationIds.animBombIdle1;
        }
        idleAnim = idle;
        // Types 9 to 11 have no case here, so they use the type 1 fall animation.
        switch (bombType) {
            case 1:
                fall = AnimationIds.animBombFall1;
                break;
            case 2:
                fall = AnimationIds.animBombFall2;
                break;
            case 3:
                fall = AnimationIds.animBombFall3;
                break;
            case 4:
                fall = AnimationIds.animBombFall4;
                break;
            case 5:
                fall = AnimationIds.animBombFall5;
                break;
            case 6:
                fall = AnimationIds.animBombFall6;
                break;
            case 7:
                fall = AnimationIds.animBombFall7;
                break;
            case 8:
                fall = AnimationIds.animBomb8;
                break;
            default:
                fall = AnimationIds.animBombFall1;
        }
        fallAnim = fall;
        resetAnimation();
        if (bombType > 3) {
            state6 = 15;
            isLocked = false;
        } else {
            health = -300;
            state6 = 16;
            airborne = true;
        }
        linkedActor = this;
        blastRangeY = 0.65F;
        blastRangeX = 0.65F;
        // Must come after the mode branch because the box is built from the current health and
        // typeIndex. For example, type 2 passes health -300, and heavy type 9 passes typeIndex 20.
        behaviour = new BoxShape(this, health, typeIndex);
        animation.update();
        behaviour.update();
        SoundManager.loadBombExplosionSound();
    }
    /**
     * Returns the bomb to its spawn point and to an undetonated, unthrown state with the idle
     * animation replayed. The health, typeIndex and airborne values depend on the mode, as in the
     * constructor.
     */
    @Override public final void reset() {
        super.reset();
        position.x = lastPosition.x;
        position.y = lastPosition.y;
        resetAnimation();
        detonated = false;
        bouncing = false;
        armed = false;
        bounceCount = 0;
        exploded = false;
        // Undoes the zero scale set by onEvent for event 77.
        behaviour.boundingBox.scale = 1;
        hitByPlayer = false;
        if (state6 == 15) {
            health = 0;
            typeIndex = heavy ? 20 : 0;
            airborne = false;
        } else {
            health = -300;
            typeIndex = 0;
            airborne = true;
        }
    }
    /**
     * Blast ranges come from map properties, defaulting to "1" and replacing the 0.65 set by the
     * other constructor. Float.parseFloat throws NumberFormatException on a non-numeric value.
     */
    public Bomb(float x, float y, int bombType, Properties<String, String> properties) {
        this(x, y, bombType);
        blastRangeX = Float.parseFloat(properties.get("blastRangeX", "1"));
        blastRangeY = Float.parseFloat(properties.get("blastRangeY", "1"));
        applyScale();
        animation.update();
        behaviour.update();
    }
    /**
     * Doubles the current time scale outside boss levels, so callers set a base first. For
     * example, show() sets 0.5, which becomes 1 off boss levels.
     */
    private void applyScale() {
        if (!LevelManager.isBossLevel()) {
            animation.rig.setTimeScale(animation.rig.timeScale * 2);
        }
    }
    /**
     * Setting isLocked stops update() from bouncing or exploding the bomb when it touches ground.
     */
    private void resetAnimation() {
        isLocked = true;
        animation.play(idleAnim, false, -1);
    }
    /**
     * Puts the bomb into the air at full health value 0 and a slowed animation: 0.5, or 1 outside
     * boss levels.
     */
    @Override public final void show() {
        health = 0;
        super.show();
        airborne = true;
        exploded = false;
        isHit = false;
        animation.rig.setTimeScale(0.5F);
        applyScale();
    }
    /**
     * The passed vx and vy are overridden. The bomb always leaves with velocity.y -7, which is
     * upward because gravity adds positive y and the feet sit at position.y plus half the height.
     * Horizontal speed eases toward launchSpeed in update(). For example, strength 1.5 gives
     * launchSpeed 9 and bounceLevel 1.
     */
    @Override public final void setVelocity(float vx, float vy, float strength) {
        super.setVelocity(vx, vy, strength);
        launchSpeed = strength * 6;
        velocity.y = -7;
        velocity.x = 0;
        isLocked = false;
        armed = true;
        health = 0;
        bounceLevel = (int) strength;
        animation.rig.setTimeScale(1);
        applyScale();
    }
    @Override public final void updateLogic() { }
    /**
     * Always returns false. It only applies side effects: player damage in mode 15, landing on or
     * pushing against Bouncer actors (typeId 496), and contact damage or explosion in mode 16.
     */
    @Override public final boolean collidesWith(Actor other) {
        if (state6 == 15 && !hitByPlayer) {
            if (other.typeId == 100) {
                hitByPlayer = true;
                GameController.player.hitEnemy(this);
            }
        } else {
            if (other.typeId == 496) {
                // A detonated bomb's blast registers a hit on the bouncer and removes it.
                if (detonated) {
                    ((Bouncer) other).registerHit();
                    other.isMarkedForRemoval = true;
                } else {
                    // No contact handling while this bomb is GameState.current.
                    if (GameState.current == this) {
                        return false;
                    }
                    // The four edges are read in the box's field order: left, right, bottom, top.
                    float left = behaviour.boundingBox.left;
                    float scaleY = behaviour.boundingBox.right;
                    float right = behaviour.boundingBox.bottom;
                    float bottom = behaviour.boundingBox.top;
                    // Each of the three tests checks a single point against the other actor's box.
                    // The side point sits on the edge chosen by facing, at the bomb's center
                    // height.
                    boolean hitSide = other.behaviour.boundingBox.containsPoint(facing != 1 ? scaleY : left, position.y);
                    boolean hitBottom = other.behaviour.boundingBox.containsPoint(position.x, bottom);
                    boolean hitTop = other.behaviour.boundingBox.containsPoint(position.x, right);
                    if (hitSide) {
                        stopMotion();
                        // Pushes the bomb outside the other actor on whichever side it is already
                        // on. For example, with the other at x 100 and width 50, and this bomb at
                        // 110 with width 20: side is 1, edgeX is 130, and position.x becomes 140.
                        int side = position.x > other.position.x ? 1 : -1;
                        float edgeX = other.position.x + other.behaviour.getWidth() * 0.6F * side;
                        position.x = edgeX + side * (behaviour.getWidth() / 2);
                        grounded = true;
                    } else if (hitBottom) {
                        stopMotion();
                        grounded = true;
                        position.y = other.behaviour.boundingBox.right - behaviour.getHeight() / 2 + 2;
                        // Once bounces are used up, the bomb sticks to the bouncer as its child
                        // and is flagged exploded and hit.
                        if (bounceCount < 0) {
                            exploded = true;
                            isHit = true;
                            other.addChild(this);
                        }

                        // Only thrown bombs (armed by setVelocity) bounce off a bouncer.
                        if (armed) {
                            bounce();
                        }
                    } else if (hitTop) {
                        // Places the bomb just beyond the other actor by both half heights plus 1,
                        // and cancels vertical speed.
                        position.y = other.position.y + other.behaviour.getHeight() / 2 + behaviour.getHeight() / 2 + 1;
                        velocity.y = 0;
                    }
                    // Refreshes the collision box after the position changes above.
                    behaviour.update();
                }
            } else if (!detonated && state6 == 16) {
                if (!other.isAttacking || isShown || other.typeId == 499) {
                    if (!armed || !other.isDirty || other.typeId == 495) {
                        return false;
                    }
                    if (other.typeId == 207) {
                        other.onStateChanged(damage);
                    } else {
                        ((Enemy) other).onAnimationEvent(damage);
                    }
                }
                explode();
            }
        }
        return false;
    }

    /**
     * Clearing launchSpeed as well stops update() from easing velocity.x back up.
     */
    private void stopMotion() {
        launchSpeed = 0.0F;
        velocity.y = 0.0F;
        velocity.x = 0.0F;

    }

    @Override public final void lateUpdate() { }

    /**
     * Checks the playing animation rather than animId, so the end of the fall (fuse) animation
     * triggers the explosion.
     */
    @Override public final void onComplete(int animId) {
        if (animation.state == fallAnim && !detonated) {
            explode();
        }
    }
    /**
     * Guarded by detonated, so the several callers (collision, fall completion, heavy landing)
     * explode it only once. health and typeIndex become values scaled by the blast ranges: about
     * -390 and -260 for the default 0.65, or -600 and -400 for a range of 1.
     */
    public final void explode() {
        if (!detonated) {
            SoundManager.playSound(AnimationIds.eventId542.intValue());
            airborne = false;
            velocity.x = 0;
            velocity.y = 0;
            animation.rig.setTimeScale(1);
            applyScale();
            health = (int) (-600 * blastRangeX);
            typeIndex = (int) (-400 * blastRangeY);
            detonated = true;
            Effect.spawnScaled(Effect.BLAST, position, this, 0, 3);
            isLocked = false;
            // The player is hurt only if the boxes overlap at the moment of detonation, the player
            // is touchable, and the player is not recovering.
            if (behaviour.overlaps(GameController.player.behaviour)) {
                if (GameController.player.isTouchable && !Player.isRecovering) {
                    GameController.player.hitEnemy(this);
                }
            }
        }
    }
    /**
     * Event 77 shrinks the box to zero and removes the bomb.
     */
    @Override public final void onEvent(int id, Effect effect, int eventId) {
        super.onEvent(id, effect, eventId);
        if (eventId == 77) {
            behaviour.boundingBox.scale = 0;
            isMarkedForRemoval = true;
        }
    }
    @Override public final void onEvent(int id, String message) { }

    /**
     * Runs in order: pick facing, pop out of geometry, move horizontally (mode 16), apply gravity,
     * resolve landing, then update the animation and box.
     */
    @Override public final void update() {
        if (isShown) {
            // While carried, the bomb faces the player's way. Otherwise it follows the sign of
            // velocity.x, and zero counts as -1.
            facing = Player.facingDirection;
        } else if (velocity.x > 0) {
            facing = 1;
        } else {
            facing = -1;
        }
        PolygonCollider centerCollider = GameController.level.findEntityAt(position.x, position.y);
        // If the center is inside a collider, snaps position.y to 2 past the surface nearest to
        // position.y+2, rounded up, and stops vertical motion. While carried, colliders flagged
        // ignoreTopAndSide are skipped.
        if (centerCollider != null && (!isShown || !centerCollider.ignoreTopAndSide)) {
            float centerX = position.x;
            float centerY = position.y;
            animation.getHeight();
            float previousVelocityY = velocity.y;
            velocity.y = 0;
            float[] intersections = centerCollider.getYIntersectionsAtX(centerX);
            int nearest = GeometryUtils.closestIndex(intersections, position.y + 2);
            position.y = (float) Math.ceil(intersections[nearest] + 2);
            isHit = false;
            // Moving up into a collider while carrying sets the player's vertical speed to 1,
            // which points downward.
            if (isShown && previousVelocityY < 0) {
                GameController.player.velocity.y = 1;
            }
        }
        if (state6 == 16) {
            float probeX = 0.0F;
            if (behaviour != null) {
                // Probes ahead by half the width plus this frame's step. probeX stays 0 if there
                // is no behaviour.
                probeX = position.x + facing * (animation.getWidth() / 2 + velocity.x);
            }
            PolygonCollider sideCollider = GameController.level.findEntityAt(probeX, position.y);
            boolean moveFreely;
            if (sideCollider != null && (!isShown || !sideCollider.ignoreTopAndSide)) {
                // Boss and fish colliders never block horizontal movement.
                if (sideCollider.isBossOrFishCollider) {
                    moveFreely = true;
                } else if (detonated) {
                    launchSpeed = 0;
                    velocity.x = 0;
                    moveFreely = true;
                } else {
                    // While carried, the wall is measured from the player's position
                    boolean throwing = false;
                    if (isShown) {
                        probeX = GameController.player.position.x;
                        throwing = GameController.player.animation.state == AnimationIds.animThrowPickedUp;
                    }
                    if (throwing) {
                        moveFreely = true;
                    } else {
                        // Snaps against the wall edge nearest probeX, half the width plus 1 back
                        // from it. For example, wallX 200, width 20 and facing 1 give 189. A
                        // carried bomb also pins the player so the pickup bone stays on the bomb.
                        float wallX = GeometryUtils.closestValue(sideCollider.getXIntersectionsAtY(position.y), probeX);
                        position.x = wallX - (behaviour.getWidth() * 0.5F + 1) * facing;
                        if (isShown) {
                            GameController.player.velocity.x = 0;
                            Player.jumpScale = 0;
                            GameController.player.position.x = position.x - GameController.player.pickupBone.getWorldX();
                        }
                        launchSpeed = 0;
                        velocity.x = 0;
                        moveFreely = false;
                    }
                }
            } else {
                moveFreely = true;
            }

            if (moveFreely) {
                Vector3 currentVelocity = velocity;
                // With a factor of 1, velocity.x jumps straight to launchSpeed instead of easing.
                currentVelocity.x += (launchSpeed - velocity.x) * 1;
                position.x += velocity.x;
            }
        }
        // Gravity adds 0.5 per frame up to 8. isHit, set while resting, suspends it.
        if (airborne && !isHit) {
            velocity.y += 0.5F;
            if (velocity.y > 8) {
                velocity.y = 8;
            }
            position.y += velocity.y;
        }
        // The bounce flag ends once the bomb falls at 2.1 or more per frame, so the next ground
        // contact can settle it.
        if (bouncing && velocity.y >= 2.1000001F) {
            bouncing = false;
        }
        if (!isShown) {
            float footX = position.x;
            float footY = position.y + behaviour.getHeight() / 2;
            PolygonCollider groundCollider = GameController.level.findEntityAt(footX, footY);
            // With nothing under the feet, gravity resumes.
            if (groundCollider == null) {
                isHit = false;
            } else if (!groundCollider.isBossOrFishCollider) {
                if (detonated) {
                    airborne = false;
                    isHit = true;
                    velocity.x = 0;
                    launchSpeed = 0;
                } else {
                    // The idle-animation check means this fires only until the fall animation
                    // starts. Heavy bombs explode on their first landing.
                    if (!isLocked && airborne && animation.state == idleAnim) {
                        if (heavy) {
                            explode();
                        } else {
                            bounce();
                        }
                    }
                    float groundX = position.x;
                    float groundY = position.y;
                    float[] intersections = groundCollider.getYIntersectionsAtX(groundX);
                    // Puts the feet on the surface nearest to 2 below them, rounded up.
                    int nearest = GeometryUtils.closestIndex(intersections, position.y + behaviour.getHeight() / 2 + 2);
                    position.y = (float) Math.ceil(intersections[nearest] - behaviour.getHeight() / 2);
                    // Settles unless a bounce just started. Locking prevents further landing
                    // reactions until the bomb is thrown again.
                    if (!bouncing) {
                        velocity.x = 0;
                        isHit = true;
                        launchSpeed = 0;
                        health = -300;
                        isLocked = true;
                    }
                    // A resting bomb with no parent, or with a parent of typeId 313, rides the
                    // platform named by the collider's "belongsTo" property if that platform has
                    // typeId 3326.
                    if (parent == null || (parent != null && parent.typeId == 313)) {
                        if (groundCollider.isPolyCollider) {
                            String ownerName = groundCollider.properties.get("belongsTo");
                            MovingPlatform platform = (MovingPlatform) MapWorld.entityByName.get(ownerName);
                            if (platform != null) {
                                if (platform.typeId == 3326) {
                                    platform.addChild(this);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Done last so the drawn skeleton and the box match the final position.
        animation.update();
        if (behaviour != null) {
            behaviour.update();
        }
    }
    // Bounces while bounces remain, otherwise starts the fuse animation
    private void bounce() {
        // Mode 15 bombs always go straight to the fall animation. Each bounce sets launchSpeed to
        // half of bounceLevel.
        if (bounceCount >= 0 && state6 == 16) {
            bouncing = true;
            --bounceCount;
            velocity.y = -3.5F;
            launchSpeed = bounceLevel * 0.5F;
        } else {
            animation.play(fallAnim, false, 1);
        }
    }
    @Override public final void render(PolygonSpriteBatch batch, Vector3 cameraPosition) {
        // The skeleton is hidden once detonated, but the box is still drawn.
        if (!detonated) {
            SpineAnimator.draw(batch, animation.rig.skeleton, cameraPosition);
        }
        if (behaviour != null) {
            behaviour.draw(batch, cameraPosition);
        }
    }
    /**
     * Starts the fuse directly. The explosion follows through onComplete.
     */
    public final void playFallAnim() {
        animation.play(fallAnim, false, 1);
    }

    @Override public final void hide() {
        super.hide();
        // Only a locked (resting) bomb gets health -300 back when hidden.
        if (isLocked) {
            health = -300;
        }
        animation.rig.setTimeScale(1);
        applyScale();
    }
}
