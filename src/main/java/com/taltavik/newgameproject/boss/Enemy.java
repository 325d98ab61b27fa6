/*
 * Base class for map enemies, driven once per frame through update(), which handles time stop,
 * turns an enemy near the jumping player into a collectible, runs the timers that free frozen or
 * trapped enemies, and hands type-specific motion to onUpdateBehavior and drawing to drawSpecial.
 * The terrain helpers query the level's polygon colliders to snap the enemy onto surfaces and set
 * canMove, which updateMovement and moveForward read to turn around. Static fields (timeStopped,
 * warningActive, convertibleList) and MapWorld.resetQueue are shared by all enemies. initialize
 * needs the animation rig to exist, and applyProperties overrides hit points, damage, speed, scale
 * and gravity from map properties.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.AnimationBase;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Collectible;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStatus;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.ScreenBounds;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.decoration.MovingPlatform;

public abstract class Enemy extends Actor {
    /**
     * Shared by every enemy. While true, update() skips all motion and only withdraws a shown
     * warning; reset() sets it back to false.
     */
    public static boolean timeStopped;
    /**
     * Static, so once one enemy starts the warning sound and sign in update(), no other enemy
     * starts one until clearWarning resets the flag.
     */
    public static boolean warningActive;
    /**
     * Computed once when the class loads, so a later change to GameManager.screenWidth does not
     * change it.
     */
    public static final int halfScreenWidth = GameManager.screenWidth / 2;
    /**
     * update() appends an enemy here when it turns into a collectible near the player; this class
     * never removes entries.
     */
    public static ObjectList<Enemy> convertibleList = new ObjectList<>();
    /**
     * Horizontal distance of the impact effect from the enemy in showSpecialEffect, signed by the
     * player's facing.
     */
    static int stunDistance = 40;
    public int defaultAnimation;
    public float baseSpeed;
    public float reachDistance;
    public Bone spineBone;
    public Bone tailBone;
    public Bone hipBone;
    public Vector3 spawnPosition;
    public Collectible convertedEnemy;
    public boolean wasHit;
    public boolean wasDamaged;
    public boolean isFalling;
    public boolean hasPlayedIntro;
    private boolean pendingStateRefresh;
    /**
     * Reflection angle worked out in moveWithPathCollision; it is also copied into targetRotation.
     */
    float targetAngle;
    /**
     * Angle that rotateTowardsVelocity eases toward, in degrees, shifted by 360 so the easing
     * turns the short way.
     */
    float targetRotation;
    protected boolean effectPlayed;
    public boolean isAttacking2;
    int frameCounter;
    int idleCounter;
    /**
     * Set by recomputeSize from the behaviour's measured size times the scale factors, and used as
     * the enemy's body size by the landing and path probes.
     */
    public float colliderHeight;
    public float colliderWidth;
    /**
     * updateMovement moves velocity.x 10% of the way toward this value on each call; setVelocity
     * sets it and tryRecover and reset zero it.
     */
    protected float targetVelocityX;
    /**
     * widthRatio and heightRatio are the overlay scale for an ice-cube enemy, filled by
     * updateRatios.
     */
    float widthRatio;
    float heightRatio;
    /**
     * attackWidth and attackHeight are the overlay scale for a bubble enemy, filled by
     * updateHitboxRatios; the larger of the two is used on both axes.
     */
    float attackWidth;
    float attackHeight;
    protected ScreenBounds shieldEffect;
    public boolean isOnSlope;
    int turnCount;
    /**
     * Warning effect currently attached as a child, or null when none is shown; showWarningSign
     * and removeWarning are the only writers besides the time-stop path.
     */
    Effect pendingProjectile;
    /**
     * Added to velocity.y on each applyGravity call; landings set it back to 0.5 and reset
     * restores defaultGravity, which the gravity property can change.
     */
    public float currentGravity = 0.5F;
    /**
     * The three reference sizes are divisors in updateRatios and updateHitboxRatios and
     * multipliers when setAttacking sizes the bounding box.
     */
    float referenceWidth = 56.0F;
    float referenceHeight = 55.44F;
    float referenceDepth = 35.0F;
    public boolean canMove = true;
    public int hitCount = 0;
    public boolean canPatrol = true;
    public float speedMultiplier = 1.0F;
    public float widthScale = 1.0F;
    public float heightScale = 1.0F;
    int deathTimer = 0;
    private float defaultGravity = 0.5F;
    /**
     * One-second window during which showSpecialEffect does not replay; update() clears
     * effectPlayed when the timer reports expiry.
     */
    protected Timer effectTimer = new Timer(1.0F);
    public int maxHealth;
    /**
     * homeState is the knocked-out state: changeState treats a switch to it as a defeat and
     * refuses further changes once the animation is in it. deadState is passed with event 9999 to
     * onCollisionEvent when the enemy touches a death collider.
     */
    protected int homeState;
    protected int patrolState;
    protected int deadState;
    public boolean canBeHit;
    /**
     * Started when the enemy is frozen (enterState, tryRecover, hide); when update sees it report
     * expiry while the enemy is not trapped, the enemy is released.
     */
    Timer attackCooldown;
    /**
     * When update sees it report expiry, isAttacking2 is cleared and the timer stopped.
     */
    Timer hitFlashTimer;
    public int facingDirection;
    int startPointIndex;
    boolean facingRight;
    /**
     * Started by setVelocity; when updateMovement sees it report expiry, isDirty is set again.
     */
    Timer turnTimer;
    /**
     * Runs while the enemy is trapped (setAttacking, hide, show); update calls respawn when it
     * reports expiry.
     */
    Timer stunTimer;
    /**
     * Separate skeleton used for the ice-cube and bubble overlays; the enemy's own skeleton stays
     * in this.animation.
     */
    protected AnimationBase animController;

    /**
     * Inherited fields are reused here: layer holds current hit points, state holds contact
     * damage, and rotation holds movement speed with a default of 2. The constructor ends by
     * starting the ice-cube overlay on animController at 60% alpha.
     */
    public Enemy(int hp, int damage, int homeState, int patrolState, int deadState) {
        super();
        this.velocity = new Vector3();
        this.isTouchable = true;
        this.layer = hp;
        this.state = damage;
        this.maxHealth = hp;
        this.homeState = homeState;
        this.patrolState = patrolState;
        this.deadState = deadState;
        this.isDirty = true;
        // canBeHit copies isDirty, which is true at this point, so a new enemy starts hittable.
        this.canBeHit = this.isDirty;
        this.attackCooldown = new Timer(8.0F);
        this.facingDirection = -1;
        this.scaleX2 = 1.0F;
        // -1 means no startPoint property was given.
        this.startPointIndex = -1;
        this.rotation = 2.0F;
        this.facingRight = true;
        this.hitFlashTimer = new Timer(0.3F);
        this.turnTimer = new Timer(0.25F);
        this.stunTimer = new Timer(8.0F);
        this.animController = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.skeletonPath, GameAssets.atlasPath));
        this.playSpawnAnimation();
    }

    /**
     * Outside SPECIAL levels only; elsewhere shieldEffect stays null and the null checks in update
     * skip it.
     */
    public final void createShield() {
        if (LevelManager.levelType != GameStatus.SPECIAL) {
            this.shieldEffect = new ScreenBounds(this);
        }
    }

    /**
     * Plays on the overlay controller, not on the enemy's own animation, and makes the overlay
     * translucent at 60% alpha.
     */
    protected final void playSpawnAnimation() {
        this.animController.play(AnimationIds.animIceCube, false, -1);
        this.animController.rig.skeleton.getColor().a = 0.6F;
    }

    /**
     * Besides the bubble overlay, removes the enemy from the level's dynamic object list.
     */
    protected final void playDeathAnimation() {
        this.animController.play(AnimationIds.animBubble, false, -1);
        this.animController.rig.skeleton.getColor().a = 0.6F;
        GameController.level.dynamicObjects.remove(this);
    }

    /**
     * Empty hook for subclasses; the terrain helpers call it with event 9999 and deadState when
     * the enemy touches a death collider.
     */
    public void onCollisionEvent(int eventId, int state) {
    }

    /**
     * The damage hook: a hit deals eventId damage. Callers that named it takeDamage(int) and the
     * bosses that override it under that name use this one.
     */
    public void onAnimationEvent(int eventId) {
    }

    /**
     * Must run after the animation rig is built, since it reads the skeleton's root bone. The
     * spawn position captured here is where reset() puts the enemy back, and baseSpeed is the
     * speed reset() restores.
     */
    public final void initialize(int animationId) {
        this.spawnPosition = new Vector3(this.position.x, this.position.y);
        this.spineBone = this.animation.rig.skeleton.getRootBone();
        this.recomputeSize();
        if (this.behaviour != null) {
            this.defaultAnimation = animationId;
        }

        this.baseSpeed = this.rotation;
    }

    /**
     * Measures the collider with health and typeIndex both at zero, then restores both and updates
     * the behaviour again so it matches the real values. Without a behaviour the collider sizes
     * keep their old values and only the ratios are recomputed.
     */
    private void recomputeSize() {
        int savedHealth = this.health;
        int savedTypeIndex = this.typeIndex;
        this.health = 0;
        this.typeIndex = 0;
        if (this.behaviour != null) {
            this.behaviour.update();
            this.colliderHeight = this.behaviour.getHeight() * this.widthScale;
            this.colliderWidth = this.behaviour.getWidth() * this.heightScale;
            this.health = savedHealth;
            this.typeIndex = savedTypeIndex;
            this.behaviour.update();
        }

        this.updateHitboxRatios();
    }

    /**
     * Example: a collider 35 wide and 70 high gives attackWidth 35 * 1.5 / 35 = 1.5 and
     * attackHeight 3.0, so the bubble overlay is drawn at scale 3.0 on both axes.
     */
    protected void updateHitboxRatios() {
        this.updateRatios();
        this.attackWidth = this.colliderWidth * 1.5F / this.referenceDepth;
        this.attackHeight = this.colliderHeight * 1.5F / this.referenceDepth;
    }

    /**
     * Example: a collider 28 wide gives widthRatio 28 * 2 / 56 = 1.0, so a body half the reference
     * size shows the ice cube at its natural scale.
     */
    protected final void updateRatios() {
        this.widthRatio = this.colliderWidth * 2.0F / this.referenceWidth;
        this.heightRatio = this.colliderHeight * 2.0F / this.referenceHeight;
    }

    @Override
    public void update() {
        float speedFactor = 1.0F;
        // Taken before any change this frame, so the saved position is the one from the end of the
        // previous frame.
        this.saveLastPosition();
        if (this.effectTimer.update()) {
            this.effectPlayed = false;
            this.effectTimer.stop();
        }

        // With time stopped nothing moves; the only work is withdrawing the warning sign and
        // remembering to show it again.
        if (timeStopped) {
            // removeWarning sets pendingProjectile back to null. Only a warning still shown when
            // time stops queues a re-show for updateMovement.
            if (this.pendingProjectile != null) {
                this.pendingStateRefresh = true;
                this.removeWarning();
            }

        } else {
            if (this.spineBone != null) {
                // Keeps the scale property applied to the root bone on every frame, since
                // animation updates can rewrite bone scale.
                this.spineBone.setScale(this.scaleX2);
            }

            // A launched enemy that is not attacking is removed once it leaves
            // MapWorld.objectRemoveRect.
            if (!this.isAttacking && this.isDamaged && !this.overlapsRect(MapWorld.objectRemoveRect)) {
                this.isMarkedForRemoval = true;
            }

            // speedFactor starts at 1 and is written back at the end, so jump states 0, 1 and 2
            // reset the multiplier to 1, while any other state keeps the current multiplier.
            if (Player.jumpState != 0 && Player.jumpState != 1) {
                // Type 233 can be converted even while attacking; other types only when not
                // attacking.
                if (Player.jumpState == 2 && (!this.isAttacking || this.typeId == 233)) {
                    float dx = Math.abs(this.position.x - GameController.player.position.x);
                    float dy = Math.abs(this.position.y - GameController.player.position.y);
                    // Within 300 units of the player: turn into a collectible.
                    if (dx * dx + dy * dy < 90000.0F) {
                        this.isAutoRotating = true;
                        this.isDirty = false;
                        convertibleList.add(this);
                    }
                } else {
                    speedFactor = this.speedMultiplier;
                }
            }

            this.speedMultiplier = speedFactor;
            // A converted enemy hands its frame to the collectible. The removal flag set when it
            // is created is replaced on the same frame by the collectible's own flag, so the enemy
            // stays in the level for as long as its collectible does.
            if (this.isAutoRotating) {
                if (this.convertedEnemy == null) {
                    // Created only once; on later frames the existing collectible is just updated.
                    this.convertedEnemy = new Collectible(this.position.x, this.position.y, PlatformService.randomIntBelow(7));
                    Effect.spawnScaled(Effect.ENEMY_TO_FRUIT, new Vector3(this.position.x, this.position.y), this, 0.0F, 2.0F);
                    SoundManager.playSound(AnimationIds.eventId551Alias);
                    GameController.level.entities.add(this.convertedEnemy);
                    GameController.level.dynamicObjects.add(this.convertedEnemy);
                    this.convertedEnemy.name = "convertedFrom_" + this.name;
                    this.isMarkedForRemoval = true;
                }

                this.convertedEnemy.update();
                this.isMarkedForRemoval = this.convertedEnemy.isMarkedForRemoval;
            } else {
                // Release from the frozen state: hittable and touchable again, out of the reset
                // queue, and passed to the player's hitEnemy when isShown is set.
                if (this.attackCooldown.update() && !this.isActive2) {
                    this.isLocked = false;
                    this.isTouchable = true;
                    this.isDirty = true;
                    this.attackCooldown.stop();
                    this.removeFromActiveList();
                    if (this.isShown) {
                        GameController.player.hitEnemy(this);
                    }

                    this.resetAnimationState();
                }

                if (this.hitFlashTimer.update()) {
                    this.isAttacking2 = false;
                    this.hitFlashTimer.stop();
                }

                // A trapped enemy breaks free when the stun timer reports expiry, unless it has
                // been launched or is in the floating bubble.
                if (this.isActive2 && this.stunTimer.update() && !this.isDamaged && !this.isPaused2) {
                    this.respawn();
                }

                if (this.isActive2) {
                    // The floating bubble rises 2 units per frame (y shrinks upward) and is
                    // removed once it is more than its height above the camera. The return skips
                    // the subclass behaviour and the warning handling for this frame.
                    if (this.isPaused2 || Player.isGravityInverted) {
                        this.velocity.y = 2.0F;
                        this.position.y -= this.velocity.y;
                        this.animation.update();
                        this.behaviour.update();
                        if (this.position.y < GameController.level.cameraOffset.y - this.animation.getHeight()) {
                            this.isMarkedForRemoval = true;
                        }

                        float scale = Math.max(this.attackWidth, this.attackHeight);
                        this.setScale(scale, scale);
                        return;
                    }

                    // A trapped enemy that is not floating shows the ice-cube overlay at the size
                    // ratios.
                    this.setScale(this.widthRatio, this.heightRatio);
                }

                // Subclass motion runs first, then the transform is pushed to children such as the
                // warning sign.
                this.onUpdateBehavior();
                this.propagateTransform();
                // A launched enemy that is on the ground and not trapped starts the shared
                // warning, except type 235.
                if (!warningActive && this.isDamaged && this.isHit && !this.isActive2 && this.typeId != 235) {
                    warningActive = true;
                    SoundManager.playSound(AnimationIds.eventId556);
                    this.showWarningSign();
                }

                // clearWarning also resets the shared warningActive flag, so this clears it even
                // when another enemy started the warning.
                if (this.isMarkedForRemoval || !this.isHit && this.isDamaged) {
                    this.clearWarning();
                }

                if (this.shieldEffect != null && this.layer > 0) {
                    float x = this.position.x;
                    float y = this.position.y;
                }

            }
        }
    }

    /**
     * The queue is created lazily by registerAsActive, so it can still be null here.
     */
    private void removeFromActiveList() {
        if (MapWorld.resetQueue != null && MapWorld.resetQueue.contains(this)) {
            MapWorld.resetQueue.remove(this);
        }

    }

    /**
     * Scales the overlay skeleton's root bone, not the enemy's own skeleton.
     */
    private void setScale(float scaleX, float scaleY) {
        this.animController.update();
        this.animController.rig.skeleton.getRootBone().setScaleX(scaleX);
        this.animController.rig.skeleton.getRootBone().setScaleY(scaleY);
    }

    /**
     * Breaks the enemy out of its trap: restores the main skeleton's alpha and time scale, clears
     * the frozen and launched flags, and plays the ice-break effect. update calls it when the stun
     * timer expires and updateMovement calls it for type 207.
     */
    public void respawn() {
        if (this.isShown) {
            this.grabByPlayer();
        }

        this.stunTimer.stop();
        SoundManager.playSound(AnimationIds.eventId557);
        // Only clears the turn count when a freeze was still running.
        if (this.attackCooldown.running) {
            this.resetAnimationState();
        }

        this.attackCooldown.stop();
        this.isDying = false;
        this.removeFromActiveList();
        this.animation.rig.setTimeScale(1.0F);
        this.isActive2 = false;
        this.isLocked = false;
        this.isDamaged = false;
        this.animation.rig.skeleton.getColor().a = 1.0F;
        // Both axes are set to the movement speed, so speed 2 gives velocity (2, 2) and the freed
        // enemy starts moving downward.
        this.velocity = new Vector3(this.rotation, this.rotation);
        this.health = 0;
        this.typeIndex = 0;
        this.behaviour.update();
        this.isDirty = true;
        this.isTouchable = true;
        this.removeWarning();
        Effect.spawnAtLayer(Effect.ICE_CUBE_BREAK, this.position.x, this.position.y, 1, this, 0.0F, 2.0F);
    }

    /**
     * Clears turnCount, which updateMovement compares with 5 to end a bouncing run.
     */
    public void resetAnimationState() {
        this.turnCount = 0;
    }

    /**
     * Empty hook run by setVelocity when the enemy is launched while not trapped.
     */
    public void onStart() {
    }

    /**
     * A converted enemy draws only its collectible. Otherwise the drawing order is path, subclass
     * drawing, trap overlay, then the behaviour, whose bounding box scale is multiplied by
     * friction for this draw and put back afterwards so the stored scale is unchanged.
     */
    @Override
    public void render(PolygonSpriteBatch batch, Vector3 camera) {
        if (this.isAutoRotating) {
            this.convertedEnemy.render(batch, camera);
        } else {
            if (this.path != null) {
                this.path.paint(batch, camera);
            }

            this.drawSpecial(batch, camera);
            if (this.isActive2) {
                this.renderSkeleton(batch, camera);
            }

            if (this.behaviour != null && this.behaviour.boundingBox != null) {
                float scale = this.behaviour.boundingBox.scale;
                this.behaviour.boundingBox.scale = this.friction * scale;
                this.behaviour.update();
                this.behaviour.draw(batch, camera);
                this.behaviour.boundingBox.scale = scale;
            }
        }

    }

    /**
     * Centres the overlay on the bounding box horizontally and 45% of the height up from its
     * bottom, and turns it with the enemy's angle.
     */
    protected void renderSkeleton(PolygonSpriteBatch batch, Vector3 camera) {
        if (this.behaviour.boundingBox != null) {
            this.animController.rig.skeleton.setX(this.behaviour.boundingBox.left + this.behaviour.getWidth() * 0.5F);
            this.animController.rig.skeleton.setY(this.behaviour.boundingBox.bottom + this.behaviour.getHeight() * 0.45F);
        }

        this.animController.rig.skeleton.getRootBone().setRotation(this.angle);
        SpineAnimator.draw(batch, this.animController.rig.skeleton, camera);
    }

    @Override
    public boolean collidesWith(Actor other) {
        boolean collided = false;
        // Only an enemy with hit points left reacts, and only while not attacking unless it is
        // type 233 or 231. With no hit points the method returns false without calling onHitBy.
        if (this.layer > 0 && (!this.isAttacking || this.typeId == 233 || this.typeId == 231)) {
            if (this.isAutoRotating) {
                collided = this.convertedEnemy.collidesWith(other);
            } else {
                // Contact with an actor of type 100 takes one of three paths, chosen in this
                // order.
                if (other.typeId == 100) {
                    // Jump state 1 knocks the enemy out, except type 316.
                    if (Player.jumpState == 1 && this.typeId != 316) {
                        SoundManager.playSound(AnimationIds.eventId551);
                        Effect.spawnAtTinted(Effect.BANG_SMALL, this.position.x, this.position.y, this, 1.5F, 0);
                        this.changeState(this.homeState);
                    } else if (this.isShown) {
                        this.attackCooldown.stop();
                        this.removeFromActiveList();
                        this.stunTimer.stop();
                    } else if (GameController.player.isTeleporting() && this.isActive2) {
                        this.isMarkedForRemoval = true;
                    }
                }

                // A launched enemy striking this one knocks this one out, and if this one was
                // launched too, the striker is knocked out as well. The branch treats other as an
                // Enemy.
                if (other.isDamaged && other.typeId != 305 && other.typeId != 235 && !this.isAttacking) {
                    Enemy enemy = (Enemy) other;
                    if (this.isDirty) {
                        SoundManager.playSound(AnimationIds.eventId551);
                        // The impact appears at the striker's leading edge: width 40 facing 1 puts
                        // it 20 units right of the striker's centre, rotated 90 degrees, or -90
                        // when facing -1.
                        Effect.spawnAtLayer(Effect.IMPACT, enemy.position.x + (float) enemy.facingDirection * enemy.behaviour.getWidth() / 2.0F, enemy.position.y, 1, enemy, enemy.facingDirection == -1 ? -90.0F : 90.0F, 1.0F);
                    }

                    if (this.isDamaged) {
                        enemy.changeState(enemy.homeState);
                        enemy.isDirty = false;
                    }

                    // A failure in changeState is logged so the collision pass still reaches
                    // onHitBy.
                    try {
                        this.changeState(this.homeState);
                    } catch (Exception e) {
                        Logger.info("Error Catched Exception");
                        e.printStackTrace();
                    }

                    this.isDirty = false;
                }

                // The subclass decides the returned result whenever the enemy is not converted.
                collided = this.onHitBy(other);
            }

        }
        return collided;
    }

    /**
     * Only while airborne. Example: with gravity 0.5 and velocity 0, velocity.y reaches the cap of
     * 8 after 16 calls; the position moves by that velocity times speedMultiplier.
     */
    public void applyGravity() {
        if (!this.isHit) {
            this.velocity.y += this.currentGravity;
            if (this.velocity.y > 8.0F) {
                this.velocity.y = 8.0F;
            }

            this.position.y += this.velocity.y * this.speedMultiplier;
        }

    }

    public void landOnTerrain() {
        // Skipped for a knocked-out enemy and while isShown is set. The probe sits at the enemy's
        // feet, half the collider height below its centre.
        if (this.animation.state != this.homeState && !this.isShown) {
            PolygonCollider collider = GameController.level.findEntityAt(this.position.x, this.position.y + this.colliderHeight / 2.0F);
            if (collider != null && !collider.ignoreEnemy) {
                if (collider.isDeathCollider) {
                    this.onCollisionEvent(9999, this.deadState);
                    this.velocity.y = 0.0F;
                } else {
                    if (collider.dontPatrol) {
                        this.isOnSlope = true;
                    } else {
                        this.isOnSlope = false;
                    }

                    float x = this.position.x;
                    float y = this.position.y;
                    float[] intersections = collider.getYIntersectionsAtX(x);
                    int index = GeometryUtils.closestIndex(intersections, this.position.y + this.colliderHeight / 2.0F);
                    // Puts the feet on the surface nearest them. Example: surface at 200 and
                    // colliderHeight 30 give y = ceil(185) = 185.
                    this.position.y = (float) Math.ceil(intersections[index] - this.colliderHeight / 2.0F);
                    // Runs while isHit is still false, so dust appears only on the frame the enemy
                    // lands.
                    this.spawnLandingEffect();
                    this.currentGravity = 0.5F;
                    this.isHit = true;
                    this.attachToBelongsTo(collider);
                }
            } else {
                // No solid ground: the enemy is airborne, and it leaves a parent of type 3326 when
                // there is no collider or the collider is a passable polygon.
                this.isHit = false;
                if (collider != null && collider.ignoreEnemy && collider.isPolyCollider) {
                    this.checkParentRelation();
                } else if (collider == null) {
                    this.checkParentRelation();
                }
            }

        }
    }

    /**
     * Detaches only from parents of type 3326, the only parent type attachToBelongsTo attaches to.
     */
    protected final void checkParentRelation() {
        if (this.parent != null && this.parent.typeId == 3326) {
            this.removeFromParent();
        }

    }

    /**
     * Only an enemy with no parent, or a parent of type 313, and no path is attached. The
     * collider's belongsTo property names the owner, which is looked up in MapWorld.entityByName
     * and used only if it is of type 3326.
     */
    public void attachToBelongsTo(PolygonCollider collider) {
        if ((this.parent == null || this.parent != null && this.parent.typeId == 313) && this.path == null && collider.isPolyCollider) {
            String ownerName = collider.properties.get("belongsTo");
            MovingPlatform platform = (MovingPlatform) MapWorld.entityByName.get(ownerName);
            if (platform != null && platform.typeId == 3326) {
                platform.addChild(this);
            }
        }

    }

    /**
     * Like landOnTerrain, but the probe is 55% of the collider height below centre and the enemy
     * also tilts to the surface angle.
     */
    public void landOnSlope() {
        int closest = 0;
        if (this.animation.state != this.homeState && !this.isShown) {
            PolygonCollider collider = GameController.level.findEntityAt(this.position.x, this.position.y + this.colliderHeight * 0.55F);
            if (collider != null && !collider.ignoreEnemy) {
                if (collider.isDeathCollider) {
                    this.onCollisionEvent(9999, this.deadState);
                    this.velocity.y = 0.0F;
                } else {
                    if (collider.dontPatrol) {
                        this.isOnSlope = true;
                    } else {
                        this.isOnSlope = false;
                    }

                    // Pairs of (y, angle); pick the surface closest to the current y.
                    float[] intersections = collider.getYIntersectionsWithAnglesAtX(this.position.x);
                    // Compares eight (y, angle) pairs at even indices 0 to 14, so the array must
                    // hold at least 16 values.
                    float closestDistance = Math.abs(this.position.y - intersections[0]);

                    for (int i = 2; i < 16; i += 2) {
                        float distance = Math.abs(this.position.y - intersections[i]);
                        if (distance < closestDistance) {
                            closest = i;
                            closestDistance = distance;
                        }
                    }

                    float surfaceAngle = intersections[closest + 1];
                    float targetSlope = 0.0F;
                    // An angle of exactly 90 is treated as flat ground with no tilt.
                    if (surfaceAngle != 90.0F) {
                        targetSlope = this.adjustAngle(surfaceAngle);
                    }

                    // Eases 40% toward the slope on each call: from 0 toward 20 the angle goes to
                    // 8, then 12.8.
                    this.angle += (targetSlope - this.angle) * 0.4F;
                    // Two units lower than the landOnTerrain snap, which keeps the probe point
                    // inside the surface on the next frame.
                    this.position.y = (float) Math.ceil(intersections[closest] - this.colliderHeight / 2.0F) + 2.0F;
                    this.spawnLandingEffect();
                    this.currentGravity = 0.5F;
                    this.isHit = true;
                    this.attachToBelongsTo(collider);
                }
            } else {
                this.isHit = false;
                this.checkParentRelation();
                // A death collider that ignores enemies still kills the enemy.
                if (collider != null && collider.isDeathCollider) {
                    this.onCollisionEvent(9999, this.deadState);
                }
            }

        }
    }

    /**
     * Dust at the feet, only before the enemy is grounded and while isShown is false.
     */
    public void spawnLandingEffect() {
        if (!this.isHit && !this.isShown) {
            Effect.spawnAtLayer(Effect.DUST, this.position.x, this.position.y + this.animation.getHeight() / 2, 1, this, 0.0F, 0.4F);
        }

    }

    /**
     * Mirrors the slope angle for one facing direction, depending on facingRight, then subtracts
     * 360 when it is more than 180 away from the current angle so the tilt turns the short way.
     * Example: angle 10 and slope 350 give 350 - 360 = -10.
     */
    protected final float adjustAngle(float slopeAngle) {
        float diff;
        if (this.facingRight) {
            if (this.facingDirection == 1) {
                slopeAngle = -slopeAngle;
            }

            diff = this.angle - slopeAngle;
            if (Math.abs(diff) > 180.0F) {
                slopeAngle -= 360.0F;
            }
        } else {
            if (this.facingDirection == -1) {
                slopeAngle = -slopeAngle;
            }

            diff = this.angle - slopeAngle;
            if (Math.abs(diff) > 180.0F) {
                slopeAngle -= 360.0F;
            }
        }
        return slopeAngle;
    }

    /**
     * When isFlipped is set, the player is moved by the same dx and dy (plus 1 in y) from the
     * player's own position, for this one call only.
     */
    @Override
    public void translate(float dx, float dy, float dz) {
        super.translate(dx, dy, dz);
        if (this.isFlipped) {
            float newX = GameController.player.position.x + dx;
            float newY = GameController.player.position.y + dy + 1.0F;
            GameController.player.setPosition(newX, newY);
            this.isFlipped = false;
        }

    }

    /**
     * Probes ahead of the leading edge at 0.75 of half the width plus velocity.x: width 40, speed
     * 2 and facing 1 probe 17 units right of centre.
     */
    public void handleWallCollision() {
        int i = 1;
        PolygonCollider collider = GameController.level.findEntityAt(this.position.x + (float) this.facingDirection * (this.behaviour.getWidth() * 0.75F / 2.0F + this.velocity.x), this.position.y);
        if (collider == null) {
            // With no wall, only a grounded, patrolling enemy that is not launched and not on a
            // no-patrol surface checks for a drop ahead.
            if (this.isHit && this.isTouchable && !this.isDamaged && this.canPatrol && !this.isOnSlope) {
                this.canMove = this.canStepForward();
            } else {
                this.canMove = true;
            }
        } else if (collider.ignoreEnemy) {
            this.canMove = this.canStepForward();
        } else if (collider.isDeathCollider) {
            this.onCollisionEvent(9999, this.deadState);
            this.velocity.y = 0.0F;
        } else if ((this.isTouchable || this.isDamaged) && !collider.ignoreEnemy) {
            // Compares eight crossings at indices 0 to 7 and keeps the one nearest the leading
            // edge after this step's movement.
            float[] intersections = collider.getXIntersectionsAtY(this.position.y);
            int closest = 0;

            for (; i < 8; ++i) {
                if (Math.abs(this.position.x + (float) this.facingDirection * this.animation.getWidth() / 2 + this.velocity.x - intersections[closest]) > Math.abs(this.position.x + (float) this.facingDirection * this.animation.getWidth() / 2 + this.velocity.x - intersections[i])) {
                    closest = i;
                }
            }

            // Stops the body 0.55 of its width short of the wall: crossing at 300, width 40 and
            // facing 1 give x = 278. canMove false makes updateMovement or moveForward turn
            // around.
            this.position.x = intersections[closest] + -((float) this.facingDirection) * this.behaviour.getWidth() * 0.55F;
            this.canMove = false;
        }

    }

    /**
     * On a parent of type 302, 300 or 496 with a behaviour, the answer is whether the parent's
     * shape contains the point ahead of and below the leading edge, and type 496 always allows the
     * step. Otherwise any collider half, one or one and a half body heights below the leading edge
     * counts as ground.
     */
    public boolean canStepForward() {
        PolygonCollider below = GameController.level.findEntityAt(this.position.x + (float) this.facingDirection * this.behaviour.getWidth() * 0.5F, this.position.y + this.behaviour.getHeight() / 2.0F);
        return this.parent != null && (this.parent.typeId == 302 || this.parent.typeId == 300 || this.parent.typeId == 496) && ((Actor) this.parent).behaviour != null ? ((Actor) this.parent).behaviour.containsPoint(this.position.x + (float) this.facingDirection * this.behaviour.getWidth() * 0.5F, this.position.y + this.behaviour.getHeight() / 2.0F) || this.parent.typeId == 496 : (below != null || GameController.level.findEntityAt(this.position.x + (float) this.facingDirection * this.behaviour.getWidth() * 0.5F, this.position.y + this.behaviour.getHeight()) != null || GameController.level.findEntityAt(this.position.x + (float) this.facingDirection * this.behaviour.getWidth() * 0.5F, this.position.y + this.behaviour.getHeight() * 1.5F) != null);
    }

    /**
     * Like handleWallCollision but probes at the full half width, and a passable collider leaves
     * canMove unchanged.
     */
    public void handleLedge() {
        PolygonCollider collider = GameController.level.findEntityAt(this.position.x + (float) this.facingDirection * (this.behaviour.getWidth() / 2.0F + this.velocity.x), this.position.y);
        if (collider == null) {
            if (this.isHit && this.isTouchable && !this.isDamaged) {
                this.canMove = this.canStepForward();
            } else {
                this.canMove = true;
            }
        } else if (!collider.ignoreEnemy) {
            if ((this.isTouchable || this.isDamaged) && !collider.ignoreEnemy) {
                float[] intersections = collider.getXIntersectionsWithAnglesAtY(this.position.y);
                int closest = 0;

                // Eight (x, angle) pairs are compared at even indices, so the array must hold at
                // least 16 values.
                for (int i = 2; i < 16; i += 2) {
                    if (Math.abs(this.position.x + (float) this.facingDirection * this.animation.getWidth() / 2 + this.velocity.x - intersections[closest]) > Math.abs(this.position.x + (float) this.facingDirection * this.animation.getWidth() / 2 + this.velocity.x - intersections[i])) {
                        closest = i;
                    }
                }

                // The surface angle is signed by facing; only angles strictly between 0 and -60
                // count as an incline to walk up. Example: -30 facing 1 passes, while facing -1 it
                // becomes 30 and blocks.
                float slope = intersections[closest + 1] * (float) this.facingDirection;
                if (slope < 0.0F && slope > -60.0F) {
                    this.canMove = true;
                } else {
                    this.position.x = intersections[closest] + -((float) this.facingDirection) * this.behaviour.getWidth() * 0.55F;
                    this.canMove = false;
                }
            }
        }

    }

    /**
     * Points facingDirection at the player, with a tie giving -1, and flips the skeleton when that
     * direction is opposite to the art's facing.
     */
    public void faceTarget() {
        if (GameController.player.position.x > this.position.x) {
            this.facingDirection = 1;
            if (!this.facingRight) {
                this.animation.rig.skeleton.setFlipX(true);
                return;
            }
        } else {
            this.facingDirection = -1;
            if (this.facingRight) {
                this.animation.rig.skeleton.setFlipX(true);
                return;
            }
        }

        this.animation.rig.skeleton.setFlipX(false);
    }

    /**
     * Replaces any current sign with a new one at the enemy's feet, mirrored when facing -1, and
     * attaches it as a child so it follows the enemy.
     */
    public final void showWarningSign() {
        boolean flipped = this.facingDirection == -1;
        this.removeWarning();
        this.pendingProjectile = Effect.spawnFlipped(Effect.RUN_DUST, new Vector3(this.position.x, this.position.y + this.behaviour.getHeight() / 2.0F), this, flipped);
        this.addChild((GameObject) this.pendingProjectile);
    }

    /**
     * Does nothing when no sign is shown.
     */
    public final void removeWarning() {
        if (this.pendingProjectile != null) {
            this.removeChild((GameObject) this.pendingProjectile);
            // The effect is marked for removal and the reference is dropped.
            this.pendingProjectile.isMarkedForRemoval = true;
            this.pendingProjectile = null;
        }

    }

    /**
     * Besides removing this enemy's sign, resets the shared flag and stops the warning sound, so
     * another enemy can start a warning next.
     */
    public final void clearWarning() {
        warningActive = false;
        SoundManager.stopSound(AnimationIds.eventId556);
        this.removeWarning();
    }

    /**
     * Movement of a launched enemy. It first shows again a warning that was withdrawn during time
     * stop, then turns around or breaks free when blocked, bounces on landing, and moves along
     * facingDirection.
     */
    public void updateMovement() {
        if (this.pendingStateRefresh) {
            this.showWarningSign();
            this.pendingStateRefresh = false;
        }

        if (!this.canMove) {
            // Not trapped: a blocked enemy turns around with a sound, a new sign and an impact
            // effect behind it.
            if (!this.isActive2) {
                SoundManager.playSound(AnimationIds.eventId536);
                this.facingDirection = -this.facingDirection;
                this.showWarningSign();
                ++this.turnCount;
                Effect.spawnAtLayer(Effect.IMPACT, this.position.x - (float) this.facingDirection * this.behaviour.getWidth() / 2.0F, this.position.y, 1, this, (float) (this.facingDirection == 1 ? 90 : 270), 0.4F);
                // turnCount only goes back to 0 through resetAnimationState, tryRecover or reset,
                // so the fifth turn without one of them knocks the enemy out.
                if (this.turnCount >= 5) {
                    SoundManager.playSound(AnimationIds.eventId551);
                    this.changeState(this.homeState);
                    this.clearWarning();
                }
            } else {
                // Trapped: the ice breaks; type 207 is freed in place and every other type is
                // removed.
                SoundManager.playSound(AnimationIds.eventId557);
                Effect.spawnAtLayer(Effect.ICE_CUBE_BREAK, this.position.x, this.position.y, 1, this, 0.0F, 2.0F);
                if (this.typeId == 207) {
                    this.respawn();
                    return;
                }

                this.isMarkedForRemoval = true;
            }
        }

        if (this.hipBone != null) {
            this.hipBone.setY(0.0F);
            this.hipBone.setX(0.0F);
            this.hipBone.setRotation(0.0F);
        }

        // A launched enemy stays untouchable on every call, whatever the branches above did.
        this.isTouchable = false;
        if (this.turnTimer.update()) {
            this.turnTimer.stop();
            this.isDirty = true;
        }

        if (this.isHit && !this.isActive2) {
            // Types 229 and 204 play their roll animation when they land while falling and moving
            // sideways.
            if ((this.typeId == 229 || this.typeId == 204) && this.velocity.y > 0.0F && Math.abs(this.velocity.x) > 0.0F) {
                if (this.typeId == 204) {
                    this.animation.play(AnimationIds.animRoll7, false, -1);
                } else {
                    this.animation.play(AnimationIds.animRoll8, false, -1);
                }
            }

            // Reverses and damps the bounce: 6 becomes -4, so each landing throws the enemy back
            // up with two thirds of its speed.
            this.velocity.y = (float) ((double) this.velocity.y / -1.5D);
        }

        if (!this.isHit && !this.isActive2 && this.velocity.y != 0.0F && this.tailBone != null) {
            // While airborne the tail spins 5 degrees per call against the sign of the horizontal
            // velocity.
            this.tailBone.setRotation(this.tailBone.getRotation() - 5.0F * Math.signum(this.velocity.x));
        }

        // Example: target 5.5 from rest gives 0.55, then 1.045, closing 10% of the gap each call.
        this.velocity.x += (this.targetVelocityX - this.velocity.x) * 0.1F;
        // velocity.x is a speed magnitude; the direction comes only from facingDirection.
        this.position.x += (float) this.facingDirection * this.velocity.x;
        this.handleLedge();
        this.updateFlipByDirection();
        if (this.isDamaged) {
            this.checkOffScreen();
        }

    }

    protected final void checkOffScreen() {
        // Enemies more than 1.5 screen heights below the camera are removed.
        if (this.position.y > GameController.level.cameraOffset.y + GameManager.screenHeight * 1.5F) {
            this.isMarkedForRemoval = true;
        }

    }

    public void updateDeadFall() {
        // Only once hit points are gone, as after changeState to homeState sets them to -1: spins
        // 3 degrees per call until checkOffScreen removes it.
        if (this.layer <= 0) {
            this.angle += 3.0F;
            this.currentGravity = 0.5F;
            this.checkOffScreen();
        }

    }

    public final void clearHitFlags() {
        this.wasHit = false;
        this.wasDamaged = false;
    }

    /**
     * When blocked, the direction flips before the step, so the enemy moves away from the obstacle
     * on the same call.
     */
    public void moveForward(int step) {
        if (this.canMove) {
            this.position.x += (float) this.facingDirection * this.velocity.x * this.speedMultiplier;
        } else {
            this.facingDirection = -this.facingDirection;
            this.position.x += (float) this.facingDirection * this.velocity.x * this.speedMultiplier;
        }

    }

    protected void changeState(int newState) {
        // Ignored while the animation is already in homeState, so a knocked-out enemy cannot
        // switch state again.
        if (this.animation.state != this.homeState) {
            if (newState == this.homeState) {
                if (this.isDamaged) {
                    this.clearWarning();
                }

                // Knock-out: hit points go to -1, every movement flag is cleared, the shield is
                // dropped and the enemy leaves its parent.
                this.layer = -1;
                this.isTouchable = false;
                this.isLocked = false;
                this.isDamaged = false;
                this.isActive2 = false;
                this.isHit = false;
                this.shieldEffect = null;
                SoundManager.playSound(AnimationIds.eventId551Alias);
                this.removeFromParent();
            }

            if (this.typeId != 207) {
                // Every type except 207 pops upward at 10 units per frame, since y grows downward.
                this.velocity.y = -10.0F;
                this.isHit = false;
            }

            this.animation.play(newState, true, 1);
        }
    }

    /**
     * Freezes the enemy: with a tail bone the animation plays at half speed, without one it is
     * held still. The cooldown and the reset queue let update and reset release it later.
     */
    protected void enterState(int animationId) {
        this.health = -200;
        if (this.tailBone != null) {
            this.tailBone.setRotation(180.0F);
            this.animation.rig.setTimeScale(0.5F);
            this.animation.play(animationId, false, -1);
        } else {
            this.animation.play(animationId, true, 1);
            this.animation.rig.setTimeScale(0.0F);
        }

        this.velocity.y = 0.0F;
        this.attackCooldown.start();
        this.registerAsActive();
        this.isLocked = true;
    }

    /**
     * Launches the enemy. The base class always gets direction 1, and the real direction goes into
     * facingDirection truncated to int. The target speed scales with Player.maxLives: 5 gives 5.5.
     */
    @Override
    public void setVelocity(float vx, float vy, float direction) {
        super.setVelocity(vx, vy, 1.0F);
        this.isDying = false;
        this.targetVelocityX = (float) Player.maxLives * 1.1F;
        this.velocity.y = -1.0F;
        this.isDamaged = true;
        this.isLocked = false;
        this.isShown = false;
        this.facingDirection = (int) direction;
        this.turnTimer.start();
        // A trapped enemy keeps its animation state; otherwise playback resumes and onStart runs.
        if (!this.isActive2) {
            this.animation.rig.setTimeScale(1.0F);
            this.onStart();
            this.typeIndex = 0;
            this.health = 0;
        }

    }

    /**
     * The path supplies the new velocity, and the step is that velocity times the movement speed
     * and the multiplier.
     */
    public final void followPath() {
        this.velocity = this.path.update(this.position, this.velocity, this.rotation);
        this.position.x += this.rotation * this.velocity.x * this.speedMultiplier;
        this.position.y += this.rotation * this.velocity.y * this.speedMultiplier;
        if (this.path.rotateWhileFollowing) {
            this.rotateTowardsVelocity();
        } else {
            this.updateSpriteFlip(this.facingRight);
        }

    }

    /**
     * Its result is what collidesWith returns.
     */
    public abstract boolean onHitBy(Actor other);

    public final void grabByPlayer() {
        // Only when the player is touchable and not recovering.
        if (GameController.player.isTouchable && !Player.isRecovering) {
            GameController.player.hitEnemy(this);
        }

    }

    /**
     * Properties are only read when present, so absent keys leave the constructor defaults.
     * Integer.parseInt and Float.parseFloat throw NumberFormatException on non-numeric values.
     */
    @Override
    public void applyProperties(Properties<String, String> props) {
        this.properties = props;
        if (props.containsKey("HP")) {
            this.layer = Integer.parseInt(props.get("HP"));
            this.maxHealth = this.layer;
        }

        if (props.containsKey("damage")) {
            this.state = Integer.parseInt(props.get("damage"));
        }

        if (props.containsKey("movementSpeed")) {
            // The sign sets facing and the magnitude becomes the speed: -3 gives facing -1 and
            // speed, base speed and velocity.x of 3.
            this.rotation = Float.parseFloat(props.get("movementSpeed"));
            if (this.rotation >= 0.0F) {
                this.facingDirection = 1;
            } else {
                this.facingDirection = -1;
            }

            this.rotation = Math.abs(this.rotation);
            this.baseSpeed = this.rotation;
            this.velocity.x = this.rotation;
        }

        if (props.containsKey("scale")) {
            this.scaleX2 = Float.parseFloat(props.get("scale"));
            // Both scale keys write the same boundingBox.scale, so when both are present
            // scaleCollider, read second, wins. Either key needs a behaviour with a bounding box.
            this.behaviour.boundingBox.scale = this.scaleX2;
            this.recomputeSize();
        }

        if (props.containsKey("scaleCollider")) {
            this.scaleY2 = Float.parseFloat(props.get("scaleCollider"));
            this.behaviour.boundingBox.scale = this.scaleY2;
            this.recomputeSize();
        }

        if (props.containsKey("startPoint")) {
            this.startPointIndex = Integer.parseInt(props.get("startPoint"));
        }

        if (props.containsKey("dontPatrol")) {
            this.canPatrol = false;
        }

        if (props.containsKey("Scale1")) {
            // Only the sign is used, to set facing; zero counts as facing right.
            if (Float.parseFloat(props.get("Scale1")) >= 0.0F) {
                this.facingDirection = 1;
            } else {
                this.facingDirection = -1;
            }
        }

        if (props.containsKey("collisionReduction")) {
            this.friction = Float.parseFloat(props.get("collisionReduction"));
        }

        if (props.containsKey("gravity")) {
            // Sets both values, so reset() restores this gravity rather than 0.5.
            this.defaultGravity = this.currentGravity = Float.parseFloat(props.get("gravity"));
        }

    }

    /**
     * true traps the enemy in a floating bubble, only when the scale property left scaleX2 at 1;
     * false freezes it in an ice cube and starts the stun timer that respawn answers.
     */
    public void setAttacking(boolean attacking) {
        if (attacking) {
            if (this.scaleX2 == 1.0F) {
                this.isPaused2 = true;
                this.velocity.y = 2.0F;
                float scale = Math.max(this.attackWidth, this.attackHeight);
                // The first time for type 233 only plays the attack intro and sets eyeTargetSet
                // through the cast to EyeEnemy; the bubble follows on a later call.
                if (this.typeId == 233 && !this.hasPlayedIntro) {
                    this.animation.play(AnimationIds.animAttackStart, false, 1);
                    this.hasPlayedIntro = true;
                    ((EyeEnemy) this).eyeTargetSet = true;
                } else {
                    // Bubble box size: attack scale 1.5 gives 35 * 1.5 * 0.7 = 36.75 for both
                    // percentages.
                    this.behaviour.boundingBox.setLeftPercent(this.referenceDepth * scale * 0.7F);
                    this.behaviour.boundingBox.setTopPercent(scale * this.referenceDepth * 0.7F);
                    this.playDeathAnimation();
                    this.isTouchable = false;
                    this.isDirty = false;
                    this.animation.rig.setTimeScale(0.0F);
                    this.isActive2 = true;
                }
            }
        } else {
            this.registerAsActive();
            if (this.typeId == 233 && !this.hasPlayedIntro) {
                this.animation.play(AnimationIds.animAttackStart, false, 1);
                this.hasPlayedIntro = true;
            } else {
                if (this.behaviour.boundingBox != null) {
                    // health / 100 is integer division: health 0 gives factor 1, so widthRatio 1
                    // gives 56; health -200 gives factor 3.
                    this.behaviour.boundingBox.setLeftPercent(this.referenceWidth * this.widthRatio * 1.0F * (float) (1 - this.health / 100));
                    this.behaviour.boundingBox.setTopPercent(this.referenceHeight * this.heightRatio * 0.6F);
                }

                this.animation.rig.skeleton.getColor().a = 0.5F;
                this.playSpawnAnimation();
                this.animation.rig.setTimeScale(0.0F);
                this.isActive2 = true;
                // The overlay is placed at the enemy's position, since renderSkeleton only moves
                // it when a bounding box exists.
                this.animController.rig.skeleton.setX(this.position.x);
                this.animController.rig.skeleton.setY(this.position.y);
                this.isLocked = true;
                this.isTouchable = false;
                this.stunTimer.start();
            }
        }

    }

    /**
     * Finds the velocity's angle from the horizontal (vx 0 with vy non-zero gives 90), mirrors it
     * to 360 minus that angle by vertical direction and art facing, then eases 10% toward it.
     * Example: velocity (1, 1) facing right gives 315, which becomes -45 from angle 0, so the
     * angle goes to -4.5.
     */
    protected void rotateTowardsVelocity() {
        this.targetRotation = (float) Math.toDegrees(Math.atan(Math.abs(this.velocity.y / this.velocity.x)));
        if (this.velocity.y > 0.0F && this.facingRight) {
            this.targetRotation = 360.0F - this.targetRotation;
        }

        if (this.velocity.y < 0.0F && !this.facingRight) {
            this.targetRotation = 360.0F - this.targetRotation;
        }

        if (this.targetRotation - this.angle > 180.0F) {
            this.targetRotation -= 360.0F;
        } else if (this.angle - this.targetRotation > 180.0F) {
            this.targetRotation += 360.0F;
        }

        this.angle += (this.targetRotation - this.angle) * 0.1F;
    }

    /**
     * Flips only when the velocity points against the art's facing; zero velocity leaves the
     * skeleton unflipped.
     */
    final void updateSpriteFlip(boolean faceRight) {
        boolean flip = true;
        if (faceRight) {
            this.animation.rig.skeleton.setFlipX(!(this.velocity.x < 0.0F) ? false : flip);
        } else {
            this.animation.rig.skeleton.setFlipX(!(this.velocity.x > 0.0F) ? false : flip);
        }

    }

    /**
     * Same rule using facingDirection; a direction of 0 is never flipped.
     */
    void updateFlipByDirection() {
        boolean flip = true;
        if (this.facingRight) {
            this.animation.rig.skeleton.setFlipX(this.facingDirection >= 0 ? false : flip);
        } else {
            this.animation.rig.skeleton.setFlipX(this.facingDirection <= 0 ? false : flip);
        }

    }

    public abstract void drawSpecial(PolygonSpriteBatch batch, Vector3 camera);

    public abstract void onUpdateBehavior();

    @Override
    public boolean isInBounds(Rectangle rect) {
        // A paused or launched enemy always counts as in bounds; otherwise its bounds must
        // strictly overlap the rectangle on both axes.
        return this.isPaused || this.boundsLeft < rect.getX() + rect.getWidth() && this.boundsRight > rect.getX() && this.boundsBottom < rect.getTop() && this.boundsTop > rect.getY() || this.isDamaged;
    }

    /**
     * Stops a launched enemy dead and freezes it the same way enterState does; returns false and
     * changes nothing when it was not launched.
     */
    boolean tryRecover() {
        boolean recovered;
        if (this.isDamaged) {
            this.isDamaged = false;
            this.clearWarning();
            this.isLocked = true;
            this.targetVelocityX = 0.0F;
            this.velocity.x = 0.0F;
            this.velocity.y = 0.0F;
            this.turnCount = 0;
            this.health = -200;
            // A tail bone or type 240 keeps the animation running while frozen.
            if (this.tailBone == null && this.typeId != 240) {
                this.animation.rig.setTimeScale(0.0F);
            }

            this.attackCooldown.start();
            this.registerAsActive();
            recovered = true;
        } else {
            recovered = false;
        }

        return recovered;
    }

    /**
     * Keeps the enemy inside the polygon in path.path. The move is taken as is when the next
     * position stays inside, otherwise the enemy bounces off the edge it would cross.
     */
    public final void moveWithPathCollision() {
        float nextX = this.position.x + this.velocity.x * this.rotation;
        float nextY = this.position.y + this.velocity.y * this.rotation;
        float[][] polygon = this.path.path;
        // Even-odd test: is the next position inside the path polygon?
        int inside = 0;
        int count = polygon.length;
        int i = 0;

        // j trails i, so each pass tests edge (j, i), including the closing edge from the last
        // vertex to the first. Each edge crossed by a ray from the point toward +x toggles inside:
        // one crossing means inside, two mean outside.
        for (int j = count - 1; i < count; j = i++) {
            if ((polygon[i][1] <= nextY && nextY < polygon[j][1] || polygon[j][1] <= nextY && nextY < polygon[i][1]) && nextX < (polygon[j][0] - polygon[i][0]) * (nextY - polygon[i][1]) / (polygon[j][1] - polygon[i][1]) + polygon[i][0]) {
                if (inside == 0) {
                    inside = 1;
                } else {
                    inside = 0;
                }
            }
        }

        if (inside != 0) {
            this.position.x += this.rotation * this.velocity.x;
            this.position.y += this.rotation * this.velocity.y;
        } else {
            // The probe reaches half the collider beyond the next position: x 100, vx 1, speed 2
            // and width 20 give 112.
            float probeX = this.position.x + this.velocity.x * this.rotation + Math.signum(this.velocity.x) * this.colliderWidth / 2.0F;
            float probeY = this.position.y + this.velocity.y * this.rotation + Math.signum(this.velocity.y) * this.colliderHeight / 2.0F;

            // Find the path edge crossed by the movement segment.
            int edge;
            for (edge = 0; edge < this.path.path.length; ++edge) {
                float x = this.position.x;
                float y = this.position.y;
                float ax = this.path.path[edge][0];
                float ay = this.path.path[edge][1];
                float bx = this.path.path[(edge + 1) % this.path.path.length][0];
                float by = this.path.path[(edge + 1) % this.path.path.length][1];
                // Standard orientation test: the segments cross when each one's endpoints lie on
                // opposite sides of the other, or when an endpoint is collinear and inside the
                // other's box.
                int o1 = GeometryUtils.orientationOf(x, y, probeX, probeY, ax, ay);
                int o2 = GeometryUtils.orientationOf(x, y, probeX, probeY, bx, by);
                int o3 = GeometryUtils.orientationOf(ax, ay, bx, by, x, y);
                int o4 = GeometryUtils.orientationOf(ax, ay, bx, by, probeX, probeY);
                boolean intersects;
                if (o1 == o2 || o3 == o4) {
                    if (o1 == 0 && GeometryUtils.isPointInBox(x, y, probeX, probeY, ax, ay)) {
                        intersects = true;
                    } else if (o2 == 0 && GeometryUtils.isPointInBox(x, y, probeX, probeY, bx, by)) {
                        intersects = true;
                    } else if (o3 == 0 && GeometryUtils.isPointInBox(ax, ay, bx, by, x, y)) {
                        intersects = true;
                    } else {
                        intersects = o4 == 0 && GeometryUtils.isPointInBox(ax, ay, bx, by, probeX, probeY);
                    }
                } else {
                    intersects = true;
                }

                if (intersects) {
                    break;
                }
            }

            if (edge < this.path.path.length) {
                // A horizontal edge gives -1 / 0, an infinite normal slope, which is handled below
                // as angle 0.
                float normalSlope = -1.0F / ((this.path.path[edge][1] - this.path.path[(edge + 1) % this.path.path.length][1]) / (this.path.path[edge][0] - this.path.path[(edge + 1) % this.path.path.length][0]));
                if (!Float.isInfinite(normalSlope)) {
                    float sign = Math.signum(normalSlope);
                    this.targetAngle = GeometryUtils.atanDegrees(Math.abs(normalSlope)) * sign;
                } else {
                    this.targetAngle = 0.0F;
                }

                // Reflect off the edge with a little random spread.
                this.targetAngle = this.targetAngle * 2.0F - this.targetRotation + (float) (10 - PlatformService.randomIntBelow(20));
                this.velocity.x = GeometryUtils.cosDegrees(this.targetAngle);
                this.velocity.y = GeometryUtils.sinDegrees(this.targetAngle);
                this.position.x += this.rotation * this.velocity.x;
                this.position.y += this.rotation * this.velocity.y;
                this.targetRotation = this.targetAngle;
            } else {
                // When no crossed edge is found, the enemy simply reverses.
                this.velocity.x = -this.velocity.x;
                this.velocity.y = -this.velocity.y;
                this.position.x += this.rotation * this.velocity.x;
                this.position.y += this.rotation * this.velocity.y;
            }
        }

        this.rotateTowardsVelocity();
        this.updateSpriteFlip(this.facingRight);
    }

    /**
     * A trapped enemy that is not launched restarts its stun timer; a free one is frozen like in
     * enterState, with the animation held still unless it has a tail bone or is type 240.
     */
    @Override
    public void hide() {
        if (!this.isActive2) {
            this.animation.rig.setTimeScale(1.0F);
        }

        if (!this.isDamaged) {
            if (this.isActive2) {
                this.stunTimer.start();
            } else {
                if (this.typeId != 240 && this.tailBone == null) {
                    this.animation.rig.setTimeScale(0.0F);
                } else {
                    this.animation.rig.setTimeScale(1.0F);
                }

                this.attackCooldown.start();
                this.registerAsActive();
                this.health = -200;
            }
        }

    }

    /**
     * Creates the shared queue on first use and adds each enemy only once. isDying set here is
     * what reset() reads to tell a frozen enemy apart.
     */
    public final void registerAsActive() {
        this.isDying = true;
        if (MapWorld.resetQueue == null) {
            MapWorld.resetQueue = new ObjectList<>();
        }

        if (!MapWorld.resetQueue.contains(this)) {
            MapWorld.resetQueue.add(this);
        }

    }

    /**
     * Releases a frozen enemy: the cooldown stops, it leaves the reset queue and its parent, and
     * the stun timer restarts.
     */
    @Override
    public void show() {
        super.show();
        if (!this.isActive2) {
            this.health = 0;
            this.typeIndex = 0;
        }

        this.attackCooldown.stop();
        this.removeFromActiveList();
        this.stunTimer.start();
        this.isHit = false;
        this.removeFromParent();
        this.isDirty = false;
    }

    /**
     * Puts the enemy back at its spawn position with base speed and full hit points, resets its
     * path, and rebuilds the link to the parent named by parentKey.
     */
    @Override
    public void reset() {
        super.reset();
        if (this.animation.rig != null) {
            this.animation.rig.setTimeScale(1.0F);
        }

        this.attackCooldown.stop();
        this.isLocked = false;
        this.isDirty = true;
        this.isTouchable = true;
        this.isPaused = false;
        this.isMarkedForRemoval = false;
        this.rotation = this.baseSpeed;
        this.velocity.x = this.rotation;
        if (this.spawnPosition != null) {
            this.position.x = this.spawnPosition.x;
            this.position.y = this.spawnPosition.y;
        }

        this.turnCount = 0;
        this.layer = this.maxHealth;
        if (this.path != null) {
            this.path.resetPath();
        }

        this.isActive2 = false;
        this.isDamaged = false;
        this.removeFromParent();
        this.parent = MapWorld.entityByName.get(this.parentKey);
        if (this.parent != null) {
            Logger.info("Resetting relation beween parent " + this.parentKey + " child " + this.name);
            this.parent.reset();
            this.parent.addChild(this);
        } else {
            Logger.info("Parent not Found");
        }

        this.angle = 0.0F;
        // Static, so resetting any enemy ends time stop for all of them.
        timeStopped = false;
        if (this.tailBone != null) {
            this.tailBone.setRotation(0.0F);
        }

        this.health = 0;
        this.typeIndex = 0;
        this.targetVelocityX = 0.0F;
        // isDying is only true here for an enemy still in the reset queue; such an enemy keeps its
        // animation and only has its turn count cleared.
        if (this.isDying && !this.isActive2) {
            this.resetAnimationState();
        } else {
            // A failing animation is logged so the rest of reset still runs.
            try {
                this.animation.play(this.defaultAnimation, false, -1);
            } catch (Exception e) {
                Logger.info("Problem while resetting animation  " + this.name);
                e.printStackTrace();
            }
        }

        this.removeWarning();
        this.currentGravity = this.defaultGravity;
        this.isDying = false;
        if (this.animation.rig != null) {
            this.animation.rig.skeleton.getColor().a = 1.0F;
        }

        // The sign is already gone; this call also releases the shared flag and stops the sound.
        this.clearWarning();
        this.animation.update();
        this.behaviour.update();
    }

    public void showSpecialEffect(boolean hit) {
        // Plays at most once per effectTimer window, since update clears effectPlayed only when
        // the timer reports expiry.
        if (hit && !this.effectPlayed) {
            SoundManager.playSound(AnimationIds.eventId551);
            this.effectPlayed = true;
            this.effectTimer.start();
            // The offset takes the sign of the player's facing. 40 becomes -40 when the player
            // faces -1.
            int offset = stunDistance * Player.facingDirection;
            Effect.spawnAtLayer(Effect.IMPACT, this.position.x + (float) offset, this.position.y, 1, GameController.player, 0.0F, 1.2F);
        }

    }

    /**
     * Each slot whose name is not in getVisibleSlotNames gets the tint colour; listed slots keep
     * theirs. Names are matched exactly with String.equals.
     */
    public final void hideUnlistedSlots() {
        String[] visibleNames = this.getVisibleSlotNames();
        Array<Slot> slots = this.animation.rig.skeleton.getSlots();

        for (int i = 0; i < slots.size; ++i) {
            Slot slot = slots.get(i);
            String slotName = slot.getData().getName();
            boolean found = false;

            for (int j = 0; j < visibleNames.length; ++j) {
                if (slotName.equals(visibleNames[j])) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                slot.getColor().set(this.tint);
            }
        }

    }

    /**
     * Default list for subclasses that do not override it.
     */
    protected String[] getVisibleSlotNames() {
        String[] names = new String[]{"eyeSS"};
        return names;
    }
}
