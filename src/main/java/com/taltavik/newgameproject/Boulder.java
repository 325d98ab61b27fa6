/*
 * A rolling boulder actor with two modes, chosen by the map constructor: a plain boulder that
 * eases toward a target speed and bounces to rest, or a chasing boulder (property
 * "chasingBoulder") that waits for the player to move and then rolls at a shared speed. Each
 * update applies gravity, probes level colliders below the boulder to land on them, and turns the
 * skeleton by the horizontal distance moved. Chasing boulders join MapWorld.resetQueue, and reset
 * puts them back into the waiting state. The static frozen flag is set and cleared together with
 * one looping sound id through freeze and unfreeze.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.boss.Enemy;

public final class Boulder extends Actor {
    /**
     * Shared by every boulder; set by freeze(), cleared by unfreeze() and by the map constructor.
     */
    public static boolean frozen;
    /**
     * Static, so a "speed" property on any chasing boulder changes the speed of all of them.
     */
    private static float chaseSpeed = 7.5f;
    float gravity;
    int bounceCount;
    public boolean touchingWall;
    int radius;
    public boolean needsReset;
    private boolean accelerating;
    private boolean waitingToStart;
    private float targetSpeed;
    private ScreenBounds behavior;
    private Vector3 startPosition;
    public boolean chasing;
    Timer idleTimer;
    private float initialGravity;

    /**
     * Plain constructor: unlocked, with fixed collider arguments of 40 and 40 and no start
     * position or idle timer.
     */
    public Boulder(float f, float f2) {
        this.gravity = 0.5f;
        this.bounceCount = 3;
        this.typeId = 327;
        this.isLocked = false;
        this.position = new Vector3(f, f2);
        this.velocity = new Vector3(0.0f, 0.0f);
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.boulderAtlas, Assets.boulderSkeletonJson));
        this.typeIndex = 40;
        this.health = 40;
        this.behaviour = new BoxShape(this, this.health, this.typeIndex);
        this.animation.update();
        this.behaviour.update();
        // Truncated to int. Example: a height of 81.6 gives 81 / 2 = 40.
        this.radius = (int) this.behaviour.boundingBox.getHeight() / 2;
        this.targetSpeed = 0.0f;
        this.state = 1;
        this.behavior = new ScreenBounds(this);
        SoundManager.loadBoulderSound();
    }

    /**
     * Map constructor; fArr must hold at least two scale values, and it derives the collider
     * arguments from them.
     */
    public Boulder(float f, float f2, float[] fArr, Properties<String, String> properties) {
        this.gravity = 0.5f;
        this.bounceCount = 3;
        this.typeId = 327;
        this.isLocked = true;
        this.position = new Vector3(f, f2);
        this.velocity = new Vector3(0.0f, 0.0f);
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.boulderAtlas, Assets.boulderSkeletonJson));
        this.scaleX = fArr[0];
        this.scaleY = fArr[1];
        // Larger scale gives a smaller value. Example: scaleX 0.5 gives 100 - 35 = 65.
        int n = (int) (100.0f - this.scaleX * 70.0f);
        int n2 = (int) (100.0f - this.scaleY * 70.0f);
        this.health = n;
        this.typeIndex = n2;
        this.behaviour = new BoxShape(this, this.health, this.typeIndex);
        this.targetSpeed = 0.0f;
        this.state = 1;
        this.startPosition = new Vector3(f, f2);
        this.behavior = new ScreenBounds(this);
        if (properties.has("chasingBoulder")) {
            this.chasing = true;
            this.isActive = true;
            MapWorld.resetQueue.add(this);
            this.state = 5;
            SoundManager.loadBoulderSound();
            if (properties.has("speed")) {
                chaseSpeed = Float.parseFloat(properties.get("speed"));
            }
        }
        this.idleTimer = new Timer(1.0f);
        // Saved so update can restore gravity after reset has set it to zero.
        this.initialGravity = this.gravity;
        this.animation.update();
        this.behaviour.update();
        // The cast applies before the integer halving, so this is half the diagonal of a square of
        // that side. Example: a height of 100 gives sqrt(20000) = 141.42, then 141, then 70.
        this.radius = (int) Math.sqrt(2.0f * this.behaviour.boundingBox.getHeight() * this.behaviour.boundingBox.getHeight()) / 2;
        frozen = false;
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public boolean collidesWith(Actor actor) {
        if (actor instanceof Enemy) {
            Enemy enemy = (Enemy) actor;
            enemy.onAnimationEvent(1);
        }
        return false;
    }

    @Override
    public void onComplete(int n) {
    }

    @Override
    public void onEvent(int n, String string) {
    }

    @Override
    public void lateUpdate() {
    }

    @Override
    public void reset() {
        super.reset();
        if (this.needsReset) {
            this.position.x = FlowerCheckpoint.checkpointX;
            // Y grows downward here, since gravity is added to y, so this puts the boulder four
            // box heights above the checkpoint.
            this.position.y = FlowerCheckpoint.checkpointY - this.behaviour.getHeight() * 4.0f;
            this.needsReset = false;
        }
        // Zero gravity and waitingToStart hold a chasing boulder still until the player moves; a
        // non-chasing boulder is marked for removal instead.
        this.waitingToStart = true;
        this.gravity = 0.0f;
        this.velocity.x = 0.0f;
        this.velocity.y = 0.0f;
        this.accelerating = false;
        this.touchingWall = false;
        Boulder.unfreeze();
        if (!this.chasing) {
            this.isMarkedForRemoval = true;
        }
    }

    @Override
    public void update() {
        // The x before any movement, used below to turn the skeleton by the distance travelled.
        float f = this.position.x;
        if (this.chasing) {
            if (this.waitingToStart) {
                // The chase starts on the frame after the player first moves
                if (GameController.player.velocity.x != 0.0f) {
                    this.waitingToStart = false;
                    this.gravity = this.initialGravity;
                    return;
                }
            } else {
                // A zero velocity counts as moving left.
                int n = this.velocity.x > 0.0f ? 1 : -1;
                // The boulder moves only if the leading edge is clear both one box height up and
                // at centre height.
                boolean bl = GameController.level.findTopEntityAt(this.position.x + (float) n * this.behaviour.getWidth() / 2.0f, this.position.y - this.behaviour.getHeight()) == null;
                boolean bl2 = bl && GameController.level.findEntityAt((float) n * this.behaviour.getWidth() / 2.0f + this.position.x, this.position.y) == null;
                if (bl2) {
                    this.position.x += this.velocity.x;
                    // Keeps the boulder at most half a width past the camera's left edge.
                    if (this.position.x < GameController.level.cameraOffset.x - this.behaviour.getWidth() * 0.5f) {
                        this.position.x = GameController.level.cameraOffset.x - this.behaviour.getWidth() * 0.5f;
                    }
                }
            }
        } else if (this.accelerating) {
            // Eases 3% of the remaining gap each frame. Example: target 8 from 0 gives 0.24, then
            // 0.4776.
            this.velocity.x += 0.03f * (this.targetSpeed - this.velocity.x);
            this.position.x += this.velocity.x;
        }
        if (!this.isShown && !this.waitingToStart) {
            // 57.32 is about 180/π, so this is degrees per pixel rolled. Example: radius 40 and 4
            // px to the right gives -5.73 degrees.
            this.angle += (f - this.position.x) * (57.32f / (float) this.radius);
        }
        this.velocity.y += this.gravity;
        // Falling speed is capped at 10 per frame.
        if (this.velocity.y > 10.0f) {
            this.velocity.y = 10.0f;
        }
        this.position.y += this.velocity.y;
        float f2 = this.position.x;
        collision:
        {
            PolygonCollider polygonCollider;
            float f4;
            float f5;
            if (!this.chasing) {
                // A non-chasing boulder probes one point just below its bottom at next frame's y.
                polygonCollider = GameController.level.findEntityAt(this.position.x, this.position.y + (float) this.radius + this.velocity.y);
                f4 = 0.0f;
                f5 = 0.0f;
            } else {
                // Chasing probes the centre first, then the right box edge, then the left one.
                // f5 or f4 keeps the x that hit, and zero means that probe was not used.
                polygonCollider = GameController.level.findTopEntityAt(f2, this.position.y + (float) this.radius + this.velocity.y);
                if (polygonCollider == null) {
                    f5 = this.behaviour.boundingBox.right;
                    polygonCollider = GameController.level.findTopEntityAt(f5, this.behaviour.boundingBox.top + this.velocity.y);
                } else {
                    f5 = 0.0f;
                }
                if (polygonCollider == null) {
                    f4 = this.behaviour.boundingBox.left;
                    polygonCollider = GameController.level.findTopEntityAt(f4, this.behaviour.boundingBox.top + this.velocity.y);
                } else {
                    f4 = 0.0f;
                }
                // A chasing boulder bounces off the ground a few times, each bounce lower
                if (polygonCollider != null && this.bounceCount > 0) {
                    // With bounceCount 3 the bounces are -30, -20 and -10; after that it lands
                    // normally.
                    this.velocity.y = -10 * this.bounceCount;
                    --this.bounceCount;
                    break collision;
                }
            }
            // Cleared every frame; only a landing below sets it again.
            this.isHit = false;
            // A landing counts only while moving down, so an upward bounce passes through
            // colliders.
            if (polygonCollider != null && this.velocity.y > 0.0f) {
                polygonCollider.name.toUpperCase();
                // Landing on a death collider removes the boulder and stops the freeze sound.
                if (polygonCollider.isDeathCollider) {
                    this.isMarkedForRemoval = true;
                    Boulder.unfreeze();
                    break collision;
                }
                if (!this.chasing) {
                    // Snaps the boulder so its bottom rests on the collider edge nearest the probe
                    // point.
                    this.position.y = GeometryUtils.closestValue(polygonCollider.getYIntersectionsAtX(this.position.x), this.position.y + (float) this.radius + this.velocity.y) - (float) this.radius;
                } else {
                    // Checks the left edge probe first, then the right, then the centre; the edge
                    // cases offset by half the box height instead of the radius.
                    float f3 = f4 != 0.0f ? GeometryUtils.closestValue(polygonCollider.getYIntersectionsAtX(f4), this.behaviour.boundingBox.top + this.velocity.y) - this.behaviour.getHeight() / 2.0f : (f5 != 0.0f ? GeometryUtils.closestValue(polygonCollider.getYIntersectionsAtX(f5), this.behaviour.boundingBox.top + this.velocity.y) - this.behaviour.getHeight() / 2.0f : GeometryUtils.closestValue(polygonCollider.getYIntersectionsAtX(this.position.x), this.position.y + (float) this.radius + this.velocity.y) - (float) this.radius);
                    this.position.y = f3;
                }
                if (!this.chasing) {
                    // A collider flagged isBoulder gives a kick from its "speed" property (default
                    // 2), and the easing then slows it back toward zero.
                    if (polygonCollider.isBoulder) {
                        this.targetSpeed = 0.0f;
                        this.velocity.x = Float.parseFloat(polygonCollider.properties.get("speed", "2"));
                    }
                } else if (this.gravity != 0.0f) {
                    this.velocity.x = chaseSpeed;
                }
                this.isHit = true;
                this.accelerating = true;
            }
            if (this.isHit && !this.chasing) {
                // Reverses and damps the fall. Example: 9 becomes -6, then -4 on the next landing.
                this.velocity.y = (float) ((double) this.velocity.y / -1.5);
            }
        }
        if (this.chasing) {
            // Chasing boulders are held in state 5 on every frame.
            this.state = 5;
        }
        // Scale is pushed to the root bone before the animation update so the pose uses it.
        this.animation.rig.skeleton.getRootBone().setScaleX(this.scaleX);
        this.animation.rig.skeleton.getRootBone().setScaleY(this.scaleY);
        this.animation.update();
        this.behaviour.update();
    }

    public static void freeze() {
        SoundManager.playSound(AnimationIds.eventId546.intValue());
        frozen = true;
    }

    private static void unfreeze() {
        SoundManager.stopSound(AnimationIds.eventId546.intValue());
        frozen = false;
    }

    @Override
    public void render(PolygonSpriteBatch polygonSpriteBatch, Vector3 vector3) {
        SpineAnimator.draw(polygonSpriteBatch,this.animation.rig.skeleton, vector3);
        if (this.tint != null) {
            // The tint is set after drawing, so it shows from the next draw on.
            this.animation.rig.skeleton.setColor(this.tint);
        }
        if (this.behaviour != null) {
            this.behaviour.draw(polygonSpriteBatch, vector3);
        }
    }

    @Override
    public void setVelocity(float f, float f2, float f3) {
        super.setVelocity(f, f2, f3);
        this.isShown = false;
        // The third argument sets the eased target speed; clearing isShown turns on rolling
        // rotation.
        this.targetSpeed = 4.0f * f3;
    }

    @Override
    public boolean isInView(Rectangle rectangle) {
        // A chasing boulder always counts as in view, so it keeps updating off screen.
        return this.chasing || super.isInView(rectangle);
    }
}
