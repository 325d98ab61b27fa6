/*
 * Runs a boss enemy as a phase machine that advances one frame at a time. onUpdateBehavior moves
 * the body each frame. Animation callbacks (onComplete, onEvent, onStateChanged) move to the next
 * phase when a clip ends or fires an event. The start* helpers that change phase save the old one
 * in previousPhase, and a finished turn uses it to resume the interrupted move. From standing the
 * boss jumps, squashes and runs, or roars, and it charges after every two jumps or squashes. A
 * charge ends against a wall in a dizzy chain where hits cost more. At 0 hit points a death clip
 * plays and a timer passes the boss to the player's startHolding.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.hud.BossHealthBar;
import com.taltavik.newgameproject.hud.HudManager;

public final class ScaarObject extends Enemy {
    /**
     * Boss health on a 0 to 100 scale. A plain hit removes 1 and a hit during Dizzy4Loop removes
     * 16. The HUD bar shows hitPoints / 100, so 84 left shows as 0.84.
     */
    float hitPoints;
    /**
     * Phase codes, as the log lines name them: 0 charge, 1 turn, 2 charge wind-up, 3 brake, 4
     * stand, 5 wall hit, 6 step back, 7 topple, 8 squash wind-up, 9 run, 10 roar, 11 jump wind-up,
     * 12 airborne, 13 bounce back, 14 dying, 15 dead.
     */
    int phase, previousPhase;
    Vector3 chargeStart;
    /**
     * Skeleton root whose x scale sign mirrors the whole rig to match facing.
     */
    Bone rootBone;
    /**
     * Counts onUpdateBehavior calls. phaseStartFrame stores it when a phase starts, so stand and
     * topple can time their waits in frames.
     */
    int frameCounter;
    int phaseStartFrame;
    /**
     * Jumps left in a jump sequence. It is set to 2 from standing and lowered once per launch in
     * startFall.
     */
    int jumpsLeft;
    private ColorFlash colorFlash;
    /**
     * Terrain y found by the last landing, used to put the landing impact on the ground.
     */
    private float groundY;
    /**
     * -1 faces negative x and 1 faces positive x. Speeds are multiplied by it, and the root bone
     * is mirrored by its sign.
     */
    int facing = -1;
    /**
     * Roar effect spawned by the shout event; phase 10 keeps it on spawnBone.
     */
    private Effect projectile;
    /**
     * Started while the looping death clip plays; when it fires in phase 15, the fight ends.
     */
    private Timer deathTimer;
    private Bone spawnBone;
    /**
     * spawnBone rotation from the previous frame, so only each frame's change is added to the
     * projectile.
     */
    private float lastBoneAngle;
    /**
     * Reused each frame to receive the camera viewport when deciding whether to create the boss
     * bar.
     */
    private Rectangle viewport = new Rectangle();

    /**
     * Stores the spawn point so reset can rebuild the boss in the same place through initialize.
     */
    public ScaarObject(float x, float y, Properties<String, String> properties) {
        super(100, 1, AnimationIds.animDie34, AnimationIds.animDizzyJumpOver, AnimationIds.animDizzyJumpOver);
        typeId = 352;
        spawnPosition = new Vector3(x, y);
        this.isActive = true;
        this.properties = properties;
        initialize();
    }

    /**
     * initialize builds position as a new vector from this on every start and reset.
     */
    private Vector3 spawnPosition;

    /**
     * Restores full state: 100 hit points, a new skeleton animation, sounds, facing -1, the
     * standing phase and zeroed counters.
     */
    private void initialize() {
        position = new Vector3(spawnPosition);
        velocity = new Vector3(0, 0);
        hitPoints = 100;
        state = 1;
        isTouchable = true;
        isDirty = true;
        isAttacking = true;

        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.bossAtlas, GameAssets.bossSkeletonJson));
        animation.play(AnimationIds.animCharging, true, -1);

        facing = -1;
        // This reads GameController.player's position, so the player must exist whenever the boss
        // is created or reset. If the player is behind, the boss begins with a turn.
        startStand();
        // Each listed from-to clip pair gets a 0.005 crossfade, so these transitions blend almost
        // at once.
        animation.rig.setMix(AnimationIds.animTurn, AnimationIds.animJumpSquash1, 0.005f);
        animation.rig.setMix(AnimationIds.animTurn, AnimationIds.animJumpSquash3, 0.005f);
        animation.rig.setMix(AnimationIds.animTurn,AnimationIds.animStand27,0.005f);
        animation.rig.setMix(AnimationIds.animStand27, AnimationIds.animCharging, 0.005f);
        animation.rig.setMix(AnimationIds.animStand27,AnimationIds.animJumpSquash1b,0.005f);
        animation.rig.setMix(AnimationIds.animStand27,AnimationIds.animJumpSquash1,0.005f);
        animation.rig.setMix(AnimationIds.animStand27,AnimationIds.animShout,0.005f);
        animation.rig.setMix(AnimationIds.animStand27,AnimationIds.animTurn,0.005f);
        animation.rig.setMix(AnimationIds.animDizzy1,AnimationIds.animDizzy2Loop,0.005f);
        animation.rig.setMix(AnimationIds.animDizzy3,AnimationIds.animDizzy4Loop,0.005f);
        animation.rig.setMix(AnimationIds.animDizzy2Loop, AnimationIds.animDizzy3, 0.005f);
        animation.rig.setMix(AnimationIds.animDizzyGetUp, AnimationIds.animStand27, 0.005f);
        animation.rig.setMix(AnimationIds.animDizzyGetUp, AnimationIds.animTurn, 0.005f);
        animation.rig.setMix(AnimationIds.animJumpSquash1, AnimationIds.animJumpSquash2Loop, 0.005f);
        animation.rig.setMix(AnimationIds.animJumpSquash2Loop, AnimationIds.animBipedRun, 0.005f);
        animation.rig.setMix(AnimationIds.animShout, AnimationIds.animStand27, 0.005f);
        animation.rig.setMix(AnimationIds.animJumpSquash1b, AnimationIds.animJumpSquash2Loop, 0.005f);
        animation.rig.setMix(AnimationIds.animJumpSquash1b, AnimationIds.animJumpSquash3, 0.005f);
        animation.rig.setMix(AnimationIds.animJumpSquash3, AnimationIds.animJumpSquash4Loop, 0.005f);
        animation.rig.setMix(AnimationIds.animJumpSquash5, AnimationIds.animJumpSquash6, 0.005f);
        animation.rig.setMix(AnimationIds.animJumpSquash6, AnimationIds.animJumpSquash1b, 0.005f);
        animation.rig.setMix(AnimationIds.animJumpSquash6, AnimationIds.animStand27, 0.005f);
        animation.rig.setMix(AnimationIds.animJumpSquash6, AnimationIds.animTurn, 0.005f);
        animation.rig.setMix(AnimationIds.animDizzyJumpOver, AnimationIds.animDizzyGetUp, 0.005f);
        animation.update();
        animation.update();

        rootBone = animation.rig.skeleton.findBone("root");
        health = 10;
        typeIndex = 10;
        behaviour = new SkeletonCollider(animation.rig.skeleton);
        facing = -1;
        // A negative x scale mirrors the rig to face left. abs keeps the magnitude whatever sign
        // the bone had.
        rootBone.setScaleX(facing == -1 ? -Math.abs(rootBone.getScaleX()) : Math.abs(rootBone.getScaleX()));
        colorFlash = new ColorFlash();
        SoundManager.loadBossDieSounds();
        SoundManager.loadSound(AnimationIds.eventId578b, "audio/boss/scaar/shout.ogg", 1);
        SoundManager.loadSound(AnimationIds.eventId514, "audio/player/bullian/bullianRunning.ogg", -1);
        SoundManager.loadSound(AnimationIds.eventId576, "audio/boss/scaar/wallHit.ogg", 1);
        SoundManager.loadSound(AnimationIds.eventId577, "audio/boss/scaar/jumpSquashHit.ogg", 1);
        SoundManager.loadSound(AnimationIds.eventId519, "audio/player/bullian/bullBrakes.ogg", 1);
        Logger.info("Created Boss Scaar");
        deathTimer = new Timer(1f);
        SoundManager.loadEnemySounds();
        // Both counters start at zero, so the first move from standing is a random pick rather
        // than a charge.
        jumpsLeft = 0;
        chargeCount = 0;
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public boolean onHitBy(Actor other) {
        return false;
    }

    @Override
    public void lateUpdate() {

    }

    /**
     * Called when a clip finishes. Each branch matches the finished clip and starts the next step,
     * so the chains here set the order of the boss's moves.
     */
    @Override
    public void onComplete(int eventID) {
        // A turn resumes the move that found the player behind. startTurn saved that phase, so
        // previousPhase 8 retries the squash, 12 retries the launch and 10 the roar.
        if (eventID == AnimationIds.animTurn) {
            if (previousPhase == 8) {
                startJumpSquash();
            } else if (previousPhase == 12) {
                startFall();
            } else if (previousPhase == 10) {
                startRoar();
            } else {
                startStand();
            }
        }

        // Dizzy chain after a wall hit: Dizzy1, then Dizzy2Loop while stepping back (phase 6),
        // then Dizzy3 while toppling (phase 7), then Dizzy4Loop, where a hit costs 16.
        if (eventID == AnimationIds.animDizzy1) {
            Logger.info("Set Step back");
            previousPhase = phase;
            phase = 6;
            animation.play(AnimationIds.animDizzy2Loop, true, 1);
            phaseStartFrame = frameCounter;
        }
        if (eventID == AnimationIds.animDizzy3) {
            // isAttacking stays false while lying down; startGetUp sets it back.
            isAttacking = false;
            animation.play(AnimationIds.animDizzy4Loop, true, -1);
            phaseStartFrame = frameCounter;
        }
        if (eventID == AnimationIds.animDizzy2Loop) {
            Logger.info("Set Toppel");
            previousPhase = phase;
            phase = 7;
            animation.play(AnimationIds.animDizzy3, true, 1);
            phaseStartFrame = frameCounter;
        }
        if (eventID == AnimationIds.animDizzyGetUp) {
            startRoar();
        }

        if (eventID == AnimationIds.animJumpSquash1) {
            animation.play(AnimationIds.animJumpSquash2Loop, true, 3);
            phaseStartFrame = frameCounter;
        }
        // The loop clip is shared. In phase 8 (squash) it leads into the run, and in phase 11
        // (jump wind-up) it launches through startFall.
        if (eventID == AnimationIds.animJumpSquash2Loop) {
            if (phase == 8) {
                Logger.info("Set Biped Run");
                previousPhase = phase;
                phase = 9;
                animation.play(AnimationIds.animBipedRun, true, -1);
                phaseStartFrame = frameCounter;
                SoundManager.playSound(AnimationIds.eventId514);
                state = 1;
            } else if (phase == 11) {
                startFall();
            }
        }

        if (eventID == AnimationIds.animShout) {
            startStand();
        }

        // A jump started straight after a bounce (previousPhase 13) skips the looping wind-up and
        // launches at once. A first jump plays the loop three times first.
        if (eventID == AnimationIds.animJumpSquash1b) {
            if (previousPhase == 13) {
                startFall();
            } else {
                animation.play(AnimationIds.animJumpSquash2Loop, true, 3);
            }
        }

        if (eventID == AnimationIds.animJumpSquash3) {
            animation.play(AnimationIds.animJumpSquash4Loop, true, -1);
        }

        // The landing clip has finished, so the boss bounces back, with an impact at the stored
        // ground y and a camera shake.
        if (eventID == AnimationIds.animJumpSquash5) {
            Logger.info("Set BounceBack");
            previousPhase = phase;
            phase = 13;
            animation.play(AnimationIds.animJumpSquash6, true, 1);
            phaseStartFrame = frameCounter;
            SoundManager.playSound(AnimationIds.eventId577);
            Effect.spawnScaled(Effect.IMPACT, new Vector3(position.x, groundY), this, 0, 2.2f);
            CameraManager.startShake(300);
        }
        // Each launch used up one jump. With 2 set from standing, the boss jumps, bounces, jumps
        // again and then stands.
        if (eventID == AnimationIds.animJumpSquash6) {
            if (jumpsLeft != 0) {
                startJump();
            } else {
                startStand();
            }
        }

        // The falling-over clip after a dizzy-loop hit leads to getting up if hit points remain,
        // otherwise to death.
        if (eventID == AnimationIds.animDizzyJumpOver) {
            if (hitPoints > 0)
                startGetUp();
            else {
                startDeath();
            }
        }

        // Death clip done: phase 15 loops DieLoop3 while the death timer runs.
        if (eventID == AnimationIds.animDie34) {
            Logger.info("Set Death");
            previousPhase = phase;
            phase = 15;
            animation.play(AnimationIds.animDieLoop3, true, 20);
            state = 0;
            phaseStartFrame = frameCounter;
        }

        if (eventID == AnimationIds.animDizzy4Loop) {
            animation.rig.setTimeScale(1);
            startGetUp();
        }
        // Any completion while DieLoop3 is current starts the death timer and plays the loop
        // again, so the body stays on that clip while phase 15 waits.
        if (animation.state == AnimationIds.animDieLoop3) {
            deathTimer.start();
            animation.play(AnimationIds.animDieLoop3, true, -1);
        }
    }

    /**
     * Reacts to events fired inside clips, each keyed by its id and, for most, by the clip
     * playing: 0 starts the charge run, 1 during a turn flips facing, 33 during the shout spawns
     * the roar effect, 55 during the death clip plays a sound.
     */
    @Override
    public void onEvent(int eventID, String eventString) {
        if (eventID == 0) {
            Logger.info("Set Charge");
            previousPhase = phase;
            phase = 0;
            chargeStart = new Vector3(position);
            animation.play(AnimationIds.animChargedRun, false, -1);
            SoundManager.playSound(AnimationIds.eventId514);
            state = 2;
        }

        if (eventID == 1) {
            if(animation.state == AnimationIds.animTurn)
            {
                // Facing flips when the turn clip fires event 1, not when it completes. The next
                // onUpdateBehavior mirrors the root bone from the new sign.
                facing = -facing;
            }
        }
        if (animation.state == AnimationIds.animShout && eventID == 33) {
            spawnBone = animation.rig.skeleton.findBone("bone18");
            lastBoneAngle = spawnBone.getRotation();
            // The effect points at 180 degrees when facing left and 0 when facing right. Its
            // position is the bone's world offset added to the boss position.
            int angle = facing == -1 ? 180 : 0;
            projectile = Effect.spawnScaled(Effect.SCAAR_SHOUT, new Vector3(position.x + spawnBone.getWorldX(), position.y + spawnBone.getWorldY()), this, angle, 2);
             projectile.creationId = this.creationId - 1;
            SoundManager.playSound(AnimationIds.eventId578b);
        }
        if (animation.state == AnimationIds.animDie34 && eventID == 55) {
            SoundManager.playSound(AnimationIds.eventId800);
        }
        // Any event during DieLoop3 starts the death timer, unless the player's current state has
        // id 927.
        if(animation.state == AnimationIds.animDieLoop3 && !deathTimer.running) {
            Player player = GameController.player;
            if (!(player.stateMachine != null && player.stateMachine.currentState != null && player.stateMachine.currentState.stateId == 927)) {
                deathTimer.start();
            }
        }
    }

    public void lateUpdateDummy() {

    }

    /**
     * Runs once per frame. It moves the boss for its phase, then creates or updates the boss bar,
     * mirrors the rig, and runs gravity and then landing, so a fall into the ground is snapped
     * back that same frame.
     */
    @Override
    public void onUpdateBehavior() {
        switch (phase) {
            // Charge: speed grows by 0.6 per frame up to 12, until the front edge meets a solid
            // entity and the wall-hit dizzy chain starts.
            case 0:
                if (!isBlockedAt(0)) {
                    // The cap is checked before adding, so speed can pass 12 for one frame: 11.9
                    // becomes 12.5, then 12 on the next frame.
                    if (velocity.x > 12) {
                        velocity.x = 12;
                    } else {
                        velocity.x = Math.abs(velocity.x + 0.6f);
                    }
                } else {
                    Logger.info("Set wall hit");
                    previousPhase = phase;
                    phase = 5;
                    animation.play(AnimationIds.animDizzy1, true, 1);
                    SoundManager.stopSound(AnimationIds.eventId514);
                    SoundManager.playSound(AnimationIds.eventId576);
                    int angle = facing == -1 ? 270 : 90;
                    // The impact sits half a collider width ahead of the boss and is rotated 270
                    // degrees facing left, 90 facing right.
                    Effect.spawnScaled(Effect.IMPACT, new Vector3(position.x + behaviour.getWidth() / 2f * facing, position.y), this, angle, 4);
                    CameraManager.startShake(300);
                }
                position.x += facing * velocity.x;
                break;
            // Brake: speed drops by 0.1 per frame. The boss turns once it is below 0.1, or when
            // something solid lies 0.6 of its width ahead.
            case 3:
                velocity.x = Math.abs(velocity.x - 0.1f);
                if (velocity.x < 0.1) {
                    startTurn();
                    break;
                }
                position.x += facing * velocity.x;
                if (GameController.level.findEntityAt(position.x + facing * (animation.getWidth() * 0.6f), position.y) != null) {
                    startTurn();
                }
                break;
            // Stand: after more than 93 frames, pick the next move. Two jumps or squashes since
            // the last charge lead to a charge. Otherwise a roll of 0 to 9 gives jumps on 0-3
            // (40%), squash-and-run on 4-8 (50%) and a roar on 9 (10%).
            case 4:
                if (frameCounter - phaseStartFrame > 93) {
                    if (chargeCount == 2) {
                        chargeCount = 0;
                        Logger.info("Set Charge Start");
                        // Phase 2 has no case in this switch, so the boss waits in the wind-up
                        // clip until an event with id 0 starts the run.
                        phase = 2;
                        animation.play(AnimationIds.animCharging, false, -1);
                        break;
                    }
                    switch (PlatformService.randomIntBelow(10)) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            jumpsLeft = 2;
                            startJump();
                            chargeCount++;
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            startJumpSquash();
                            chargeCount++;
                            break;
                        case 9:
                            startRoar();
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Step back 1 unit per frame, opposite to facing.
            case 6:
                position.x += -facing;
                break;
            // Topple: slides back 4.5 per frame during Dizzy3. After more than 250 frames since
            // phaseStartFrame, which is reset when Dizzy4Loop starts, it gets up anyway.
            case 7:
                if (frameCounter - phaseStartFrame > 250) {
                    startGetUp();
                    break;
                }
                if (animation.state == AnimationIds.animDizzy3) {
                    position.x += -facing * 4.5f;
                }
                break;
            // Run: speed grows by 0.6 per frame up to 5. Braking starts when something solid is at
            // the front edge or 138.8889 beyond it. From speed 5, braking covers about 4.9 + 4.8 +
            // ... + 0.1 = 122.5 units before the turn.
            case 9:
                if (!isBlockedAt(138.8889f) && !isBlockedAt(0)) {
                    if (velocity.x > 5) {
                        velocity.x = 5;
                    } else {
                        velocity.x = Math.abs(velocity.x + 0.6f);
                    }
                } else {
                    Logger.info("Set Break");
                    previousPhase = phase;
                    phase = 3;
                    animation.play(AnimationIds.animBrake, false, 1);
                    SoundManager.stopSound(AnimationIds.eventId514);
                    SoundManager.playSound(AnimationIds.eventId519);
                }
                position.x += facing * velocity.x;
                break;
            case 10:
                // keep the roar projectile attached to the spawn bone
                if (projectile != null) {
                    projectile.position.x = position.x + spawnBone.getWorldX();
                    projectile.position.y = position.y + spawnBone.getWorldY();
                    // Adds only the bone's rotation change since the last frame, signed by facing,
                    // so the effect swings with the bone from its spawn angle.
                    projectile.rotation -= facing * (lastBoneAngle - spawnBone.getRotation());
                    lastBoneAngle = spawnBone.getRotation();
                }
                break;
            // Airborne: moves sideways at launch speed. Once the boss is falling (velocity.y > 0,
            // as y grows downward) and terrain lies a full collider height below where
            // landOnTerrain looks, the landing clip starts before contact.
            case 12: {
                float height = behaviour.getHeight();
                if (GameController.level.findEntityAt(position.x, height + (position.y + behaviour.getHeight() / 2f + velocity.y)) != null && velocity.y > 0) {
                    animation.play(AnimationIds.animJumpSquash5, false, 1);
                }
                position.x += facing * velocity.x;
                break;
            }
            case 15:
                // When the timer reports done, the defeat sound plays, the player takes hold of
                // the boss, and the timer is stopped.
                if (deathTimer.update()) {
                    SoundManager.playSound(AnimationIds.soundBossDefeated);
                    GameController.player.startHolding(this);
                    deathTimer.stop();
                }
                break;
            default:
                break;
        }
        // The bar is created only once the boss is inside the camera viewport; after that it
        // tracks hitPoints out of 100.
        if (HudManager.bossBar == null) {
            CameraManager.setViewport(viewport);
            if (isInView(viewport)) {
                HudManager.bossBar = new BossHealthBar();
            }
        } else {
            HudManager.bossBar.scale = hitPoints / 100f;
        }
        // Mirrored every frame, so a facing flip from a turn event shows at once.
        rootBone.setScaleX(facing == -1 ? -Math.abs(rootBone.getScaleX()) : Math.abs(rootBone.getScaleX()));
        applyGravity();
        landOnTerrain();
        animation.update();
        behaviour.update();
        colorFlash.updateFlash();
        frameCounter++;
    }

    @Override
    public void render(PolygonSpriteBatch polygonSpriteBatch, Vector3 cameraPosition) {
        SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, cameraPosition);

        animation.rig.skeleton.setColor(tint);
        behaviour.draw(polygonSpriteBatch, cameraPosition);
        float x = position.x - cameraPosition.x;
        float y = position.y - cameraPosition.y - behaviour.getHeight() / 2f;
        if (Logger.enabled) Bitmap2.drawTextAt(polygonSpriteBatch, "" + PlatformService.getCachedString(animation.rig.animationIndex), x, y, 255, 0, 0);
        colorFlash.applyTo(animation.rig);
    }

    @Override
    public void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 cameraPosition) {
    }

    /**
     * Jumps and squashes since the last charge; a value of 2 makes the next stand end in a charge.
     */
    int chargeCount = 0;

    /**
     * Probes for a solid entity xOffset beyond the front edge, at half the animation height above
     * position.y. For example, with width 200, facing 1 and xOffset 0, it probes x + 100.
     */
    private boolean isBlockedAt(float xOffset) {
        return GameController.level.findEntityAt(position.x + facing * (animation.getWidth() / 2 + xOffset), position.y - animation.getHeight() / 2) != null;
    }

    /**
     * Only phase and clip change here. Facing flips on the clip's event 1, and onComplete picks
     * the next step from the saved previousPhase.
     */
    private void startTurn() {
        Logger.info("Set Turn");
        previousPhase = phase;
        phase = 1;
        animation.play(AnimationIds.animTurn, true, 1);
    }

    /**
     * Stands facing the player, or turns first. After that turn previousPhase is 4, so onComplete
     * calls this again.
     */
    private void startStand() {
        Logger.info("Set Stand");
        previousPhase = phase;
        phase = 4;
        phaseStartFrame = frameCounter;
        state = 1;
        if (isPlayerOnSameSide()) {
            Logger.info("Player on same Side");
            animation.play(AnimationIds.animStand27, true, -1);
        } else {
            startTurn();
        }
    }

    /**
     * Phase is left as it was; the get-up clip's completion starts the roar.
     */
    private void startGetUp() {
        isAttacking = true;
        animation.play(AnimationIds.animDizzyGetUp, false, 1);
    }

    /**
     * Phase 8 is set before a possible turn, so the turn's completion sees previousPhase 8 and
     * calls this again.
     */
    private void startJumpSquash() {
        Logger.info("Set Stand");
        previousPhase = phase;
        phase = 8;
        if (isPlayerOnSameSide()) {
            animation.play(AnimationIds.animJumpSquash1, true, 1);
            phaseStartFrame = frameCounter;
        } else {
            startTurn();
        }
    }

    /**
     * Same pattern as the squash: phase 10 is set first, so a turn comes back here.
     */
    private void startRoar() {
        Logger.info("Set Roar");
        previousPhase = phase;
        phase = 10;
        if (!isPlayerOnSameSide()) {
            startTurn();
        } else {
            animation.play(AnimationIds.animShout, true, 1);
            phaseStartFrame = frameCounter;
            state = 1;
        }
    }

    /**
     * Jump wind-up only; the launch happens later in startFall.
     */
    private void startJump() {
        Logger.info("Set Start Jump");
        previousPhase = phase;
        phase = 11;
        animation.play(AnimationIds.animJumpSquash1b, true, 1);
        phaseStartFrame = frameCounter;
    }

    /**
     * Launches a ballistic jump toward the player's x. The target is kept inside the camera
     * viewport by a margin of 0.8 of the animation width on each side.
     */
    private void startFall() {
        Logger.info("Set Fall");
        previousPhase = phase;
        phase = 12;
        state = 2;

        if (isPlayerOnSameSide()) {
            Logger.info("Player on same Side");

            float jumpTarget = GameController.player.position.x;
            Rectangle viewport = new Rectangle();
            CameraManager.setViewport(viewport);
            float margin = (animation.getWidth()) * 0.8f;
            if (jumpTarget < viewport.getX() + margin) {
                jumpTarget = viewport.getX() + margin;
            }
            if (jumpTarget > viewport.getRight() - margin) {
                jumpTarget = viewport.getRight() - margin;
            }

            float range = Math.abs(jumpTarget - position.x);
            Logger.info("Range " + range);
            // Short jumps get a steeper launch: atan(1600 / range), so a range of 1600 gives 45
            // degrees and 800 gives about 63.4.
            targetRotation = (float) Math.toDegrees(Math.atan(1600 / range));
            Logger.info("Angle = " + targetRotation);
            // This solves range R = v² sin(2θ) / g for v, with g = 0.5 from applyGravity. For
            // range 1600 the speed is sqrt(800) ≈ 28.28, giving velocity.y = -20 (up) and
            // velocity.x = 20. The boss climbs for 40 frames, falls for 40 and covers 80 × 20 =
            // 1600.
            float speed = (float) Math.sqrt(range * 0.5f / Math.sin(Math.toRadians(2 * targetRotation)));
            velocity.y = -speed * GeometryUtils.sinDegrees(targetRotation);
            velocity.x = speed * GeometryUtils.cosDegrees(targetRotation);
            animation.play(AnimationIds.animJumpSquash3, true, 1);
            phaseStartFrame = frameCounter;
            // Counted only when a jump launches. A turn comes back here later through
            // previousPhase 12.
            jumpsLeft--;
        } else {
            startTurn();
        }
    }

    /**
     * True when the player is on the side the boss faces: right of it with facing 1, or left of it
     * or at the same x with facing -1.
     */
    private boolean isPlayerOnSameSide() {
        return ((GameController.player.position.x > position.x) == (facing == 1));
    }

    /**
     * Stops the boss being touchable, pauses the music and plays the death clip; onComplete then
     * moves to phase 15.
     */
    private void startDeath() {
        Logger.info("Set Death");
        previousPhase = phase;
        phase = 14;
        isTouchable = false;
        phaseStartFrame = frameCounter;
        animation.play(AnimationIds.animDie34, true, 1);
        MusicManager.pauseMusic();
        state = 0;
    }

    @Override
    public void applyGravity() {
        // Skipped while isHit is set, which landOnTerrain does after snapping to the ground.
        if (!isHit) {
            velocity.y += 0.5f;
            position.y += velocity.y;
        }
    }

    @Override
    public void landOnTerrain() {
        // Looks for terrain just under the collider's bottom, allowing for this frame's fall. No
        // hit means the boss is airborne.
        PolygonCollider collision = GameController.level.findEntityAt(position.x, position.y + behaviour.getHeight() / 2 + velocity.y);
        if (collision == null) {
            isHit = false;
        } else {
            // Find closest y intersection
            int yIntersection = 0;
            float[] d1 = collision.getYIntersectionsAtX(position.x);
            // Picks, among indices 0 to 7, the intersection closest to position.y plus animation
            // height plus velocity.y. getYIntersectionsAtX must therefore return at least eight
            // values.
            for (int i = 1; i < 8; i++) // to adjust charachter's foot position on terrain collision
            {
                if (Math.abs(position.y + animation.getHeight() + velocity.y - d1[yIntersection]) > Math.abs(position.y + animation.getHeight() + velocity.y - d1[i])) {

                    yIntersection = i;
                }
            }
            groundY = d1[yIntersection];
            // Puts the collider's bottom on the ground line, with ceil rounding toward larger y.
            position.y = (float) Math.ceil(d1[yIntersection] - behaviour.getHeight() / 2);
            isHit = true;
        }
    }

    @Override
    public void onStateChanged(int old) {
        // While lying in Dizzy4Loop, a state change costs 16 hit points and plays the falling-over
        // clip. With no other damage, six such hits leave 4 and the seventh starts the death.
        if (animation.state == AnimationIds.animDizzy4Loop && animation.state != AnimationIds.animDie34) {
            hitPoints -= 16;
            animation.play(AnimationIds.animDizzyJumpOver, false, 1);
            Logger.info("HP " + hitPoints);
            if (hitPoints <= 0) {
                hitPoints = 0;
                startDeath();
            }
        }
    }

    @Override
    public void setAttacking(boolean value) {
        // The value is ignored; each call counts as one hit.
        onAnimationEvent(1);
    }

    @Override
    public void onAnimationEvent(int eventID) {
        // Each call is a 1-point hit with a colour flash. It is ignored during the death clip or
        // below 1 hit point, so death starts only once.
        if(animation.state ==AnimationIds.animDie34)return;
        if(hitPoints <1 )return;
        colorFlash.flash();
        hitPoints-=1;
        Logger.info("HP "+hitPoints);
        if(hitPoints<=0) {
            hitPoints = 0;
            startDeath();
        }
    }

    @Override
    public void reset() {
        // The base reset runs first, then initialize rebuilds the boss from the spawn point.
        super.reset();
        initialize();
    }
}
