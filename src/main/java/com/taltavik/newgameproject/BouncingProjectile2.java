/*
 * Models a projectile thrown from the player that arcs under gravity, rebounds off level entities
 * and strikes enemies. The constructor sets its launch speed, fall rate and bounce damping from
 * the player's facing, horizontal speed and gravity mode. Each update then applies velocity and
 * probes the level one step ahead to choose a wall or floor bounce. The projectile is marked for
 * removal after its second bounce or when it hits an enemy in collidesWith.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.SpriteSheet;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.FrameAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.boss.WingedEnemy;
import com.taltavik.newgameproject.gamestate.Player;

public final class BouncingProjectile2 extends Actor {
    /**
     * Either +1 or -1, copied from the player's direction at launch; update pushes horizontal
     * speed toward this side every frame.
     */
    private float facing = 1;
    /**
     * Per-instance fall rate, set once by the constructor for this projectile only.
     */
    private float gravity = 0.50f;
    /**
     * Counts rebounds; update marks the projectile for removal once this reaches 2.
     */
    private int bounceCount = 0;
    /**
     * Holds the projectileType given to the constructor; collidesWith and update branch on it.
     */
    int variant;
    /**
     * Fraction of speed kept on a bounce: 0.5 normally and 0.1 with inverted gravity, so a floor
     * bounce at vy 8 gives -4 or -0.8.
     */
    public float bounceDamping;

    public BouncingProjectile2(float x, float y, int projectileType) {
        position = new Vector3(x, y);
        animation = new FrameAnimation(this);
        velocity = new Vector3();
        typeId = 329;

        switch (projectileType) {
            case 0:
                animation.applyDrawables(Assets.walk12Frames, 600);
                state = 1;
                break;
            case 1:
                animation.applyDrawables(new Bitmap2[] { Assets.walk13Frames }, 600);
                state = 2;
                break;
            case 2:
                animation.applyDrawables(new Bitmap2[] { Assets.jumpOver2Frames }, 600);
                state = 2;
                SoundManager.loadPlatformCrackSound();
                break;
        }
        animation.applyDrawables(Assets.defaultFrames, 600);
        behaviour = new BoxShape(this, 0, 0);
        facing = (Player.facingRight) ? 1 : -1;
        // Positive y points down, since gravity is added to velocity.y, so -5 launches upward; at
        // gravity 0.5 the rise ends after 10 updates.
        velocity.y = -5.0f;
        isLocked = false;
        variant = projectileType;
        // Launch speed adds half the player's horizontal velocity to a base of 5 or 10. For
        // example, base 10 with player vx 4 and facing -1 gives vx = (10 + 2) * -1 = -12.
        if (Player.isGravityInverted) {
            bounceDamping = 0.1f;
            gravity = 0.25f;
            velocity.x = (5f + GameController.player.velocity.x / 2) * facing;
        } else {
            gravity = 0.5f;
            bounceDamping = 0.5f;
            velocity.x = (10f + GameController.player.velocity.x / 2) * facing;
        }
        linkedActor = this;
    }

    /**
     * Same setup as the three-argument constructor, then replaces the default upward speed of -5
     * with the given one.
     */
    public BouncingProjectile2(float x, float y, int projectileType, float initialVelocityY) {
        this(x, y, projectileType);
        velocity.y = initialVelocityY;
    }

    @Override
    public final void updateLogic() {
    }

    @Override
    public final boolean collidesWith(Actor other) {
        // A dirty actor is hit only while this projectile is not yet removed, so one projectile
        // cannot strike twice. Variant 2 stops the enemy attacking (not for type 231) and spawns
        // an ice effect at scale 2; other variants pass this actor's state to the enemy and spawn
        // an impact. A type 237 actor hit by a non-2 variant is switched to its dying animation
        // and set falling, but the projectile continues.
        if (other.isDirty && !isMarkedForRemoval) {
            if (variant == 2) {
                if (other.typeId != 231) {
                    ((Enemy) other).setAttacking(false);
                }
                SoundManager.playSound(AnimationIds.eventId602);
                Effect.spawnScaled(Effect.ICEBALL, position, this, 0, 2.0f);
            } else {
                SoundManager.playSound(AnimationIds.BOUNCING_BOMB_IMPACT_SOUND);
                ((Enemy) other).onAnimationEvent(this.state);
                Effect.spawn(Effect.IMPACT2, position, this);

            }
            isMarkedForRemoval = true;
        } else if (other.typeId == 237 && !isMarkedForRemoval && variant != 2) {
            ((WingedEnemy) other).animation.play(AnimationIds.ANIM_DIE3, false, -1);
            ((WingedEnemy) other).isTouchable = false;
            ((WingedEnemy) other).gravityActive = true;
            ((WingedEnemy) other).isHit = false;
            ((WingedEnemy) other).gravity = .5f;
        }
        // Always reports false, whatever branch ran.
        return false;
    }

    @Override
    public final void onComplete(int type) {
        // Only completion type 1 ends the projectile.
        if (type == 1) {
            isMarkedForRemoval = true;
        }
    }

    @Override
    public final void onEvent(int message, String sender) {
    }

    @Override
    public final void lateUpdate() {
    }

    @Override
    public final void update() {
        // While the animation is in state 1 the projectile only animates; it neither falls nor
        // moves.
        if (animation.state == 1) {
            animation.update();
        } else {
            velocity.y += gravity;

            // Falling speed is capped at 10 per update.
            if (velocity.y > 10) {
                velocity.y = 10;
            }
            position.y += velocity.y;
            if (variant == 0 || variant == 1 || variant == 2) {
                if (!isMarkedForRemoval) {
                    // Probes the point one full step ahead; an empty point means free flight and
                    // clears isHit.
                    if (GameController.level.findEntityAt(position.x + velocity.x, position.y + velocity.y) == null) {
                        isHit = false;
                    } else if (GameController.level.findEntityAt(position.x + velocity.x, position.y - velocity.y) != null) {
                        velocity.x = -velocity.x * bounceDamping;
                        bounceCount++;
                    } else {
                        // Otherwise it is a floor or ceiling: y reverses and both parts are
                        // damped, e.g. vy 10 and vx 12 at damping 0.5 become -5 and 6.
                        velocity.y = -velocity.y * bounceDamping;
                        velocity.x = velocity.x * bounceDamping;
                        bounceCount++;
                    }
                }
            }
            if (bounceCount >= 2) {
                isMarkedForRemoval = true;
            }
            // Adds 0.1 per update in the facing direction until the speed reaches 10 that way,
            // even after a wall bounce has reversed it; speeds already past 10 are left alone.
            if (facing > 0) {
                if (velocity.x < 10) velocity.x += .1f;
            } else {
                if (velocity.x > -10) velocity.x -= .1f;
            }
            position.x += velocity.x;
            animation.update();
            // The box is updated after moving so it matches the new position.
            behaviour.update();
        }
    }

    @Override
    public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraPosition) {
        // Draws the current frame centred on position, offset by the frame's trim and the level's
        // camera offset.
        final SpriteSheet frame = animation.frames[animation.state][animation.frameIndex];
        final Bitmap2 bmp = frame.texture;
        Bitmap2.drawBitmapScaled(spriteBatch, bmp,
                (int) (position.x + frame.trimX - animation.getWidth() / 2 - GameController.level.cameraOffset.x),
                (int) (position.y + frame.trimY - animation.getHeight() / 2 - GameController.level.cameraOffset.y),
                animation.getWidth() / 2,
                animation.getHeight() / 2, -angle, 1, 1);
        behaviour.draw(spriteBatch, cameraPosition);
    }
}
