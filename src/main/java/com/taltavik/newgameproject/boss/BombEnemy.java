/*
 * An explosive that is launched at 45 degrees, slides and bounces along terrain, then blows up and
 * is removed after a timer runs out. The constructor sets the launch velocity. onUpdateBehavior
 * runs each tick: it moves the bomb and applies friction, then calls landOnTerrain and handles the
 * bounce. The bomb explodes when an event fires during animRedBomb2, when it touches a death
 * collider, or when a qualifying actor hits it. explode starts the timer, and onUpdateBehavior
 * polls that timer before doing anything else, so the bomb stops moving and is removed once it
 * fires.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;

public final class BombEnemy extends Walker {
    public BombEnemy(final float n, final float n2, final int n3, final float n4) {
        super(n, n2, -1, n3, 1.0f);
        // Positive y points down here, so the negative y component launches upward: a speed of 10
        // gives about (7.07, -7.07).
        this.velocity.x = GeometryUtils.cosDegrees(45.0f) * n4;
        this.velocity.y = -n4 * GeometryUtils.sinDegrees(45.0f);
        this.state = 2;
        this.isLocked = true;
        this.animation.play(AnimationIds.animRedBomb2, false, 1);
        this.animation.update();
        this.behaviour.update();
        this.initialize(AnimationIds.animRedBomb2);
        this.turnTimer = new Timer(0.083333336f);
        this.isTouchable = false;
        this.linkedActor = this;
        this.damage = 7;
        this.state = 2;
        this.updateBounds();
    }

    @Override
    public void onComplete(final int n) {
    }

    @Override
    public void onEvent(final int n, final String s) {
        // Any event fired while the fuse animation is playing detonates the bomb.
        if (this.animation.state == AnimationIds.animRedBomb2) {
            this.explode();
        }
    }

    private void explode() {
        // Removal waits for timer in onUpdateBehavior. The box is refreshed before the
        // overlap test so it matches the current position.
        this.health = (this.typeIndex = -250);
        this.dead = true;
        SoundManager.playSound(AnimationIds.soundExplosion.intValue());
        Effect.spawnScaled(Effect.BLAST, this.position, this, 0.0f, 2.2f);
        Logger.info("Boom!!!!!");
        this.timer.start();
        this.behaviour.update();
        // The player is grabbed only if the freshly updated box overlaps the player at the moment
        // of detonation.
        if (this.behaviour.overlaps(GameController.player.behaviour)) {
            this.grabByPlayer();
        }
    }

    @Override
    public void onUpdateBehavior() {
        // Once explode has started the timer, its firing ends the bomb before any movement
        // happens.
        if (this.timer.update()) {
            this.isMarkedForRemoval = true;
            return;
        }
        if (this.isDamaged) {
            this.updateMovement();
        }
        else {
            // Horizontal drift applies only while airborne, but friction of 0.05 per tick always
            // applies; an x speed of 7.07 reaches zero after about 142 ticks.
            if (!this.isHit) {
                final Vector3 position = this.position;
                position.x += this.velocity.x * this.facingDirection;
            }
            final Vector3 velocity = this.velocity;
            velocity.x = (float) (velocity.x - 0.05);
            if (this.velocity.x < 0.0f) {
                this.velocity.x = 0.0f;
            }
        }
        this.applyGravity();
        this.updateFlipByDirection();
        this.landOnTerrain();
        // On a grounded tick with downward or zero y speed, the bomb bounces: x speed halves and y
        // speed flips and halves, so 6 becomes -3. Clearing isHit lets it leave the ground again.
        if (this.isHit && this.velocity.y >= 0.0f) {
            this.isHit = false;
            this.velocity.x = this.velocity.x / 2.0f;
            this.velocity.y = -this.velocity.y / 2.0f;
        }
        if (!this.overlapsRect(MapWorld.paintRect)) {
            this.isMarkedForRemoval = true;
        }
        this.animation.update();
        this.behaviour.update();
    }

    @Override
    public void updateLogic(){}

    @Override
    public void drawSpecial(final PolygonSpriteBatch polygonSpriteBatch, final Vector3 vector3) {
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, vector3);
    }

    @Override
    public boolean onHitBy(final Actor actor) {
        // Type 498 is treated as MagicianBoss and must be inactive. Either branch needs isDamaged.
        // The hitting actor's own collision response never proceeds, because the method returns
        // false.
        if (actor.typeId == 498 && ((MagicianBoss)actor).inactive && this.isDamaged) {
            this.explode();
            CloneController.postUpdate();
        }
        else if (actor.isDirty && this.isDamaged) {
            this.explode();
            ((Enemy)actor).onAnimationEvent(this.damage);
        }
        return false;
    }

    @Override
    public void lateUpdate() {
    }

    @Override
    public void landOnTerrain() {
        // Probes for terrain 0.6 of the collider height below the position.
        final PolygonCollider entityAt = GameController.level.findEntityAt(this.position.x, this.position.y + this.colliderHeight * 0.6f);
        if (entityAt == null) {
            this.isHit = false;
        }
        else if (entityAt.isDeathCollider) {
            this.explode();
            this.isMarkedForRemoval = true;
        }
        else {
            // Entries are pairs of (y, slope angle); pick the closest y
            final float[] yIntersectionsWithAnglesAtX = entityAt.getYIntersectionsWithAnglesAtX(this.position.x);
            int n = 0;
            float abs = Math.abs(this.position.y - yIntersectionsWithAnglesAtX[0]);
            for (int i = 2; i < 16; i += 2) {
                final float abs2 = Math.abs(this.position.y - yIntersectionsWithAnglesAtX[i]);
                if (abs2 < abs) {
                    n = i;
                    abs = abs2;
                }
            }
            final float n2 = yIntersectionsWithAnglesAtX[n + 1];
            // A 90-degree slope counts as flat. The tilt eases 40% of the way per call, so going
            // from 0 toward 20 gives 8.
            final float targetAngle = (n2 == 90.0f) ? 0.0f : this.adjustAngle(n2);
            this.angle += (targetAngle - this.angle) * 0.4f;
            // Snaps the bomb so the probe point rests one unit below the rounded-up surface.
            this.position.y = (float)Math.ceil(yIntersectionsWithAnglesAtX[n] - this.colliderHeight * 0.6f) + 1.0f;
            this.isHit = true;
            this.attachToBelongsTo(entityAt);
        }
    }

    @Override
    public void reset() {
        this.isMarkedForRemoval = true;
        this.isDirty = false;
    }

    @Override
    public void show() {
        super.show();
        // The animation runs at half speed while the bomb is shown, and hide restores full speed.
        this.animation.rig.setTimeScale(0.5f);
    }

    @Override
    public void hide() {
        super.hide();
        this.animation.rig.setTimeScale(1.0f);
    }
}
