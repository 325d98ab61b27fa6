/*
 * Runs a flying boss as a state machine driven from three entry points: update steps the current
 * BossState each frame, onComplete reacts when a played animation finishes, and onEvent reacts to
 * keyed animation events to throw bombs and play sounds. Most states add velocity, a direction
 * from GeometryUtils.normalizedDirection, times the rotation field to position, and reachedTarget
 * counts the target as reached within rotation units. Attacks are picked in RESET once the owl is
 * back at its spawn point, and nest attacks first fly to the nest through GO_BACK_TO_NEST and then
 * re-enter their start method. Damage lowers health, can queue a rock drop or swap the attack
 * pool, and ends in a death sequence that turns the owl into a holdable BABY.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.RandomPicker;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.hud.BossHealthBar;
import com.taltavik.newgameproject.hud.HudManager;

/**
 * The owl boss state machine. update moves the owl per BossState, while onComplete and onEvent
 * advance attacks. Throws, bomb drops and rocky drops start from the nest.
 * Throughout, rotation scales velocity and sets the arrival radius; it is not an angle.
 */
public final class OwlBoss extends Enemy {
    /**
     * Ground height found by findGroundBelow and read by the gust attack to size its launch speed.
     * Because it is static, every OwlBoss instance shares one value.
     */
    public static float groundY;

    /**
     * Copies of the arenaBounds edges, refreshed at the start of each update. Start methods called
     * from onComplete also read them, so they see the bounds as of the last update.
     */
    private static float arenaLeft;
    private static float arenaWidth;
    private static float arenaRight;
    private static float arenaHeight;

    /**
     * Set by checkRetreatThreshold; the next arrival in RESET runs startDropRocky instead of
     * picking an attack, and startDropRocky clears it.
     */
    boolean dropRockyPending;
    /**
     * Steps from 0.7 to 0.4 of maxHealth and then to 0 each time a rock drop starts. With a
     * maxHealth of 80, drops are queued at health 56 and 32. Once it is 0, the flag is set only
     * when health reaches 0.
     */
    float rockyHealthLimit;
    /**
     * Once health falls below this, checkPhaseChange swaps in the larger attack pool and sets this
     * to 0. Health is clamped at 0, so the swap happens at most once.
     */
    float phaseHealthLimit;
    /**
     * Replaced by a new Timer at each gust or stomp phase. It holds a 0.5 or 0.3 second delay that
     * update polls before the next step.
     */
    Timer attackTimer;
    /**
     * Either 6 or 7, chosen in startBombDrop. A type 7 bomb is held 10 units higher and drawn
     * larger.
     */
    int bombType;
    /**
     * Counts spikeTimer ticks on the current sweep. Only the first three ticks spawn a spike, and
     * the count resets at each arena edge.
     */
    int spikesDropped;
    Timer spikeTimer;
    /**
     * Kept so checkDeath can notify them and reset can mark them for removal. Rocks build up over
     * the whole fight, while minions is emptied each time a CALL begins.
     */
    private ObjectList<RockyEnemy> rocks;
    private ObjectList<Vuldemon> minions;
    /**
     * Most transitions copy currentState into previousState first. GO_BACK_TO_NEST reads
     * previousState to know which nest attack to resume.
     */
    private BossState currentState;
    private BossState previousState;
    /**
     * Flashed on every damage path and applied to the rig in render.
     */
    private ColorFlash healthBar;
    /**
     * Copied at setup from the map entity named "EmptyObjectNest"; returnToNest and
     * GO_BACK_TO_NEST fly the owl to it.
     */
    private Vector3 nestPosition;
    private Vector3 targetPosition;
    /**
     * The world position of a bone plus position gives the spawn point of thrown bombs (fireBone),
     * or the point where held bombs, spikes and rocks are pinned (grabBone).
     */
    private Bone fireBone;
    private Bone grabBone;
    private Bomb heldBomb;
    private RockyEnemy droppedRock;
    /**
     * Private and only ever set to true, so after the first update isInView always reports true.
     */
    private boolean updatedThisFrame;
    /**
     * Set by onAttach during any stomp state. The next animStompPart3 completion then returns to
     * RESET instead of continuing the stomp sequence.
     */
    private boolean stompInterrupted;
    /**
     * babyTimer waits 3 seconds in BABY before the player holds the owl. resetTimer caps a CALL at
     * 10 seconds. stunTimer keeps the owl stunned for 5 seconds.
     */
    private Timer babyTimer;
    private Timer resetTimer = new Timer(10.0f);
    private Timer stunTimer = new Timer(5.0f);
    /**
     * Attacks repeat in the array so that each copy gives that attack another slot: 2 of the 8
     * entries are THROW_MULTIPLE_FRUIT, 2 are STOMP_ATTACK_START and 2 are CALL. next() returns a
     * raw value, which update casts back to BossState.
     */
    RandomPicker attackPicker = new RandomPicker<>(new BossState[]{BossState.THROW_MULTIPLE_FRUIT,
            BossState.THROW_MULTIPLE_FRUIT, BossState.BOMB_DROP_HOVER_MODE, BossState.STOMP_ATTACK_START,
            BossState.SPIKE_DROP_START, BossState.STOMP_ATTACK_START, BossState.CALL, BossState.CALL});
    /**
     * update passes this to CameraManager.setViewport and then reads its edges into the static
     * arena fields.
     */
    Rectangle arenaBounds = new Rectangle();
    /**
     * Used only in BABY through applyGravity: 0.5 is added per update and capped at 10, so a fall
     * from rest reaches the cap after 20 updates.
     */
    private float gravity = 0.5f;
    private float maxFallSpeed = 10.0f;
    /**
     * Viewport rectangle used only to decide when the boss health bar appears.
     */
    private Rectangle hitBox = new Rectangle();

    //tracking data
    float throwAngle = 50;
    /**
     * Starts at 1 for each multi-bomb throw and grows by 5 or 6 after each bomb, so later bombs
     * fly further.
     */
    float throwPower = 1.0f;
    /**
     * Sign opposite to the gust's starting horizontal velocity, so the per-update push bends the
     * owl back around.
     */
    float gustDirection = 0;
    float gustElapsed = 0;
    /**
     * Counts passes, crossings or throws; what it counts depends on the current state, and most
     * transitions reset it.
     */
    int actionCount = 0;
    /**
     * Sets the 2-second spacing between eagle spawns during CALL.
     */
    Timer callTimer = new Timer(2f);
    /**
     * Counts landings in the current stomp sequence; the third landing leads to STUNNED.
     */
    int stompCount = 0;
    /**
     * A random value from 4 to 7, passed as the Bomb type of every spike in one sweep and rolled
     * again at each arena edge.
     */
    int spikeInterval = PlatformService.randomIntBelow(4) + 4;

