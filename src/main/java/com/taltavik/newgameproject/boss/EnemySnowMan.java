/*
 * Runs a snowman enemy that either walks forward (mode 0) or stands and turns to face its target
 * (mode 1), using layer as its hit count. Hits go through tryRecover and then onCollisionEvent,
 * which subtracts damage from layer and either plays the jumpOverLower clip or switches to the
 * animDie5 state. Completion callbacks chain jumpOverLower into roll4 and the stuck-out clip back
 * into the chosen mode. When untouchable or locked, it uses the base class's movement and
 * dead-fall updates instead of walking.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;

public final class EnemySnowMan extends Enemy {
    /**
     * 0 walks and 1 stands; any other value leaves velocity and the animation untouched in
     * applyMode.
     */
    int mode;
	/**
	 * Screen width times 25, truncated to int, and passed to moveForward on each update while
	 * walking.
	 */
	int pushDistance;

    public EnemySnowMan(float x, float y, int mode, Properties<String, String> properties) {
        this(x, y, mode);
        applyProperties(properties);
        Logger.log("EnemySnowMan Created",(short)1);
    }

    private EnemySnowMan(float x, float y, int mode) {
        super(2, 1,  AnimationIds.animDie5,  AnimationIds.animDie5,  AnimationIds.animJumpOverLower);
        typeId = 209;
        this.mode = mode;
        this.rotation = 1;
        position = new Vector3(x, y);
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.snowManAtlas, GameAssets.snowManSkeleton));
        animation.update();
        animation.update();
        behaviour = new BoxShape(this,0,0);
        this.pushDistance = (int) (GameManager.screenWidth * 25.0f);

        applyMode(mode);
        initialize(animation.state);
        Logger.log("Enemy SnowMan Created",(short)1);
    }

    /**
     * Called at construction and again when the stuck-out clip finishes, so layer is set back to 2
     * each time the snowman returns to its mode, restoring its hit count.
     */
    private void applyMode(int mode) {
        if (mode == 1) {
            velocity = new Vector3(0, 0);
            animation.play( AnimationIds.animStand4, true, -1);
        } else if (mode == 0) {
            // At construction rotation is 1, so the walker starts with velocity (1, 0).
            velocity = new Vector3(rotation, 0);
            animation.play( AnimationIds.animWalk4, true, -1);
        }
        layer = 2;
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public void lateUpdate() {
    }

    @Override
    public boolean onHitBy(Actor actor){
        return false;
    }

    @Override
    public void onComplete(int animationIndex) {
        // The finished clip id is tested first, then the current state, so the stuck-out branch
        // runs only for completions other than jumpOverLower.
        if (animationIndex ==  AnimationIds.animJumpOverLower) {
            super.enterState( AnimationIds.animRoll4);
        } else if (animation.state ==  AnimationIds.animStuckOut3) {
            isTouchable = true;
            attackCooldown.stop();
            applyMode(mode);
        }
    }

    @Override
    public void onEvent(int eventId, String eventName) {
    }

    /**
     * Zeroes health and plays the stuck-out clip once at normal time scale; its completion in
     * onComplete brings the snowman back.
     */
    @Override
    public void resetAnimationState() {
        super.resetAnimationState();
        health = 0;
        animation.play( AnimationIds.animStuckOut3, false, 1);
        animation.rig.setTimeScale(1);
    }

    @Override
    public void onAnimationEvent(int damage) {
        // Passing animDie5 forces layer to 0 in onCollisionEvent, so this path kills the snowman
        // regardless of damage.
        onCollisionEvent(damage,  AnimationIds.animDie5);
    }

    @Override
    public void onStateChanged(int damage) {
        // Damage is subtracted only when tryRecover returns false, with jumpOverLower as the clip
        // to play.
        if (!tryRecover())
            onCollisionEvent(damage,  AnimationIds.animJumpOverLower);
    }

    @Override
    boolean tryRecover() {
        // roll4 is started before the base check, whichever way tryRecover answers.
        animation.play( AnimationIds.animRoll4, true, -1);
        return super.tryRecover();
    }

    @Override
    public void onCollisionEvent(int damage, int animationIndex) {
        // Hits are ignored while the current state is animDie5 or animJumpOverLower, or while
        // isActive2 is set.
        if (animation.state ==  AnimationIds.animDie5 || animation.state ==  AnimationIds.animJumpOverLower || isActive2)
            return;
        if (animationIndex ==  AnimationIds.animDie5) {
            this.layer = 0;
        } else {
            layer -= damage;
        }

        // Example: with layer 2 and damage 1, layer becomes 1, so jumpOverLower plays once and its
        // completion enters roll4. With damage 2, layer becomes 0 and the state changes to
        // animDie5.
        if (layer > 0) {
            animation.play(animationIndex, false, 1);
        } else {
            changeState( AnimationIds.animDie5);
        }
    }

    @Override
    public void onUpdateBehavior() {
        // An untouchable or locked snowman follows the base movement and dead-fall updates instead
        // of walking or facing the target.
        if (!isTouchable || isLocked) {
            updateMovement();
            updateDeadFall();
        } else {
            if(mode == 0 && animation.state == AnimationIds.animWalk4) {
				moveForward(pushDistance);
                updateFlipByDirection();
            }
            if (mode == 1) {
                faceTarget();
            }
            handleWallCollision();
        }
        applyGravity();

        // Slope landing is skipped while in homeState.
        if (animation.state != homeState) {
            landOnSlope();
        }
        animation.update();
        behaviour.update();
    }

    @Override
    public void setAttacking(boolean attacking) {

    }

    @Override
    public void onStart() {
        animation.play( AnimationIds.animRoll3, true, -1);
    }

    @Override
    public void drawSpecial(PolygonSpriteBatch gl, Vector3 cameraPos) {
        SpineAnimator.draw(gl, animation.rig.skeleton, cameraPos);
        // The tint is set after this draw, so it affects later draws.
        if (tint != null)
            animation.rig.skeleton.setColor(tint);
        behaviour.draw(gl, cameraPos);
    }

    @Override
    protected void enterState(int newState) {
        super.enterState(newState);
    }
}
