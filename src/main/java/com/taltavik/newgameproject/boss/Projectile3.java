/*
 * Fires an energy-ball projectile that flies straight for a short time, then steers a little
 * toward the player each frame. It is removed when lifeTimer fires, when it leaves the world
 * bounds, or when an entity sits at its probe point. onUpdateBehavior turns angle and speed into
 * velocity, moves, checks for removal, and then updates the skeleton and the collider built from
 * that same skeleton.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Assets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.Timer;

public final class Projectile3 extends Enemy {
    /**
     * Fraction of the remaining angle gap that is closed each frame once homing starts.
     */
    private final float turnRate = 0.03F;
    final int lifetime=500;
    /**
     * Grows by 16 each frame, so with lifetime 500 the first 31 frames fly straight and homing
     * starts on the 32nd frame, when it reaches 512.
     */
    private int elapsed;
    final int maxHits=4;
    private float speed;
    private final int damage = 4;
    private Timer lifeTimer=new Timer(10);


    public Projectile3(float x, float y, int direction) {
        super(-1, 1, -1,-1,-1);
        typeId = 238;
        isTouchable = true;
        isAttacking = true;
        isDirty = true;
        scaleX2 = 0.5f;
        velocity = new Vector3(4,4);
        position = new Vector3(x, y);
        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.energyBallAtlas, Assets.energyBallSkeleton));
        animation.play(AnimationIds.animEnergyBall2, false, -1);
        behaviour = new SkeletonCollider(animation.rig.skeleton);
        lifeTimer.start();
        linkedActor = this;
        // Because x is subtracted from position, angle 0 heads toward smaller x and angle 180
        // heads toward larger x.
        if (direction == 1) angle = 180;
        state=2;
    }

    @Override
    public void onComplete(int animId) {

    }
    @Override
    public void onEvent(int id, String name) {

    }

    @Override
    public void onUpdateBehavior() {
        // speed starts at zero, so the first frame does not move; it is set to 4 only after this
        // velocity is computed.
        this.velocity.x = speed * GeometryUtils.cosDegrees(angle);
        this.velocity.y = speed * GeometryUtils.sinDegrees(angle);

        this.position.x -= this.velocity.x;
        this.position.y += this.velocity.y;

        this.elapsed += 16;

        if (this.elapsed < lifetime) {
            this.speed = 4.0F;
        } else {
            this.speed = 4.0f;
            float angleToPlayer =(float) GeometryUtils.negativeAngleTo(GameController.player.position,this.position);
            float targetAngle = angleToPlayer;

            // Shifts the target to within 180 degrees of the current angle so the turn takes the
            // short way: angle 180 and target -170 give 190, so the angle moves 0.03 * 10 = 0.3 to
            // 180.3.
            if (targetAngle - angle > 180.0F) {
                targetAngle -= 360.0F;
            } else if (angle - targetAngle > 180.0F) {
                targetAngle += 360.0F;
            }
            angle += this.turnRate * (targetAngle - angle);
        }

        if(lifeTimer.update())isMarkedForRemoval=true;
        landOnTerrain();
        this.animation.rig.skeleton.getRootBone().setScale(scaleX2);
        this.animation.update();
        this.behaviour.update();
    }

    @Override
    public void landOnTerrain() {
        if (!isInBounds(GameController.level.worldBounds)) {
            isMarkedForRemoval = true;
        } else if (GameController.level.findEntityAt(position.x, position.y + behaviour.getHeight() / 2) != null) {
            isMarkedForRemoval = true;
        }
    }
    @Override
    public void drawSpecial(PolygonSpriteBatch spriteBatch, Vector3 cameraPosition) {
        SpineAnimator.draw(spriteBatch, this.animation.rig.skeleton, cameraPosition);
        this.behaviour.draw(spriteBatch, cameraPosition);
    }

    @Override
    public boolean onHitBy(Actor other) {
        return false;
    }

    @Override
    public void updateLogic() {

    }

    @Override
    public void lateUpdate() {

    }
    @Override
    public void reset(){
        // A reset removes the projectile instead of restoring it.
        isMarkedForRemoval=true;
    }
}
