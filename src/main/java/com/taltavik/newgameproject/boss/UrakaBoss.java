/*
 * Runs a boss fight in which Spine animation callbacks drive a state machine: when the idle or
 * laugh animation ends the boss picks an attack, and when that attack's animation ends it returns
 * to idle, while update() advances the active state every frame. collidesWith turns hits from
 * other actors into damage. As health falls it drops fruits that were attached to skeleton bones
 * and triggers hurt reactions, rage and death. Timers, a per-actor hit record and lists of
 * attached fruits and spawned enemies are shared across these paths. After the death animation the
 * boss becomes a baby that the player picks up, and reset() removes spawned enemies and rebuilds
 * all state through setScale.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.DrawOrder;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.BouncingCollectible;
import com.taltavik.newgameproject.Collectible;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.EnemyFactory;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.ObjectSpawner;
import com.taltavik.newgameproject.RandomPicker;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.hud.BossHealthBar;
import com.taltavik.newgameproject.hud.HudManager;

/**
 * Boss with 40 points of health kept in layer, which drives fruit drops, hurt reactions, rage and
 * the boss bar. Health only goes down through collidesWith; the onAnimationEvent(int) damage hook
 * does nothing.
 */
public final class UrakaBoss extends Enemy {
    /**
     * Spawn point, kept so reset() can rebuild the boss where it started.
     */
    private float startX;
    private float startY;
    /**
     * Random source over all fifteen fruit bones, used as spawn points for hazards, enemies and
     * loose collectibles whether or not a fruit is still attached there.
     */
    private RandomPicker<Bone> fruitBones;
    /**
     * Either +1 (right) or -1 (left); moveForward multiplies velocity.x by it, and getRotateTarget
     * uses it to pick a bound.
     */
    private int rotateDirection;
    private BossState2 bossState;
    private Timer riseTimer;
    private Timer rotatorTimer;
    private Timer danceTimer;
    private Timer hurtTimer;
    private float rotateTargetX;
    private int rotateCount;
    private float walkTargetX;
    /**
     * Health level whose crossing forces a hurt reaction; each crossing lowers it by 8, giving 32,
     * 24, 16, 8.
     */
    private int hurtThreshold;
    private boolean enraged;
    private boolean secondHurtPlayed;
    private ColorFlash effects;
    /**
     * Set while the player is stunned; the next returnToIdle consumes it to laugh instead of
     * standing.
     */
    private boolean shootPending;
    private int rotateMinX;
    private int rotateMaxX;
    private float rotateDistance;
    /**
     * Index-aligned with fruits: entry i is the bone that fruit i follows, so both lists must
     * always shrink at the same index.
     */
    private ObjectList<Bone> fruitBoneList;
    private ObjectList<Collectible> fruits;
    /**
     * Health below which the next fruit drops; it falls by fruitStep after each drop.
     */
    private float nextFruitThreshold;
    private float fruitStep;
    private Timer hitCooldown;
    /**
     * Actors that already landed a hit in the current window; any actor found here is ignored
     * until hitCooldown fires and the map is cleared.
     */
    private Properties<Actor, Integer> hitCounts;
    /**
     * Enemies spawned during the dance attack, capped at four alive at once and killed in die()
     * and reset().
     */
    private ObjectList<Enemy> spawnedObjects;
    private Timer babyTimer;
    private Properties<String, String> initParams;
    /**
     * Reused each frame for the viewport that decides when the boss bar appears.
     */
    private Rectangle tmpRect = new Rectangle();

    /**
     * Stores the spawn point and parameters, then builds all runtime state in setScale, which
     * reset() calls too.
     */
    public UrakaBoss(float x, float y, Properties<String, String> initParams) {
        super(40, -1, -1, -1, -1);
        this.startX = x;
        this.startY = y;
        this.initParams = initParams;
        setScale(x, y);
    }

