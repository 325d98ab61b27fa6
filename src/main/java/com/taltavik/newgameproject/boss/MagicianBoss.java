/*
 * Runs a flying boss enemy as a small state machine keyed by the current attack. Each frame,
 * update() moves the boss through addChild: first the flying step, then the step for the current
 * attack. Animation completions (onComplete) and timeline events (onEvent) move it between attacks
 * and spawn projectiles. removeChild starts a state and stopState ends one, and both paths usually
 * return to EMPTY plus flying. The layer field serves as hit points: damage lowers it, a health
 * bar scales by it, and zero leads through the hurt sequence to DIE.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector2D;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.FloatingHazard;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.PathObject;
import com.taltavik.newgameproject.RandomPicker;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.hud.BossHealthBar;
import com.taltavik.newgameproject.hud.HudManager;

public final class MagicianBoss extends Enemy {
    /**
     * Horizontal direction toward the player, set by faceTarget from the sign of the x distance;
     * -1 flips the skeleton in update.
     */
    public int facing;
    /**
     * Destination point shared by flying, the shockwave hover and the ground energy ball descent;
     * setVelocityTowards and removeFromActiveList both read it.
     */
    public Vector3 target;

    public static String label;

    //when set, the boss ignores hits and does not report its death
    public boolean inactive;
    /**
     * Its bounds limit where the boss may fly (see pickTargetPosition), and render draws it after
     * the boss, so it must be assigned before the first update.
     */
    public PathObject player;

    /**
     * Gates the FLY step: while false, the boss neither moves toward target nor advances the
     * attack timer.
     */
    public boolean flying;
    /**
     * Flashed on each accepted hit and applied to the rig every render.
     */
    private ColorFlash afterImageTrail;
    private BossAttack currentAttack;
    /**
     * BOMB_THROW appears twice among the five entries handed to the picker.
     */
    private RandomPicker<BossAttack> attackPattern;
    /**
     * Shared by SHOCKWAVE and GROUND_ENERGY_BALL: true while the boss is still moving into
     * position, cleared when the attack animation starts.
     */
    private boolean shockwaveActive;
    /**
     * Makes update run startFlying plus startHandStrike once, on the first active frame, so
     * currentAttack is set before addChild reads it.
     */
    private boolean initialized;

    //cached bones
    private Bone shootBone;
    /**
     * Projectile origins: shootBone and handBone world positions are offset by the boss position
     * in onEvent.
     */
    private Bone handBone;
    /**
     * The wing bones are rotated by the SHOCKWAVE step to follow the captured aim angle.
     */
    private Bone leftWingBone;
    private Bone rightWingBone;

    /**
     * Skeleton height captured at init; onEvent uses half of it to set the settle point in the
     * hurt-stand pose.
     */
    private float halfHeight;

    /**
     * Y value the HURT step eases toward while the hurt-stand animation plays.
     */
    private float targetY;

    /**
     * True between fire-breather events 66 and 55; while set, the wings track aimAngle.
     */
    private boolean aiming;
    /**
     * Last wing rotations, kept so the wings can ease back from them after aiming ends.
     */
    private float leftWingAngle;
    private float rightWingAngle;
    /**
     * Set by fire-breather event 77 and cleared when a shockwave starts; once true, the wings are
     * no longer driven.
     */
    private boolean shockwaveDone;
    /**
     * Interval between attacks while flying; startFlying starts it and the FLY step polls it.
     */
    private Timer stateTimer = new Timer(5.0F);
    /**
     * Angle toward the player captured at event 66; -999 marks that no angle has been captured yet
     * in the current shockwave.
     */
    private float aimAngle = 0.0F;
    /**
     * Reused rectangle that receives the camera viewport for the boss-bar visibility check.
     */
    private Rectangle groundProbe = new Rectangle();

    /**
     * Spawn point kept so reset can rebuild the boss where it started.
     */
    private float spawnX;
    private float spawnY;

    /**
     * Hands the base class the starting values, including 110, which matches the starting layer
     * set below. It then runs the shared setup with the spawn point.
     */
    public MagicianBoss(float x, float y) {
        super(110, 1, -1, AnimationIds.animHurtStart, AnimationIds.animHurtStart);
        spawnX = x;
        spawnY = y;
        setScale(x, y);
    }

    /**
     * Full (re)initialisation shared by the constructor and reset: identity, health, vectors,
     * skeleton animation, sounds, cached bones, attack list and collider. It must run before
     * update, because the bones and collider it sets are used every frame.
     */
    private void setScale(float x, float y) {
        typeId = 498;
        // Starting hit points; the health bar divides by the same 110 to get its fill.
        layer = 110;
        isTouchable = true;
        isAttacking = true;
        aiming = false;
        velocity = new Vector3();
        position = new Vector3(x, y);
        target = new Vector3();
        afterImageTrail = new ColorFlash();

        //animation
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.magicianBossAtlas, GameAssets.magicianBossSkeleton));
        animation.play(AnimationIds.animMove1, false, -1);
        // Updating once applies the first pose, so bone lookups and getHeight below see a posed
        // skeleton.
        animation.update();

        SoundManager.loadBossDieSounds();
        SoundManager.loadBombExplosionSound();
        SoundManager.loadEnemySounds();
        SoundManager.loadSound(AnimationIds.soundCloning.intValue(), "audio/boss/magician/cloning.ogg", -1);
        SoundManager.loadSound(AnimationIds.soundShockwave.intValue(), "audio/boss/magician/shockwave.ogg", 1);
        SoundManager.loadSound(AnimationIds.soundShoot.intValue(), "audio/boss/magician/shoot.ogg", 1);
        SoundManager.loadSound(AnimationIds.soundSpawnBounceBall.intValue(), "audio/boss/magician/spawnBounceBall.ogg", 1);
        SoundManager.loadSound(AnimationIds.soundBigBallBounce.intValue(), "audio/boss/magician/bigBallBounce.ogg", 1);
        SoundManager.loadSound(AnimationIds.soundSpawning.intValue(), "audio/boss/magician/spawning.ogg", 1);
        SoundManager.loadSound(AnimationIds.soundUrakaHurt.intValue(), "audio/boss/uraka/hurt.ogg", 1);
        SoundManager.loadSound(AnimationIds.soundUrakaLand.intValue(), "audio/boss/uraka/urakaLand.ogg", 1);
        SoundManager.loadSound(AnimationIds.soundUrakaLaugh.intValue(), "audio/boss/uraka/laugh.ogg", 1);


        //cached bones
        shootBone = animation.rig.skeleton.findBone("bone19");
        handBone = animation.rig.skeleton.findBone("bone20");


        leftWingBone = animation.rig.skeleton.findBone("bone6");
        rightWingBone = animation.rig.skeleton.findBone("bone9");

        //booleans
        shockwaveActive = false;

        //vectors
        target = new Vector3();
        initialized = false;
        inactive = false;
        isDirty = true;
        //timer
        stateTimer = new Timer(5.0F);
        flying = false;


        attackPattern = new RandomPicker<>(new BossAttack[]{BossAttack.HAND_STRIKE, BossAttack.SHOCKWAVE, BossAttack.BOMB_THROW, BossAttack.BOMB_THROW, BossAttack.GROUND_ENERGY_BALL});

        // The collider wraps the same skeleton, so its size follows the animation; update calls
        // behaviour.update after the animation each frame.
        behaviour = new SkeletonCollider(animation.rig.skeleton);
        halfHeight = animation.getHeight();
    }

    //animation event callback
    @Override
    public final void onComplete(int animId) {
        // Chains animations by what just finished. Hurt: start, then loop (the HURT step ends the
        // loop on landing), then end, then either stand or, at zero health, chooseNextAction,
        // which leads to DIE. Clone: start, then loop (count 4), then end, then finishClone.
        // Strike, bomb, energy ball, fire breather and laugh each return to flying. Some branches
        // test animId and others animation.state.
        if (animId == AnimationIds.animEnergyBall) {
            stopGroundEnergyBall();
        } else if (isBombAnim(animId)) {
            stopBombThrow();
        } else if (animation.state == AnimationIds.animFireBreather) {
            stopShockwave();
        } else if (isHandStrikeAnim(animation.state)) {
            startIdle();
        } else if (animation.state == AnimationIds.animHurtStart) {
            //start loop
            animation.play(AnimationIds.animHurtLoop, true, -1);
        } else if (animation.state == AnimationIds.animHurtEnd) {
            //we are either dead or alive
            if (layer > 0) {
                animation.play(AnimationIds.animHurtStand, true, 1);
            } else {
                chooseNextAction();
            }

        } else if (animation.state == AnimationIds.animHurtStand) {

            chooseNextAction();
        } else if (animId == AnimationIds.animCloneStart) {
            //play loop

            animation.play(AnimationIds.animCloneLoop, true, 4);
        } else if (animId == AnimationIds.animCloneLoop) {

            animation.play(AnimationIds.animCloneEnd, false, 1);
        } else if (animId == AnimationIds.animCloneEnd) {

            finishClone();
        } else if (isDefeatAnimPlaying()) {

            if (!inactive) {
                CloneController.syncState();
            }
        } else if (animId == AnimationIds.animLaugh3) {
            finishLaugh();
        }
    }


    private static boolean isHandStrikeAnim(int anim) {
        return anim == AnimationIds.animLightningShoot || anim == AnimationIds.animBlast2;
    }

    private static boolean isBombAnim(int anim) {
        return anim == AnimationIds.animRedBomb;
    }


    //animation event callback
    @Override
    public final void onEvent(int eventIndex, String name) {
        //attack
        int bombIndex = 0;
        // Reacts to timeline events of the playing animation. Projectiles are added to both the
        // entity list and the dynamic object list. Event numbers are compared as they appear in
        // the animation data.
        if (animation.state == AnimationIds.animEnergyBall) {
            // The energy ball starts at 45% of the collider height above the boss position.
            FloatingHazard projectile = new FloatingHazard(position.x, position.y + behaviour.getHeight() * 0.45F, facing);
            GameController.level.entities.add(projectile);
            GameController.level.dynamicObjects.add(projectile);
        } else if (isBombAnim(animation.state)) {
            if (eventIndex == 88) {
                SoundManager.playSound(AnimationIds.soundSpawning.intValue());
            } else if (eventIndex == 1) {
                int anim = animation.state;
                float x = position.x + shootBone.getWorldX();
                float y = position.y + shootBone.getWorldY();
                float baseVel = 8.0F;
                // Each bomb after the first is launched faster. With draws of 2 and then 3, the
                // speeds are 8, 10 and 13, because baseVel grows only after a bomb is created.
                if (anim == AnimationIds.animRedBomb) {
                    int bomb = PlatformService.randomIntRange(2, 5);
                    for (int i = bombIndex; i < bomb; i++) {
                        BombEnemy projectile = new BombEnemy(x, y, facing, baseVel);
                        baseVel += PlatformService.randomIntBelow(4) + 1;
                        GameController.level.entities.add(projectile);
                        GameController.level.dynamicObjects.add(projectile);
                    }
                }
            }
        } else if (isHandStrikeAnim(animation.state)) {
            int anim = animation.state;
            faceTarget();
            Vector3 bonePos = new Vector3();
            if (anim == AnimationIds.animBlast2) {
                // Blast2 fires from shootBone on event 11 and from the hand on every other event,
                // so one animation can emit several shots.
                if (eventIndex == 11) {
                    bonePos.x = shootBone.getWorldX() + position.x;
                    bonePos.y = shootBone.getWorldY() + position.y;
                } else {
                    bonePos.x = handBone.getWorldX() + position.x;
                    bonePos.y = handBone.getWorldY() + position.y;
                }
                Projectile3 projectile = new Projectile3(bonePos.x, bonePos.y, facing);
                GameController.level.entities.add(projectile);
                GameController.level.dynamicObjects.add(projectile);
                SoundManager.playSound(AnimationIds.soundSpawning.intValue());
            } else {
                bonePos.x = handBone.getWorldX() + position.x;
                bonePos.y = handBone.getWorldY() + position.y;
                float tarX = GameController.player.position.x;
                float tarY = GameController.player.position.y;
                //get dir
                Vector2D start = new Vector2D();
                start.x = bonePos.x;
                start.y = bonePos.y;
                Vector2D end = new Vector2D();
                end.x = tarX;
                end.y = tarY;
                // The unit direction between hand and player and the angle from negativeAngleTo
                // both go to the bullet.
                Vector2D direction = Vector2D.subtract(start, end);
                direction.normalize();
                float angle = (float) GeometryUtils.negativeAngleTo(GameController.player.position, bonePos);
                Bullet projectile = new Bullet(start.x, start.y, direction.x, direction.y, angle, facing);
                GameController.level.entities.add(projectile);
                GameController.level.dynamicObjects.add(projectile);
                SoundManager.playSound(AnimationIds.soundShoot.intValue());
            }
        } else if (animation.state == AnimationIds.animFireBreather) {
            if (eventIndex == 66) {
                // Aims at the player position raised by its collider height, not at its feet.
                Vector3 p = new Vector3(GameController.player.position.x, GameController.player.position.y + GameController.player.behaviour.getHeight());
                aimAngle = (float) GeometryUtils.negativeAngleTo(position, p);
                aiming = true;
            } else if (eventIndex == 55) {
                aiming = false;
            } else if (eventIndex == 77) {
                shockwaveDone = true;
            } else if (eventIndex == 1) {
                SoundManager.playSound(AnimationIds.soundShockwave.intValue());
            }
        } else if (isDefeatAnimPlaying()) {

        } else if (animation.state == AnimationIds.animHurtStand) {
            // Sets the settle point half of halfHeight below the current y; the HURT step then
            // eases toward it.
            targetY = position.y - halfHeight / 2.0F;
        } else if (animation.state == AnimationIds.animCloneStart) {
            if (eventIndex == 2) {
                SoundManager.playSound(AnimationIds.soundCloning.intValue());
            }
        } else if (animation.state == AnimationIds.animLaugh3) {
            if (eventIndex == 80) {
                SoundManager.playSound(AnimationIds.soundUrakaLaugh.intValue());
            }
        }
    }

    /**
     * updateLogic, lateUpdate and the hooks below are left empty; all per-frame work is in update.
     */
    @Override
    public final void updateLogic() {
    }

    @Override
    public final void lateUpdate() {
    }

    /**
     * Runs only when GameController.currentState is null. FLY is processed before the current
     * attack each frame, so the attack step sees the state that flying may have just changed (for
     * example after the timer picks a new attack).
     */
    @Override
    public final void update() {
        if (GameController.currentState == null) {

            if (!initialized) {
                startFlying();

                //kick start to hand strike
                startHandStrike();
                initialized = true;
            }
            afterImageTrail.updateFlash();
            boolean hurtAnimPlaying = animation.state == AnimationIds.animHurtStart || animation.state == AnimationIds.animHurtStand || animation.state == AnimationIds.animHurtLoop || animation.state == AnimationIds.animHurtEnd;
            //face the player
            if (!isDefeatAnimPlaying() && animation.state != AnimationIds.animFireBreather && !hurtAnimPlaying) {
                faceTarget();
            }
            boolean useCentreWall = true;
            //always add base state since shooting is secondary
            addChild(BossAttack.FLY);
            addChild(currentAttack);
            if (!inactive) {
                // The health bar is created the first frame the boss lies inside the camera
                // viewport. After that its scale is health/110, for example 55 gives 0.5.
                if (HudManager.bossBar == null) {
                    CameraManager.setViewport(groundProbe);
                    if (isInView(groundProbe)) {
                        HudManager.bossBar = new BossHealthBar();
                    }
                } else {
                    HudManager.bossBar.scale = layer / 110F;
                }
            }
            animation.rig.skeleton.setFlipX(facing == -1 && useCentreWall);
            animation.update();
            behaviour.update();
        }
    }


    /**
     * Draw order: skeleton, collider, flash tint, then the path object. With Logger enabled it
     * also shows half alpha when inactive, the animation name, and lines for position and target.
     */
    @Override
    public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraPosition) {
        if (inactive && Logger.enabled) {
            Color color = animation.rig.skeleton.getColor();
            animation.rig.skeleton.setColor(color.set(color.r, color.g, color.b, 0.5F));
        }
        SpineAnimator.draw(spriteBatch, animation.rig.skeleton, cameraPosition);
        behaviour.draw(spriteBatch, cameraPosition);
        afterImageTrail.applyTo(animation.rig);
        if (player != null) {
            player.render(spriteBatch, cameraPosition);
        }
        if (Logger.enabled) {
            Bitmap2.drawTextAt(spriteBatch, "anim: " + PlatformService.getCachedString(animation.state), position.x - cameraPosition.x, position.y + 50.0F - cameraPosition.y, 255, 0, 0);
            Bitmap2.drawLineBetween(spriteBatch, position, cameraPosition);
            if (target != null) {
                Bitmap2.drawLineBetween(spriteBatch, target, cameraPosition);
            }
        }
    }


    @Override
    public final void onUpdateBehavior() {
    }

    @Override
    public final void drawSpecial(PolygonSpriteBatch spriteBatch, Vector3 cameraPosition) {
    }

    /**
     * Inactive bosses and the defeat animation take part in no collisions.
     */
    @Override
    public final boolean collidesWith(Actor other) {
        if (inactive || isDefeatAnimPlaying()) {
            return false;
        } else {
            return super.collidesWith(other);
        }
    }

    @Override
    public final boolean onHitBy(Actor other) {
        // This always returns false, so damage arrives only through onAnimationEvent(int).
        return false;
    }

    /**
     * Starts the attack timer, picks a new destination in a different quadrant, sets a velocity
     * toward it and loops the move animation.
     */
    private void startFlying() {
        stateTimer.start();
        flying = true;
        pickTargetPosition();
        setVelocityTowards(target);
        animation.play(AnimationIds.animMove1, true, -1);
    }


    //quadrant of a position around the given centre point
    private static int getQuadrant(Vector3 position, float xPoint, float yPoint) {
        // Numbers the quarter around the centre point: 1 is smaller x and smaller y, 2 is x at or
        // past the centre with smaller y, 3 is both at or past, and 4 is smaller x with y at or
        // past. Points on a centre line fall to the higher side.
        if (position.x < xPoint) {
            if (position.y < yPoint) {
                return 1;
            }
            return 4;
        } else if (position.y < yPoint) {
            return 2;
        }
        return 3;
    }

    /*
     * pick a random point in rectangle other than the last quadrant point
     */
    private void pickTargetPosition() {
        // Splits the path object's bounds into four quarters around their centre and picks a
        // random point in a quarter other than the one holding the current target. A repeat is
        // bumped to the next quarter, wrapping 4 to 1. Example: previous 4, draw 4, gives 5, which
        // wraps to 1, so x comes from the left half and y from the lower half.
        float xPoint = (player.boundsRight - player.boundsLeft) / 2.0F + player.boundsLeft;
        float yPoint = (player.boundsTop - player.boundsBottom) / 2.0F + player.boundsBottom;
        int previousQuadrant = target != null ? getQuadrant(target, xPoint, yPoint) : getQuadrant(position, xPoint, yPoint);
        //pick another random one in a different zone
        int newQuadrant = PlatformService.randomIntRange(1, 5);
        if (newQuadrant == previousQuadrant) {
            newQuadrant++;
            if (newQuadrant > 4) {
                newQuadrant = 1;
            }
        }
        target.x = newQuadrant == 1 || newQuadrant == 4 ? PlatformService.randomFloatRange(player.boundsLeft, xPoint) : PlatformService.randomFloatRange(xPoint, player.boundsRight);
        target.y = newQuadrant == 1 || newQuadrant == 2 ? PlatformService.randomFloatRange(player.boundsBottom, yPoint) : PlatformService.randomFloatRange(yPoint, player.boundsTop);
    }

    /**
     * Movement stops because the FLY step returns early; velocity itself keeps its last value.
     */
    private void stopFlying() {
        stateTimer.stop();

        flying = false;
    }

    /**
     * Calls stopState first so the old attack's cleanup (stopping its sounds) runs. That cleanup
     * usually restarts flying, so stopFlying must come after it. The hurt loop then falls under
     * gravity in the HURT step.
     */
    private void enterHurt() {
        //stop attack and start loop
        stopState(currentAttack);
        currentAttack = BossAttack.HURT;
        animation.play(AnimationIds.animHurtStart, true, 1);
        stopFlying();
        SoundManager.playSound(AnimationIds.soundUrakaHurt.intValue());
    }

    /**
     * Snaps the boss onto the collider found half a collider height above its position, choosing
     * the surface y closest to that probe point. Example: intersections 100 and 300 with probe 120
     * and colliderHeight 40 give y = ceil(100 - 20) = 80. Death colliders leave isHit unchanged.
     * With no collider, or an enemy-ignoring polygon collider, isHit is cleared and
     * checkParentRelation runs.
     */
    @Override
    public final void landOnTerrain() {
        if (animation.state != homeState && !isShown) {
            PolygonCollider mesh = GameController.level.findEntityAt(position.x, position.y + colliderHeight / 2.0F);
            if (mesh != null && !mesh.ignoreEnemy) {
                if (!mesh.isDeathCollider) {
                    if (mesh.dontPatrol) {
                        isOnSlope = true;
                    } else {
                        isOnSlope = false;
                    }
                    float collisionY;
                    float x;
                    x = position.x;
                    float oldY = position.y;
                    float[] yIntersections = mesh.getYIntersectionsAtX(x);
                    int closestIndex = GeometryUtils.closestIndex(yIntersections, position.y + colliderHeight / 2.0F);
                    collisionY = yIntersections[closestIndex];
                    position.y = (float) Math.ceil(collisionY - colliderHeight / 2.0F);
                    isHit = true;
                    attachToBelongsTo(mesh);
                }
            } else {
                isHit = false;
                if (mesh != null && mesh.ignoreEnemy && mesh.isPolyCollider) {
                    checkParentRelation();
                } else if (mesh == null) {
                    checkParentRelation();
                }
            }
        }
    }

    /**
     * Picks what follows the hurt sequence. Zero health starts DIE. Active clones send the boss
     * back to flying. Health below maxHealth / 2 (integer division) makes it create clones;
     * otherwise it flies.
     */
    private void chooseNextAction() {
        //if life is zero, die

        if (layer == 0) {
            currentAttack = BossAttack.DIE;
            removeChild(currentAttack);
        } else {
            if (CloneController.isActive()) {
                currentAttack = BossAttack.EMPTY;
                startFlying();
            } else if (CloneController.isActive()) {
                currentAttack = BossAttack.EMPTY;
                startFlying();
            } else {
                if (layer < maxHealth / 2) {
                    currentAttack = BossAttack.CREATE_CLONE;
                    startCloneCreation();

                } else {
                    currentAttack = BossAttack.EMPTY;
                    startFlying();
                }
            }

        }
    }

    /**
     * Applies damage unless the boss is inactive, in defeat, cloning, hurt or dying. Health is
     * clamped at zero, so 3 health taking 5 damage becomes 0. Damage of exactly 1 only flashes and
     * chips health; more damage, or reaching zero, enters the hurt sequence. At zero it also stops
     * clones, halves the animation speed and pauses the music before the hurt starts.
     */
    @Override
    public final void onAnimationEvent(int damage) {
        if (inactive || isDefeatAnimPlaying() || currentAttack == BossAttack.CREATE_CLONE || currentAttack == BossAttack.HURT || currentAttack == BossAttack.DIE) {
            return;
        }
        afterImageTrail.flash();
        layer -= damage;
        if (layer < 0) {
            layer = 0;
        }
        if (damage > 1 || layer == 0) {
            if (layer == 0) {
                CloneController.stop();
                speedMultiplier = 0.5F;
                animation.rig.setTimeScale(speedMultiplier);
                MusicManager.pauseMusic();
            }
            enterHurt();
        }
    }

    /**
     * Chooses one of the two strike animations. onEvent fires the projectiles and onComplete
     * returns to flying.
     */
    private void startHandStrike() {
        currentAttack = BossAttack.HAND_STRIKE;
        if (PlatformService.randomIntBelow(2) == 0) {
            animation.play(AnimationIds.animLightningShoot, true, 1);
        } else {
            animation.play(AnimationIds.animBlast2, true, 1);
        }
        faceTarget();
    }

    /**
     * Each of these exits sets EMPTY and resumes flying; those tied to an attack sound stop that
     * sound first.
     */
    private void startIdle() {
        currentAttack = BossAttack.EMPTY;
        startFlying();
    }

    private void stopGroundEnergyBall() {
        SoundManager.stopSound(AnimationIds.soundSpawnBounceBall.intValue());
        currentAttack = BossAttack.EMPTY;
        startFlying();
    }

    private void stopShockwave() {
        SoundManager.stopSound(AnimationIds.soundShockwave.intValue());
        currentAttack = BossAttack.EMPTY;
        startFlying();
    }

    private void stopBombThrow() {
        currentAttack = BossAttack.EMPTY;
        startFlying();
    }

    /**
     * Stops moving and begins the clone chain; onComplete walks it through loop and end into
     * finishClone.
     */
    private void startCloneCreation() {
        stopFlying();
        animation.play(AnimationIds.animCloneStart, false, 1);
    }

    /**
     * Clones are handed the boss only once the end animation completes.
     */
    private void finishClone() {
        SoundManager.stopSound(AnimationIds.soundCloning.intValue());
        CloneController.start(this);
        currentAttack = BossAttack.EMPTY;
        startFlying();
    }


    /**
     * The sign of the player's x offset; update calls this each frame outside defeat,
     * fire-breather and hurt animations.
     */
    @Override
    public final void faceTarget() {
        facing = GeometryUtils.signOf(GameController.player.position.x - position.x);

    }

    /**
     * Public entry that halts flying for the laugh; onComplete calls finishLaugh when animLaugh3
     * ends.
     */
    public final void startLaugh() {
        //play laugh anim and restart
        currentAttack = BossAttack.LAUGH;
        animation.play(AnimationIds.animLaugh3, false, 1);
        stopFlying();
    }


    private void finishLaugh() {
        currentAttack = BossAttack.EMPTY;
        startFlying();
    }

    /**
     * =================================================
     * boss attacks and state
     * =================================================
     */
    private void addChild(BossAttack state) {
        // Per-frame step for one state. Update calls it with FLY and then with currentAttack. Only
        // FLY, SHOCKWAVE, GROUND_ENERGY_BALL, HURT and DIE do work here.
        switch (state) {
            case SHOCKWAVE: {
                // removeChild set target to the current position, so the arrival check normally
                // passes on the first frame and the fire-breather animation starts.
                if (shockwaveActive) {
                    if (removeFromActiveList()) {
                        animation.play(AnimationIds.animFireBreather, true, 1);
                        shockwaveActive = false;
                    } else {
                        recomputeSize();
                    }
                } else if (aiming && !shockwaveDone) {
                    // Wing rotation follows the aim angle minus 45 and is mirrored when facing
                    // left. Example: aim 100 gives 55 facing right and 90 - 55 = 35 facing left.
                    float angle = aimAngle - 45.0F;
                    angle = facing == -1 ? (float) (90.0F - angle) : angle;
                    angle = GeometryUtils.normalizeAngle(angle);
                    leftWingBone.setRotation(angle);
                    rightWingBone.setRotation(angle);
                    leftWingAngle = leftWingBone.getRotation();
                    rightWingAngle = rightWingBone.getRotation();
                } else if (!aiming && !shockwaveDone && aimAngle != -999.0F) {
                    // After aiming ends, each wing moves 10% of the remaining gap per frame toward
                    // its rest angle.
                    leftWingAngle += 0.1F * (291.09F - leftWingAngle);
                    rightWingAngle += 0.1F * (304.71F - rightWingAngle);
                    leftWingBone.setRotation(leftWingAngle);
                    rightWingBone.setRotation(rightWingAngle);
                }
                break;
            }
            case BOMB_THROW: {

                break;
            }
            case FLY:
                if (!flying) {
                    return;
                }

                //move
                if (removeFromActiveList()) {
                    //pick another random one in a different zone
                    pickTargetPosition();
                    setVelocityTowards(target);
                } else {
                    recomputeSize();
                    //attack timer
                    if (stateTimer.update()) {
                        //choose attack randomly
                        chooseAttack();
                        // A hand strike is fired while still flying, so only the timer pauses
                        // (startFlying restarts it when the strike ends). Every other attack halts
                        // movement.
                        if (currentAttack == BossAttack.HAND_STRIKE) {
                            stateTimer.stop();
                        } else {
                            stopFlying();
                        }
                    }
                }
                break;
            case GROUND_ENERGY_BALL:
                // Descends until within 20 units of the ground level chosen in removeChild, then
                // starts the energy-ball animation once.
                if (shockwaveActive) {
                    recomputeSize();
                    if (removeFromActiveList()) {
                        shockwaveActive = false;
                        //spawn zap animation
                        animation.play(AnimationIds.animEnergyBall, true, 1);
                        SoundManager.playSound(AnimationIds.soundSpawnBounceBall.intValue());
                    }
                }
                break;
            case HURT: {
                // Falls each frame of the hurt loop; the first frame that lands plays the land
                // sound, starts the end animation and spawns an impact effect.
                if (animation.state == AnimationIds.animHurtLoop) {
                    applyGravity();
                    landOnTerrain();
                    if (isHit) {
                        SoundManager.playSoundWithVolume(AnimationIds.soundUrakaLand.intValue(), -0.81F);
                        targetY = position.y;
                        position.y = targetY;
                        animation.play(AnimationIds.animHurtEnd, true, 1);
                        Effect effect = Effect.spawnAtLayer(Effect.IMPACT, position.x, position.y, 1, this, 0.0F, 1.2F);
                        effect.creationId = creationId - 1;
                    }
                } else if (animation.state == AnimationIds.animHurtStand) {
                    // Eases 5% of the gap per frame toward the settle point set by the hurt-stand
                    // event.
                    position.y += 0.05F * (targetY - position.y);
                }
                break;
            }
            case DIE:{
                applyGravity();
                landOnTerrain();
                break;
            }
            default:{
                break;
            }
        }
    }

    /*
     * pick a vector from boss to target point
     */
    private void setVelocityTowards(Vector3 target) {
        // Velocity is the unit direction between position and target scaled to length 2, so each
        // recomputeSize call moves the boss 2 units.
        Vector2D p1 = new Vector2D();
        p1.x = position.x;
        p1.y = position.y;
        Vector2D p2 = new Vector2D();
        p2.x = target.x;
        p2.y = target.y;
        Vector2D direction = Vector2D.subtract(p1, p2);
        direction.normalize();
        velocity.x = direction.x * 2.0F;
        velocity.y = direction.y * 2.0F;
    }

    /**
     * Adds velocity to position once; the FLY, SHOCKWAVE and GROUND_ENERGY_BALL steps call it once
     * per frame while travelling.
     */
    public final void recomputeSize() {
        position.x += velocity.x;
        position.y += velocity.y;
    }

    /**
     * Compares squared distance with 400, so arrival means within 20 units.
     */
    public final boolean removeFromActiveList() {
        float dx = position.x - target.x;
        float dy = position.y - target.y;
        float distance = dx * dx + dy * dy;
        //arrived?
        return distance <= 400.0F;
    }

    /**
     * Draws the next attack from the shuffled list and starts it through removeChild.
     */
    public final void chooseAttack() {
        BossAttack newAttack = attackPattern.next();
        removeChild(newAttack);
    }

    /**
     * Starts a state. Most cases set currentAttack and the animation; CREATE_CLONE and the cases
     * that delegate to start methods rely on those methods, and some of them do not set
     * currentAttack.
     */
    private void removeChild(BossAttack state) {
        switch (state) {
            case SHOCKWAVE: {
                // Resets the aim marker and the flags so the wings stay still until event 66 of
                // the new fire breather.
                aimAngle = -999.0F;
                currentAttack = BossAttack.SHOCKWAVE;
                faceTarget();
                shockwaveDone = false;
                aiming = false;
                target.x = position.x;
                target.y = position.y;
                setVelocityTowards(target);
                animation.play(AnimationIds.animMove1, false, -1);
                shockwaveActive = true;
                break;
            }
            case CREATE_CLONE: {
                startCloneCreation();

                break;
            }
            case BOMB_THROW: {
                currentAttack = BossAttack.BOMB_THROW;
                int bomb = PlatformService.randomIntBelow(2);
                int anim = AnimationIds.animRedBomb;
                animation.play(anim, true, 1);
                faceTarget();
                break;
            }
            case FLY: {
                startFlying();
                break;
            }
            case DIE: {
                currentAttack = BossAttack.DIE;
                stopFlying();
                if (!inactive) {
                    // Only an active boss hands itself to the player and plays the death sound.
                    GameController.player.startHolding(this);
                    SoundManager.playSound(AnimationIds.soundBossDie.intValue());
                }
                break;

            }
            case GROUND_ENERGY_BALL: {
                currentAttack = BossAttack.GROUND_ENERGY_BALL;
                //move to ground
                float yLevel = GameController.player.behaviour.boundingBox.top - behaviour.getHeight() / 2.0F;
                target.x = position.x;
                target.y = yLevel;
                setVelocityTowards(target);
                animation.play(AnimationIds.animMove1, true, -1);
                facing = velocity.x > 0.0F ? 1 : -1;
                shockwaveActive = true;
                stopFlying();

                break;
            }
            case HURT: {
                enterHurt();

                break;
            }
            case HAND_STRIKE: {
                startHandStrike();
                break;
            }
            case LAUGH:{
                startLaugh();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Public entry that ends the current attack through its normal exit path.
     */
    public final void restartCurrentState() {
        stopState(currentAttack);
    }

    /**
     * Maps each state to its exit. HURT goes to chooseNextAction; EMPTY, FLY and DIE have no exit.
     */
    private void stopState(BossAttack state) {
        switch (state) {
            case BOMB_THROW:
                stopBombThrow();

                break;
            case SHOCKWAVE:

                stopShockwave();
                break;

            case HURT: {
                chooseNextAction();
                break;
            }
            case GROUND_ENERGY_BALL: {
                stopGroundEnergyBall();
                break;
            }
            case HAND_STRIKE: {
                startIdle();
                break;
            }
            case LAUGH:{
                finishLaugh();
                break;
            }
            case CREATE_CLONE:{
                finishClone();
                break;
            }
            default:{
                break;
            }
        }
    }

    /**
     * While this plays, collisions and damage are ignored and facing is frozen; when it completes,
     * an active boss calls CloneController.syncState.
     */
    public final void playDefeat() {
        animation.play(AnimationIds.animShuffle, false, 1);
    }

    private boolean isDefeatAnimPlaying() {
        return animation.state == AnimationIds.animShuffle;
    }

    /**
     * triggerFirst runs for every boss. Only an active boss resets the clone controller and its
     * base state, then rebuilds itself at the spawn point.
     */
    @Override
    public final void reset() {
        CloneController.triggerFirst();
        if (!inactive) {
            CloneController.reset();
            super.reset();
            setScale(spawnX, spawnY);
        }
    }

    /**
     * Passes zero damage, so health is unchanged and the call only flashes the boss, unless health
     * is already zero, in which case the zero-health branch runs.
     */
    @Override
    public final void setAttacking(boolean attacking) {
        onAnimationEvent(0);
    }
}
