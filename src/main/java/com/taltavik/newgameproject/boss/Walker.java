/*
 * A small enemy whose type selects the variant. Types 0 and 1 fall and then walk, types 3 and 4
 * drift down on parachutes and die on landing, and type 2 is a spiker that ignores hits and is
 * removed once it leaves the update rectangle. isHit means grounded. Each frame plays the airborne
 * animation (walkAnim) until landing, then the ground animation (hitAnim), and handles knockback,
 * gravity, terrain snapping and flipping. A turn chain (jump-over1, then the patrol jump-over)
 * ends in recomputeSize, which marks the walker dead and starts a timer whose expiry removes it. A
 * knocked walker that touches another dirty enemy dies and passes damage to that enemy.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.decoration.MovingPlatform;

public class Walker extends Enemy {
    /**
     * Added to vertical speed every airborne frame; during the parachute animation only 2% of it
     * is applied.
     */
    public float gravity = 0.5f;
    public boolean dead;
    /**
     * Replaced in the constructor by 2.5 times the box height.
     */
    public float range = 175;
    /**
     * Passed to a struck enemy's onAnimationEvent.
     */
    public int damage = 8;
    public int type;
    /**
     * Started only by recomputeSize; once update() reports expiry, the walker is marked for
     * removal.
     */
    Timer timer;

    /**
     * Starts at 0, so a damaged walker bounces once: the first landing drops it to -1 and halves
     * and reverses its fall speed (8 becomes -4), and the next landing settles it.
     */
    private int bounces;



    public Walker(float spawnX, float spawnY, int type, Properties<String, String> properties) {
        this(spawnX, spawnY, type);

        // The properties are stored before they are applied.
        this.properties = properties;
        applyProperties(properties);
    }


    /**
     * Runs after the base constructor, which sets facingDirection to -1, so these values replace
     * it.
     */
    public Walker(float spawnX, float spawnY, int type, int faceDir, float scaleXi) {
        this(spawnX, spawnY, type);
        scaleX = scaleXi;
        facingDirection = faceDir;
    }

    public int walkAnim;
    public int hitAnim;


    @Override
    public void hide() {
        // Undoes the half-speed playback set in show, unless isActive2 is set.
        if (!isActive2) {
            animation.rig.setTimeScale(1f);
        }
    }

    public Walker(float spawnX, float spawnY, int type) {
        super(1, 1, AnimationIds.animBlackJumpOver, AnimationIds.animBlackJumpOver, AnimationIds.animBlackJumpOver);
        this.typeId = 235;
        this.type = type;

        this.position = new Vector3(spawnX, spawnY);

        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.walkerAtlas, GameAssets.walkerSkeleton));
        // Near-instant blends from walking into jump-over for the black and red skeletons.
        animation.rig.setMix(AnimationIds.animBlackWalk, AnimationIds.animBlackJumpOver, 0.005f);
        animation.rig.setMix(AnimationIds.animRedWalk, AnimationIds.animRedJumpOver, 0.005f);
        timer = new Timer(0.01f);
        // Type picks the airborne and ground animations: 0 is red falling, 1 is black falling, 3
        // is black parachute, 4 is red parachute, and 2 uses animSpiker for both and starts
        // attacking.
        if (type == 1) {
            walkAnim = AnimationIds.animBlackFalling;
            hitAnim = AnimationIds.animBlackWalk;
            this.animation.play(hitAnim, true, -1);
        } else if (type == 3) {
            walkAnim = AnimationIds.animBlackParashute;
            hitAnim = AnimationIds.animBlackWalk;
            this.animation.play(hitAnim, true, -1);
        }
        if (type == 4) {
            walkAnim = AnimationIds.animRedParashute;
            hitAnim = AnimationIds.animRedWalk;
            this.animation.play(hitAnim, true, -1);
        } else if (type == 0) {
            walkAnim = AnimationIds.animRedFalling;
            hitAnim = AnimationIds.animRedWalk;
            this.animation.play(hitAnim, true, -1);
        } else if (type == 2) {
            walkAnim = AnimationIds.animSpiker;
            hitAnim = AnimationIds.animSpiker;
            this.isAttacking = true;
            this.animation.play(AnimationIds.animSpiker, true, -1);
        }

        this.animation.update();
        this.animation.update();
        this.animation.update();
        health = -200;
        typeIndex = 0;

        this.behaviour = new BoxShape(this, health, typeIndex);
        this.behaviour.update();
        // A box 40 high gives a range of 100.
        range = this.behaviour.getHeight() * 5.0f / 2.0f;

        // For types 0, 1, 3 and 4, patrol and dead states are the colour's jump-over and home is
        // jump-over1. Type 2 uses red jump-over for all three.
        switch (type) {
            case 0:
            case 4:
                homeState = deadState = patrolState = AnimationIds.animRedJumpOver;
                homeState = AnimationIds.animRedJumpOver1;
                break;
            case 1:
            case 3:
                homeState = deadState = patrolState = AnimationIds.animBlackJumpOver;
                homeState = AnimationIds.animBlackJumpOver1;
                break;
            case 2:
                homeState = deadState = patrolState = AnimationIds.animRedJumpOver;
                break;
        }


        velocity = new Vector3(1, 0);
        facingDirection = -1;
        initialize(animation.state);
        // Type 2 rebuilds its shape with 50 and then takes its collider height from that shape.
        if (type == 2) {
            health = 50;
            typeIndex = 50;
            this.behaviour.update();
            colliderHeight = this.behaviour.getHeight();
        }
        this.isDirty = true;
        canBeHit = false;
        friction = 0.5f;
        SoundManager.loadBombExplosionSound();
    }

    @Override
    public void onUpdateBehavior() {
        // Only the spiker checks the update rectangle.
        if (type == 2 && (position.y > MapWorld.updateRect.getTop() || position.y < MapWorld.updateRect.getY() || position.x < MapWorld.updateRect.getX() || position.x > MapWorld.updateRect.getRight())) {
            this.isMarkedForRemoval = true;
        }
        // The frame ends as soon as the death timer expires.
        if (timer.update()) {
            this.isMarkedForRemoval = true;
            return;
        }
        if (this.animation.state != homeState) {
            // While airborne, the horizontal push fades by 0.09 per frame: from 1, it reaches 0.01
            // after 11 frames and is clamped to 0 on the 12th.
            if (!isHit) {
                this.animation.play(walkAnim, false, -1);
                this.position.x += facingDirection * velocity.x;
                velocity.x -= 0.09;
                if (velocity.x < 0)
                    velocity.x = 0;
            } else {
                // On landing the speed is reset to 0.75. Parachute types die on touchdown; the
                // others switch to the ground animation.
                velocity.x = 0.75f;
                if (type == 3 || type == 4) {
                    this.recomputeSize();
                } else
                    this.animation.play(hitAnim, false, -1);
            }
            if (this.animation.state == hitAnim) {
                handleWallCollision();
                // The spiker steps manually at its current speed; the others use moveForward.
                if (type == 2) {
                    this.position.x += facingDirection * velocity.x;
                } else
                    moveForward(9999);
            }
        }
        if (isDamaged) {
            updateMovement();
        }
        applyGravity();

        landOnTerrain();
        if (type != 2) {
            updateFlipByDirection();
        } else {
            // The spiker flips its skeleton directly, facing left when facingDirection is -1.
            this.animation.rig.skeleton.setFlipX(facingDirection == -1);
        }
        this.animation.update();
        this.behaviour.update();
    }


    @Override
    public void drawSpecial(PolygonSpriteBatch polyBatch, Vector3 point) {
        SpineAnimator.draw(polyBatch, animation.rig.skeleton, point);
        if (tint != null) {
            this.animation.rig.skeleton.setColor(tint);
        }

        this.behaviour.draw(polyBatch, point);
    }

    @Override
    public boolean onHitBy(Actor other) {
        // An actor of typeId 100 starts the turn chain only for types 0 and 1.
        if (other.typeId == 100 && !dead) {
            if (type <= 1)
                startTurnAnim();
        }
        if (other.typeId == 235) {
            // A dead walker touching a live one kills it with a blast.
            if (((Walker) other).dead && !dead) {
                this.recomputeSize();
                showDeathEffect();
            }
        } else if (other.isDirty) {
            // Only a knocked walker hurts other dirty enemies: it dies if still alive, and the
            // other enemy takes this.damage.
            if (this.isDamaged) {
                if (!dead) {
                    this.recomputeSize();
                    removeFromActiveList();
                }
                Enemy enemy = (Enemy) other;
                enemy.onAnimationEvent(this.damage);
            }
        }

        return false;
    }

    @Override
    public void updateLogic() {

    }

    @Override
    public void lateUpdate() {

    }

    @Override
    public void onComplete(int animationIndex) {
        // Finishing the patrol jump-over kills the walker. Finishing jump-over1 locks it, plays
        // the patrol jump-over, and makes that the home state.
        if (animationIndex == AnimationIds.animBlackJumpOver
                || animationIndex == AnimationIds.animRedJumpOver) {
            recomputeSize();
        }
        if(animationIndex == AnimationIds.animRedJumpOver1 ||
                animationIndex == AnimationIds.animBlackJumpOver1) {
            fallAndHold();
            homeState = patrolState;
        }
    }

    /**
     * Marks the walker dead and grounded and starts the removal timer; a grounded walker gets no
     * gravity.
     */
    private void recomputeSize() {
        timer.start();
        health = -500;
        typeIndex = -500;
        this.dead = true;
        this.isHit = true;
    }


    @Override
    public void onEvent(int eventId, String eventName) {
        // Event 1 kills the walker with a sound and a blast, and damages the player if the
        // refreshed box overlaps theirs.
        if (eventId == 1) {
            this.health = -500;
            this.typeIndex = -500;
            this.dead = true;
            this.behaviour.update();
            removeFromActiveList();
            if (this.behaviour.overlaps(GameController.player.behaviour)) {
                GameController.player.hitEnemy(this);
            }
        }
    }

    private void removeFromActiveList() {
        SoundManager.playSound(AnimationIds.eventId542.intValue());
        showDeathEffect();
    }

    private void showDeathEffect() {
        Effect.spawnScaled(Effect.BLAST, position, this, 0
                , 2.2f);
    }


    private void startTurnAnim() {
        // Guard against restarting a turn already under way. Only types 0 and 4 use the red turn.
        if (this.animation.state == AnimationIds.animRedJumpOver1
                || this.animation.state == AnimationIds.animBlackJumpOver1
                || this.animation.state == patrolState
                || this.animation.state == homeState) {
            // already playing one of these animations
        } else if (type == 0 || type == 4) {
            this.animation.play(AnimationIds.animRedJumpOver1, false, 1);
        } else {
            this.animation.play(AnimationIds.animBlackJumpOver1, false, 1);
        }
    }

    @Override
    public final void onCollisionEvent(final int type, final int animation) {
        // The parameter named type shadows the field, so this.type is the variant here; type 2
        // ignores every hit.
        if (this.type == 0 || this.type == 1
        || this.type == 4 || this.type == 3) {
            this.health = -500;
            this.typeIndex = 0;
            startTurnAnim();
        }
    }

    private void fallAndHold() {
        this.isLocked = true;
        this.animation.play(patrolState, false, 1);
        isTouchable = false;
    }

    @Override
    public final void onAnimationEvent(final int tag) {
        // The tag is not used as damage here; any hit on types 0, 1, 3 and 4 starts the turn
        // chain.
        onCollisionEvent(tag, homeState);
    }

    @Override
    public final void onStateChanged(final int state) {
        onCollisionEvent(state, homeState);
    }

    @Override
    public final void applyGravity() {
        // Grounded walkers get no gravity.
        if (isHit) {
            return;
        }
        // parachuting walkers fall slowly while their falling animation plays
        if ((type == 4 || type == 3) && this.animation.state == walkAnim) {
            // A parachute adds 0.01 per frame up to 1.2; otherwise speed grows by 0.5 per frame up
            // to 8.
            velocity.y += gravity * 0.02f;
            if (velocity.y > 1.2f) velocity.y = 1.2f;
        } else velocity.y += gravity;
        if (velocity.y > 8)
            velocity.y = 8;
        this.position.y += velocity.y;
    }

    @Override
    public void landOnTerrain() {
        // The probe sits at 60% of the collider height below position.
        PolygonCollider h1 = GameController.level.findEntityAt(position.x, position.y + colliderHeight * 0.6f);

        // A dead walker stays grounded in place whatever lies below it.
        if (dead) {
            isHit = true;
        } else if (h1 == null) {
            isHit = false;
        } else if (h1.isDeathCollider) {
            this.fallAndHold();
            this.isMarkedForRemoval = true;
        } else {
            float[] heights = h1.getYIntersectionsWithAnglesAtX(position.x);
            // heights holds (y, angle) pairs; pick the y closest to the current position
            int index = 0;
            float minDist = Math.abs(position.y - heights[0]);
            for (int i = 2; i < 16; i += 2) {
                float dist = Math.abs(position.y - heights[i]);
                if (dist < minDist) {
                    minDist = dist;
                    index = i;
                }
            }
            float angle = heights[index + 1];

            float maxAngle = 90;
            if (angle == maxAngle) {
                angle = 0;
            } else {
                angle = adjustAngle(angle);
            }

            this.angle += (angle - this.angle) * 0.4f;

            // Snaps one unit below the 60% probe line.
            position.y = (float) Math.ceil(heights[index] - colliderHeight * 0.6f) + 1;
            // Faces the player only on the landing frame, and never for the spiker.
            if (!isHit && type != 2) {
                this.faceTarget();
            }
            if (bounces < 0 || !isDamaged) {
                velocity.y = 0;
                this.isHit = true;
                // A settled walker is attached to a platform if the surface belongs to one.
                this.attachToBelongsTo(h1);
            } else {
                bounces--;
                velocity.y /= -2;
                velocity.x = 0;
            }

        }
    }

    @Override
    public void show() {
        super.show();
        animation.rig.setTimeScale(0.5f);
    }

    @Override
    public final void faceTarget() {
        if (GameController.player.position.x > position.x)
            facingDirection = 1;
        else
            facingDirection = -1;
    }


    @Override
    public final void setVelocity(float vx, float vy, float facingDirection) {
        // A knockback of vx 4 gives a horizontal speed of 3, with vertical speed set to -9.
        // isDirty is cleared and the cast drops any fraction from the direction.
        velocity.x = 0.75f * vx;
        velocity.y = -9;
        this.isDamaged = true;
        this.isDirty = false;
        this.facingDirection = (int) facingDirection;
        turnTimer.start();
        gravity = 0.5f;
        if (!isActive2) {
            onStart();
        }
        this.animation.rig.setTimeScale(1);
    }

    @Override
    public final void updateMovement() {
        // Each step moves by the knockback speed; landing stops horizontal motion, and the expired
        // turn timer clears isShown.
        health = 0;
        typeIndex = 0;
        this.position.x += facingDirection * velocity.x;
        if (isHit) {
            velocity.x = 0;
        }
        if (turnTimer.update()) {
            turnTimer.stop();
            this.isShown = false;
        }

    }

    @Override
    public final void attachToBelongsTo(PolygonCollider h1) {
        // Walkers on a path and non-polygon surfaces are skipped. Otherwise the collider's
        // belongsTo name is looked up, and the walker is added as a child only if the entity found
        // has typeId 3326.
        if (path != null || !h1.isPolyCollider) return;
        String belongsTo = h1.properties.get("belongsTo");
        MovingPlatform platform = (MovingPlatform) MapWorld.entityByName.get(belongsTo);
        if (platform != null && platform.typeId == 3326) {
            platform.addChild(this);
        }
    }
}
