/*
 * Drives a stationary Spine-animated turret that loops between a stand animation and a one-shot
 * shoot animation through its completion callbacks. Whenever the skeleton fires an event, it
 * spawns a horizontal Projectile2 from the bone41 position. Its scale is pushed onto the root bone
 * every update, and the sign of scaleX picks the bullet's direction. Hits replay the hurt clip,
 * whose completion returns it to standing.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.DrawOrder;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.SoundManager;

public final class EnemyShooter extends Enemy {
    /**
     * Passed as the speed argument to Projectile2, so each bullet moves 5 units per update along
     * x, multiplied by the projectile's speedMultiplier.
     */
    float bulletSpeed = 5.0f;
    float elapsed;
    public EnemyShooter(String name, float x, float y, float[] scale, Color TintColor) {
        // The same hurt clip id is given for all three of the base class's animation ids.
        super(1, 1,  AnimationIds.animHurt7,  AnimationIds.animHurt7,  AnimationIds.animHurt7);
        GameAssets.loadShooterAssets();
        typeId = 236;
        this.name = name;
        position = new Vector3(x, y);
        elapsed = 0;
        scaleX = scale[0];
        scaleY = scale[1];
        animation = new SkeletonAnimation(this,new SpineAnimator(this,GameAssets.shooterAtlas, GameAssets.shooterSkeleton));
        behaviour = new BoxShape(this);
        tint = TintColor;

        hideUnlistedSlots();
        animation.play( AnimationIds.animStand16, true,2);
        initialize(animation.state);
        spawnPosition = null;
    }

    @Override
    public void reset() {
        animation.play(AnimationIds.animStand16, true,2);
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public void lateUpdate() {
    }

    /**
     * Forms the fire cycle: when stand ends, shoot plays once; when shoot or hurt ends, stand
     * plays again, so after a hit the cycle resumes from standing.
     */
    @Override
    public void onComplete(int animationIndex) {
        if(animationIndex ==  AnimationIds.animShoot){
            recomputeSize();
        }else if(animationIndex ==  AnimationIds.animStand16){
            animation.play( AnimationIds.animShoot, false, 1);
        }else if(animationIndex ==  AnimationIds.animHurt7)
            recomputeSize();
    }

    private void recomputeSize() {
        animation.play(AnimationIds.animStand16, false,2);
    }

    @Override
    public void onEvent(int eventId, String eventName) {
        SoundManager.playSound( AnimationIds.eventId555);

        // bone41's world coordinates are offset by the actor position to get the spawn point; the
        // bone is looked up once per axis.
        float xp =  animation.rig.skeleton.findBone("bone41").getWorldX();
        float x = position.x + xp;

        float yp =  animation.rig.skeleton.findBone("bone41").getWorldY();
        float y = position.y + yp;
        Projectile2 projectile;
        // A negative scaleX means the skeleton is mirrored, so the bullet gets direction -1.
        // isDown false keeps it horizontal, and variant 1 selects the shooter bullet bitmap.
        if(scaleX < 0)
            projectile = new Projectile2(x ,y, -1,false,bulletSpeed,1);
        else
            projectile = new Projectile2(x ,y, 1,false,bulletSpeed,1);

        // The bullet is registered in both level lists and queued one step from this actor in draw
        // order.
        GameController.level.entities.add(projectile);
        GameController.level.dynamicObjects.add(projectile);
        DrawOrder.queueDrawOrderChange(projectile,this,-1);
    }
    @Override
    public void onUpdateBehavior() {
        // Scale is reapplied to the root bone before each animation update, so the posed skeleton
        // matches scaleX and scaleY.
        animation.rig.skeleton.getRootBone().setScaleX(scaleX);
        animation.rig.skeleton.getRootBone().setScaleY(scaleY);
        animation.update();
    }

    @Override
    public void drawSpecial(PolygonSpriteBatch gl, Vector3 cameraPos) {
        SpineAnimator.draw(gl, animation.rig.skeleton, cameraPos);
    }

    @Override
    public boolean onHitBy(Actor actor) {
        return false;
    }

    @Override
    public void onAnimationEvent(int damage) {
        // Base damage handling runs first, then the hurt clip plays once; its completion in
        // onComplete restarts the stand animation.
        super.onAnimationEvent(damage);
        animation.play(AnimationIds.animHurt7, false,1);
    }
}
