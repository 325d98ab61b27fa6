/*
 * Runs a player-driven character one frame at a time. update damps or holds horizontal speed,
 * applies gravity, probes the floor, ceiling and walls against level colliders, then advances
 * timers, transforms and animation. The current animation doubles as status: isDead, isHurt,
 * isTurning and isFalling all read animation.state, and onComplete picks the next animation when
 * one finishes. Input arrives through jump, interact and the GameStateManager mode flags read in
 * isInRecoveryState. The static speedScale, facingDirection and jumpHeight are shared beyond this
 * instance.
 */
package com.taltavik.newgameproject.gamestate;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.ActivationTrigger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.GameStatus;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.camera.CameraManager;

public class PlayerCharacter extends Player  {
    public static int jumpHeight = 12;
    /**
     * This timer is static, so every instance shares it: the constructor and the idle completion
     * restart it, lateUpdate stops it, and isInRecoveryState fires startGuard when it elapses
     * after 5 * 2f = 10 units.
     */
    private static final Timer jumpTimer = new Timer(5 * 2f);//time standing still before the idle animation plays
    /**
     * Created lazily by getInstance2 and reused afterwards.
     */
    public static PlayerCharacter instance2 = null;
    /**
     * Runs only while the dash animation animRunPat plays; when it elapses it sets chargeReady,
     * which interact needs before it will release a dash.
     */
    private Timer chargeTimer;
    private boolean chargeReady;
    /**
     * Set when the direction is reversed during a grounded dash; when animSlip completes,
     * onComplete then plays the flip instead of standing.
     */
    protected boolean jumpPending;

    public PlayerCharacter() {
        this.position = new Vector3();
        this.hitCount = 1;
        this.shadowSprite = new SpineAnimator(this, GameAssets.playerAtlas, GameAssets.playerJson);

        shadowSprite.playAnimation(AnimationIds.animCarrotPointing2, true);
        animation.play(AnimationIds.animSpawn, false, 1);
        animation.update();
        SoundManager.playSound(AnimationIds.eventId513);
        velocity.x = 0f;
        health = 20;
        // Because jumpTimer is static, constructing another character restarts the shared
        // countdown.
        jumpTimer.start();

        // Outside fixed-spawn levels, the character appears up and left of the main player, offset
        // by a quarter of its animation's width and height.
        if (LevelManager.levelType != GameStatus.fixedSpawn){
            position.x = GameController.player.position.x - animation.getWidth()/4;
            position.y = GameController.player.position.y - animation.getHeight()/4;
        }
        layer = 3;
        this.linkedActor = this;
        initTimers();
        // chargeTimer is created after initTimers, with a 1-unit period.
        chargeTimer = new Timer(1);
    }

    public static PlayerCharacter getInstance2() {
        if (instance2 == null) {
            instance2 = new PlayerCharacter();
        }
        return instance2;
    }

