/*
 * Drives an enemy whose spawn index picks its mode: flying a path vertically (0) or horizontally
 * (1), walking (3), following a path with a random heading (4), or hovering before a ballistic
 * leap toward the player's side (5). enterState2 sets speed, velocity and animation for a mode,
 * and onUpdateBehavior runs the matching movement each frame. Hits go through onCollisionEvent,
 * and a surviving hit in any mode other than 3 plays animHurt3, whose completion in onComplete
 * turns the enemy into a shielded walker. reset restores the spawn mode and any path set aside by
 * that switch.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Assets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.Path;
import com.taltavik.newgameproject.ScreenBounds;
import com.taltavik.newgameproject.Timer;

public final class Vuldemon extends Enemy {
    float angle5;
    float direction;
    Timer timer;
    Path savedPath;
    int targetX;
    boolean launched;

    int state4;
    int cooldown;
    int initialState;
    public Vuldemon(float x, float y, int i) {
        super(2, 1, AnimationIds.animDie15, AnimationIds.animJumpOverDie10, AnimationIds.animStoneHurt5);
        typeId = 211;
        state4 = i;
        initialState = i;
        // rotation is the movement speed that enterState2 copies into velocity for modes 0 and 1.
        rotation=2;rotation=2;
        position = new Vector3(x, y);
        facingDirection = 1;
        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.vuldemonAtlas, Assets.vuldemonSkeleton));
        enterState2(i);
        animation.update();animation.update();
        spineBone = animation.rig.skeleton.getRootBone();
        behaviour = new BoxShape(this, health, typeIndex);
        Logger.log("Enemy VULDEMON Created", (short) 1);
        initialize(animation.state);
        facingRight = false;
        // Only state 3 keeps shieldEffect; the hurt path in onComplete creates one when
        // switching to 3.
        if(i!=3)shieldEffect=null;

    }
    private void enterState2(int i) {
        if (i == 0) {
            cooldown = (int) (GameManager.screenHeight * 0.2f);
            velocity = new Vector3(0, rotation);
            animation.play(AnimationIds.animFly4, true, -1);
        } else if (i == 1) {
            cooldown = (int) (GameManager.screenWidth * 0.3f);
            velocity = new Vector3(rotation, 0);
            animation.play(AnimationIds.animFly4, true, -1);
        } else if (i == 3) {
            // 25 times the screen width, e.g. 800 gives 20000, passed to moveForward every frame
            // in state 3.
            cooldown = (int) (GameManager.screenWidth * 25f);
            rotation = 1.5f;
            velocity = new Vector3(rotation, 0);
            animation.play(AnimationIds.animWalk14, true, -1);
        } else if (i == 5) {
            // Launch on a ballistic arc toward the player's side
            timer=new Timer(1);
            timer.start();
            // targetX first holds a 100-unit offset toward the player's side; at the end of this
            // branch it becomes the absolute x that the body eases to before the leap.
            if (this.position.x > GameController.player.position.x) targetX = -100;
            else targetX = 100;
            float distanceX = Math.abs(GameController.player.position.x - (position.x + targetX)) * 2;
            // distanceX is doubled and floored at 600, so the range used below is never under 600.
            if (distanceX < 600) distanceX = 600;
            float distanceY = Math.abs(OwlBoss.groundY - position.y - GameController.player.behaviour.getHeight()) * 4;
            angle5 = Math.abs((float) Math.toDegrees(Math.atan(distanceY / distanceX)));

            // Solves the range formula R = v^2 sin(2a) / g for v, with g = 0.5 matching ay in
            // onUpdateBehavior. For example, distanceX 600 and distanceY 600 give a = 45 degrees
            // and v = sqrt(300), about 17.3, which is about 12.2 on each axis.
            float linearVelocity = (float) Math.sqrt((distanceX * 0.5f) / Math.abs(Math.sin(Math.toRadians(2 * angle5))));
            animation.play(AnimationIds.animFly4, true, -1);
            velocity = new Vector3();
            // layer is reduced as hit points in onCollisionEvent, so one point of damage ends a
            // leaping Vuldemon.
            layer = 1;
            // In mode 5, rotation is the time step that scales each move and each gravity step; it
            // starts at 0.2 and grows by 0.009 per frame.
            rotation = 0.2f;
            float height = Math.abs(GameController.player.position.y - position.y);
            int dix = targetX < 0 ? -1 : 1;
            velocity.x = dix * (float) (linearVelocity * Math.cos(Math.toRadians(angle5)));
            velocity.y = (float) (linearVelocity * Math.sin(Math.toRadians(angle5)));
            direction=-Math.signum(velocity.x);
            launched=true;
            targetX = (int) (position.x + targetX);
        }

    }

    public Vuldemon(float x, float y, int i, Properties<String, String> properties) {
        this(x, y, i);
        applyProperties(properties);
    }

//------------------------------------------ State Updations-----------------------------------------------------------------

    @Override
    public void onUpdateBehavior() {
        // Once untouchable, only the falling death motion runs, whatever the mode.
        if (!isTouchable) {
            if(isActive2)updateMovement();
            applyGravity();
            updateDeadFall();
        } else if (state4 == 0 || state4 == 1) {
            if (animation.state == AnimationIds.animFly4)
                if (path != null) followPath();
        } else if (state4 == 3){
            if (animation.state == AnimationIds.animWalk14) {
                // Eases horizontal speed toward zero by 6% per frame, for example from 10 to 9.4,
                // so the push that onEvent gives during a hurt fades away.
                velocity.x += (0 - velocity.x) * 0.06f;
                moveForward(cooldown);
                handleWallCollision();
                applyGravity();
                landOnSlope();
                if(isHit){
                    updateFlipByDirection();
                }

            }
        } else if(state4==4){
            if (path != null) followPath();
        }
        else if (state4 == 5) {
            // Mode 5 hovers first: while launched is true the body moves 10% of the way to targetX
            // each frame, and the timer firing releases the arc.
            if(timer.update())launched=false;
            if(!launched){
            this.position.x += rotation * this.velocity.x;
            this.position.y += rotation * this.velocity.y;
            float ay = 0.5f;
            // Gravity applies only while velocity.y is positive, so after the peak velocity.y
            // stays at the first value that is not positive.
            if (ay * this.velocity.y > 0) {
                this.velocity.y -= ay * rotation;
            }
            updateSpriteFlip(facingRight);
            rotateTowardsVelocity();
            rotation += 0.009;
            // Leaving MapWorld.objectRemoveRect removes the leaping enemy.
            if(!overlapsRect(MapWorld.objectRemoveRect))isMarkedForRemoval=true;
            }else{
                this.position.x+=0.1f*(targetX-this.position.x);
                animation.rig.skeleton.setFlipX(this.position.x<targetX);
            }
        }

        animation.update();
        behaviour.update();
    }

//------------------------------------------- Rendering------------------------------------------------------------------------

    @Override
    public void drawSpecial(PolygonSpriteBatch spriteBatch, Vector3 cameraPosition) {
        SpineAnimator.draw(spriteBatch, animation.rig.skeleton, cameraPosition);
        if (tint != null) animation.rig.skeleton.setColor(tint);
        behaviour.draw(spriteBatch, cameraPosition);
    }

//----------------------------------------LifeCycle------------------------------------------------------------------------------

    @Override
    public void updateLogic() {
        if(state4==4){
            // Mode 4 takes a random heading that is a multiple of 10 degrees and stores it as a
            // unit velocity.
            angle5=10*PlatformService.randomIntBelow(36);
            velocity.x=GeometryUtils.cosDegrees(angle5);
            velocity.y=GeometryUtils.sinDegrees(angle5);
        }
    }

    @Override
    public void lateUpdate() {
        // Disposes the atlas and drops the animation, so no call that touches animation may follow
        // this one.
        animation.rig.atlas.dispose();
        animation = null;
    }

    @Override
    public void onCollisionEvent(int damage, int animId) {
        // Hits that land during a hurt or death animation are ignored until that animation
        // completes.
        if (animation.state == AnimationIds.animDie15 || animation.state == AnimationIds.animStoneHurt5 || animation.state == AnimationIds.animJumpOverDie10 || animation.state == AnimationIds.animHurt3) return;
        layer -= damage;
        // A surviving hit plays the chosen animation once, and onComplete then decides what
        // happens next.
        if (layer > 0) animation.play(animId, false, 1);
        else changeState(homeState);
    }

    @Override
    public void onStateChanged(int i) {
        // The walking form reacts with the stone-hurt animations; any other mode plays animHurt3,
        // which leads into walking mode.
        if(state4==3) onCollisionEvent(i,AnimationIds.animJumpOverDie10);
        else onCollisionEvent(i,AnimationIds.animHurt3);

    }

    @Override
    public void onAnimationEvent(int animId) {
        if(state4==3) onCollisionEvent(animId,AnimationIds.animStoneHurt5);
        else onCollisionEvent(animId,AnimationIds.animHurt3);
    }

    @Override
    public boolean onHitBy(Actor other) {
        return false;
    }
    @Override
    public void onComplete(int eventId) {

        // When animHurt3 finishes, the enemy becomes a shielded walker; the path is set aside so
        // reset can restore it.
        if(eventId== AnimationIds.animHurt3){
            shieldEffect=new ScreenBounds(this);
            state4=3;
            savedPath=path;
            path=null;
            enterState2(state4);
        }else if(eventId ==AnimationIds.animStoneHurt5 || eventId==AnimationIds.animJumpOverDie10){
            animation.play(AnimationIds.animWalk14,true,-1);
        }
    }

    @Override
    public void onEvent(int id, String name) {
        // Animation events during a hurt walk act as a shove: event 0 sets the speed to 10 and
        // event 1 stops it.
        if(animation.state==AnimationIds.animWalk14 && isHit){
            if(id==0){
                velocity.x=10;
            }else if(id==1){
                velocity.x=0;
            }
        }
    }
    @Override
    public void reset() {
        state4 = initialState;
        // Restores the path set aside in onComplete and re-enters the spawn mode before the base
        // reset runs.
        if (path == null) path = savedPath;
        enterState2(state4);
        super.reset();
    }
}
