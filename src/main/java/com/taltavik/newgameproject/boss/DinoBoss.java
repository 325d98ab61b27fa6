/*
 * Drives a boss enemy in one of two layouts chosen by mode: 0 keeps it at its spawn point and
 * cycles random attacks, while 1 places it at x 0 and walks it after the player. Control comes
 * from update, which acts on aiState each frame, and from Spine callbacks. onComplete chains
 * animations and switches aiState, and onEvent spawns bombs and boulders, plays sounds and shakes
 * the camera at keyed frames. Collisions reach takeDamage through collidesWith, which flashes a
 * tint and moves the boss into hurt or dying states. Fields such as attackQueued, fistAttacking
 * and targetPosition carry state between these callbacks and update.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.DrawOrder;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Assets;
import com.taltavik.newgameproject.Boulder;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.PathObject;
import com.taltavik.newgameproject.RandomPicker;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.hud.BossHealthBar;
import com.taltavik.newgameproject.hud.HudManager;

public final class DinoBoss extends Enemy {
    /**
     * Starting and reset health, and also the divisor for the boss bar scale, so 55 health shows a
     * half bar.
     */
    private static final int maxHealth = 110;
    /**
     * Extra width added to the right edge in updateBounds; it is not a radius.
     */
    private static final int circularConstraint = 1000;
    /**
     * Optional collider that syncHeadOffset shifts in step with horizontal movement; the shift is
     * skipped while it is null.
     */
    public PolygonCollider collider;
    /**
     * Read from the "speed" property. In mode 1 a value of 0 makes update and render return at
     * once, so the boss neither acts nor is drawn.
     */
    public float speed;
    public float offsetX;
    /**
     * Current behaviour as a GameVars constant; update switches on it, and the enter methods and
     * animation callbacks set it.
     */
    private int aiState;

    /**
     * 0 for the stationary fight with health loss and a boss bar, 1 for the chase, in which hits
     * only knock the boss back.
     */
    private int mode;

    private Bone headBone;
    private Bone neckBone;
    private Bone mouthBone;
    /**
     * Either +1 or -1. It is flipped on each hit in mode 1 and flipped back when the hurt
     * animation ends, so HURT movement runs against the usual direction.
     */
    private int direction;
    private Properties<String, String> properties2;
    private float spawnX;
    private float spawnY;
    /**
     * Looked up by name only in mode 0; boulder summon events read its left edge and width, so
     * that map object must exist for that attack.
     */
    private PathObject rockSpawner;
    /**
     * Scratch rectangle filled with the camera viewport before the boss bar view check and before
     * placing boulders.
     */
    private Rectangle bounds = new Rectangle();
    /**
     * Makes the chase music start only on the first active update in mode 1.
     */
    private boolean announced;
    private ColorFlash tintEffect;
    /**
     * Fist target: y is fixed when the fist attack is chosen, and x follows the player while
     * fistAttacking is true.
     */
    private Vector3 targetPosition;
    private float targetOffset;
    /**
     * Set whenever the player is stunned outside the laugh state; enterLaughMode clears it, so one
     * queued request gives one laugh.
     */
    private boolean attackQueued;
    /**
     * Set by Spine event 333 during the final fist animation; only then does update stretch the
     * neck toward the target.
     */
    private boolean eventTriggered;
    /**
     * True during the first looped fist pass, while the marker tracks the player; it is cleared
     * before the second pass, so the target freezes.
     */
    private boolean fistAttacking;
    /**
     * Bomb colour shared by the throw animation, the attachment swap and the spawned FallingEnemy
     * variant.
     */
    private boolean bombIsBlack;
    /**
     * Delays the defeat sound and the player hold until some time after the dying animation ends.
     */
    private Timer cooldownTimer;

    /**
     * Stores the spawn point so reset can rebuild the boss there, runs init, then loads the sounds
     * that are later played by event id.
     */
    public DinoBoss(float x, float y, int mode, Properties<String, String> properties) {
        super(maxHealth, -1, -1, -1, -1);
        spawnX = x;
        spawnY = y;
        this.init(spawnX, spawnY, mode, properties);
        SoundManager.loadBossDieSounds();
        SoundManager.loadEnemySounds();
        SoundManager.loadSound(AnimationIds.eventId702, "audio/boss/dino/firebreathing.ogg", 1);
        SoundManager.loadSound(AnimationIds.eventId701, "audio/boss/dino/dinoGroundSmack.ogg", 1);
        SoundManager.loadSound(AnimationIds.eventId700, "audio/boss/dino/boulderSummon.ogg", 1);
        SoundManager.loadSound(AnimationIds.eventId573,"audio/boss/uraka/laugh.ogg",1);
        SoundManager.loadSound(AnimationIds.eventId570,"audio/boss/uraka/hurt.ogg",1);
        SoundManager.loadSound(AnimationIds.eventId515,"audio/player/bullian/bullAttack.ogg",1);
    }

    /**
     * Rebuilds all per-fight state and is reused by reset, so anything set here is restored on
     * each reset. The bones and the SkeletonCollider come from the skeleton created a few lines
     * earlier, so that creation must come first.
     */
    private void init(float x, float y, int mode, Properties<String, String> properties) {
        this.typeId = 353;
        this.properties2 = properties;

        this.position = new Vector3();
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.dinoBossAtlas, Assets.dinoBossSkeleton));
        this.animation.update();
        this.mode = mode;
        this.velocity = new Vector3(0, 0);
        this.direction = 1;
        // Float.parseFloat throws NumberFormatException on a non-numeric value.
        speed = Float.parseFloat(properties.get("speed", "0"));
        // Mode 1 ignores the given coordinates: with a paint rect at y 0 and height 1000, the boss
        // starts at (0, 600).
        if (this.mode == 1) {
            this.position.x = 0;
            this.position.y = MapWorld.paintRect.getHeight() * 0.6f + MapWorld.paintRect.getY();
        } else if (this.mode == 0) {
            this.position.x = x;
            this.position.y = y;
        }
        // Registers very short crossfades between the stand, attack, laugh, walk and hurt
        // animations so switches look nearly instant; the fist finish returns to standing even
        // faster, at 0.001.
        animation.rig.setMix(AnimationIds.animStand26, AnimationIds.animFirebreath, 0.005f);
        animation.rig.setMix(AnimationIds.animStand26, AnimationIds.animBoulderSummon, 0.005f);
        animation.rig.setMix(AnimationIds.animStand26, AnimationIds.animFistAttack1, 0.005f);
        animation.rig.setMix(AnimationIds.animStand26, AnimationIds.animBombThrow, 0.005f);
        animation.rig.setMix(AnimationIds.animStand26, AnimationIds.animLaugh2, 0.005f);
        animation.rig.setMix(AnimationIds.animLaugh2, AnimationIds.animStand26, 0.005f);
        animation.rig.setMix(AnimationIds.animLaugh2, AnimationIds.animWalk21, 0.005f);
        animation.rig.setMix(AnimationIds.animFirebreath, AnimationIds.animStand26, 0.005f);
        animation.rig.setMix(AnimationIds.animBoulderSummon, AnimationIds.animStand26, 0.005f);
        animation.rig.setMix(AnimationIds.animFistAttack3, AnimationIds.animStand26, 0.001f);
        animation.rig.setMix(AnimationIds.animBombThrow, AnimationIds.animStand26, 0.005f);
        animation.rig.setMix(AnimationIds.animHurt9, AnimationIds.animWalk21, 0.005f);

        // Bombs spawn at the mouth bone, and the neck and head bones are used to aim the fist
        // strike.
        mouthBone = animation.rig.skeleton.findBone("bone19");
        neckBone = animation.rig.skeleton.findBone("bone12");
        headBone = animation.rig.skeleton.findBone("bone13");
        this.health = maxHealth;
        behaviour = new SkeletonCollider(this.animation.rig.skeleton);
        // Mode 0 starts idle, so the first completed stand cycle picks an attack; any other mode
        // starts walking in chase.
        if (mode == 0) {
            rockSpawner = (PathObject) MapWorld.entityByName.getEntity("EmptyObjectRockSpawner");
            enterIdleMode();
        } else {
            enterChaseMode();
            animation.update();
            this.state = 2;
        }
        announced = false;
        this.linkedActor = this;
        // Constructed with 3f and started only once the dying animation completes.
        cooldownTimer = new Timer(3f);
        tintEffect = new ColorFlash();
    }

    @Override
    public boolean collidesWith(Actor actor) {
        // Only actors outside the five excluded type ids that are either not collidable or already
        // damaged can hurt the boss. Type 235 deals 8, and type 329 deals 4 if still collidable or
        // else its own state value; both are skipped while hurt or dying. Type 495 deals 8 and is
        // exploded when not locked, even when takeDamage ignores the hit. The method always
        // returns false.
        if (actor.typeId != 304 && actor.typeId != 100
                && actor.typeId != 303
                && actor.typeId != 307
                && actor.typeId != 328
                && (!actor.isCollidable || actor.isDamaged)) {
            if (aiState != GameVars.HURT && aiState != GameVars.DYING) {
                if (actor.typeId == 235 || actor.typeId == 329) {
                    int damage;
                    switch (actor.typeId) {
                        case 235 -> damage = 8;
                        default -> damage = actor.isCollidable ? 4 : actor.state;
                    }
                    this.takeDamage(damage);
                }
            }
            if (actor.typeId == 495 && !actor.isLocked) {
                this.takeDamage(8);
                ((Bomb) actor).explode();
            }
        }
        return false;
    }

    @Override
    public void lateUpdate() {

    }

    @Override
    public void updateLogic() {

    }

    @Override
    public void update() {
        // A chase boss with speed 0 stays frozen.
        if (mode == 1 && speed == 0) {
            return;
        }
        if (!announced && mode == 1) {
            announced = true;
            MusicManager.playMusicIfChanged(5);
        }
        // Queues a laugh whenever the player is stunned; IDLE and CHASE act on it, and other
        // states leave it pending.
        if (aiState != GameVars.LAUGH && Player.isStunned) {
            attackQueued = true;
        }
        switch (aiState) {
            case GameVars.IDLE -> {
                if (mode == 1) {
                    if (velocity.x != 0) {
                        chooseAttack();
                    }
                }
                if (mode == 0) {
                    if (attackQueued) {
                        enterLaughMode();
                    }
                }
            }
            case GameVars.CHASE -> {
                // Nothing here moves while the player is not touchable, and the queued laugh also
                // waits.
                if (GameController.player.isTouchable) {
                    float target = 0;
                    float speedModifier = 0.5f;
                    // Velocity eases toward a target each frame by the fraction speedModifier:
                    // from 0 toward 1.5 at 0.5 it goes 0.75, then 1.125, then 1.3125. With bounds
                    // at x 0 and width 1000, the first branch applies below x -100 and aims 2 past
                    // the player's velocity. The next branch aims at 1.5, the third eases toward 0
                    // at 0.1, and the last eases toward speed.
                    if (position.x < GameController.level.paintBounds.getX() - GameController.level.paintBounds.getWidth() * 0.1f) {
                        target = GameController.player.velocity.x + 2;
                    } else if ((int) GameController.player.velocity.x < Player.maxLives / 2) {
                        target = 1.5f;
                    } else if (GameController.player.velocity.x > Player.maxLives / 2
                            && position.x > GameController.level.paintBounds.getX()) {
                        speedModifier = 0.1f;
                    } else {
                        target = speed;
                        speedModifier = 0.1f;
                    }
                    velocity.x = velocity.x + (target - velocity.x) * speedModifier;
                    position.x += velocity.x;
                    syncHeadOffset();
                    if (attackQueued) {
                        enterLaughMode();
                    }
                }
            }
            case GameVars.HURT -> {
                // Pushes the boss by speed along direction on every frame of the hurt animation.
                this.velocity.x = speed * direction;
                this.position.x += this.velocity.x;
                syncHeadOffset();
            }
            case GameVars.FIST_ATTACK -> {
                if (fistAttacking) {
                    // The target x tracks the player only during the first loop pass.
                    targetPosition.x = GameController.player.position.x;
                }
                if (animation.state == AnimationIds.animFistAttack3) {
                    if (eventTriggered) {
                        // Places the head on the target. If the target is 300 right of the boss
                        // and the head sits 40 right of the neck, the neck's x is set to 260.
                        targetOffset = targetPosition.x - this.position.x;
                        float offsetBone = headBone.getWorldX() - neckBone.getWorldX();
                        neckBone.setX(targetOffset - offsetBone);
                    }
                }
            }
            case GameVars.DEAD -> {
                // Fires once after the timer elapses; stop keeps the sound and the hold from
                // repeating on later frames.
                if (cooldownTimer.update()) {
                    SoundManager.playSound(AnimationIds.eventIdDefeat);
                    GameController.player.startHolding(this);
                    cooldownTimer.stop();
                }
            }
        }
        // In chase mode the boss never runs further than half a screen ahead of the camera
        if (mode == 1
                && position.x > (GameController.level.cameraOffset.x + GameController.level.paintBounds.getWidth() / 2f)) {
            // With a camera offset of 1000 and a paint width of 800, the boss is capped at x 1400.
            this.position.x = GameController.level.cameraOffset.x + GameController.level.paintBounds.getWidth() / 2f;
        }
        // In mode 0 the boss bar is created on the first frame the inherited view check sees the
        // viewport, because this class's own isInView always returns true. After that its scale
        // tracks health: 33 of 110 gives 0.3.
        if (mode == 0) {
            if (HudManager.bossBar == null) {
                CameraManager.setViewport(bounds);
                if (super.isInView(bounds)) {
                    HudManager.bossBar = new BossHealthBar();
                }
            } else {
                HudManager.bossBar.scale = (float) health / maxHealth;
            }
        }
        // Flash first, then the animation, then the collider built from the same skeleton, so the
        // collider reads the pose set this frame.
        tintEffect.updateFlash();
        this.animation.update();
        behaviour.update();
    }

    @Override
    public void render(PolygonSpriteBatch batch, Vector3 offset) {
        if (mode == 1 && speed == 0) {
            return;
        }
        SpineAnimator.draw(batch, this.animation.rig.skeleton, offset);
        if (Logger.enabled) {
            Bitmap2.drawDotAt(batch, position.x, position.y, offset);
        }

        behaviour.draw(batch, offset);
        drawDebugBounds(batch, offset);
        tintEffect.applyTo(animation.rig);
        // The target marker is drawn only in the two later fist states, which are reached only
        // after chooseAttack creates targetPosition; it is centred horizontally on the target
        // relative to the offset.
        if (animation.state == AnimationIds.animFistAttack2Loop || animation.state == AnimationIds.animFistAttack3) {
            float arrowX = targetPosition.x - Assets.fistTargetMarker.getWidth() / 2 - offset.x;
            float arrowY = (targetPosition.y - offset.y);
            Bitmap2.drawBitmapScaled(batch, Assets.fistTargetMarker, arrowX, arrowY,
                    Assets.fistTargetMarker.getWidth() / 2, Assets.fistTargetMarker.getHeight() / 2, 0, 2, 1);
        }
    }

    @Override
    public void onUpdateBehavior() {

    }

    @Override
    public void setAttacking(boolean b) {

    }

    @Override
    public void onComplete(int id) {
        // Animation completions drive the attack sequences. Standing leads to a new attack, each
        // attack returns to idle, and the fist and bomb attacks first chain through their loop
        // animations.
        if (id == AnimationIds.animStand26) {
            chooseAttack();
        } else if (id == AnimationIds.animFirebreath) {
            this.state = 1;
            SoundManager.stopSound(AnimationIds.eventId702);
            enterIdleMode();
        } else if (id == AnimationIds.animBoulderSummon) {
            enterIdleMode();
        } else if (id == AnimationIds.animFistAttack1) {
            // Fist sequence: windup, then two loop passes (tracking, then frozen), then the
            // strike.
            fistAttacking = true;
            animation.play(AnimationIds.animFistAttack2Loop, false, 2);
        } else if (id == AnimationIds.animFistAttack2Loop) {
            if (fistAttacking) {
                fistAttacking = false;
                animation.play(AnimationIds.animFistAttack2Loop, true, 1);
            } else {
                animation.play(AnimationIds.animFistAttack3, true, 1);
            }
        } else if (id == AnimationIds.animFistAttack3) {
            this.state = 1;
            eventTriggered = false;
            enterIdleMode();
        } else if (id == AnimationIds.animBombThrow) {
            // The throw loop repeats a random count from randomIntRange(2, 5), and each repeat
            // releases one bomb through onEvent.
            animation.play(AnimationIds.animBombThrowLoop, false, PlatformService.randomIntRange(2, 5));
        } else if (id == AnimationIds.animBombThrowLoop) {
            enterIdleMode();
        } else if (id == AnimationIds.animLaugh2) {
            SoundManager.stopSound(AnimationIds.eventId573);
            Logger.info("exitLaughMode");
            if (mode == 0) {
                enterIdleMode();
            } else {
                enterChaseMode();
            }
        } else if (id == AnimationIds.animHurt9) {
            Logger.info("exitHUrtMode");
            // In mode 0, a hurt ending at zero health leads to death; mode 1 resumes the chase and
            // flips direction back.
            if (mode == 0) {
                if (health == 0) {
                    enterDeathMode();
                } else {
                    enterIdleMode();
                }
            } else {
                Logger.info("exitHurtModeChasing");
                enterChaseMode();
                direction = -direction;
            }
            // Clears the knockback velocity that the HURT state applied.
            velocity.x = 0;
        } else if (id == AnimationIds.animDie33) {
            // After the dying animation, the death loop plays and the cooldown starts the delay
            // that update handles.
            aiState = GameVars.DEAD;
            animation.play(AnimationIds.animDieLoop2, false, -1);
            cooldownTimer.start();
            this.state = 0;
        }
    }

    @Override
    public void onAnimationEvent(int id) {

    }

    @Override
    public void onEvent(int id, String extraData) {
        // Event ids are filtered by the current animation. During the throw, event 3 rolls the
        // bomb colour with a 1 in 2 chance and swaps the "bomb" attachment.
        if (animation.state == AnimationIds.animBombThrow) {
            if (id == 3) {
                if (PlatformService.randomIntBelow(2) == 0) {
                    bombIsBlack = true;
                    animation.rig.skeleton.setAttachment("bomb", "blackBomb");
                } else {
                    bombIsBlack = false;
                    animation.rig.skeleton.setAttachment("bomb", "redBomb");
                }
            }
        } else if (animation.state == AnimationIds.animBombThrowLoop) {
            // In the loop, event 3 reapplies the colour rolled for this bomb, and any other event
            // releases it.
            if (id == 3) {
                if (bombIsBlack) {
                    animation.rig.skeleton.setAttachment("bomb", "blackBomb");
                } else {
                    animation.rig.skeleton.setAttachment("bomb", "redBomb");
                }
            } else {
                SoundManager.playSound(AnimationIds.eventId515);
                // The spawn point is the mouth bone's world position offset by the boss position.
                float spawnX = mouthBone.getWorldX() + position.x;
                float spawnY = mouthBone.getWorldY() + position.y;
                FallingEnemy bomb;
                if (!bombIsBlack) {
                    // Variant 0 is spawned for red and 1 for black.
                    bomb = new FallingEnemy(spawnX, spawnY, 0);
                } else {
                    bomb = new FallingEnemy(spawnX, spawnY, 1);
                }
                // Random horizontal speed from randomIntRange(1, 4) and vertical speed from
                // randomIntRange(9, 15), the latter stored negated in velocity.y.
                float velocityX = PlatformService.randomIntRange(1, 4);
                float velocityY = PlatformService.randomIntRange(9, 15);
                bomb.velocity.x = velocityX;
                bomb.velocity.y = -velocityY;
                bomb.isDamaged = true;
                bomb.facingDirection = 1;
                // onStart runs only if the bomb is not already active.
                if (!bomb.isActive2) {
                    bomb.onStart();
                }
                // Registered in both the entity and dynamic lists, and queued to draw relative to
                // the boss.
                GameController.level.entities.add(bomb);
                GameController.level.dynamicObjects.add(bomb);
                DrawOrder.queueDrawOrderChange(bomb, this, 1);
                bomb.linkedActor = bomb;
                // Pre-rolls the colour for the next release in the loop; event 3 repaints the
                // attachment to match.
                bombIsBlack = PlatformService.randomBoolean();
            }
        }
        if (animation.state == AnimationIds.animFirebreath) {
            SoundManager.playSound(AnimationIds.eventId702);
        } else if (animation.state == AnimationIds.animFistAttack3) {
            // Event 333 arms the neck stretching in update; other strike events shake the camera
            // and play the ground smack.
            if (id == 333) {
                eventTriggered = true;
            } else {
                CameraManager.startShake(200);
                SoundManager.playSound(AnimationIds.eventId701);
            }
        } else if (animation.state == AnimationIds.animBoulderSummon) {
            // Event 1 is the summon with sound and shake, and event 4 drops a boulder.
            if (id == 1) {
                SoundManager.playSound(AnimationIds.eventId700);
                CameraManager.startShake(200);
            } else if (id == 4) {
                // Boulders drop at one of four fixed fractions across the rock spawner
                Integer[] points = new Integer[]{
                        (int) (rockSpawner.animation.getWidth() * 0.1f),
                        (int) (rockSpawner.animation.getWidth() * 0.35f),
                        (int) (rockSpawner.animation.getWidth() * 0.75f),
                        (int) (rockSpawner.animation.getWidth() * 0.9f)
                };
                RandomPicker<Integer> picker = new RandomPicker<>(points);
                // With a spawner 1000 wide, the boulder x is its left edge plus 100, 350, 750 or
                // 900.
                float spawnX = rockSpawner.boundsLeft + (int) picker.next();
                CameraManager.setViewport(bounds);
                // Starts 10% of the viewport height below the viewport's y: y 500 and height 800
                // give 420.
                float spawnY = bounds.getY() - bounds.getHeight() * 0.1f;
                Boulder boulder = new Boulder(spawnX, spawnY);
                GameController.level.entities.add(boulder);
                boulder.state = 2;
                CameraManager.startShake(200);
                boulder.linkedActor = boulder;
                // Dark red tint at full alpha.
                boulder.tint = new Color(0.581468f, 0.033587f, 0.096527f, 1f);
            }
        } else if (animation.state == AnimationIds.animDie33) {
            if (id == 55) {
                SoundManager.playSound(AnimationIds.eventId800);

            }
            else if(id == 1){
                SoundManager.playSoundWithVolume(AnimationIds.eventId570, 0f);
            }
        }
    }

    @Override
    public void drawSpecial(PolygonSpriteBatch batch, Vector3 offset) {

    }

    @Override
    public boolean onHitBy(Actor actor) {
        return false;
    }

    /**
     * Spawns the laugh effect at bone18, plays the laugh once, clears attackQueued and stops
     * horizontal motion; when the laugh completes, the boss returns to idle or chase.
     */
    private void enterLaughMode() {
        SoundManager.playSound(AnimationIds.eventId573);
        Bone shootingBone = animation.rig.skeleton.findBone("bone18");
        int id = Effect.HA_HA_HA;
        float effectX = position.x + shootingBone.getWorldX();
        float effectY = position.y;
        effectY += shootingBone.getWorldY();
        Effect.spawnScaled(id, new Vector3(effectX, effectY), this, 0, 4);
        aiState = GameVars.LAUGH;
        animation.play(AnimationIds.animLaugh2, false, 1);
        attackQueued = false;
        velocity.x = 0;
    }

    /**
     * The stand animation loops, and each completed cycle calls chooseAttack.
     */
    private void enterIdleMode() {
        Logger.info("enterIdleMode");
        aiState = GameVars.IDLE;
        animation.play(AnimationIds.animStand26, true, 2);
    }

    private void enterChaseMode() {
        Logger.info("enterChaseMode");
        aiState = GameVars.CHASE;
        animation.play(AnimationIds.animWalk21, false, -1);
    }

    /**
     * Only mode 0 attacks. A queued laugh takes priority; otherwise randomIntBelow(4) picks fire,
     * fist, boulder or bomb with equal chance, and each choice sets aiState and starts its
     * animation.
     */
    private void chooseAttack() {
        if (mode == 0) {
            if (attackQueued) {
                enterLaughMode();
            } else {
                int attack = PlatformService.randomIntBelow(4);
                int attackType = 0;

                if (attack == 0) {
                    attackType = GameVars.FIRE_ATTACK;
                } else if (attack == 1) {
                    attackType = GameVars.FIST_ATTACK;
                } else if (attack == 2) {
                    attackType = GameVars.BOULDER_SUMMON;
                } else if (attack == 3) {
                    attackType = GameVars.BOMB_ATTACK;
                }
                switch (attackType) {
                    case GameVars.FIRE_ATTACK -> {
                        Logger.info("enterFireAttackMode");
                        this.state = 3;
                        aiState = GameVars.FIRE_ATTACK;
                        animation.play(AnimationIds.animFirebreath, true, 1);
                    }
                    case GameVars.FIST_ATTACK -> {
                        this.state = 2;
                        Logger.info("enterFistAttackMode");
                        aiState = GameVars.FIST_ATTACK;
                        animation.play(AnimationIds.animFistAttack1, true, 1);
                        // targetPosition is recreated for each fist attack; its y aims at the
                        // player's mid height, and update fills in x.
                        targetPosition = new Vector3();
                        targetPosition.y = GameController.player.position.y + GameController.player.behaviour.getHeight() / 2;
                    }
                    case GameVars.BOMB_ATTACK -> {
                        aiState = GameVars.BOMB_ATTACK;
                        animation.play(AnimationIds.animBombThrow, false, 1);
                    }
                    case GameVars.BOULDER_SUMMON -> {
                        Logger.info("enterBoulderSummonMode");
                        aiState = GameVars.BOULDER_SUMMON;
                        animation.play(AnimationIds.animBoulderSummon, true, 1);
                    }
                }
            }
        }
    }

    @Override
    public void reset() {
        // Runs the inherited reset first, then init restores health, animations and the timer from
        // the stored spawn values.
        super.reset();
        init(spawnX, spawnY, mode, properties2);
    }

    @Override
    public boolean isInView(Rectangle viewport) {
        // Always in view, unlike the inherited check that update uses for the boss bar.
        return true;
    }

    private void takeDamage(int damage) {
        // Hits during hurt, dying or dead are ignored, so the hurt animation works as a window
        // with no damage.
        if (aiState != GameVars.HURT && aiState != GameVars.DYING && aiState != GameVars.DEAD) {
            Logger.info("tint activate: " + damage);
            tintEffect.flash();
            // Mode 1 never loses health: a hit only reverses direction, and hits above 2 also
            // start the hurt knockback.
            if (mode == 1) {
                Logger.info("takeDamageChasing");
                direction = -direction;
                if (damage > 2) {
                    enterHurtMode();
                }
            } else {
                // Health is clamped at 0. With 5 health, an 8 hit gives 0 and death, while at
                // higher health a 2 hit only flashes.
                health -= damage;
                if (health <= 0) {
                    health = 0;
                    enterDeathMode();
                } else if (damage > 2) {
                    enterHurtMode();
                }
            }
        }
    }

    /**
     * Stops the laugh and fire sounds so they do not outlive an interrupted action, then plays the
     * hurt animation once.
     */
    private void enterHurtMode() {
        SoundManager.stopSound(AnimationIds.eventId573);
        SoundManager.stopSound(AnimationIds.eventId702);
        SoundManager.playSoundWithVolume(AnimationIds.eventId570, 0f);
        aiState = GameVars.HURT;
        animation.play(AnimationIds.animHurt9, false, 1);
    }

    /**
     * Pauses the music and plays the dying animation; onComplete then moves the boss to DEAD.
     */
    private void enterDeathMode() {
        aiState = GameVars.DYING;
        MusicManager.pauseMusic();
        animation.play(AnimationIds.animDie33, false, 1);
        this.state = 0;
    }

    private void syncHeadOffset() {
        // Keeps the optional collider aligned by moving it the same velocity.x that was added to
        // position.
        if(collider != null)
            this.collider.moveBy(velocity.x, 0);
    }

    @Override
    public void updateBounds() {
        if (this.animation != null) {
            // Bounds reach further right and further down than the skeleton itself
            this.boundsLeft = this.position.x - this.animation.getWidth() * this.scaleX / 2.0f;
            this.boundsRight = this.position.x + this.animation.getWidth() * this.scaleX / 2.0f + circularConstraint;
            this.boundsBottom = this.position.y - this.animation.getHeight() * this.scaleY / 2.0f - 300;
            this.boundsTop = this.position.y + this.animation.getHeight() * this.scaleY / 2.0f;
        }
    }
}