    @Override
    public final void initAnimation() {
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.skeletonAtlas, GameAssets.skeletonJson));
    }

    /**
     * The branches are tested in order, so an id matched earlier takes priority. The isHurt() test
     * sends any other completion during the spawn animation to standing, and the final isDead()
     * branch runs only when no earlier branch matched.
     */
    @Override
    public void onComplete(int eventId) {//event handling is done here
        if (eventId == AnimationIds.animIdle) {
            jumpTimer.start();
            playIdleAnimation();
        } else if (eventId == AnimationIds.animSlip) {
            // A finished slip ends the dash lock. A pending reversal then turns into the flip
            // animation, and otherwise the character stands.
            clearDirectionLock();
            if (!jumpPending) {
                playIdleAnimation();
            } else {
                startJumpAnimation();
                jumpPending = false;
            }
        } else if (eventId == AnimationIds.animHurt || isHurt()) {
            playIdleAnimation();
        } else if (eventId == AnimationIds.animJumpComingDown) {
            animation.play(AnimationIds.animInAir, false, -1);//air loop
        } else if (eventId == AnimationIds.animFlip) {
            // After a flip, a grounded character stands or walks depending on horizontal speed,
            // while an airborne one enters the in-air loop.
            if (isHit) {
                if (velocity.x == 0) {
                    playIdleAnimation();
                } else {
                    playLandAnimation();
                }
            } else {
                animation.play(AnimationIds.animInAir, false, 1);
            }
        } else if (eventId == AnimationIds.animLanding) {
            if (velocity.x == 0) {
                playIdleAnimation();
            } else {
                playLandAnimation();
            }
        } else if (isDead()) {
            GameController.queueSwitch(4);
            if(isOnDeathTile && CameraManager.isCurrentBonusArea()){
                isOnDeathTile = false;
            }
        }

    }

    @Override
    public void onEvent(int eventId, String eventString) {
        // Every animation event, whatever its id or string, reverses the shared facing direction.
        facingDirection *= -1;
    }


    @Override
    public void updateLogic() {
    }

    @Override
    public boolean collidesWith(Actor collider) {
        // Dirty colliders other than type 231 met during a dash are cast to Enemy, so any such
        // collider must be an Enemy or the cast throws. These get an animation event and an effect
        // instead of the normal collision.
        if (collider.isDirty && isLocked && collider.typeId != 231) {
            Enemy enemy = (Enemy) collider;
            enemy.onAnimationEvent(2);
            enemy.showSpecialEffect(true);
        }
        else {
            // During the dash animation, the four listed collider types end the dash before the
            // default collision handling runs.
            if (this.animation.state == AnimationIds.animRunPat
                    && (collider.typeId == 308 || collider.typeId == 327 || collider.typeId == 496 || collider.typeId == 332)) {
                handleHitReaction();
            }
            super.collidesWith(collider);
        }

        // This always reports no collision, whichever branch ran.
        return false;
    }

    @Override
    public void update() {
        // Horizontal motion is applied before gravity, so the floor, ceiling and wall probes all
        // see this frame's final position.
        if (isDead) return;
        isInRecoveryState();
        updateSpeed();
        saveLastPosition();
        resetFrameFlags();

        //set vertical speed
        applyGravity();

        //check for surface below or in front
        checkFloor();
        checkCeiling();
        checkWalls();
        //flip facing direction
        this.animation.rig.skeleton.setFlipX(facingDirection == 1);
        this.facingRight = facingDirection == 1;


        checkOffscreen();
        updateTimers();
        propagateTransform();
        updateChildren();
        updateAnimationAndBounds();

        //chargeTimer handling
        if (animation.state == AnimationIds.animRunPat) {
            // A queued move restarts the charge timer every frame, which delays chargeReady until
            // moves stop being queued.
            if (!chargeTimer.running || GameStateManager.moveQueued) {
                chargeTimer.start();
            }
            if (chargeTimer.update()) {
                chargeReady = true;
            }
        }
        // Leaving the dash animation by any path also silences its looping sound.
        if (animation.state != AnimationIds.animRunPat && SoundManager.isSoundPlaying(AnimationIds.eventId514)) {
            SoundManager.stopSound(AnimationIds.eventId514);
        }
    }


    @Override
    public void checkWalls() {
        // While the hurt animation plays, the character is pushed backwards, so the wall probe
        // checks behind it instead of in front.
        if (isTurning()) {
            checkWall(-facingDirection);
        } else {
            checkWall(facingDirection);
        }
    }

    @Override
    protected final void applyGravity() {
        if (isFrozen || isOnDeathTile) return;
        // Positive y is downward, since jumps set a negative velocity.y. speedScale acts twice
        // here, once on the gain and once on the movement: at 1.5 the speed grows by 0.75 per
        // frame and the body moves 1.5 times that speed.
        velocity.y += 0.5f * Player.speedScale;
        if (velocity.y > maxFallSpeed) {
            velocity.y = maxFallSpeed;
        }
        position.y += velocity.y * Player.speedScale;
    }

    @Override
    protected final void landOn(PolygonCollider tile, float y) {
        tile.active = true;
        this.groundTile = tile;
        // The array holds pairs of a surface y and its angle; the loop below reads indices 0 to 14
        // in steps of 2, so the array needs at least 16 entries, meaning eight pairs.
        float[] yPoints = tile.getYIntersectionsWithAnglesAtX(tile.friction);

        //find the nearest y point
        float position = this.position.y + behaviour.getHeight() / 3;
        int index = 0;
        float d = Math.abs(position - yPoints[0]);

        for (int i = 2; i < 16; i += 2) {
            float yTemp = Math.abs(position - yPoints[i]);

            if (yTemp < d) {
                index = i;
                d = yTemp;
            }
        }

        //resultant angle is next to index
        this.knockbackY = yPoints[index + 1];

        // Slopes steeper than 60 degrees are neither followed nor snapped to.
        if (!(Math.abs(this.knockbackY) > 60)) {
            if(facingDirection!=1) this.knockbackY*=-1;
            //take the shortest rotation
            if (Math.abs(angle - knockbackY) > 180) {
                // This keeps the rotation under 180 degrees: from an angle of 10 toward 350, the
                // target becomes -10.
                knockbackY -= 360;
            }

            // The angle eases 23% of the way toward the slope each frame, so from 0 toward 20 it
            // becomes 4.6. The body is then snapped so its bottom rests on the surface.
            this.angle += (knockbackY - this.angle) * 0.23f;
            this.position.y = (float)Math.ceil(yPoints[index] - behaviour.getHeight() / 2);
        }

        // Landing resets the counter that limits jump to two jumps.
        airTime = 0;
    }

    @Override
    public void render(PolygonSpriteBatch spriteBatch, Vector3 cameraPos) {
        drawPlayer(spriteBatch, cameraPos);
    }

    /**
     * Ends a dash. On the ground it plays the slip, whose completion leads to a flip or to
     * standing; in the air it only drops the lock. It then restores the jump height to 11, down
     * from the 12 set by startDash, and clears the charge.
     */
    protected final void handleHitReaction() {
        if (isHit) {
            SoundManager.playSound(AnimationIds.eventId519);
            this.animation.play(AnimationIds.animSlip, true, 1);
        } else clearDirectionLock();
        resetFlags();
        jumpHeight = 11;
        chargeReady = false;
        chargeTimer.stop();
    }

    private void startJumpAnimation() {
        this.animation.play(AnimationIds.animFlip, true, 1);
    }

    private void decelerate() {
        // Like brake, this sets an unsigned speed scaled by the swing angle; at an angle of 0 this
        // gives 4 and brake gives 6.
        this.velocity.x = 4.0f * GeometryUtils.cosDegrees(swingAngle);
    }

    private void brake() {
        this.velocity.x = 6.0f * GeometryUtils.cosDegrees(swingAngle);
    }

    /**
     * Chooses the ground or air animation for this frame, then handles a direction input. Pressing
     * the opposite way while grounded flips or, during a dash, queues a jump; pressing it in the
     * air turns at once. Pressing the facing way without a dash sets a fixed speed.
     */
    public void isInRecoveryState() {
        if (isDead() || isHurt()) return;
        if (isTurning()) {
            applyFriction();
        } else {
            if (this.isHit) {
                this.airTime = 0;
                // The character is grounded but still in an air animation, so it has just landed:
                // during a dash it tries the attack, and otherwise it stops and plays the landing
                // animation.
                if (isFalling()) {//in air: stop and play the landing animation
                    if (this.isLocked) {
                        tryAttack();
                    } else {
                        this.velocity.x = 0;

                        this.animation.play(AnimationIds.animLanding, false, 1);
                    }
                } else if (this.velocity.x != 0 && this.animation.state != AnimationIds.animFlip
                        && this.animation.state != AnimationIds.animLanding &&
                        this.animation.state != AnimationIds.animSlip) {
                    if (this.isLocked) {
                        tryAttack();
                    } else {
                        playLandAnimation();
                    }

                } else if (jumpTimer.update()) {

                    startGuard();
                } else if (this.animation.state != AnimationIds.animIdle && this.animation.state != AnimationIds.animFlip
                        && this.animation.state != AnimationIds.animLanding && this.animation.state != AnimationIds.animSlip) {
                    playIdleAnimation();
                }
            } else if (!this.isHit) {
                // An airborne character moving down switches to the coming-down animation through
                // startRun.
                if (velocity.y > 0) {
                    startRun();
                }
            }


            // Direction input is ignored while hurt, while flipping, or while a jump is already
            // pending.
            if (!isTurning() && !(this.animation.state == AnimationIds.animFlip) && !this.jumpPending) {
                if (GameStateManager.modeTwoActive) {
                    if (this.facingDirection == 1) {
                        if (this.isHit) {
                            if (this.isLocked) {
                                if (this.animation.state == AnimationIds.animRunPat) {
                                    jumpPending = true;
                                    handleHitReaction();
                                }
                            } else {
                                startJumpAnimation();
                            }
                        } else {
                            this.facingDirection = -1;
                            clearDirectionLock();
                        }
                    } else if (!this.isLocked) {
                        if (this.isHit) {
                            decelerate();
                        } else {
                            brake();
                        }
                        this.facingDirection = -1;
                        clearDirectionLock();
                    }

                }
                if (GameStateManager.modeOneActive) {
                    if (this.facingDirection == -1) {
                        if (this.isHit) {
                            if (this.isLocked) {
                                if (this.animation.state == AnimationIds.animRunPat) {
                                    jumpPending = true;
                                    handleHitReaction();
                                }
                            } else {
                                startJumpAnimation();
                            }
                        } else {
                            this.facingDirection = 1;
                            clearDirectionLock();
                        }
                    } else if (!this.isLocked) {
                        if (this.isHit) {
                            decelerate();
                        } else {
                            brake();
                        }
                        this.facingDirection = 1;
                    }
                }
            }
        }


    }

    public final void startGuard() {
        this.animation.play(AnimationIds.animIdle, true, 3);
    }

    private void playLandAnimation() {
        this.animation.play(AnimationIds.animWalk, false, -1);
    }

    protected final boolean isTurning() {
        return this.animation.state == AnimationIds.animHurt;
    }

    private void tryAttack() {
        // Because isHit is required by the last clause, the whole test reduces to: grounded, and
        // neither slipping nor flipping.
        if (animation.state != AnimationIds.animSlip && (isHit || !(velocity.y > 0) ||
                animation.state == AnimationIds.animJumpComingDown) && isHit && this.animation.state != AnimationIds.animFlip) {
            float b = 1.5f;
            // speedScale is static on Player, so this affects every user of it until
            // checkFloor resets it.
            Player.speedScale = b;
            startAttackAnimation();
        }
    }

    private void startAttackAnimation() {
        // Skipping this when the animation is already playing avoids restarting the looping sound
        // on every call.
        if (this.animation.state != AnimationIds.animRunPat) {
            SoundManager.playSound(AnimationIds.eventId514);
            this.animation.play(AnimationIds.animRunPat, false, -1);
        }
    }

    protected final void startRun() {
        if (animation.state != AnimationIds.animJumpComingDown && this.animation.state != AnimationIds.animInAir &&
                this.animation.state != AnimationIds.animFlip && this.animation.state != AnimationIds.animLanding) {
            // The coming-down animation starts upright, so the slope tilt is dropped here.
            this.angle = 0;
            SoundManager.stopSound(AnimationIds.eventId515);
            this.animation.play(AnimationIds.animJumpComingDown, false, 1);
        }
    }

    private void playIdleAnimation() {
        if (this.animation.state != AnimationIds.animStand) {
            this.animation.play(AnimationIds.animStand, false, -1);
        }
    }

    @Override
    public void lateUpdate() {
        // Stops the shared idle countdown after each frame; onComplete restarts it once an idle
        // animation finishes.
        jumpTimer.stop();

    }

    @Override
    public void jump() {

        if (isDead() || isHurt() || isWallJumping || ActivationTrigger.wasActivated)
            return;
        // airTime allows two jumps: starting from 0, the first jump makes it 1 and the second
        // makes it 2, after which jumps are refused. landOn resets it to 0, and a blocked floor
        // sets it to 1. Being blocked bypasses the limit.
        if ((airTime < 2 && !isDead()) || this.isBlocked) {
            startJump(false);
            airTime++;
        }
    }

    @Override
    public void startJump(boolean state) {
        if(isHit){
            wallJumpTimer.start();
        }
        // Negative is upward: -8 when blocked, -jumpHeight (12, or 11 after a dash ends) for a
        // normal jump, and -16 when state is true.
        if (this.isBlocked)
            this.velocity.y = -8;
        else if (!state)
            this.velocity.y = -jumpHeight;
        else
            this.velocity.y = -16;

        resetFlags();
        SoundManager.playSound(AnimationIds.eventId518);
        this.angle = 0;
        this.animation.play(AnimationIds.animJump, true, 1);
        // Clearing isHit keeps the ground logic off until landOn runs again.
        this.isHit = false;
        this.jumpPending = false;
    }

    @Override
    public void interact() {
        // The first grounded entity is cast to ActivationTrigger and ends the interaction, whether
        // or not it was ready, so such entities must be triggers.
        for (int i = 0; i < entityList.items.size(); i++) {
            Actor entity = entityList.get(i);
            if (!entity.isGrounded) continue;
            ActivationTrigger trigger = (ActivationTrigger) entity;
            if (trigger.isReady()) {
                trigger.completeSequence();
            }
            return;
        }
        if (!isDead() && !isHurt()) {
            // On the ground without a dash, this starts a dash; during a dash it releases the dash
            // only once chargeReady is set.
            if (!isLocked && !isDead() && isHit) {
                startDash();
            }else if (isLocked && chargeReady) {
                clearDirectionLock();
                if (this.animation.state == AnimationIds.animRunPat) {
                    handleHitReaction();
                }
            }
        }
    }

    public final void clearDirectionLock() {
        isLocked = false;
        SoundManager.stopSound(AnimationIds.eventId514);

    }

    protected final void startDash() {
        isLocked = true;
        // The dash speed scales with the swing angle, so 60 degrees gives 8 × 0.5 = 4.
        velocity.x = 8.0f * GeometryUtils.cosDegrees(swingAngle);
        jumpHeight = 12;
        startAttackAnimation();
    }

    protected final void updateSpeed() {
        if (isTurning() || isDead()) return;
        // A dash keeps its speed unchanged; otherwise grounded speed is damped and airborne speed
        // is clamped.
        if (!isLocked)
            velocity.x = isHit ? GeometryUtils.applyDamping(velocity.x, 0.03f) : GeometryUtils.clamp(velocity.x, 0, 0.1f);

        position.x += velocity.x * Player.facingDirection;
    }

    @Override
    public final void hitEnemy(Actor enemy) {
        // Hits are ignored during jump states 1 to 3 and while recovering.
        if (jumpState == 1 || jumpState == 3 || jumpState == 2 || isRecovering) return;
        SoundManager.playSound(AnimationIds.eventId517);
        onHitBy(enemy);
        enemy.onAttach();
        startStun();
    }

    protected void onHitBy(Actor enemy) {
        // layer serves as remaining health: the constructor sets it to 3, and each hit subtracts
        // the enemy's state. At 0 or below, the character dies.
        layer -= enemy.state;
        if (layer > 0) {
            this.animation.play(AnimationIds.animHurt, true, 1);
            if (enemy != null) {
                // The character turns to face the enemy. The push below is the negative of that
                // facing, and applyFriction, which runs while hurt, adds velocity.x without the
                // facing, so the body slides away from the enemy.
                facingDirection = this.position.x > enemy.position.x ? -1 : 1;
            }

        } else {
            onDeath();
        }

        clearDirectionLock();
        resetFlags();
        velocity.x = -facingDirection * 5;
    }

    protected static void resetFlags() {
        SoundManager.stopSound(AnimationIds.eventId514);
    }

    protected void onDeath() {
        // Falling onto a death tile outside a bonus area queues the switch and zeroes the main
        // player's layer; every other death zeroes this character's layer and plays the gone
        // animation, which isDead then reports.
        if(isOnDeathTile && !CameraManager.isCurrentBonusArea()){
            GameController.queueSwitch(4);
            GameController.player.layer = 0;
            isOnDeathTile = false;
        }
        else {
            layer = 0;

            if (this.animation.state != AnimationIds.animPetGone) {
                SoundManager.playSound(AnimationIds.eventId503);
                this.animation.play(AnimationIds.animPetGone, true, 1);
            }
        }

    }

    @Override
    public final void die() {
        onDeath();
    }

    public final boolean isDead() {
        return this.animation.state == AnimationIds.animPetGone;
    }
    public final boolean isHurt() {
        return this.animation.state == AnimationIds.animSpawn;
    }

    protected final void applyFriction() {
        this.velocity.x = GeometryUtils.applyDamping(velocity.x, 0.05f);
        // Unlike updateSpeed, this moves by the signed velocity without the facing multiplier.
        this.position.x += this.velocity.x;
    }

    @Override
    public final void setupMixes() {
        this.animation.rig.setMix(AnimationIds.animJumpComingDown, AnimationIds.animStand, 0.002f);
        this.animation.rig.setMix(AnimationIds.animWalk, AnimationIds.animStand, 0.005f);
        this.animation.rig.setMix(AnimationIds.animWalk, AnimationIds.animRunPat, 0.004f);
        this.animation.rig.setMix(AnimationIds.animRunPat, AnimationIds.animSlip, 0.004f);
        this.animation.rig.setMix(AnimationIds.animSlip, AnimationIds.animStand, 0.004f);

        this.animation.rig.setMix(AnimationIds.animIdle, AnimationIds.animStand, 0.004f);
        this.animation.rig.setMix(AnimationIds.animStand, AnimationIds.animIdle, 0.004f);
        this.animation.rig.setMix(AnimationIds.animFlip, AnimationIds.animJumpComingDown, 0.004f);
        this.animation.rig.setMix(AnimationIds.animFlip, AnimationIds.animInAir, 0.004f);
        this.animation.rig.setMix(AnimationIds.animJump, AnimationIds.animJumpComingDown, 0.04f);
        this.animation.rig.setMix(AnimationIds.animLanding, AnimationIds.animWalk, 0.0001f);
        this.animation.rig.setMix(AnimationIds.animJumpComingDown, AnimationIds.animInAir, 0.003f);

    }



    @Override
    protected void checkWall(float direction) {
        // The probe sits at the front edge plus this frame's travel. When nothing is there, it
        // tries the top and bottom 30% points rotated by the slope angle, then the edge with half
        // the travel.
        float newX = this.position.x + (this.behaviour.getWidth() / 2 +
                this.velocity.x) * direction;
        float newY = this.position.y;
        PolygonCollider tile = GameController.level.findEntityAtAny(newX, newY);
        float topY, bottomY;


        if (tile == null) {
            topY = this.position.y + this.behaviour.getHeight() * 0.3f;
            bottomY = this.position.y - this.behaviour.getHeight() * 0.3f;
            bottomY = GeometryUtils.rotatePointY(this.position.x, this.position.y, newX, bottomY, -knockbackY * direction);
            newY = GeometryUtils.rotatePointY(this.position.x, this.position.y, newX, topY, -knockbackY * direction);

            // The slope angle is consumed here, so landOn has to set it again before it tilts the
            // next probe.
            knockbackY = 0;
            if (tile == null)
                tile = GameController.level.findEntityAtAny(newX, newY);
            if (tile == null)
                tile = GameController.level.findEntityAtAny(newX, bottomY);
            if (tile == null) {
                newX = this.position.x + (this.behaviour.getWidth() / 2 +
                        this.velocity.x / 2) * direction;
                newY = this.position.y;
                tile = GameController.level.findEntityAtAny(newX, newY);
            }
        }

        if (tile == null || isOnDeathTile || tile.ignoreTopAndSide
                || tile == null || isOnDeathTile || isKnockedBack) return;
        // A secret-area tile is triggered rather than blocking, and a mud-swap tile never blocks.
        if (tile.isSecretArea) {
            this.hitSpikes = true;
            tile.activateSecretArea();
            return;
        } else if (tile.isMudSwap || tile.isSecretArea) {
            return;
        }
        float[] borderTile = tile.getXIntersectionsWithAnglesAtY(tile.maxOffsetX);
        int index = closestIndex(borderTile, newX);

        newX = borderTile[index];
        //a gentle slope in the moving direction is not blocking
        float knockbackX = borderTile[index + 1] * direction;
        boolean isSlope = knockbackX < 0 && knockbackX > -45;
        if (isSlope) return;

        // The body is pushed back so its edge touches the wall. A blocked dash ends, and ends with
        // a slip if the dash animation was playing.
        this.position.x = newX - (this.behaviour.getWidth() / 2) * direction;
        this.velocity.x = 0;
        if (isLocked) {
            clearDirectionLock();
            if (this.animation.state == AnimationIds.animRunPat) {
                handleHitReaction();
            }
        }
    }

    public final boolean isFalling() {
        return this.animation.state == AnimationIds.animInAir || this.animation.state == AnimationIds.animJump ||
                this.animation.state == AnimationIds.animJumpComingDown;
    }


    @Override
    protected final void checkFloor() {
        float newY = this.position.y + behaviour.getHeight() / 2;
        // The width term is multiplied by 0, so this probe sits at the body's centre x.
        float newX = this.position.x + behaviour.getWidth() * 0f * facingDirection;

        PolygonCollider tile = GameController.level.findEntityAtAny(newX, newY);
        if(isOnDeathTile) return;

        // The side probes at ±30% of the width are tried only when moving down or still. They move
        // to the centre when the body is tilted more than 20 degrees.
        if (this.velocity.y >= 0) {
            float x1, x2;
            x1 = this.position.x + this.behaviour.getWidth() * 0.3f;
            x2 = this.position.x - this.behaviour.getWidth() * 0.3f;
            if (Math.abs(angle) > 20) {
                x1 = this.position.x;
                x2 = this.position.x;
            }
            if (tile == null) {
                tile = GameController.level.findEntityAtAny(x1, newY);
            }
            if (tile == null)
                tile = GameController.level.findEntityAtAny(x2, newY);
        }
        if (tile != null) {
            if (tile.isSecretArea || tile.ignorePlayer) return;
            if (tile.isDeathCollider) {
                if(!isOnDeathTile) {
                    // The flag makes the death run once per contact with a death collider.
                    isOnDeathTile = true;
                    onDeath();
                }
            } else if (tile.isHurtCollider) {
                if (!isKnockedBack) {
                    isKnockedBack = true;
                }
            } else {
                applyTileProperties(tile);
            }


        } else {
            // Leaving all ground restores normal speed and silences the dash loop.
            Player.speedScale = 1;
            if (this.animation.state == AnimationIds.animRunPat) {
                SoundManager.stopSound(AnimationIds.eventId514);
            }
        }
        if (this.isBlocked) {
            // A blocked floor leaves one jump in reserve. While falling, speedScale eases toward
            // 0.05: from 1 it becomes 1 + 0.2 × (0.05 - 1) = 0.81.
            this.airTime = 1;
            if (velocity.y > 0)
                Player.speedScale += 0.2f * (0.05f - Player.speedScale);
            else
                Player.speedScale = 1;
        } else {
            if (!isGrabbing && isHit) {
                PlayerCharacter.speedScale = 1f;
                this.jumpScale = 1f;
                this.landOn(tile, newY);
                // Unless blocked, a downward speed of 5 is set after landing, which keeps the next
                // frame's floor probe touching the ground.
                if (!isBlocked) velocity.y = 5;
            }
            // A steep tilt speeds movement up to 1.5.
            if (Math.abs(angle) > 20)
                PlayerCharacter.speedScale = 1.5f;
        }


    }

    @Override
    public final boolean isTeleporting(){
        // This reads the same animation state as isDead.
        return this.animation.state == AnimationIds.animPetGone;
    }

    /**
     * Does nothing without a tint. Otherwise it tints every slot except these eight.
     */
    @Override
    public final void hideLeafSlots(){
        if (tint == null) return;
        tintSlotsExcept(new String[]{"__leaf","__leaf2","__leaf3","__leaf4",
        "__belt","__noseOranament","__horn","__horn2"});
    }



}
