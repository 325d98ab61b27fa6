/*
 * A breakable block that other actors can stand on or walk into. collidesWith sorts actors by type
 * and flags: some break it through registerHit, some landing on top become children and are
 * snapped onto its surface, and some hitting a side are pushed out and stopped or turned around.
 * update detaches all children on every frame, so an attachment lasts only until the next update.
 * destroy releases the children, and a finished blast animation removes the block.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.cache.BoxShape;
import com.taltavik.animation.Bitmap2;
import com.taltavik.newgameproject.boss.Walker;
import com.taltavik.cache.Actor;
import com.taltavik.cache.FrameAnimation;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.MeshObject;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.gamestate.Player;

public final class Bouncer extends Actor {
    public MeshObject overrideSprite;
    /**
     * With a start value of 1, the first registered hit breaks it.
     */
    int hitsRemaining;

    public Bouncer(String string, float f, float f2) {
        this.hitsRemaining = 1;
        this.typeId = 496;
        this.name = string;
        this.position = new Vector3(f, f2);
        this.animation = new FrameAnimation(this);
        this.animation.applyDrawables(new Bitmap2[]{Assets.bouncerBitmap}, 100);
        this.behaviour = new BoxShape(this, this.health, this.typeIndex);
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public boolean collidesWith(Actor actor) {
        boolean bl;
        // Type 100 breaks it only in demo mode while the player is locked.
        if (actor.typeId == 100 && Player.isDemo && GameController.player.isLocked) {
            this.registerHit();
            bl = true;
        } else if (actor.typeId == 235 && ((Walker) actor).dead) {
            this.registerHit();
            bl = true;
        } else {
            // Dirty actors pass only if touchable or of type 207; type 308 always passes.
            if (actor.isDirty && (actor.isTouchable || actor.typeId == 207) || actor.typeId == 308) {
                // Landing on top: the actor is carried and placed on the bouncer
                if (actor.position.y + actor.behaviour.getHeight() / 2.0f < this.behaviour.boundingBox.bottom + 15.0f
                        && (actor.isTouchable || actor.isLocked || actor.typeId == 207 || actor.typeId == 308)) {
                    this.addChild(actor);
                    actor.isHit = true;
                    if (actor.typeId == 308) {
                        PatrolEnemy patrolEnemy = (PatrolEnemy) actor;
                        patrolEnemy.pendingStomp = false;
                    }
                    if (!actor.isDirty) {
                        // Leaves the actor's bottom 2 px below the box's bottom value, so contact
                        // holds next frame. Enemies are measured by colliderHeight instead.
                        actor.position.y = this.behaviour.boundingBox.bottom - actor.behaviour.getHeight() / 2.0f + 2.0f;
                    } else {
                        Enemy enemy = (Enemy) actor;
                        actor.position.y = this.behaviour.boundingBox.bottom - enemy.colliderHeight / 2.0f + 2.0f;
                    }
                } else if (actor.isDirty) {
                    Enemy enemy = (Enemy) actor;
                    if (enemy.facingDirection == -1) {
                        enemy.position.x = this.behaviour.boundingBox.right + enemy.animation.getWidth() * 0.5f;
                    } else {
                        enemy.position.x = this.behaviour.boundingBox.left - enemy.animation.getWidth() * 0.5f;
                    }
                    enemy.canMove = false;
                } else {
                    // Only type 308 reaches here, since the outer test needs isDirty for any other
                    // type.
                    if (actor.velocity.y < 0.0f) {
                        // Moving upward: it is placed 10 px past the top, given a small upward
                        // speed, and collision handling ends early.
                        actor.position.y = this.behaviour.boundingBox.top + actor.behaviour.getHeight() / 2.0f + 10.0f;
                        actor.velocity.y = -1.0f;
                        actor.behaviour.update();
                        return false;
                    }
                    PatrolEnemy patrolEnemy = (PatrolEnemy) actor;
                    patrolEnemy.isMoving = false;
                    if (patrolEnemy.direction == -1) {
                        patrolEnemy.position.x = this.behaviour.boundingBox.right + patrolEnemy.animation.getWidth() * 0.5f;
                    } else {
                        patrolEnemy.position.x = this.behaviour.boundingBox.left - patrolEnemy.animation.getWidth() * 0.5f;
                    }
                    // Hitting a side turns the patroller around and quarters its horizontal speed.
                    patrolEnemy.direction = -patrolEnemy.direction;
                    patrolEnemy.velocity.x = patrolEnemy.velocity.x / 4.0f;
                    patrolEnemy.behaviour.update();
                }
            }
            // Every collision that does not break the block reports false.
            bl = false;
        }
        return bl;
    }

    @Override
    public void lateUpdate() {
    }

    @Override
    public void onComplete(int n) {
        if (n == AnimationIds.animBlast) {
            this.isMarkedForRemoval = true;
        }
    }

    @Override
    public void onEvent(int n, String string) {
    }

    @Override
    public void update() {
        this.behaviour.update();
        if (this.children != null) {
            // Children added by collidesWith are released here, so they must collide again each
            // frame to stay attached.
            for (int i = 0; i < this.children.items.size(); ++i) {
                GameObject gameObject = this.children.get(i);
                gameObject.removeFromParent();
            }
            this.children.items.clear();
        }
    }

    @Override
    public void render(PolygonSpriteBatch polygonSpriteBatch, Vector3 vector3) {
        if (this.overrideSprite == null) {
            // Draws the current frame centred on position relative to the camera, rotated by angle
            // about its centre.
            Bitmap2.drawBitmapScaled(polygonSpriteBatch, this.animation.frames[this.animation.state][this.animation.frameIndex].texture,
                    (int) (this.position.x - vector3.x - this.animation.getWidth() / 2), (int) (this.position.y - vector3.y - this.animation.getHeight() / 2),
                    this.animation.getWidth() / 2, this.animation.getHeight() / 2, this.angle, 1.0f, 1.0f);
        } else {
            this.overrideSprite.render(polygonSpriteBatch, vector3);
        }
        this.behaviour.draw(polygonSpriteBatch, vector3);
        this.drawDebugBounds(polygonSpriteBatch, vector3);
    }

    public final void registerHit() {
        --this.hitsRemaining;
        // The break effect spawns once, when the count first reaches zero or less.
        if (this.hitsRemaining <= 0) {
            Effect.spawnAtLayer(Effect.ICE_WALL_BREAK, this.position.x, this.position.y, 1, this, 0.0f, 1.2f);
            this.isMarkedForRemoval = true;
        }
    }

    @Override
    public void destroy() {
        if (this.children != null) {
            // Dirty children are only detached; all other children are marked for removal with the
            // block.
            for (int i = 0; i < this.children.items.size(); ++i) {
                GameObject gameObject = this.children.get(i);
                if (gameObject.isDirty) {
                    gameObject.removeFromParent();
                    continue;
                }
                gameObject.isMarkedForRemoval = true;
            }
            this.children.items.clear();
            this.childNames.items.clear();
            this.children = null;
            this.childNames = null;
        }
        this.removeFromParent();
    }

    @Override
    public void updateBounds() {
        // Bounds come from the collider box and are updated only while an animation exists.
        if (this.animation != null) {
            this.boundsLeft = this.behaviour.boundingBox.left;
            this.boundsRight = this.behaviour.boundingBox.right;
            this.boundsBottom = this.behaviour.boundingBox.bottom;
            this.boundsTop = this.behaviour.boundingBox.top;
        }
    }
}
