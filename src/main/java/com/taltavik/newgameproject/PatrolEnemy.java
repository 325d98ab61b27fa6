/*
 * Runs a carriable enemy object that falls under gravity, bounces, walks into walls and can be
 * picked up and thrown by the player. isShown means it is being carried. isHit means it is resting
 * and not falling. bounceCount limits bouncing to one rebound per landing. needsReset carries a
 * mud contact over to the next update. setVelocity starts a throw and arms pendingStomp.
 * collidesWith uses pendingStomp to hit the first touchable actor met, and a landing clears it.
 * update runs the ceiling, ground and side probes in that order against level colliders and
 * restores gravity at the end.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.FrameAnimation;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.decoration.MovingPlatform;

public final class PatrolEnemy extends Actor {
    /**
     * Normally 0.5; lowered to 0.1 for a single tick after mud contact and restored at the end of
     * each update.
     */
    private float gravity;
    int direction;
    public boolean isMoving;

    /**
     * 0 until the first hard impact, 1 after the rebound, and reset to 0 once the next contact
     * stops it.
     */
    private int bounceCount = 0;
    private boolean needsReset;
    public boolean pendingStomp;

    public PatrolEnemy(float x, float y) {
        this.typeId = 308;

        this.position = new Vector3(x, y);
        this.animation = new FrameAnimation(this);
        BitmapCacher.loadBitmaps();
        animation.applyDrawables(new Bitmap2[]{BitmapCacher.patrolEnemyBitmap}, 5000);

        // The box shape is built before typeIndex and health get 20 and 10 below, so it receives
        // their earlier values.
        behaviour = new BoxShape(this, health, typeIndex);
        behaviour.update();
        velocity = new Vector3(0, 0);
        typeIndex = 20;
        health = 10;
        direction = 1;
        isLocked = true;
        gravity = 0.5f;
        this.linkedActor = this;
    }

    @Override
    public void onComplete(int indexX) {

    }

    @Override
    public void onEvent(int id, String message) {

    }

    @Override
    public void updateLogic() {
    }

    /**
     * Always returns false; any response happens through side effects on this object or the other
     * actor.
     */
    @Override
    public boolean collidesWith(Actor actor) {
        if (actor.isShown || isShown || isHit) {
            return false;
        }
        // Against another instance of the same type, this one either settles on the other's -y
        // edge or is pushed out sideways.
        if (actor.typeId == 308) {
            float myLeft = position.x - behaviour.getWidth() / 2.0f;
            float myRight = position.x + behaviour.getWidth() / 2.0f;
            float myTop = position.y + behaviour.getHeight() / 2.0f;

            float otherBottom = actor.position.y - behaviour.getHeight() / 2.0f;
            float otherLeft = actor.position.x - behaviour.getWidth() / 2.0f;
            float otherRight = actor.position.x + behaviour.getWidth() / 2.0f;

            if (!actor.isShown) {
                // Example with width and height 40 at (100,100) against another at (100,138): the
                // vertical gap |118-120| = 2 is under 10, and the edge distances 40 and 40 exceed
                // 10 and 6, so this one stacks at 138 - 38 = 100.
                if (Math.abs(otherBottom - myTop) < behaviour.getHeight() * 0.25f && Math.abs(otherRight - myLeft) > behaviour.getWidth() * 0.25f && Math.abs(otherLeft - myRight) > behaviour.getWidth() * 0.15f) {
                    position.y = actor.position.y - behaviour.getHeight() * 0.95f;
                    isHit = true;
                    velocity.x = velocity.y = 0;
                    // A stacked object joins the other one's parent so the two move together.
                    if (actor.parent != null)
                        actor.parent.addChild(this);
                } else {
                    //side collision
                    if (velocity.x != 0) {
                        // Pushes this object out 0.95 of the other's width, on whichever side its
                        // left edge already lies.
                        if (myLeft > actor.position.x) {
                            position.x = actor.position.x + actor.behaviour.getWidth() * 0.95f;
                        } else {
                            position.x = actor.position.x - actor.behaviour.getWidth() * 0.95f;
                        }
                        SoundManager.playSound(AnimationIds.eventId536);
                        velocity.x = 0;
                    }
                }

            }

        }
        // A thrown object strikes only the first dirty, touchable actor it meets, because
        // pendingStomp is cleared here. Any type other than 207 is cast to Enemy.
        if (actor.isDirty && actor.isTouchable) {
            if (pendingStomp) {
                pendingStomp = false;
                if (actor.typeId == 207) {
                    actor.onStateChanged(3);
                } else {
                    SoundManager.playSound(AnimationIds.eventId536);
                    ((Enemy) actor).onAnimationEvent(3);
                }
            }
        }
        return false;
    }

    @Override
    public void lateUpdate() {

    }

    @Override
    public void update() {
        // Records the previous position before any movement in this tick.
        saveLastPosition();

        if (isShown)
            direction = Player.facingRight ? 1 : -1;
        if (!isHit && isMoving)
            position.x += velocity.x * direction;
        // Set by a mud contact in the previous tick: for this tick only, falling restarts from
        // rest at gravity 0.1.
        if (needsReset) {
            gravity = 0.1f;
            isHit = false;
            velocity.y = velocity.x = 0;
            needsReset = false;
        }
        if (!isHit) {
            velocity.y += gravity;
            // Fall speed is capped at 8. From rest at 0.5 per tick, the cap is reached after 16
            // ticks.
            if (velocity.y > 8) velocity.y = 8;
            position.y += velocity.y;
        }

        boolean isAttackingWhileShown = false;
        Player player = GameController.player;
        // While carried and the player is in state 907, the ceiling probe is skipped and isHit is
        // cleared.
        if (player.stateMachine != null && player.stateMachine.currentState.stateId == 907 && isShown)
            isAttackingWhileShown = true;

        if (!isAttackingWhileShown) {
            //ceiling check
            float bottom = position.y - behaviour.getHeight() / 2.0f - velocity.y;
            PolygonCollider col = GameController.level.findEntityAtAny(position.x, bottom);
            if (col != null && !col.isBossOrFishCollider && !col.isMudSwap && !col.isSecretArea) {

                if (!col.ignoreEnemy) {
                    if (col.isDeathCollider) {
                        isMarkedForRemoval = true;
                    } else {
                        float[] intersections = col.getYIntersectionsAtX(position.x);

                        // The first hard impact (speed over 3) rebounds at 30% and keeps 20% of
                        // horizontal speed: vy -6 becomes 1.8. The next contact stops it and
                        // resets the counter.
                        if (bounceCount <= 0 && Math.abs(velocity.y) > 3f) {
                            velocity.y = -velocity.y * 0.3f;
                            velocity.x = velocity.x * 0.2f;
                            bounceCount++;
                        } else if (bounceCount == 1) {
                            velocity.x = velocity.y = 0;
                            bounceCount = 0;
                        }
                        SoundManager.playSound(AnimationIds.eventId536);

                        float newYPos = GeometryUtils.closestValue(intersections, bottom);
                        // Places the centre 0.55 of its height past the nearest intersection, so
                        // the box clears the ceiling line.
                        position.y = newYPos + behaviour.getHeight() * 0.55f;
                        isHit = false;
                        if (isShown) {
                            // Gives the carrying player a small downward speed of 1 when the
                            // carried object hits a ceiling.
                            GameController.player.velocity.y = 1;
                        }

                    }

                }

        } else {
            isHit = false;
        }
    }

    // The ground probe runs only when the object is not carried.
    if(!isShown)

    {
        //ground check
        float top = position.y + behaviour.getHeight() / 2.0f + velocity.y;
        PolygonCollider col = GameController.level.findEntityAtAny(position.x, top);

        // No collider under the probe means it keeps falling.
        if (col == null) {
            isHit = false;
        } else {
            if (col.isMudSwap) {
                needsReset = true;
            } else if (col.isBossOrFishCollider) {
                isHit = true;
            } else if (col.ignoreEnemy) {
                isHit = false;
            } else {
                if (col.isDeathCollider) {
                    isMarkedForRemoval = true;
                } else {
                    float[] intersections = col.getYIntersectionsAtX(position.x);


                    // Landing rebounds only above speed 5: vy 8 becomes -2.4. The next contact
                    // stops it. Both cases play a sound and spawn dust.
                    if (bounceCount <= 0 && Math.abs(velocity.y) > 5.0f) {
                        velocity.y = -velocity.y * 0.3f;
                        velocity.x = velocity.x * 0.2f;
                        bounceCount++;
                        SoundManager.playSound(AnimationIds.eventId536);
                        Effect.spawnAt(Effect.DUST, position.x, position.y + animation.getHeight() / 2, this);
                    } else if (bounceCount == 1) {
                        velocity.x = velocity.y = 0;
                        bounceCount = 0;
                        SoundManager.playSound(AnimationIds.eventId536);
                        Effect.spawnAt(Effect.DUST, position.x, position.y + animation.getHeight() / 2, this);
                    }
                    float newYPos = GeometryUtils.closestValue(intersections, top);
                    // Places the +y edge exactly on the nearest intersection and marks the object
                    // as resting.
                    position.y = newYPos - behaviour.getHeight() / 2.0f;
                    isHit = true;
                    // When it lands on a polygon collider tagged "belongsTo", it attaches to that
                    // named MovingPlatform only if it has no parent and the platform is type 3326.
                    if (parentName == null && col.isPolyCollider) {
                        String belongsTo = col.properties.get("belongsTo");
                        if (belongsTo != null) {
                            MovingPlatform liftPlatform = ((MovingPlatform) MapWorld.entityByName.get(belongsTo));
                            if (liftPlatform != null) {
                                if (liftPlatform.typeId == 3326
                                ) {
                                    liftPlatform.addChild(this);
                                }
                            }
                        }
                    }
                    // Landing ends any stomp armed by a throw.
                    pendingStomp = false;
                }
            }
        }

    }

    // A local copy of the direction lets a wall reversal be applied to the probe before it is
    // written back.
    int direcitonX = direction;
    //side check
    float sideX = position.x + direcitonX * (behaviour.getWidth() / 2.0f + velocity.x);

    PolygonCollider col = GameController.level.findEntityAtAny(sideX, position.y);
    if (col == null || col.isBossOrFishCollider || col.isMudSwap || col.isSecretArea)
    {
        isMoving = true;
    } else {
        if (col.ignoreEnemy) {
            isMoving = true;
        } else {
            // A death collider marks the object for removal, but the wall is still resolved in
            // this tick.
            if (col.isDeathCollider) {
                isMarkedForRemoval = true;
            }
            float[] intersections = col.getXIntersectionsAtY(position.y);
            if (isShown) {
                // while carried, the wall is resolved against the player's x
                sideX = GameController.player.position.x;
            }
            // No wall resolution is done while the carrying player plays the throw animation.
            if (!isShown || GameController.player.animation.state != AnimationIds.animThrowPickedUp) {
                float newXPos = GeometryUtils.closestValue(intersections, sideX);
                if (isShown)
                    position.x = newXPos - (behaviour.getWidth() / 2.0f) * direcitonX;
                else {
                    direcitonX = -direcitonX;
                    // When free, it turns around and backs off the wall. Moving right with width
                    // 40 into a wall at x = 200, direction becomes -1 and x becomes 180.
                    position.x = newXPos + (behaviour.getWidth() / 2.0f) * direcitonX;
                }
                velocity.x = velocity.x / 10;
                isMoving = false;
                if (isShown) {
                    GameController.player.velocity.x = 0;
                    Player.jumpScale = 0;
                    // While carried, the player is stopped and moved so that the pickup bone stays
                    // over this object's x.
                    GameController.player.position.x = position.x - GameController.player.pickupBone.getWorldX();
                }
            }
        }
    }

    this.direction = direcitonX;

    animation.update();
        behaviour.update();
        // Restores normal gravity after any one-tick mud reduction.
        gravity=0.5f;
        propagateTransform();
    }

    @Override
    public void translate(float dx, float dy, float dz) {
        float x = position.x;
        float y = position.y;
        super.translate(dx, dy, dz);
        // The actual displacement is measured after super.translate, so the player is moved by
        // what really happened.
        float dx1 = this.position.x - x;
        float dy1 = this.position.y - y;
        if (isFlipped) {
            // While isFlipped is set, the player moves by the same amount plus 1 in y, and the
            // flag is cleared so this happens only once.
            GameController.player.setPosition(dx1 + GameController.player.position.x, dy1 + GameController.player.position.y + 1);
            isFlipped = false;
        }
    }

    @Override
    public void render(PolygonSpriteBatch polygonSpriteBatch, Vector3 point) {
        // Draws the texture centred on the position, relative to the camera point and truncated to
        // whole pixels.
        Bitmap2.drawBitmap(polygonSpriteBatch, animation.frames[animation.state][animation.state].texture, (int) (position.x - point.x - animation.getWidth() / 2),(int) (position.y - point.y - animation.getHeight() / 2));
        behaviour.draw(polygonSpriteBatch, point);
    }

    /**
     * Starts a throw or a drop: the object leaves its parent, stops being carried and arms
     * pendingStomp.
     */
    @Override
    public void setVelocity(float x, float y, float direction) {
        removeFromParent();
        pendingStomp = true;
        isShown = false;
        this.direction = (int) direction;

        velocity.x = x / 2;
        // Example: x = 12 gives vx 6 and vy -9, a throw upward. x = 0 drops it with no vertical
        // speed.
        if (velocity.x == 0) {
            velocity.y = 0;
        } else {
            velocity.y = -9;//throwing up

        }
    }

    @Override
    public void hide() {
        super.hide();
    }
}
