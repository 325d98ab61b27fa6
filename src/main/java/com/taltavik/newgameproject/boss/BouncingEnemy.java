/*
 * A thrown bomb that arcs toward a target x, bounces on the ground and explodes when its fuse
 * animation ends or when it is touched. The constructor computes the launch velocity from the
 * distance to the target. show arms the bomb and sets its bounce budget. update applies gravity,
 * bounces off terrain and damages the player once after detonation. triggerExplosion is the single
 * place that switches to the exploded state, and collidesWith uses that state to spread explosions
 * to other bombs.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.Assets;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.SoundManager;

public final class BouncingEnemy extends Actor {
    /**
     * Set by triggerExplosion and cleared after the first overlap with the player, so each
     * detonation hits the player at most once.
     */
    boolean active;
    boolean armed;
    float lastVerticalSpeed;
    /**
     * The number of ground contacts still allowed to bounce; contacts after it goes negative make
     * the bomb settle.
     */
    private int bounceCount;
    private boolean exploded;
    private float launchPower = 1.0f;
    int mode;

    public BouncingEnemy(final float x, final float y, final float x2, final int n) {
        Assets.loadBouncingEnemyAssets();
        this.typeId = 235;
        this.position = new Vector3(x, y);
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.bouncingEnemyAtlas, Assets.bouncingEnemySkeleton));
        this.velocity = new Vector3();
        this.isAttacking = true;
        this.state = 1;
        this.animation.play(AnimationIds.animPenguinBomb, true, 1);
        this.animation.update();
        this.animation.update();
        this.state = 1;
        // Launch speed derived from the horizontal distance to the target
        final float n2 = (float)Math.sqrt(Math.abs(this.position.x - x2) * 0.5f / Math.sin(Math.toRadians(120.0)));
        // The launch is 60 degrees upward, and n sets the horizontal sign: at speed 7.6 the
        // velocity is (3.8 * n, about -6.58).
        this.velocity = new Vector3(GeometryUtils.cosDegrees(60.0f) * n2 * n, -n2 * GeometryUtils.sinDegrees(60.0f));
        this.animation.rig.setTimeScale(0.5f);
        this.animation.rig.skeleton.getRootBone().setScale(1.3f);
        this.isLocked = true;
        this.health = -50;
        this.health = -50;
        this.state = 3;
        this.behaviour = new BoxShape(this, this.health, this.typeIndex);
        this.launchPower = (float)n;
        this.lastVerticalSpeed = this.velocity.y;
        this.linkedActor = this;
    }

    @Override
    public void updateLogic(){}

    @Override
    public void show() {
        super.show();
        this.armed = true;
        // Starting from 1, the first two ground contacts bounce (1 to 0, then 0 to -1), and the
        // third settles the bomb.
        this.bounceCount = 1;
        this.isHit = false;
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public boolean collidesWith(final Actor actor) {
        // Any nonzero mode skips all explosion logic but still reports a collision.
        if (this.mode != 0) {
            return true;
        }
        if (this.armed && actor.isDirty) {
            // Before detonation, a touching dirty actor sets off the bomb. After detonation, it is
            // damaged by the value of state, which the constructor sets to 3.
            if (this.exploded) {
                ((Enemy)actor).onAnimationEvent(this.state);
            }
            else {
                this.triggerExplosion();
            }
        }
        // An exploded bomb detonates any other bomb it touches, so explosions chain.
        if (actor.typeId == 235 && this.exploded) {
            ((BouncingEnemy)actor).triggerExplosion();
        }
        return true;
    }

    @Override
    public void onComplete(final int n) {
        if (n == AnimationIds.animPenguinBomb) {
            this.triggerExplosion();
        }
    }

    private void triggerExplosion() {
        this.isLocked = false;
        this.isShown = false;
        this.active = true;
        this.health = -500;
        this.typeIndex = -100;
        // The blast effect and sound play only on the first detonation and not while
        // animCashewnutBlast is playing; later calls only refresh the state.
        if (this.animation.state != AnimationIds.animCashewnutBlast && !this.exploded) {
            Effect.spawnScaled(Effect.BLAST, this.position, this, 0.0f, 2.6f);
            SoundManager.playSound(AnimationIds.soundExplosion.intValue());
        }
        this.exploded = true;
    }

    @Override
    public void onEvent(final int n, final String s) {
    }

    @Override
    public void lateUpdate() {
    }

    @Override
    public void update() {
        this.position.x += this.velocity.x;
        if (this.mode == 0) {
            // The touchable check gates only the hit itself; the bomb is disarmed after the
            // overlap either way.
            if (this.active && this.behaviour.overlaps(GameController.player.behaviour)) {
                if (GameController.player.isTouchable) {
                    GameController.player.hitEnemy(this);
                }
                this.active = false;
            }
            if (!this.isHit) {
                // Gravity adds 0.5 per tick to the downward speed, and only while airborne.
                this.velocity.y += 0.5f;
                final Vector3 position = this.position;
                position.y += this.velocity.y;
            }
            if (this.isHit) {
                this.velocity.x = 0.0f;
            }
            if (this.behaviour != null) {
                final PolygonCollider entityAt = GameController.level.findEntityAt(this.position.x, this.position.y + this.behaviour.getHeight() / 2.0f);
                if (entityAt == null) {
                    this.isHit = false;
                }
                else {
                    final float x = this.position.x;
                    final float[] yIntersectionsAtX = entityAt.getYIntersectionsAtX(x);
                    int n = 0;
                    for (int i = 1; i < 8; ++i) {
                        // Picks the closest of eight surface y values, measured against position y
                        // plus the animation height.
                        if (Math.abs(this.position.y + this.animation.getHeight() - yIntersectionsAtX[n]) > Math.abs(this.position.y + this.animation.getHeight() - yIntersectionsAtX[i])) {
                            n = i;
                        }
                    }
                    if (this.bounceCount < 0) {
                        this.position.y = (float)Math.ceil(yIntersectionsAtX[n] - this.behaviour.getHeight() / 2.0f);
                        this.isHit = true;
                    }
                    else {
                        --this.bounceCount;
                        // Each bounce keeps 40% of the vertical speed, reversed, and 20% of the
                        // horizontal speed: 8 becomes -3.2.
                        this.velocity.y = -this.velocity.y * 0.4f;
                        this.velocity.x = this.velocity.x * 0.2f;
                    }
                }
            }
        }
        this.animation.update();
        if (this.behaviour != null) {
            this.behaviour.update();
        }
    }

    @Override
    public void render(final PolygonSpriteBatch polygonSpriteBatch, final Vector3 vector3) {
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, vector3);
        if (this.behaviour != null) {
            this.behaviour.draw(polygonSpriteBatch, vector3);
        }
    }

    @Override
    public void onEvent(final int n, final Effect effect, final int n2) {
        super.onEvent(n, effect, n2);
        // Any effect event ends the bomb by marking it for removal after the base handling.
        this.isMarkedForRemoval = true;
    }
}