    /**
     * Despite its name, this performs the whole initialisation: health, timers, animation mixes,
     * fruits, collider and sounds.
     */
    private void setScale(float x, float y) {
        layer = 40;
        // Rotation bounds start at 20% and 80% of the screen width; a width of 1280 gives 256 and
        // 1024. The rotator attack replaces them with values based on the map width.
        rotateMinX = (int) (GameManager.screenWidth * 0.2f);
        rotateMaxX = (int) (GameManager.screenWidth * 0.8f);
        this.spawnedObjects = new ObjectList<>();
        this.hitCounts = new Properties<>();
        this.babyTimer = new Timer(3.0f);
        this.hitCooldown = new Timer(3.0f);
        this.rotatorTimer = new Timer(0.3f);
        this.riseTimer = new Timer(3.0f);
        this.danceTimer = new Timer(1.5f);
        this.hurtTimer = new Timer(1.0f);
        // state is 1 while the fight is live; die() and the end of the death animation set it to
        // 0.
        this.state = 1;
        this.typeId = 350;
        this.isTouchable = true;
        this.isAttacking = true;
        this.secondHurtPlayed = false;
        this.velocity = new Vector3();
        this.position = new Vector3(x, y);
        this.effects = new ColorFlash();
        this.enraged = false;
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.urakaAtlas, GameAssets.urakaSkeletonJson));
        // One update before reading bones, so fruit bone world positions are valid when the fruits
        // are placed below.
        this.animation.update();
        // Mix times of 0.005 s make transitions from idle and laugh into attacks, and between
        // dance and idle, almost instant.
        this.animation.rig.setMix(AnimationIds.animStand25, AnimationIds.animGoingDown, 0.005f);
        this.animation.rig.setMix(AnimationIds.animStand25, AnimationIds.animSlap, 0.005f);
        this.animation.rig.setMix(AnimationIds.animStand25, AnimationIds.animSlapLeft, 0.005f);
        this.animation.rig.setMix(AnimationIds.animStand25, AnimationIds.animDance2, 0.005f);
        this.animation.rig.setMix(AnimationIds.animLaugh, AnimationIds.animGoingDown, 0.005f);
        this.animation.rig.setMix(AnimationIds.animLaugh, AnimationIds.animSlap, 0.005f);
        this.animation.rig.setMix(AnimationIds.animLaugh, AnimationIds.animSlapLeft, 0.005f);
        this.animation.rig.setMix(AnimationIds.animLaugh, AnimationIds.animDance2, 0.005f);
        this.animation.rig.setMix(AnimationIds.animDance2, AnimationIds.animStand25, 0.005f);
        this.animation.rig.setMix(AnimationIds.animDance2, AnimationIds.animLaugh, 0.005f);
        this.animation.rig.setMix(AnimationIds.animHurt1, AnimationIds.animDance2, 0.005f);
        this.animation.rig.setMix(AnimationIds.animHurt2b, AnimationIds.animDance2, 0.005f);
        // Fifteen bones, so fifteen fruits and a fruitStep of 30 / 15 = 2.
        String[] strBones = new String[]{"fruit1", "fruit2", "fruit3", "fruit4", "fruit5", "fruit6", "fruit7", "fruit8", "fruit9", "fruit10", "fruit11", "fruit12", "fruit13", "fruit14", "fruit15"};
        Bone[] bones = new Bone[strBones.length];
        for (int n = 0; n < strBones.length; n++) bones[n] = this.animation.rig.skeleton.findBone(strBones[n]);
        this.fruitBones = new RandomPicker<>(bones);
        this.fruitBoneList = new ObjectList<>(bones);
        // Attached fruits are not added to the level; update() moves them and render() draws them,
        // at 0.7 scale until they drop.
        this.fruits = new ObjectList<>(this.fruitBoneList.items.size());
        for (int i = 0; i < this.fruitBoneList.items.size(); i++) {
            Bone bone = this.fruitBoneList.get(i);
            float fx = bone.getWorldX() + this.position.x;
            float fy = bone.getWorldY() + this.position.y;
            Collectible linkedCollectible = new BouncingCollectible(fx, fy);
            linkedCollectible.scale = 0.7f;
            this.fruits.add(linkedCollectible);
            linkedCollectible.linkedActor = linkedCollectible;
        }
        // Fruits drop across the first 30 of the 40 health points: thresholds 38, 36, … down to
        // 10.
        this.fruitStep = 30.0f / this.fruits.items.size();
        this.nextFruitThreshold = 40.0f - this.fruitStep;
        this.behaviour = new SkeletonCollider(this.animation.rig.skeleton);
        // First hurt threshold; it is lowered by 8 on each crossing.
        this.hurtThreshold = 32;
        // Starts the idle animation; its onComplete then picks the first attack.
        returnToIdle();
        // Every initialisation, including each reset, stops and disposes all sounds and then loads
        // this boss's set.
        SoundManager.stopAllSounds();
        SoundManager.disposeSounds();
        SoundManager.loadSound(AnimationIds.sndUrakaHurt.intValue(), "audio/boss/uraka/hurt.ogg", 1);
        SoundManager.loadSound(AnimationIds.sndUrakaRotator.intValue(), "audio/boss/uraka/rotator.ogg", -1);
        SoundManager.loadSound(AnimationIds.sndUrakaSlap.intValue(), "audio/boss/uraka/slap.ogg", 1);
        SoundManager.loadSound(AnimationIds.sndUrakaLaugh.intValue(), "audio/boss/uraka/laugh.ogg", 1);
        SoundManager.loadSound(AnimationIds.sndUrakaRising.intValue(), "audio/boss/uraka/rising.ogg", 1);
        SoundManager.loadSound(AnimationIds.sndBullAttack.intValue(), "audio/player/bullian/bullAttack.ogg", 1);
        SoundManager.loadSound(AnimationIds.sndUrakaLand.intValue(), "audio/boss/uraka/urakaLand.ogg", 1);
    }

    @Override
    public final void reset() {
        // Spawned enemies are flagged for removal and made untouchable so the level drops them,
        // and the list is cleared before it is rebuilt.
        for (int i = 0; i < this.spawnedObjects.items.size(); i++) {
            Enemy e = this.spawnedObjects.get(i);
            e.isMarkedForRemoval = true;
            e.isTouchable = false;
            e.isDirty = false;
        }
        this.spawnedObjects.items.clear();
        // Restarts the named spawner's countdown at its full interval, if that spawner exists on
        // the map.
        ObjectSpawner s = (ObjectSpawner) MapWorld.entityByName.get("objectSpawner.000");
        if (s != null) {
            s.spawnTimer = s.spawnInterval;
        }
        // The base reset runs first so that setScale's fresh values are not overwritten.
        super.reset();
        setScale(this.startX, this.startY);
    }

    @Override
    public final void onComplete(int animId) {
        // Idle and laugh end in an attack choice; slap, rising and dance end back in idle.
        if (animId == AnimationIds.animStand25 || animId == AnimationIds.animLaugh) {
            chooseAttack();
        } else if (animId == AnimationIds.animSlap || animId == AnimationIds.animSlapLeft) {
            returnToIdle();
        } else if (animId == AnimationIds.animRising) {
            SoundManager.stopSound(AnimationIds.sndUrakaRising.intValue());
            returnToIdle();
        } else if (animId == AnimationIds.animDance2) {
            this.danceTimer.stop();
            returnToIdle();
        } else if (animId == AnimationIds.animHurt1 || animId == AnimationIds.animHurt2b) {
            // A hurt animation ends in death once health is used up, otherwise in the next attack.
            if (this.layer <= 0) {
                die();
            } else {
                this.hurtTimer.stop();
                chooseAttack();
            }
        } else if (animId == AnimationIds.animDie32) {
            // After the death animation the boss loops its dead pose and, when babyTimer fires in
            // update(), becomes the held baby.
            this.bossState = BossState2.BABY;
            this.animation.play(AnimationIds.animDieLoop, false, -1);
            this.babyTimer.start();
            this.state = 0;
        }
    }

    @Override
    public final void onAnimationEvent(int amount) {
    }

    @Override
    public final void onUpdateBehavior() {
    }

    @Override
    public final void updateLogic() {
    }

    @Override
    public final boolean onHitBy(Actor other) {
        return false;
    }

    /**
     * Picks a sound by event id and the current animation. During rising, event 47 plays the
     * rising sound and any other event plays the landing sound.
     */
    @Override
    public final void onEvent(int event, String other) {
        if (this.animation.state == AnimationIds.animSlapLeft || this.animation.state == AnimationIds.animSlap) {
            if (event == 1) {
                SoundManager.playSound(AnimationIds.sndUrakaSlap.intValue());
            }
        } else if (this.animation.state == AnimationIds.animRising) {
            if (event == 47) {
                SoundManager.playSound(AnimationIds.sndUrakaRising.intValue());
            } else {
                SoundManager.playSound(AnimationIds.sndUrakaLand.intValue());
            }
        } else if (this.animation.state == AnimationIds.animGoingDown) {
            if (event == 47) {
                SoundManager.playSound(AnimationIds.sndBullAttack.intValue());
            }
        } else if (this.animation.state == AnimationIds.animDie32) {
            if (event == 1) {
                SoundManager.playSound(AnimationIds.sndUrakaHurt.intValue());
            } else if (event == 55) {
                SoundManager.playSound(AnimationIds.sndBossDeath.intValue());
            }
        }
    }

    @Override
    public final boolean collidesWith(Actor other) {
        // Only dirty actors and actors of type 329 can hurt the boss.
        if (!other.isDirty && other.typeId != 329) {
            return false;
        }
        // A dirty actor must also be flagged as damaged to count.
        if (other.isDirty && !other.isDamaged) {
            return false;
        }
        // No damage during the hurt or death animations, which gives an invulnerable window after
        // each reaction.
        if (this.bossState == BossState2.HURT || this.bossState == BossState2.DIE) {
            return false;
        }
        // Any actor already recorded in this cooldown window is ignored. The value 99 only marks
        // presence.
        if (this.hitCounts.get(other) != null) {
            return false;
        }
        this.hitCounts.put(other, Integer.valueOf(99));
        this.hitCooldown.start();
        int damage;
        // Type 235 deals 7 and type 329 deals 1. Other dirty actors deal 5, and any remaining
        // actor deals its own state value.
        switch (other.typeId) {
            case 235:
                damage = 7;
                break;
            case 329:
                damage = 1;
                break;
            default:
                if (other.isDirty) {
                    damage = 5;
                } else {
                    damage = other.state;
                }
                break;
        }
        // In the baby state the hit is still recorded and the dirty actor is still notified, but
        // health stays unchanged.
        if (this.bossState != BossState2.BABY) {
            this.effects.flash();
            this.layer -= damage;
            // Drop a random fruit for every step of health lost
            while (!this.enraged && this.layer < this.nextFruitThreshold) {
                try {
                    // Once no attached fruits remain, the threshold keeps falling without dropping
                    // anything.
                    if (this.fruits.items.size() != 0) {
                        int n = PlatformService.randomIntBelow(this.fruits.items.size());
                        Collectible fruit = this.fruits.get(n);
                        fruit.scale = 1.0f;
                        // Removes the same index from both lists to keep fruits aligned with their
                        // bones.
                        this.fruits.remove(n);
                        this.fruitBoneList.remove(n);
                        GameController.level.entities.add(fruit);
                        GameController.level.dynamicObjects.add(fruit);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.nextFruitThreshold -= this.fruitStep;
            }
            // Each damaging hit also spawns one loose collectible at a random fruit bone.
            recomputeSize();
            if (this.layer <= 0) {
                this.layer = 0;
                die();
            } else if (this.layer - this.hurtThreshold <= 0) {
                this.hurtThreshold -= 8;
                if (this.layer < 10.0f) {
                    this.enraged = true;
                }
                playHurt();
            } else if (damage > 1) {
                playHurt();
            }
        }
        // Sends the same 9999 event that die() sends to spawned enemies.
        if (other.isDirty) {
            ((Enemy) other).onAnimationEvent(9999);
        }
        // Always reports no collision, whether or not damage was applied.
        return false;
    }

    @Override
    public final void update() {
        int dir = -1;
        // The laugh is deferred until the boss next returns to idle.
        if (Player.isStunned) {
            this.shootPending = true;
        }
        this.effects.updateFlash();
        switch (this.bossState) {
            case ATTACK_RISE:
                // When riseTimer fires the boss jumps to the player's x and plays the rising
                // animation, whose completion returns it to idle.
                if (this.riseTimer.update()) {
                    this.position.x = GameController.player.position.x;
                    this.animation.play(AnimationIds.animRising, false, 1);
                }
                break;
            case ATTACK_ROOTATOR:
                // Turns around when hasFloorAhead finds a collider at the leading edge or, failing
                // that, at the centre; otherwise moves on.
                if (hasFloorAhead()) {
                    flipDirection();
                    this.rotateTargetX = getRotateTarget();
                } else {
                    moveForward();
                }
                // Each rotatorTimer tick releases a hazard at a random fruit bone, moving right
                // (dir 1) if the bone is right of the body, else left (-1).
                if (this.rotatorTimer.update()) {
                    Bone fruitBone = removeFromActiveList();
                    float fx = fruitBone.getWorldX() + this.position.x;
                    float fy = fruitBone.getWorldY() + this.position.y;
                    if (fx > this.position.x) {
                        dir = 1;
                    }
                    GameController.level.entities.add(new FloatingHazard(fx, fy, dir));
                }
                // Within 4 px of the target the boss turns back up to three times. After the third
                // turn it leaves the attack and returns to idle.
                this.rotateDistance = Math.abs(this.position.x - this.rotateTargetX);
                if (this.rotateDistance <= 4.0f) {
                    if (this.rotateCount < 3) {
                        flipDirection();
                        this.rotateCount++;
                        this.rotateTargetX = getRotateTarget();
                        this.velocity.x = 4.0f;
                        break;
                    }
                    Logger.info(".... exitRotateMode");
                    this.rotatorTimer.stop();
                    returnToIdle();
                }
                break;
            case ATTACK_DANCE: {
                // Each danceTimer tick spawns a random enemy at a random fruit bone while fewer
                // than four are alive, queued to draw relative to the boss.
                boolean danceTick = this.danceTimer.update();
                if (this.spawnedObjects.items.size() < 4 && danceTick) {
                    Bone bone = removeFromActiveList();
                    Enemy enemy = EnemyFactory.createRandom(bone.getWorldX() + this.position.x, bone.getWorldY() + this.position.y);
                    GameController.level.entities.add(enemy);
                    GameController.level.dynamicObjects.add(enemy);
                    this.spawnedObjects.add(enemy);
                    DrawOrder.queueDrawOrderChange(enemy, this, -1);
                }
                break;
            }
            case ATTACK_WALK:
                if (hasFloorAhead()) {
                    this.walkTargetX = GameController.player.position.x;
                    flipDirection();
                } else {
                    moveForward();
                }
                // Within 200 px of the walk target the looping rotator sound stops and a slap
                // begins, which leaves the walk state.
                if (Math.abs(this.position.x - this.walkTargetX) <= 200.0f) {
                    SoundManager.stopSound(AnimationIds.sndUrakaRotator.intValue());
                    slap();
                }
                break;
            case HURT:
                // Each time hurtTimer fires during the hurt state, another loose collectible
                // spawns.
                if (this.hurtTimer.update()) {
                    recomputeSize();
                }
                break;
            case BABY:
                // When babyTimer fires, the boss plays the spawn sound once and the player starts
                // holding it.
                if (this.babyTimer.update()) {
                    SoundManager.playSound(AnimationIds.sndBabySpawn.intValue());
                    this.babyTimer.stop();
                    GameController.player.startHolding(this);
                }
                break;
            default:
                break;
        }
        // The ground is probed at the feet, half the collider height below the position.
        if (this.isTouchable) {
            applyGravity();
            float y = this.position.y + this.behaviour.getHeight() / 2.0f;
            PolygonCollider hit = GameController.level.findEntityAt(this.position.x, y);
            // Snaps only while falling or at rest (velocity.y >= 0), placing the feet on the
            // nearest surface crossing at this x.
            if (hit != null && this.velocity.y >= 0.0f) {
                this.isHit = true;
                y = GeometryUtils.closestValue(hit.getYIntersectionsAtX(this.position.x), y);
                this.position.y = y - this.behaviour.getHeight() / 2.0f;
            }
        }
        // When the cooldown fires, every actor may hit again.
        if (this.hitCooldown.update()) {
            this.hitCooldown.stop();
            this.hitCounts.items.clear();
        }
        // The boss bar is created the first time the boss is inside the camera viewport; after
        // that its scale tracks health, so 30 health gives 0.75.
        if (HudManager.bossBar == null) {
            CameraManager.setViewport(this.tmpRect);
            if (isInView(this.tmpRect)) {
                HudManager.bossBar = new BossHealthBar();
            }
        } else {
            HudManager.bossBar.scale = this.layer / 40.0f;
        }
        this.animation.update();
        // Keep the remaining fruits attached to their bones
        for (int i = 0; i < this.fruits.items.size(); i++) {
            Bone bone2 = this.fruitBoneList.get(i);
            Collectible bubble = this.fruits.get(i);
            bubble.position.x = bone2.getWorldX() + this.position.x;
            bubble.position.y = bone2.getWorldY() + this.position.y;
        }
        this.behaviour.update();
        // Drops entries for enemies that the level has flagged for removal.
        for (int j = 0; j < this.spawnedObjects.items.size(); j++) {
            if (this.spawnedObjects.get(j).isMarkedForRemoval) {
                this.spawnedObjects.remove(j);
            }
        }
    }

    @Override
    public final void onCollisionEvent(int animId, int eventId) {
        super.onCollisionEvent(animId, eventId);
    }

    @Override
    public final void applyGravity() {
        // Adds 0.5 per frame, capped at 10; from rest the cap is reached after 20 frames.
        this.velocity.y = this.velocity.y + 0.5f;
        if (this.velocity.y > 10.0f) {
            this.velocity.y = 10.0f;
        }
        this.position.y += this.velocity.y;
    }

    @Override
    public final void render(PolygonSpriteBatch polygonSpriteBatch, Vector3 cameraPos) {
        // Draws the skeleton, then the collider, then the attached fruits, which the level does
        // not draw.
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, cameraPos);
        this.behaviour.draw(polygonSpriteBatch, cameraPos);
        this.effects.applyTo(this.animation.rig);
        float x = this.position.x - cameraPos.x;
        float y = this.position.y - cameraPos.y - this.behaviour.getHeight() / 2.0f;
        // With logging enabled, the current state name is drawn in red at the top of the collider.
        if (Logger.enabled) {
            Bitmap2.drawTextAt(polygonSpriteBatch, "" + this.bossState, x, y, 255, 0, 0);
        }
        for (int i = 0; i < this.fruits.items.size(); i++) {
            this.fruits.get(i).render(polygonSpriteBatch, cameraPos);
        }
    }

    /**
     * Spawns a loose collectible at a random fruit bone and adds it to the level, queued to draw
     * relative to the boss. The attached fruits stay untouched.
     */
    private void recomputeSize() {
        Bone fruitBone = removeFromActiveList();
        float fx = fruitBone.getWorldX() + this.position.x;
        float fy = fruitBone.getWorldY() + this.position.y;
        BouncingCollectible linkedCollectible = new BouncingCollectible(fx, fy);
        linkedCollectible.linkedActor = linkedCollectible;
        GameController.level.entities.add(linkedCollectible);
        GameController.level.dynamicObjects.add(linkedCollectible);
        DrawOrder.queueDrawOrderChange(linkedCollectible, this, -1);
    }

    /**
     * Returns a random fruit bone and removes nothing, whatever the name suggests.
     */
    private Bone removeFromActiveList() {
        return this.fruitBones.next();
    }

    /**
     * A pending stun laugh plays the laugh sound, spawns a dust effect at bone2 and plays the
     * laugh animation; otherwise the stand animation plays. Either completion leads back to
     * chooseAttack.
     */
    private void returnToIdle() {
        this.bossState = BossState2.IDLE;
        if (this.shootPending) {
            SoundManager.playSound(AnimationIds.sndUrakaLaugh.intValue());
            Bone shootBone = this.animation.rig.skeleton.findBone("bone2");
            int i = Effect.DUST;
            Vector3 vector3 = new Vector3(this.position.x + shootBone.getWorldX(), shootBone.getWorldY() + this.position.y);
            Effect.spawnScaled(i, vector3, this, 0.0f, 2.0f);
            this.animation.play(AnimationIds.animLaugh, true, 1);
        } else {
            this.animation.play(AnimationIds.animStand25, true, 2);
        }
        this.shootPending = false;
    }

    /**
     * The boss slaps with SlapLeft when the player is to its right, and with Slap otherwise.
     */
    private void slap() {
        this.bossState = BossState2.ATTACK_SLAP;
        if (GameController.player.position.x > this.position.x) {
            this.animation.play(AnimationIds.animSlapLeft, true, 1);
        } else {
            this.animation.play(AnimationIds.animSlap, true, 1);
        }
    }

    /**
     * Maps direction -1 to the left bound and +1 to the right bound.
     */
    private int getRotateTarget() {
        return this.rotateDirection == -1 ? this.rotateMinX : this.rotateMaxX;
    }

    private void flipDirection() {
        this.rotateDirection = -this.rotateDirection;
    }

    /**
     * When not enraged, the boss starts hurtTimer and plays Hurt1. The first enraged hurt plays
     * Hurt2b without the timer. Later enraged hurts play Hurt1, also without the timer.
     */
    private void playHurt() {
        this.bossState = BossState2.HURT;
        SoundManager.stopSound(AnimationIds.sndUrakaLaugh.intValue());
        SoundManager.playSound(AnimationIds.sndUrakaHurt.intValue());
        if (!this.enraged) {
            this.hurtTimer.start();
        } else if (!this.secondHurtPlayed) {
            this.animation.play(AnimationIds.animHurt2b, false, 1);
            this.secondHurtPlayed = true;
            return;
        }
        this.animation.play(AnimationIds.animHurt1, false, 1);
    }

    /**
     * Makes the boss untouchable, stops the music, sends 9999 to every spawned enemy and clears
     * the list. The death animation's completion then starts the baby stage.
     */
    private void die() {
        this.isTouchable = false;
        this.bossState = BossState2.DIE;
        this.animation.play(AnimationIds.animDie32, false, 1);
        MusicManager.stopMusic();
        for (int i = 0; i < this.spawnedObjects.items.size(); i++) {
            this.spawnedObjects.get(i).onAnimationEvent(9999);
        }
        this.spawnedObjects.items.clear();
        this.state = 0;
    }

    /**
     * Probes half the animation width ahead in the current direction, then falls back to the
     * centre.
     */
    private boolean hasFloorAhead() {
        PolygonCollider hit = GameController.level.findTopEntityAt(this.position.x + this.rotateDirection * (this.animation.getWidth() / 2), this.position.y);
        if (hit == null) {
            hit = GameController.level.findTopEntityAt(this.position.x, this.position.y);
        }
        return hit != null;
    }

    private void moveForward() {
        this.position.x += this.velocity.x * this.rotateDirection;
    }

    /**
     * A player within 200 px triggers a slap. Otherwise the enraged boss rises with chance 2/3 and
     * dances with chance 1/3, and the calm boss rises with chance 1/3 and dances with chance 2/3.
     */
    private void chooseAttack() {
        int n = -1;
        BossState2 attack = null;
        if (Math.abs(GameController.player.position.x - this.position.x) < 200.0f) {
            attack = BossState2.ATTACK_SLAP;
        } else if (this.enraged) {
            switch (PlatformService.randomIntBelow(3)) {
                case 0:
                case 1:
                    attack = BossState2.ATTACK_RISE;
                    break;
                case 2:
                    attack = BossState2.ATTACK_DANCE;
                    break;
                default:
                    break;
            }
        } else {
            switch (PlatformService.randomIntBelow(3)) {
                case 0:
                    attack = BossState2.ATTACK_RISE;
                    break;
                case 1:
                case 2:
                    attack = BossState2.ATTACK_DANCE;
                    break;
                default:
                    break;
            }
        }
        switch (attack) {
            case ATTACK_RISE:
                this.bossState = BossState2.ATTACK_RISE;
                this.animation.play(AnimationIds.animGoingDown, true, 1);
                this.riseTimer.start();
                break;
            case ATTACK_ROOTATOR: {
                this.bossState = BossState2.ATTACK_ROOTATOR;
                this.animation.play(AnimationIds.animRootator, false, -1);
                if (!this.enraged) {
                    this.rotatorTimer.start();
                }
                // Bounds become 20% and 80% of the paint area width, and the distances to them are
                // measured after subtracting the camera offset.
                this.rotateMinX = (int) (MapWorld.paintRect.getWidth() * 0.2f);
                this.rotateMaxX = (int) (MapWorld.paintRect.getWidth() * 0.8f);
                float screenRotateMin = this.rotateMinX - GameController.level.cameraOffset.x;
                float screenRotateMax = this.rotateMaxX - GameController.level.cameraOffset.x;
                float distanceToMin = Math.abs(this.position.x - screenRotateMin);
                float distanceToMax = Math.abs(this.position.x - screenRotateMax);
                this.rotateTargetX = !(distanceToMin > distanceToMax) ? distanceToMax : distanceToMin;
                if (this.rotateTargetX > this.position.x) {
                    if (PlatformService.randomIntBelow(2) == 0) {
                        n = 1;
                    }
                    this.rotateDirection = n;
                }
                this.rotateTargetX = getRotateTarget();
                this.velocity.x = 4.0f;
                this.rotateCount = 0;
                // Starts the looping rotator sound only if it is not already playing.
                if (!SoundManager.isSoundPlaying(AnimationIds.sndUrakaRotator.intValue())) {
                    SoundManager.playSound(AnimationIds.sndUrakaRotator.intValue());
                }
                break;
            }
            case ATTACK_SLAP:
                slap();
                break;
            case ATTACK_DANCE:
                this.bossState = BossState2.ATTACK_DANCE;
                this.animation.play(AnimationIds.animDance2, false, 3);
                this.danceTimer.start();
                break;
            case ATTACK_WALK:
                this.bossState = BossState2.ATTACK_WALK;
                this.animation.play(AnimationIds.animRootator, true, -1);
                SoundManager.playSound(AnimationIds.sndUrakaRotator.intValue());
                this.walkTargetX = GameController.player.position.x;
                // Walks toward the player: direction +1 when the boss is at or left of the
                // player's x, else -1, at speed 2.
                if (!(this.position.x > this.walkTargetX)) {
                    n = 1;
                }
                this.rotateDirection = n;
                this.velocity.x = 2.0f;
                break;
            default:
                break;
        }
    }

    @Override
    public final void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 vector3) {
    }

    @Override
    public final void setAttacking(boolean attack) {
    }

    @Override
    public final void lateUpdate() {
    }
}
