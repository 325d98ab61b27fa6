/*
 * Runs a small enemy that drops in on a parachute, walks once it lands and blows up. variant picks
 * the black (1) or red (0) animation set. onUpdateBehavior picks the parachute, falling or walking
 * animation from isHit and the vertical velocity, while applyGravity and landOnTerrain drive the
 * fall and snap the enemy onto the ground polygon. Damage plays a jump-over animation whose
 * completion calls explode, as do certain contacts; explode spawns a blast, plays a sound and
 * starts a short cooldown, and when it expires the enemy is marked for removal.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;
import com.taltavik.animation.SpineAnimator;

public final class FallingEnemy extends Enemy {
    /**
     * Parachute animation, played while descending; applyGravity also gives it lighter gravity.
     */
    private int fallingAnim;
    /**
     * Walk animation; the enemy moves forward only while it plays.
     */
    private int landedAnim;
    private int variant;
    /**
     * Started only by explode; when it expires, the enemy ends.
     */
    Timer cooldown;
    /**
     * Set by explode; other falling enemies read it to chain explosions.
     */
    public boolean removed;

    public FallingEnemy(float x, float y, int variant) {
        super(1, 1, AnimationIds.animBlackJumpOver, AnimationIds.animBlackJumpOver, AnimationIds.animBlackJumpOver);
        typeId = 235;
        this.variant = variant;
        position = new Vector3(x, y);
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.fallingEnemyAtlas, GameAssets.fallingEnemySkeleton));
        scaleX2 = 1.5f;
        cooldown = new Timer(0.01f);
        // Any variant other than 0 or 1 leaves fallingAnim and landedAnim at 0 and starts no
        // animation.
        if (variant == 1) {
            fallingAnim = AnimationIds.animBlackParashute;
            landedAnim = AnimationIds.animBlackWalk;
            // The jump-over animation is the home, dead and patrol state; onCollisionEvent plays
            // it, and its completion explodes the enemy.
            homeState = deadState = patrolState = AnimationIds.animBlackJumpOver;
            animation.play(landedAnim, true, -1);
        } else if (variant == 0) {
            homeState = deadState = patrolState = AnimationIds.animRedJumpOver;
            fallingAnim = AnimationIds.animRedParashute;
            landedAnim = AnimationIds.animRedWalk;
            animation.play(landedAnim, true, -1);
        }
        animation.update();
        animation.update();
        animation.update();
        // Derived from the scale: scaleX 0.5 gives 100 - 50 - 40 = 10, and scaleY 0.5 gives a
        // typeIndex of 50; both size the box.
        health = (int) (100 - scaleX * 100) - 40;
        typeIndex = (int) (100 - scaleY * 100);
        behaviour = new BoxShape(this, health, typeIndex);
        behaviour.update();
        // 2.5 times the box height, used as the radius of the player check in onEvent; a height of
        // 40 gives 100.
        hitCount = (int) (behaviour.getHeight() * 5f / 2);
        velocity = new Vector3(0.1f, 0.0f);
        facingDirection = -1;
        initialize(animation.state);
        isDirty = false;
        linkedActor = this;
        state = 2;
        friction = 1.0f;
        canPatrol = false;
        updateBounds();
    }

    @Override
    public final void onComplete(int animId) {
        if (animId == AnimationIds.animBlackJumpOver || animId == AnimationIds.animRedJumpOver) explode();
    }
    @Override
    public final void onEvent(int animId, String eventName) {
        // An event on animation 1 forces an explosion and calls grabByPlayer if the player is
        // within hitCount; comparing squared distances avoids a square root.
        if (animId == 1) {
            health = -500;
            typeIndex = -500;
            explode();
            if (GeometryUtils.squaredDistanceBetween(position, GameController.player.position) < hitCount * hitCount) grabByPlayer();
        }
    }
    @Override
    public final void updateLogic() { }
    @Override
    public final void lateUpdate() { }
    @Override
    public final void onCollisionEvent(int damage, int objectId) {
        // Any damage, whatever its amount, locks the enemy, makes it untouchable and plays the
        // jump-over once; onComplete then explodes it.
        health = -200;
        isLocked = true;
        animation.play(patrolState, false, 1);
        isTouchable = false;
    }

    @Override
    public final void onUpdateBehavior() {
        // Once explode has started the 0.01 cooldown, expiry marks removal and skips the rest of
        // the frame.
        if (cooldown.update()) {
            isMarkedForRemoval = true;
            return;
        }
        // Until the home state plays, the animation follows the physics: the parachute while
        // velocity.y is positive (the direction gravity pushes) before landing, the tilted falling
        // pose otherwise in the air, and walking once on the ground.
        if (animation.state != homeState) {
            if (!isHit && velocity.y > 0.0F) {
                angle = 0.0F;
                animation.play(fallingAnim, false, -1);
            } else if (!isHit) {
                animation.play(variant == 1 ? AnimationIds.animBlackFalling : AnimationIds.animRedFalling, false, -1);
                angle = 120.0F;
            } else {
                angle = 0.0F;
                animation.play(landedAnim, false, -1);
            }
        }
        // Walking happens only on the landed animation while touchable, limited by the 9999
        // distance passed to moveForward.
        if (animation.state == landedAnim && isTouchable) {
            handleWallCollision();
            moveForward(9999);
        }
        if (isDamaged) updateMovement();
        applyGravity();
        landOnSlope();
        if (!isShown) animation.update();
        behaviour.update();
    }
    @Override
    public final void moveForward(int maxDistance) {
        // Moves only while within maxDistance of spawnPosition horizontally; each step is
        // facingDirection * velocity.x * speedMultiplier.
        if (this.canMove && Math.abs(this.spawnPosition.x - this.position.x) < maxDistance) {
            this.position.x += this.facingDirection * this.velocity.x * this.speedMultiplier;
        }
    }
    @Override
    public final void drawSpecial(PolygonSpriteBatch spriteBatch, Vector3 offset) {
        SpineAnimator.draw(spriteBatch, animation.rig.skeleton, offset);
        if (tint != null) animation.rig.skeleton.setColor(tint);
        drawDebugBounds(spriteBatch, offset);
        behaviour.draw(spriteBatch, offset);
    }
    @Override
    public final boolean onHitBy(Actor other) {
        // Contact with a type-353 actor, or with a falling enemy that has already exploded, sets
        // this one off; checking removed keeps these contacts from exploding it twice.
        if (other.typeId == 353 && !removed) explode();
        // The cast relies on 235 being the typeId this class sets in its constructor.
        if (other.typeId == 235 && !removed && ((FallingEnemy) other).removed) explode();
        return false;
    }

    private void explode() {
        health = -500;
        typeIndex = -500;
        removed = true;
        Effect.spawnScaled(Effect.BLAST, position, this, 0.0f, 2.2f);
        SoundManager.playSound(AnimationIds.destroySound);
        // Starting the cooldown defers removal to the onUpdateBehavior in which it expires, so the
        // blast and sound start first.
        cooldown.start();
    }

    @Override
    public final void onAnimationEvent(int eventId) {
        onCollisionEvent(eventId, homeState);
    }

    @Override
    public final void onStateChanged(int eventId) {
        onCollisionEvent(eventId, homeState);
    }

    @Override
    public final void applyGravity() {
        if (!isHit) {
            // The parachute adds 0.025 per frame and a free fall adds 0.5, both capped at 8; from
            // rest, a free fall reaches the cap after 16 frames.
            if (animation.state == fallingAnim) velocity.y = velocity.y + 0.025f;
            else velocity.y = velocity.y + 0.5f;
            if (velocity.y > 8f) velocity.y = 8f;
            position.y = position.y + velocity.y;
        }
    }
    @Override
    public final void landOnTerrain() {
        int index = 0;
        // Probes the level at the collider's bottom plus this frame's fall; with no polygon there,
        // the enemy counts as airborne.
        PolygonCollider poly = GameController.level.findEntityAt(position.x, position.y + colliderHeight / 2.0F + velocity.y);
        if (poly == null) {
            isHit = false;
            return;
        }
        float posX = position.x;
        float posY = position.y;
        float velocityY = velocity.y;
        int steps = 8;
        float[] intersections = poly.getYIntersectionsAtX(posX);
        // Picks, among the first eight Y intersections, the one nearest the projected bottom; the
        // loop reads indices up to 7.
        for (int i = 1; i < steps; i++) {
            if (Math.abs(position.y + animation.getHeight() + velocity.y - intersections[index])
                    > Math.abs(position.y + animation.getHeight() + velocity.y - intersections[i])) {
                index = i;
            }
        }
        // Snaps the collider's bottom onto that intersection, rounding up: an intersection of
        // 200.3 with colliderHeight 40 gives ceil(180.3) = 181.
        position.y = (float) Math.ceil(intersections[index] - colliderHeight / 2.0F);
        isHit = true;
    }

    @Override
    public final void faceTarget() {
        if (GameController.player.position.x > position.x) facingDirection = 1;
        else facingDirection = -1;
    }
    @Override
    public final void setVelocity(float angleOrVal, float magnitudeOrMultiplier, float y) {
        super.setVelocity(angleOrVal, magnitudeOrMultiplier, y);
        velocity.x = angleOrVal;
        // After the base call, x takes the first argument directly and y takes double the second.
        velocity.y = magnitudeOrMultiplier * 2;
    }
    @Override
    public final void updateMovement() {
        // Knockback speed drops by 0.01 per frame down to 0; once on the ground it resets to 1 and
        // the damaged state ends.
        position.x += facingDirection * velocity.x;
        velocity.x -= 0.01f;
        if (velocity.x < 0.0f) {
            velocity.x = 0.0f;
        }
        if (isHit) {
            velocity.x = 1.0f;
            isDamaged = false;
            clearWarning();
            isDirty = true;
        }
    }
    @Override
    public final void reset() {
        // Reset removes the enemy instead of restoring it.
        isMarkedForRemoval = true;
    }
    @Override
    public final void show() {
        super.show();
    }

    @Override
    public final void spawnLandingEffect() {
        // Dust spawns only while airborne and not shown, at position.y plus 0.8 times the
        // animation height.
        if (!isHit && !isShown) {
            Effect.spawnAtLayer(Effect.DUST, position.x, position.y + animation.getHeight() * 0.8f, 1, this, 0.0f, 0.4f);
        }
    }
}
