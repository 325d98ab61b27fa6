/*
 * Drives a spinning projectile that sweeps out and back. While active, each update advances
 * spinAngle and puts x on a sine curve of amplitude 350 around center. Past 90 degrees it starts
 * to fall faster and faster, and its hit list is cleared so enemies can be struck again on the way
 * back. Past 180 degrees it drifts at a fixed x speed until it leaves the view. Enemy contacts
 * become hits, and touching an actor of type 100 on the way back ends the hazard and adds one to
 * the score.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.cache.MapWorld;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.gamestate.Player;

public final class SpinHazard extends Actor {
    public static final int SPIN_ANIMATION_ID = PlatformService.computeHash("spin");
    public int spinRadius;
    public float spinAngle;
    public float angularSpeed = 1.7f;
    public Vector3 center;
    public Player target;
    public boolean active;
    /**
     * Holds the actors already struck in the current half of the sweep; an actor with an entry is
     * not hit again.
     */
    public Properties<Actor, Integer> hitTargets;
    private boolean passedHalfway;

    public SpinHazard() {
        typeId = 303;
        target = GameController.player;
        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.spinAtlas, Assets.spinSkeletonData));
        active = false;
        // The shown code uses only the y component, as the fall speed, which starts at 0.
        velocity = new Vector3(9f, 0);
        hitTargets = new Properties<>();
        linkedActor = this;
    }

    @Override
    public final void onComplete(int eventId) {

    }

    @Override
    public final void onEvent(int id, String message) {

    }

    @Override
    public void updateLogic() {

    }

    @Override
    public boolean collidesWith(Actor actor) {
        if (active) {
            //hit an enemy
            if (actor.isDirty && hitTargets.get(actor) == null && actor.typeId != 305) {
                SoundManager.playSound(AnimationIds.eventId536);
                hitTargets.put(actor, 99);
                ((Enemy) actor).onAnimationEvent(1);
                Vector3 fxPosition = new Vector3();
                fxPosition.y = position.y;
                // Places the impact on the hazard's edge facing the enemy, half the behaviour
                // width from its centre.
                if (actor.position.x < position.x) {
                    fxPosition.x = position.x - (behaviour.getWidth() / 2.0f);
                } else {
                    fxPosition.x = position.x + (behaviour.getWidth() / 2.0f);
                }
                Effect.spawn(Effect.IMPACT, fxPosition, this);
            } else if (actor.typeId == 100) {
                // Counts only on the way back, past 90 degrees, so this actor cannot end the
                // hazard as it leaves.
                if (Math.abs(spinAngle) > 90) {
                    //set score and make spin hazard not active
                    Vector3 fxposition = new Vector3();
                    Effect.spawnScaled(Effect.IMPACT, position, this, 0.0f, 2f);
                    active = false;
                    isMarkedForRemoval = true;
                    ScoreManager.setCount(ScoreManager.getCount() + 1);
                }
            }
        }

        // Always returns false, so hits are handled here and no collision is reported to the
        // caller.
        return false;
    }

    @Override
    public void lateUpdate() {

    }

    @Override
    public void update() {
        if (active) {
            //move forward
            spinAngle += angularSpeed;
            if (spinAngle > 180 || spinAngle < -180) {
                //make sure to land on exact angle
                float d = (GeometryUtils.sinDegrees(180 + 1) - GeometryUtils.sinDegrees(180)) * 350;
                if (spinAngle < 0) {
                    d = -d;
                }
                position.x += d;
            } else {
                position.x = center.x + GeometryUtils.sinDegrees(spinAngle) * 350;
            }

            if (!passedHalfway && Math.abs(spinAngle) > 90) {
                //hit targets should accept a new hit
                hitTargets.items.clear();
                passedHalfway = true;
            }

            if (Math.abs(spinAngle) > 90) {
                //move down
                position.y += velocity.y;
                // The fall grows by 0.05 each update: y changes by 0, then −0.05, then −0.10, and
                // so on.
                velocity.y -= 0.05f;
            }

            if (!isInView(MapWorld.paintRect) && Math.abs(spinAngle) > 180) {
                // Removal needs the hazard to be out of view and past 180 degrees, and the target
                // must lie on the side whose sign matches spinRadius.
                if ((target.position.x - position.x) / spinRadius > 0) {
                    isMarkedForRemoval = true;
                }
            }


            behaviour.update();
            animation.update();
        }
    }


    @Override
    public void render(PolygonSpriteBatch polyBatch, Vector3 cameraPos) {
        // The spin skeleton is drawn only while active, but behaviour is drawn every frame.
        if (active) {
            SpineAnimator.draw(polyBatch, animation.rig.skeleton, cameraPos);
        }
        behaviour.draw(polyBatch, cameraPos);
    }
}