    /**
     * Stores the properties and spawn point; recomputeSize then does the full setup.
     */
    public OwlBoss(float x, float y, Properties<String, String> properties) {
        super(80, 1, 0, 0, 0);
        this.properties = properties;
        typeId = 499;
        spawnPosition = new Vector3(x, y);
        recomputeSize();
        SoundManager.loadEnemySounds();
    }

    /**
     * Builds all fight state from spawnPosition, and reset calls it again to get a fresh skeleton,
     * collider, timers and lists. It needs the map entity "EmptyObjectNest" to exist. The owl
     * starts 20 units above its spawn point, since y grows downward here (findGroundBelow scans
     * toward larger y).
     */
    private void recomputeSize() {
        isActive = true;
        position = new Vector3(spawnPosition.x, spawnPosition.y - 20);
        targetPosition = new Vector3(spawnPosition.x, spawnPosition.y);
        velocity = new Vector3(0, 0);
        health = 80;
        state = 1;
        isTouchable = true;
        isDirty = true;
        isAttacking = true;
        // The animation must exist before recomputeSizeTargets, which plays animFlying on it.
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.owlBossAtlas, GameAssets.owlBossSkeleton));
        animation.play(AnimationIds.animFlying, true, -1);
        // Enters RESET heading back to spawn. From 20 units away the speed is 20 / 300, about
        // 0.07, which is clamped to 2.
        recomputeSizeTargets();
        animation.update();
        animation.update();
        spineBone = animation.rig.skeleton.findBone("root");
        hitCount = 10;
        typeIndex = 10;
        behaviour = new SkeletonCollider(animation.rig.skeleton);
        behaviour.update();
        healthBar = new ColorFlash();

        nestPosition = new Vector3(MapWorld.entityByName.get("EmptyObjectNest").position);
        fireBone = animation.rig.skeleton.findBone("bone6");
        grabBone = animation.rig.skeleton.findBone("grab");
        // Overwrites the previousState that recomputeSizeTargets just stored from the old
        // currentState.
        previousState = BossState.RESET;

        GameAssets.loadBombAssets();
        GameAssets.loadRockyAssets();
        GameAssets.loadEagleAssets();

        SoundManager.loadBossDieSounds();
        SoundManager.loadEnemySounds();
        SoundManager.loadSound(AnimationIds.eventId750, "audio/boss/owl/backAgain.ogg", 1);
        SoundManager.loadSound(AnimationIds.eventId751, "audio/boss/owl/callingEagles.ogg", 1);
        SoundManager.loadSound(AnimationIds.eventId752, "audio/boss/owl/hurt.ogg", 1);
        SoundManager.loadSound(AnimationIds.eventId753, "audio/boss/owl/stomp.ogg", 1, 389);
        SoundManager.loadSound(AnimationIds.eventId754, "audio/boss/owl/wigsFlap.ogg", 1);

        babyTimer = new Timer(3);
        // With a maxHealth of 80 these give 56 for the first rock drop and 40 for the phase
        // change.
        rockyHealthLimit = 0.7f * maxHealth;
        phaseHealthLimit = 0.5f * maxHealth;
        rocks = new ObjectList<>();
        minions = new ObjectList<>();
    }

    @Override
    public boolean collidesWith(Actor actor) {
        return false;
    }

    @Override
    public void update() {
        // Once this is set, the isInView override returns true on every later check.
        updatedThisFrame = true;
        CameraManager.setViewport(arenaBounds);

        arenaLeft = arenaBounds.getX();
        arenaWidth = arenaBounds.getWidth();
        arenaRight = arenaBounds.getRight();
        arenaHeight = arenaBounds.getHeight();

        // For a unit direction, each step covers rotation units and the arrival radius is also
        // rotation. So while rotation stays fixed, the owl ends inside the radius rather than
        // stepping past the target.
        switch (currentState) {
            case RESET:
                position.y += rotation * velocity.y;
                position.x += rotation * velocity.x;
                // On arrival at spawn the owl stops. A pending rock drop takes priority over
                // picking a new attack.
                if (reachedTarget()) {
                    velocity.y = 0;
                    velocity.x = 0;
                    isDirty = true;
                    if (dropRockyPending) {
                        startDropRocky();
                    } else {
                        BossState nextState = (BossState) attackPicker.next();
                        switch (nextState) {
                            case THROW_SINGLE_FRUIT:
                                throwSingleFruit();
                                break;
                            case THROW_MULTIPLE_FRUIT:
                                throwMultipleFruit();
                                break;
                            case GUST_ATTACK_START:
                                startGustAttack();
                                break;
                            case BOMB_DROP_HOVER_MODE:
                                startBombDrop();
                                break;
                            // Flies at speed 1 to the arena's horizontal centre at the current
                            // height. resetTimer ends the call after 10 seconds, and callTimer
                            // spawns an eagle every 2 seconds. Emptying minions means only this
                            // call's eagles are tracked.
                            case CALL:
                                previousState = currentState;
                                currentState = BossState.CALL;
                                resetTimer.start();
                                animation.play(AnimationIds.animCalling, false, 1);
                                targetPosition.x = arenaLeft + arenaWidth / 2;
                                targetPosition.y = position.y;
                                velocity = GeometryUtils.normalizedDirection(position, targetPosition);

                                rotation = 1;
                                actionCount = 0;
                                // Refreshes groundY from the current position.
                                findGroundBelow();
                                callTimer.start();

                                minions.items.clear();
                                break;
                            // Flies at speed 5 toward the player's x, at arenaBounds.getY() plus
                            // 150. STOMP_ATTACK_START switches to hovering on arrival or when
                            // within 30 units of the player's x.
                            case STOMP_ATTACK_START:
                                previousState = currentState;
                                currentState = BossState.STOMP_ATTACK_START;
                                targetPosition.y = arenaBounds.getY() + 150;
                                targetPosition.x = GameController.player.position.x;
                                velocity = GeometryUtils.normalizedDirection(position, targetPosition);
                                animation.play(AnimationIds.animFlying, true, -1);
                                rotation = 5;
                                stompCount = 0;
                                break;
                            case DROP_ROCKY:
                                startDropRocky();
                                break;
                            // Flies at speed 6 to a random side of the arena at spawn height,
                            // where the spike sweep begins.
                            case SPIKE_DROP_START:
                                previousState = currentState;
                                currentState = BossState.SPIKE_DROP_START;
                                targetPosition.x = PlatformService.randomIntBelow(2) == 1 ? arenaRight : arenaLeft;
                                targetPosition.y = spawnPosition.y;
                                velocity = GeometryUtils.normalizedDirection(position, targetPosition);
                                rotation = 6;
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Picks the facing from the sign of velocity.x; at exactly 0 the current
                    // animation keeps playing.
                    if (velocity.x > 0) {
                        animation.play(AnimationIds.animFlyingRight, false, -1);
                    } else if (velocity.x < 0) {
                        animation.play(AnimationIds.animFlyingLeft, false, -1);
                    }
                }
                break;

            // On arrival the owl snaps exactly onto the nest. The start method named by
            // previousState then sees currentState GO_BACK_TO_NEST and starts its attack instead
            // of flying back again.
            case GO_BACK_TO_NEST:
                position.y += rotation * velocity.y;
                position.x += rotation * velocity.x;
                updateAnimationDirection();
                if (reachedTarget()) {
                    velocity.x = 0;
                    velocity.y = 0;
                    position.x = nestPosition.x;
                    position.y = nestPosition.y;
                    switch (previousState) {
                        case THROW_SINGLE_FRUIT:
                            throwSingleFruit();
                            break;
                        case THROW_MULTIPLE_FRUIT:
                            throwMultipleFruit();
                            break;
                        case BOMB_DROP_HOVER_MODE:
                            startBombDrop();
                            break;
                        case DROP_ROCKY:
                            startDropRocky();
                            break;
                        default:
                            break;
                    }
                }
                break;

            case THROW_SINGLE_FRUIT: {
                float x = fireBone.getWorldX() + position.x;
                float y = fireBone.getWorldY() + position.y;
                // This case runs on every update while the state lasts, so one bomb of type 1 to 3
                // is added per update. That continues until animThrowingSingleBomb completes and
                // onComplete switches to the gust attack.
                Bomb bomb = new Bomb(x, y, PlatformService.randomIntBelow(3) + 1);
                // launch speed for a projectile at throwAngle that lands at the player
                float d = Math.abs(GameController.player.position.x - x) - GameController.player.behaviour.getWidth();
                // Worked numbers: with throwAngle 50, horizontal gap d 200 and vertical gap 100,
                // the denominator is 100 + 200 × 1.192 = 338.4, k = 10000 / 338.4 ≈ 29.6, and vi =
                // 5.44 / 0.643 ≈ 8.46. The bomb then starts with vertical speed -6.48, which is
                // upward, and horizontal launchSpeed 5.44.
                float k = (float) ((0.25 * d * d) / (Math.abs(GameController.player.position.y - y) + d * GeometryUtils.tanDegrees(throwAngle)));
                float vi = (float) ((1 / GeometryUtils.cosDegrees(throwAngle)) * Math.sqrt(k));
                bomb.velocity.y = -vi * GeometryUtils.sinDegrees(throwAngle);
                bomb.launchSpeed = vi * GeometryUtils.cosDegrees(throwAngle);
                // launchSpeed holds the horizontal magnitude; it is negated to aim left when the
                // throw starts to the right of the player.
                if (x > GameController.player.position.x) {
                    bomb.launchSpeed = -bomb.launchSpeed;
                }
                bomb.playFallAnim();
                GameController.level.entities.add(bomb);
                GameController.level.dynamicObjects.add(bomb);
                break;
            }

            // Speed grows by 0.05 each update, so the owl speeds up toward its side target and the
            // arrival radius widens with it. Zeroing rotation on arrival holds the owl in place
            // while the 0.5-second attackTimer runs.
            case GUST_ATTACK_START:
                moveByVelocity();
                rotation += 0.05;
                if (reachedTarget()) {
                    rotation = 0;
                    if (attackTimer.update()) {
                        previousState = currentState;
                        currentState = BossState.GUST_ATTACK;
                        findGroundBelow();
                        // d is the vertical gap down to groundY. With d = 300 and an 84-degree
                        // angle, sin 168° ≈ 0.208, so vi = sqrt(150 / 0.208) ≈ 26.9. Velocity is
                        // then about 26.7 sideways and 2.8 downward; at rotation 0.2 each step
                        // moves about 5.3 across and 0.56 down.
                        final float d = Math.abs(groundY - position.y) + 00;
                        throwAngle = 84;
                        final float vi = (float) Math.sqrt((d * 0.5f) / Math.sin(Math.toRadians(throwAngle * 2)));
                        targetPosition.x = GameController.player.position.x;
                        targetPosition.y = -GameController.player.position.y;
                        // The owl heads away from the side of spawn it is on: if it is right of
                        // spawn, velocity.x is negative.
                        velocity.x = (position.x - spawnPosition.x > 0 ? -1 : 1) * (float) (vi * Math.sin(Math.toRadians(throwAngle)));
                        velocity.y = (float) (vi * Math.cos(Math.toRadians(throwAngle)));

                        rotation = 0.2f;
                        gustDirection = -Math.signum(velocity.x);
                        updateAnimationDirection();
                        gustElapsed = 0;
                        state = 1;
                    }
                }
                break;

            // Each update pushes velocity.x by 0.5 × gustDirection × rotation, turning the swoop
            // back around. rotation rises from 0.2 by 0.009 per update and reaches the 0.8 cap
            // after about 67 updates.
            case GUST_ATTACK:
                moveByVelocity();
                velocity.x += 0.5f * gustDirection * rotation;
                rotation += 0.009f;
                if (rotation >= 0.8) {
                    rotation = 0.8f;
                }
                // Once the owl leaves the update rect on the gustDirection side, it is moved 400
                // units above and 400 to that side of spawn, then sent to RESET. That is about 566
                // units away, so the speed is 566 / 300 ≈ 1.9, clamped to 2.
                if ((gustDirection > 0 && position.x > MapWorld.updateRect.getRight()) ||
                        (gustDirection < 0 && position.x < MapWorld.updateRect.getX())) {
                    position.y = spawnPosition.y - 400;
                    position.x = spawnPosition.x + gustDirection * 400;
                    recomputeSizeTargets();
                }
                // The tilt in angle grows by 0.6 per update in the pushed direction, until
                // recomputeSizeTargets sets angle back to 0.
                if (velocity.x > 0) {
                    animation.play(AnimationIds.animFlyingRight, false, -1);
                    if (gustDirection >= 0) {
                        angle -= 0.6f;
                    }
                } else if (velocity.x < 0) {
                    animation.play(AnimationIds.animFlyingLeft, false, -1);
                    if (gustDirection <= 0) {
                        angle += 0.6f;
                    }
                }
                break;

            case GUST_ATTACK_END:
                moveByVelocity();
                // Returns to RESET once the owl is higher than 50 units below spawn height.
                if (spawnPosition.y - position.y > -50) {
                    recomputeSizeTargets();
                }
                break;

            case BOMB_DROP_HOVER_MODE:
                moveByVelocity();
                // Pins the held bomb to the grab bone on every update, so the bomb moves with the
                // wing animation.
                heldBomb.position.x = grabBone.getWorldX() + position.x;
                heldBomb.position.y = grabBone.getWorldY() + position.y;
                if (bombType == 7) {
                    heldBomb.position.y -= 10;
                    heldBomb.animation.rig.skeleton.getRootBone().setScale(1.9f);
                } else {
                    heldBomb.animation.rig.skeleton.getRootBone().setScale(1.1f);
                }
                // Each arrival counts one pass, and a 1-in-5 roll adds an extra count. On the
                // first arrival a count of 1 sends the owl to the left side, 5 percent inside the
                // edge, and the next arrival moves on to BOMB_DROP_MODE. If the roll hits on the
                // first arrival, the count jumps to 2 and the left pass is skipped.
                if (reachedTarget()) {
                    actionCount++;
                    if (PlatformService.randomIntBelow(5) == 0) {
                        Logger.info("RANDOM INCREASE");
                        actionCount++;
                    }
                    if (actionCount < 2) {
                        if (actionCount % 2 == 0) {
                            targetPosition.x = arenaRight - (arenaWidth * 0.05f);
                        } else {
                            targetPosition.x = arenaLeft + (arenaWidth * 0.05f);
                        }
                        velocity = GeometryUtils.normalizedDirection(position, targetPosition);
                    } else {
                        previousState = currentState;
                        currentState = BossState.BOMB_DROP_MODE;
                        // Heads at speed 6 toward whichever arena edge is farther from the owl.
                        targetPosition.x = position.x > (arenaLeft + arenaRight) / 2 ? arenaLeft : arenaRight;
                        targetPosition.y = position.y;
                        velocity = GeometryUtils.normalizedDirection(position, targetPosition);

                        rotation = 6;
                        actionCount = 0;
                    }
                }
                break;

            case BOMB_DROP_MODE:
                moveByVelocity();
                if (heldBomb != null) {
                    heldBomb.position.x = grabBone.getWorldX() + position.x;
                    heldBomb.position.y = grabBone.getWorldY() + position.y;
                }
                // The bomb is released once the owl is within rotation squared, 36 units, of the
                // player's x. After that heldBomb is null, so this branch cannot fire again, and
                // the animLeaving completion in onComplete returns the owl to RESET.
                if (Math.abs(GameController.player.position.x - position.x) < rotation * rotation && heldBomb != null) {
                    animation.play(AnimationIds.animLeaving, true, 1);
                    releaseHeldBomb();
                } else if (reachedTarget()) {
                    actionCount++;
                    if (actionCount % 2 == 0) {
                        targetPosition.x = arenaRight - (arenaWidth * 0.1f);
                    } else {
                        targetPosition.x = arenaLeft + (arenaWidth * 0.1f);
                    }
                    velocity = GeometryUtils.normalizedDirection(position, targetPosition);
                }
                break;

            case CALL:
                moveByVelocity();
                if (reachedTarget()) {
                    velocity.x = 0;
                    velocity.y = 0;
                }
                // When the 10 seconds end, the owl returns to RESET; the break skips spawning an
                // eagle on that update.
                if (resetTimer.update()) {
                    recomputeSizeTargets();
                    Logger.info("Resetting");
                    break;
                }

                if (callTimer.update()) {
                    // Each eagle appears at a random arena edge, 20 percent of the arena height
                    // below getY. It is added to the level, made a child of the owl and tracked in
                    // minions.
                    int ex = (int) (PlatformService.randomIntBelow(2) == 1 ? arenaRight : arenaLeft);
                    Logger.info("minion Spawned at = " + ex);
                    float ey = arenaBounds.getY() + ((arenaHeight) * 0.2f);
                    Vuldemon eagle = new Vuldemon(ex, ey, 5);
                    GameController.level.entities.add(eagle);
                    GameController.level.dynamicObjects.add(eagle);
                    addChild((GameObject) eagle);
                    eagle.linkedActor = eagle;
                    minions.add(eagle);
                    callTimer.start();
                }
                break;

            case STOMP_ATTACK_START:
                moveByVelocity();
                // Switches to a slow hover at speed 0.5 toward the player's x at the current
                // height. animStompPart1 plays once, and a 0.5-second attackTimer starts.
                if (reachedTarget() || Math.abs(GameController.player.position.x - position.x) < 30) {
                    previousState = currentState;
                    currentState = BossState.STOMP_ATTACK_HOVER;
                    targetPosition.x = GameController.player.position.x;
                    targetPosition.y = position.y;
                    velocity = GeometryUtils.normalizedDirection(position, targetPosition);
                    actionCount = 0;
                    animation.play(AnimationIds.animStompPart1, true, 1);
                    stompCount = 0;
                    rotation = 0.5f;
                    attackTimer = new Timer(0.5f);
                    attackTimer.start();
                }
                break;

            case STOMP_ATTACK_HOVER:
                moveByVelocity();
                if (Math.abs(GameController.player.position.x - position.x) < rotation * rotation) {
                    // Setting rotation to 0 stops the hover and also makes the window rotation *
                    // rotation zero, so this test fails on later updates. The dive then starts
                    // when animStompPart1 completes in onComplete.
                    rotation = 0;
                    if (attackTimer.update()) {
                        startStomp();
                    }
                }

                break;

            // Climbing speed grows by 0.2 per update from 25, and the arrival radius widens with
            // it. Once the owl is in range, the 0.3-second attackTimer must run out before the
            // next dive.
            case STOMP_ATTACK_RESET:
                rotation += 0.2;
                if (reachedTarget()) {
                    if (attackTimer.update()) {
                        startStomp();
                    }
                } else {
                    moveByVelocity();
                }
                break;

            // A straight dive that gains 0.2 speed per update from 25. After snapToGround lands
            // the owl, the animStompPart3 completion in onComplete decides whether to rise again,
            // stun or reset.
            case STOMP_ATTACK:
                rotation += 0.2;
                if (snapToGround()) {
                    SoundManager.playSound(AnimationIds.eventId753);
                    velocity.x = 0;
                    velocity.y = 0;
                    animation.play(AnimationIds.animStompPart3, false, 1);
                } else {
                    moveByVelocity();
                }
                break;

            case STUNNED:
                // After 5 seconds animBackAgain plays. Its completion in onComplete sends the owl
                // to RESET at speed 6, since previousState will then be STUNNED.
                if (stunTimer.update()) {
                    SoundManager.playSound(AnimationIds.eventId750);
                    animation.play(AnimationIds.animBackAgain, true, 1);
                }
                break;

            case HURT:
                moveByVelocity();
                // During animStompPart2b, which onComplete starts after a hurt animation,
                // velocity.y grows by 0.5 per update, so the owl drops faster and faster.
                if (animation.state == AnimationIds.animStompPart2b) {
                    velocity.y += 0.5f;
                }

                // Once the owl leaves MapWorld.objectRemoveRect, it re-enters from 150 units past
                // arenaBounds.getY() at a random side and heads home.
                if (!overlapsRect(MapWorld.objectRemoveRect)) {
                    position.y = arenaBounds.getY() - 150;
                    position.x = PlatformService.randomIntBelow(2) == 0 ? arenaRight : arenaLeft;
                    recomputeSizeTargets();
                }
                break;

            case DROP_ROCKY:
                moveByVelocity();
                // The rock rides the grab bone on the way to the arena centre. On arrival its time
                // scale, frozen at 0 in startDropRocky, goes back to 1 and the reference is
                // dropped, which releases it.
                if (droppedRock != null) {
                    droppedRock.position.x = grabBone.getWorldX() + position.x;
                    droppedRock.position.y = grabBone.getWorldY() + position.y;
                }
                if (reachedTarget()) {
                    if (droppedRock != null) {
                        droppedRock.animation.rig.setTimeScale(1);
                        droppedRock = null;
                    }

                    animation.play(AnimationIds.animLeaving, false, 1);
                }
                break;

            case SPIKE_DROP_START:
                moveByVelocity();
                updateAnimationDirection();
                // From one side the sweep heads to the opposite side at speed 10. The spike period
                // is arenaWidth × 0.75 / (10 × 3 × 60); for a width of 1600 that is 1200 / 1800 ≈
                // 0.67 seconds.
                if (reachedTarget()) {
                    previousState = currentState;
                    currentState = BossState.SPIKE_DROP;
                    if (position.x > spawnPosition.x) {
                        targetPosition.x = arenaLeft;
                    } else {
                        targetPosition.x = arenaRight;
                    }
                    rotation = 10;
                    targetPosition.y = spawnPosition.y;
                    velocity = GeometryUtils.normalizedDirection(position, targetPosition);
                    spikeTimer = new Timer((arenaWidth * 0.75f) / (rotation * 3 * 60));
                    Logger.info(" timer  " + (1600.0f / rotation / 60 / 3 / 2));
                    spikeTimer.start();
                    spikesDropped = 0;
                    actionCount = 0;
                }
                break;

            case SPIKE_DROP:
                moveByVelocity();
                // sweep across the arena on a sine wave
                position.y = spawnPosition.y + (arenaHeight * 0.1f) * GeometryUtils.sinDegrees(throwAngle);
                throwAngle += 2;
                updateAnimationDirection();
                // Passing either edge turns the owl around, rolls a new spike type and restarts
                // the spike count. The first crossing sets actionCount to 1 and the sweep
                // continues; the second sets it to 2 and ends in RESET.
                if (arenaRight < position.x || arenaLeft > position.x) {
                    spikeInterval = PlatformService.randomIntBelow(4) + 4;
                    actionCount++;
                    spikesDropped = 0;
                    spikeTimer.start();

                    if (position.x > spawnPosition.x) {
                        targetPosition.x = arenaLeft;
                    } else {
                        targetPosition.x = arenaRight;
                    }
                    velocity = GeometryUtils.normalizedDirection(position, targetPosition);
                    if (actionCount > 1) {
                        recomputeSizeTargets();
                        break;
                    }
                }
                // Each tick drops one spike from the grab bone until three have fallen. After the
                // third, the timer is not restarted, so no more spikes fall until the next edge.
                if (spikeTimer.update()) {
                    spikesDropped++;
                    if (spikesDropped <= 3) {
                        float sx = grabBone.getWorldX() + position.x;
                        float sy = grabBone.getWorldY() + position.y;
                        Bomb spike = new Bomb(sx, sy, spikeInterval);
                        GameController.level.entities.add(spike);
                        GameController.level.dynamicObjects.add(spike);
                        spike.airborne = true;
                        spikeTimer.start();
                        spike.state = 2;
                    }
                }
                break;

            case BABY: {
                // Probes half the collider height below position. When the owl is falling onto a
                // collider, it is placed so that its lower half rests on the nearest intersection.
                applyGravity();
                float yPoint = position.y + behaviour.getHeight() / 2;
                PolygonCollider c = GameController.level.findEntityAt(position.x, yPoint);
                if (c != null && velocity.y >= 0) {
                    isHit = true;
                    float y = GeometryUtils.closestValue(c.getYIntersectionsAtX(position.x), yPoint);
                    position.y = y - behaviour.getHeight() / 2;
                }
                // After 3 seconds the player starts holding the owl; stopping the timer makes this
                // fire only once.
                if (babyTimer.update()) {
                    SoundManager.playSound(AnimationIds.eventId800);
                    GameController.player.startHolding(this);
                    babyTimer.stop();
                }
                break;
            }

            default:
                break;
        }

        // Because isInView returns true after the first update, the bar is created on that first
        // update. After that, its scale follows health out of 80; health 40 gives 0.5.
        if (HudManager.bossBar == null) {
            CameraManager.setViewport(hitBox);
            if (isInView(hitBox)) {
                HudManager.bossBar = new BossHealthBar();
            }
        } else {
            HudManager.bossBar.scale = health / 80.0f;
        }

        // Flash, animation and collider are updated after the state logic so they use this
        // update's position.
        healthBar.updateFlash();
        animation.update();
        behaviour.update();
    }

    @Override
    public void applyGravity() {
        // Adds gravity, caps the fall speed at maxFallSpeed, then moves the owl.
        velocity.y += gravity;
        if (velocity.y > maxFallSpeed) {
            velocity.y = maxFallSpeed;
        }
        position.y += velocity.y;
    }

    @Override
    public void render(PolygonSpriteBatch gl, Vector3 viewportPos) {
        // Draws the skeleton, then the collider, then applies tint and the health flash to the
        // rig.
        SpineAnimator.draw(gl, animation.rig.skeleton, viewportPos);
        animation.rig.skeleton.setColor(tint);
        behaviour.draw(gl, viewportPos);
        healthBar.applyTo(animation.rig);
    }

    @Override
    public void lateUpdate() {
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public void onComplete(int id) {
        // Counts landings in the stomp sequence. A stomp interrupted by onAttach goes straight to
        // RESET. Landings 1 and 2 send the owl climbing at speed 25 toward 50 past
        // arenaBounds.getY() above the player, with attacks off and a 0.3-second wait. Landing 3
        // stuns it for 5 seconds.
        if (id == AnimationIds.animStompPart3) {
            stompCount++;
            if (stompInterrupted) {
                stompInterrupted = false;
                recomputeSizeTargets();
            } else {
                if (stompCount < 3) {
                    previousState = currentState;
                    currentState = BossState.STOMP_ATTACK_RESET;
                    rotation = 25;
                    targetPosition.x = GameController.player.position.x;
                    targetPosition.y = arenaBounds.getY() + 50;
                    velocity = GeometryUtils.normalizedDirection(position, targetPosition);
                    animation.play(AnimationIds.animFlying, false, -1);
                    isAttacking = false;
                    isDirty = false;
                    attackTimer = new Timer(0.3f);
                    attackTimer.start();
                } else {
                    SoundManager.playSound(AnimationIds.eventId803);
                    previousState = currentState;
                    currentState = BossState.STUNNED;
                    rotation = 10;
                    stunTimer.start();
                    animation.play(AnimationIds.animGettingStunned, true, 1);
                    isAttacking = false;
                }
            }
        } else if (id == AnimationIds.animThrowingSingleBomb) {
            startGustAttack();
        } else if (id == AnimationIds.animStompPart1) {
            startStomp();
        } else if (id == AnimationIds.animLeaving) {
            recomputeSizeTargets();
        } else if (id == AnimationIds.animBackAgain || id == AnimationIds.animStunnedJumpOver) {
            if (currentState == BossState.DEAD) {
                animation.play(AnimationIds.animStunned, false, -1);
            } else {
                isDirty = true;
                recomputeSizeTargets();
            }
        } else if (id == AnimationIds.animHurtRight || id == AnimationIds.animHurtLeft) {
            // Starts the falling stage of HURT, which update speeds up during animStompPart2b.
            velocity.y = 1;
            rotation = 5;
            animation.play(AnimationIds.animStompPart2b, false, -1);
        } else {
            if (id == AnimationIds.animThrowingMultipleBomb) {
                startGustAttack();
            }
            if (id == AnimationIds.animGettingStunned) {
                animation.play(AnimationIds.animStunned, true, -1);
            }
            if (id == AnimationIds.animCalling) {
                animation.play(AnimationIds.animFlying, true, -1);
            }
            // When the death animation finishes, the owl becomes BABY, a resting body that the
            // player picks up after babyTimer.
            if (id == AnimationIds.animDie35) {
                currentState = BossState.BABY;
                animation.play(AnimationIds.animDieLoop4, false, -1);
                babyTimer.start();
                state = 0;
            }
        }
    }

    @Override
    public void onEvent(int animId, String eventName) {
        // Key 33 during the multi-throw animation throws one bomb at power throwPower. With
        // throwAngle 52, the first bomb flies at power 1, the second at 6 or 7, and the third at
        // 11 to 13.
        if (animId == 33 && animation.state == AnimationIds.animThrowingMultipleBomb) {
            float x = fireBone.getWorldX() + position.x;
            float y = fireBone.getWorldY() + position.y;
            SoundManager.playSound(AnimationIds.eventId508);
            Bomb bomb = new Bomb(x, y, PlatformService.randomIntBelow(3) + 1);
            bomb.velocity.y = -throwPower * GeometryUtils.sinDegrees(throwAngle);
            bomb.launchSpeed = throwPower * GeometryUtils.cosDegrees(throwAngle);
            throwPower += PlatformService.randomIntBelow(2) + 5;
            if (x > GameController.player.position.x) {
                bomb.launchSpeed = -bomb.launchSpeed;
            }
            bomb.playFallAnim();
            GameController.level.entities.add(bomb);
            GameController.level.dynamicObjects.add(bomb);
            bomb.state = 2;
            actionCount++;
        } else if (animId == 10) {
            SoundManager.playSound(AnimationIds.eventId754);
        } else if (animation.state == AnimationIds.animCalling && animId == 1) {
            SoundManager.playSound(AnimationIds.eventId751);
        }
        // These death and back-again sounds are checked separately from the chain above, so one
        // event can trigger both.
        if (animation.state == AnimationIds.animDie35) {
            if (animId == 1) {
                SoundManager.playSound(AnimationIds.eventId752);
            } else if (animId == 55) {
                SoundManager.playSound(AnimationIds.eventIdDieImpact);
            }
        }
        if (animation.state == AnimationIds.animBackAgain && animId == 1) {
            SoundManager.playSound(AnimationIds.eventId750);
        }
    }

    /**
     * Enters RESET aimed at spawn with speed distance / 300, so most returns take about 300
     * updates. From 900 units the speed is 3. From 300 units it would be 1, which is clamped to 2,
     * taking about 150 updates. After a stun the speed is fixed at 6. Also clears the gust tilt
     * and actionCount and turns attacking back on.
     */
    private void recomputeSizeTargets() {
        previousState = currentState;
        currentState = BossState.RESET;
        animation.play(AnimationIds.animFlying, true, -1);
        targetPosition.x = spawnPosition.x;
        targetPosition.y = spawnPosition.y;
        velocity = GeometryUtils.normalizedDirection(position, targetPosition);
        rotation = GeometryUtils.distance(position, targetPosition) / 300;
        if (previousState == BossState.STUNNED) {
            rotation = 6;
        }
        if (rotation < 2) {
            rotation = 2;
        }
        isAttacking = true;
        actionCount = 0;
        angle = 0;
        Logger.info("Enterd Reset");
    }

    private void returnToNest() {
        // The caller has just set currentState to the attack it wants, so previousState records
        // that attack for GO_BACK_TO_NEST to resume.
        previousState = currentState;
        currentState = BossState.GO_BACK_TO_NEST;
        targetPosition.x = nestPosition.x;
        targetPosition.y = nestPosition.y;
        velocity = GeometryUtils.normalizedDirection(position, targetPosition);
        rotation = 2;
    }

    /**
     * Runs in two passes: away from the nest it records the attack and flies there, and on arrival
     * GO_BACK_TO_NEST calls it again to start the throw. throwMultipleFruit, startBombDrop and
     * startDropRocky follow the same pattern.
     */
    private void throwSingleFruit() {
        if (currentState == BossState.GO_BACK_TO_NEST) {
            previousState = currentState;
            currentState = BossState.THROW_SINGLE_FRUIT;
            throwAngle = 50;
            throwPower = 1;
            animation.play(AnimationIds.animThrowingSingleBomb, false, 1);
        } else {
            currentState = BossState.THROW_SINGLE_FRUIT;
            returnToNest();
        }
    }

    private void throwMultipleFruit() {
        if (currentState == BossState.GO_BACK_TO_NEST) {
            previousState = currentState;
            currentState = BossState.THROW_MULTIPLE_FRUIT;
            // Picks an angle from 50 to 55 degrees for this volley.
            throwAngle = PlatformService.randomIntBelow(6) + 50;
            throwPower = 1;
            animation.play(AnimationIds.animThrowingMultipleBomb, false, 2);
            actionCount = 0;
        } else {
            currentState = BossState.THROW_MULTIPLE_FRUIT;
            returnToNest();
        }
    }

    /**
     * Targets a point 5 percent inside a random arena edge at the current height, leaving at speed
     * 2 and then speeding up. A fresh 0.5-second attackTimer delays the dive after arrival.
     */
    private void startGustAttack() {
        previousState = currentState;
        currentState = BossState.GUST_ATTACK_START;
        targetPosition.x = PlatformService.randomIntBelow(2) == 0 ? arenaLeft + (arenaWidth * 0.05f) : arenaRight - (arenaWidth * 0.05f);
        targetPosition.y = position.y;
        animation.play(AnimationIds.animFlying, false, -1);
        velocity = GeometryUtils.normalizedDirection(position, targetPosition);
        rotation = 2;

        attackTimer = new Timer(0.5f);
        attackTimer.start();
    }

    private void updateAnimationDirection() {
        // A velocity of exactly 0 counts as facing right.
        if (velocity.x < 0) {
            animation.play(AnimationIds.animFlyingLeft, false, -1);
        } else {
            animation.play(AnimationIds.animFlyingRight, false, -1);
        }
    }

    @Override
    public void renderBatch(PolygonSpriteBatch gl) {
        super.renderBatch(gl);
    }

    /**
     * Spawns a type 6 or 7 bomb at the grab bone and keeps it as heldBomb. The owl then flies at
     * speed 6 toward a point 10 percent inside the right edge.
     */
    private void startBombDrop() {
        if (currentState == BossState.GO_BACK_TO_NEST) {
            previousState = currentState;
            currentState = BossState.BOMB_DROP_HOVER_MODE;
            targetPosition.x = arenaRight - (arenaWidth * 0.1f);
            targetPosition.y = position.y;
            velocity = GeometryUtils.normalizedDirection(position, targetPosition);

            rotation = 6;
            animation.play(AnimationIds.animFlyingHold, true, -1);
            actionCount = 0;
            float x = grabBone.getWorldX();
            float bx = position.x + x;
            float y = grabBone.getWorldY();
            float by = position.y + y;
            bombType = PlatformService.randomIntBelow(2) == 0 ? 6 : 7;
            final Bomb bomb = new Bomb(bx, by, bombType);
            GameController.level.entities.add(bomb);
            GameController.level.dynamicObjects.add(bomb);
            heldBomb = bomb;
            bomb.state = 2;
        } else {
            currentState = BossState.BOMB_DROP_HOVER_MODE;
            returnToNest();
        }
    }

    private void moveByVelocity() {
        // Step length is rotation times velocity, so rotation acts as the speed.
        position.x += rotation * velocity.x;
        position.y += rotation * velocity.y;
    }

    /**
     * Dives straight down at speed 25 and makes the owl damaging again.
     */
    private void startStomp() {
        previousState = currentState;
        currentState = BossState.STOMP_ATTACK;
        rotation = 25;
        velocity.x = 0;
        velocity.y = 1;
        animation.play(AnimationIds.animStompPart2, true, -1);
        isAttacking = true;
        isDirty = true;
        state = 2;
    }

    private void startDropRocky() {
        // Clears the queued flag on both passes, so neither the RESET path nor the nest path
        // repeats the drop.
        dropRockyPending = false;
        if (currentState == BossState.GO_BACK_TO_NEST) {
            previousState = currentState;
            currentState = BossState.DROP_ROCKY;
            // Moves the next drop threshold down. With a maxHealth of 80, the steps are 56 to 32,
            // then 32 to 0.
            if (rockyHealthLimit == 0.7 * maxHealth) {
                rockyHealthLimit = 0.4f * maxHealth;
            } else if (rockyHealthLimit == 0.4 * maxHealth) {
                rockyHealthLimit = 0;
            }
            targetPosition.x = arenaLeft + arenaWidth / 2;
            targetPosition.y = spawnPosition.y;
            velocity = GeometryUtils.normalizedDirection(position, targetPosition);

            float ex = grabBone.getWorldX() + position.x;
            float ey = grabBone.getWorldY() + position.y;

            rotation = 5;

            // The rock faces a random way and is frozen at time scale 0 until DROP_ROCKY releases
            // it. It is added to rocks so death and reset can reach it.
            droppedRock = new RockyEnemy(ex, ey, 1);
            droppedRock.facingDirection = PlatformService.randomIntBelow(2) == 1 ? -1 : 1;
            droppedRock.animation.update();
            droppedRock.animation.rig.setTimeScale(0);
            GameController.level.entities.add(droppedRock);
            GameController.level.dynamicObjects.add(droppedRock);
            droppedRock.linkedActor = droppedRock;
            droppedRock.reconstructTimer = new Timer(3);
            rocks.add(droppedRock);
        } else {
            currentState = BossState.DROP_ROCKY;
            returnToNest();
        }
    }

    @Override
    public void onAnimationEvent(int damageSource) {
        int damageTaken = 1;
        // Source 8 plays a hurt reaction turned away from the player, drops any held bomb and
        // subtracts 8. The generic hit below then also applies, so from health 30 the owl ends at
        // 21.
        if (damageSource == 8) {
            previousState = currentState;
            currentState = BossState.HURT;
            rotation = 1;
            stunTimer.start();

            velocity.y = 1;
            if (GameController.player.position.x > position.x) {
                animation.play(AnimationIds.animHurtRight, true, 1);
                velocity.x = -3;
            } else {
                velocity.x = 3;
                animation.play(AnimationIds.animHurtLeft, true, 1);
            }
            velocity.x = 0;
            isAttacking = false;
            velocity.y = 0;
            releaseHeldBomb();
            angle = 0;
            SoundManager.playSound(AnimationIds.eventId752);
            health -= damageSource;
            if (health < 0) {
                health = 0;
            }
            checkRetreatThreshold();
            checkPhaseChange();
            checkDeath();
        }
        // The generic hit takes 1, or 2 while STUNNED, and applies only while health is above 1.
        if (health > 1) {
            int damage = currentState == BossState.STUNNED ? 2 : damageTaken;
            health -= damage;
            if (health < 0) {
                health = 0;
            }
            checkRetreatThreshold();
            checkPhaseChange();
        }
        healthBar.flash();
    }

    private void checkPhaseChange() {
        // The new pool has 13 entries: 2 multi-throws, 3 bomb drops, 2 stomps, 4 calls and 2 spike
        // drops.
        if (health < phaseHealthLimit) {
            phaseHealthLimit = 0;
            attackPicker = new RandomPicker<>(new BossState[]{BossState.THROW_MULTIPLE_FRUIT, BossState.THROW_MULTIPLE_FRUIT,
                    BossState.BOMB_DROP_HOVER_MODE, BossState.BOMB_DROP_HOVER_MODE, BossState.BOMB_DROP_HOVER_MODE,
                    BossState.STOMP_ATTACK_START, BossState.STOMP_ATTACK_START,
                    BossState.CALL, BossState.CALL, BossState.CALL, BossState.CALL,
                    BossState.SPIKE_DROP_START, BossState.SPIKE_DROP_START});
        }
    }

    private void checkRetreatThreshold() {
        // Uses <=, so health landing exactly on a threshold queues a drop.
        if (health <= rockyHealthLimit) {
            dropRockyPending = true;
        }
    }

    @Override
    public void onStateChanged(int damageSource) {
        // Applies only to a stunned, non-attacking owl. The damage is always 6 whatever value is
        // passed in, so health 20 becomes 14. The jump-over animation's completion returns the owl
        // to RESET.
        if (!isAttacking && currentState == BossState.STUNNED) {
            SoundManager.stopSound(AnimationIds.eventId803);
            if (currentState == BossState.STUNNED) {
                damageSource = 6;
            }
            Logger.info("Take DAmage JumpOver " + damageSource);
            SoundManager.playSound(AnimationIds.eventId750);
            animation.play(AnimationIds.animStunnedJumpOver, true, 1);
            health -= damageSource;
            if (health < 0) {
                health = 0;
            }
            checkRetreatThreshold();
            checkPhaseChange();
            checkDeath();
            healthBar.flash();
        }
    }

    private void checkDeath() {
        // Makes the owl untouchable, pauses music and plays animDie35, whose completion turns the
        // owl into BABY. Rocks are notified with Integer.MIN_VALUE and minions with 555.
        if (health <= 0) {
            previousState = currentState;
            currentState = BossState.DEAD;
            isTouchable = false;
            SoundManager.stopSound(AnimationIds.eventId803);
            MusicManager.pauseMusic();
            animation.play(AnimationIds.animDie35, false, 1);
            for (int i = 0; i < rocks.items.size(); i++) {
                rocks.get(i).onStateChanged(Integer.MIN_VALUE);
            }

            for (int i = 0; i < minions.items.size(); i++) {
                minions.get(i).onStateChanged(555);
            }
            state = 0;
        }
    }

    private void releaseHeldBomb() {
        // Does nothing when no bomb is held, so hurt and drop paths can call it freely.
        if (heldBomb != null) {
            heldBomb.airborne = true;
            heldBomb = null;
        }
    }

    private boolean reachedTarget() {
        // Compares squared values, so no square root is needed. A rotation of 6 means within 6
        // units, and a rotation of 0 never counts as arrived.
        return GeometryUtils.squaredDistanceBetween(position, targetPosition) < rotation * rotation;
    }

    private boolean snapToGround() {
        boolean grounded = false;
        // Probes half the animation height below position. It reads the first eight intersection
        // values, so the array needs at least eight entries. The owl is placed 0.3 of its height
        // above the nearest one, rounded up.
        PolygonCollider c = GameController.level.findEntityAt(position.x, position.y + animation.getHeight() * 0.5f);
        if (c != null) {
            float[] xValues = c.getYIntersectionsAtX(position.x);
            float closestValue = Math.abs(position.y - xValues[0]);
            int closestIndex = 0;
            for (int i = 0; i < 8; i++) {
                float difference = Math.abs(position.y - xValues[i]);
                if (difference < closestValue) {
                    closestValue = difference;
                    closestIndex = i;
                }
            }
            position.y = (float) Math.ceil(xValues[closestIndex] - animation.getHeight() * 0.3f);
            grounded = true;
        }
        return grounded;
    }

    @Override
    public void onUpdateBehavior() {
    }

    @Override
    public void drawSpecial(PolygonSpriteBatch gl, Vector3 viewportPos) {
    }

    @Override
    public boolean onHitBy(Actor actor) {
        return false;
    }

    @Override
    public boolean isInView(Rectangle rectangle) {
        // Any true result from the base check also counts.
        return super.isInView(rectangle) || updatedThisFrame;
    }

    private void findGroundBelow() {
        // Scans downward in steps of 10, covering up to 950 units. The first collider found ends
        // the scan, and groundY changes only if that collider is neither shadow-ignoring nor a
        // death collider.
        for (int i = 0; i < 960; i += 10) {
            float yPoint = position.y + i;
            PolygonCollider c = GameController.level.findEntityAt(position.x, yPoint);

            if (c == null) {
                continue;
            } else if (!c.ignoreShadow && !c.isDeathCollider) {
                groundY = GeometryUtils.closestValue(c.getYIntersectionsAtX(c.friction), yPoint);
            }
            break;
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // In any stomp state, the next animStompPart3 completion ends the sequence.
        if (currentState == BossState.STOMP_ATTACK || currentState == BossState.STOMP_ATTACK_START
                || currentState == BossState.STOMP_ATTACK_HOVER || currentState == BossState.STOMP_ATTACK_RESET) {
            stompInterrupted = true;
        }
    }

    @Override
    public void reset() {
        // Marks minions and rocks for removal and untouchable before emptying the lists.
        // recomputeSize then rebuilds the whole fight.
        for (int i = 0; i < minions.items.size(); i++) {
            minions.get(i).isMarkedForRemoval = true;
            minions.get(i).isTouchable = false;
        }
        minions.items.clear();

        for (int i = 0; i < rocks.items.size(); i++) {
            rocks.get(i).isMarkedForRemoval = true;
            rocks.get(i).isTouchable = false;
        }
        rocks.items.clear();
        super.reset();
        recomputeSize();
    }

    @Override
    public void setAttacking(boolean attacking) {
        // The argument is ignored; each call applies one generic hit through onAnimationEvent with
        // source 0.
        onAnimationEvent(0);
    }
}
