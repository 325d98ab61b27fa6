/*
 * Drives an enemy whose spawn index selects walking (0), standing and facing the player (1), or
 * one of three rope modes: bobbing (2), hanging (3) or swinging as a pendulum (4). The rope modes
 * measure from spawnPosition and use length 200 as the rope length. drawSpecial draws the thread
 * from the anchor at spawnPosition.y - length, and rotates it in mode 4. Damage goes through
 * onCollisionEvent, and when its hurt animation ends, onComplete puts any rope mode into walking.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Assets;
import com.taltavik.newgameproject.GameController;

public final class Webster extends Enemy {

    float phase=0;
    float swingTime = 0;
    float rotation2;
    int state5;
    float length = 200;
    float maxAngle = 90;
    float damping = 0.1f;
    float baseAngle = 90;
    float frequency = (float) Math.sqrt(9.8 / length);
    float facing=1;
    int cooldown;
    float targetY;
    int initialState;

    public Webster(float x, float y, int i) {
        super(3, 1,AnimationIds.animDie18,AnimationIds.animJumpOverDie13,AnimationIds.animStoneHurt7);
        typeId = 208;
        state5=i;
        // rotation is the walking speed that mode 0 copies into velocity, and reachDistance is the
        // vertical speed that the rope modes copy into velocity.
        rotation=2;
        reachDistance=2;
        position = new Vector3(x, y);
        facingDirection = -1;
        facing=1;
        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.websterAtlas, Assets.websterSkeleton));
        enterState3(i);
        animation.update();animation.update();
        spineBone = animation.rig.skeleton.getRootBone();
        faceTarget();
        behaviour = new BoxShape(this, 0, 0);
        initialize(animation.state);
        initialState=state5;
        Logger.log("WEBSTER CREATED at" + spawnPosition, (short) 1);

    }
    public Webster(float x, float y, int i, Properties<String, String> properties) {
        this(x, y, i);
        applyProperties(properties);
    }
    private void enterState3(int i){
        if(i==1){
            velocity=new Vector3(0, 0);
            animation.play(AnimationIds.animStand13,true,-1);
        }else if(i==0){
            // Also reached from onComplete, where it moves a rope state to walking.
            state5=i;
            cooldown = (int) (GameManager.screenWidth * 25f);
            velocity = new Vector3(rotation, 0);
            animation.play(AnimationIds.animWalk16,true, -1);
        }else if(i>=2){
            velocity = new Vector3(0, reachDistance);
            animation.play(AnimationIds.animRopeStand,true, -1);
            cooldown = (int) (GameManager.screenHeight*0.2);
            // Half a screen height from the current y, e.g. 480 high gives 240.
            targetY = (position.y + GameManager.screenHeight * 0.5f);
        }
    }
    @Override
    public void reset(){
        super.reset();
        state5=initialState;
    }
    @Override
    public void onUpdateBehavior() {
        // With priority 0 the enemy is frozen: neither movement nor animation updates run.
        if(priority==0)return;
        if (!isTouchable) {
            updateMovement();
            applyGravity();
            updateDeadFall();
        } else {
            if (state5 == 0 && animation.state == AnimationIds.animWalk16){
                moveForward(999999);facingRight=false;updateFlipByDirection();
                applyGravity();
                landOnSlope();
                handleWallCollision();
            }else if(state5==1){
                this.faceTarget();
                applyGravity();
                landOnSlope();
            }
            if (state5 == 2 && animation.state == AnimationIds.animRopeStand) {
                // Mode 2 bobs in two phases. While targetY differs from spawnPosition.y, the body
                // eases 10% of the gap each frame, and once it is within 3 units targetY is set to
                // spawnPosition.y. It then sinks 1 unit per frame until it is less than 1 unit
                // above that, when targetY becomes spawnPosition.y + length and the rise repeats.
                if (spawnPosition.y!=targetY){
                    position.y += 0.1f * (targetY - position.y);
                    if(targetY-position.y<3)targetY=spawnPosition.y;
                } else {
                    position.y -= 1;
                    if((position.y-targetY)<1)targetY = spawnPosition.y + length;
                }
                phase += 0.5f * facing*speedMultiplier;
                phase %= 180;
                this.faceTarget();
                landOnSlope();
                // facing reverses the phase drift after a hit and returns to 1 once the body is at
                // or below the spawn height.
                if(isHit)facing = -1;
                if(position.y <= spawnPosition.y)facing=1;
            }
            if (state5 == 4 && animation.state == AnimationIds.animRopeStand) {
                // Pendulum swing around the rope anchor
                float timeElapsed=swingTime;
                float ropeLength=length;
                float startAngle=baseAngle;
                float amplitude=maxAngle;
                // The anchor lies length units lower in y than spawnPosition. At swingTime 0 the
                // offset angle is 0, so 90 degrees puts the body exactly at spawnPosition.
                Vector3 worldPosition=new Vector3(spawnPosition.x,spawnPosition.y-length);
                Vector3 swingPosition=new Vector3();
                // angle1 swings between -90 and +90 degrees, a half circle around the anchor. Its
                // angular frequency is sqrt(9.8 / 200), about 0.221, so one full swing takes about
                // 28.4 time units, which is about 284 frames at 0.1 per frame with speedMultiplier
                // 1.
                float angle1 = (float) (Math.sin(timeElapsed * (float) Math.sqrt(9.8 / ropeLength)) * amplitude);
                swingPosition.x = worldPosition.x + (float) (ropeLength * Math.cos(Math.toRadians(startAngle + angle1)));
                float anchorY = worldPosition.y;
                swingPosition.y = (float) (Math.sin(Math.toRadians(angle1 + startAngle)) * ropeLength) + anchorY;
                position=swingPosition;
                swingTime+=damping*speedMultiplier;
                faceTarget();
            }

            if(state5==3 && animation.state==AnimationIds.animRopeStand){
                this.faceTarget();
            }
        }
        animation.update();
        behaviour.update();

        // rotation2 tilts the thread drawn in drawSpecial to follow the body's offset from the
        // anchor; outside mode 4 it stays 0.
        if (state5 == 4){
            float x=position.x-spawnPosition.x;
            float y=position.y-(spawnPosition.y-length);
            rotation2=baseAngle+(-GeometryUtils.atan2Degrees(x, y));
        }
        else rotation2=0;
    }

    //------------------------------------------- Rendering------------------------------------------------------------------------

    @Override
    public void drawSpecial(PolygonSpriteBatch spriteBatch, Vector3 cameraPosition) {
        // The thread is drawn before the skeleton, so the body is drawn over it; it is centered on
        // spawnPosition.x and starts at the anchor height.
        if (state5 >= 2) Bitmap2.drawBitmapScaled(spriteBatch, Assets.websterThread, spawnPosition.x-cameraPosition.x-Assets.websterThread.getWidth()/2, spawnPosition.y-length-cameraPosition.y, 0, 0, rotation2, 1, 1);
        SpineAnimator.draw(spriteBatch, animation.rig.skeleton, cameraPosition);
        if (tint != null)animation.rig.skeleton.setColor(tint);
        behaviour.draw(spriteBatch, cameraPosition);
    }
    @Override
    public void updateLogic() {

    }
    @Override
    public boolean onHitBy(Actor other){
        return false;
    }
    @Override
    public void onComplete(int animId) {
        // When a stone-hurt or jump-over hurt ends, the ground modes resume their loop and all
        // three rope modes drop to walking.
        if(animId==AnimationIds.animStoneHurt7 || animId==AnimationIds.animJumpOverDie13) {
            switch (state5) {
                case 0:
                    animation.play(AnimationIds.animWalk16, true, -1);
                    break;
                case 1:
                    animation.play(AnimationIds.animStand13, true, -1);
                    break;
                case 2:
                case 4:
                case 3:
                    enterState3(0);
                    break;
            }
        }


    }

    @Override
    public void onEvent(int id, String name) {

    }
    @Override
    public void lateUpdate() {

    }
    @Override
    public void faceTarget() {
        if(state5>=2)super.faceTarget();
        else{
            // Ground modes face the player through the sign of the root bone's x scale, which is
            // positive when the player is at smaller x.
            if (GameController.player.position.x<position.x)spineBone.setScaleX(Math.abs(spineBone.getScaleX()));
            else spineBone.setScaleX(-Math.abs(spineBone.getScaleX()));
        }
    }
    @Override
    public void onCollisionEvent(int damage, int animId) {
        // Hits during a hurt or death animation are ignored.
        if (animation.state == AnimationIds.animStoneHurt7 || animation.state == AnimationIds.animJumpOverDie13 || animation.state==AnimationIds.animDie18) return;
        layer -= damage;
        // A hit that leaves layer above zero plays the hurt animation, and its end is handled in
        // onComplete; otherwise the death state takes over.
        if (layer > 0) animation.play(animId, true, 1);
        else changeState(AnimationIds.animDie18);
    }

    /**
     * onStateChanged and onAnimationEvent differ only in which hurt animation they pass on.
     */
    @Override
    public void onStateChanged(int i) {
        onCollisionEvent(i, AnimationIds.animJumpOverDie13);
    }

    @Override
    public void onAnimationEvent(int animId) {
        onCollisionEvent(animId, AnimationIds.animStoneHurt7);
    }
}
