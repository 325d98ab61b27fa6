/*
 * Runs a tortoise boss that walks forward and swaps its twelve spike slots in and out, using layer
 * as its hit count, which starts at 3. Hits arrive through onStateChanged and onAnimationEvent,
 * both routed into onCollisionEvent. Either may start hitFlashTimer and set isAttacking2; while
 * that flag is set, onAnimationEvent deals no damage and onStateChanged skips its spikesActive
 * case. spikesActive and the __Spike attachments change together: removeFromActiveList restores
 * the attachments and clears the flag, and finishing animStoneHurt4 empties them and sets it.
 * Completion callbacks and two numbered skeleton events decide the next clip and the horizontal
 * speed.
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

public final class EnemyTortoKing extends Enemy {
    /**
     * True while the twelve spike slots hold no attachment. It is set when animStoneHurt4 finishes
     * and cleared by removeFromActiveList.
     */
    private boolean spikesActive;
    int phase = 1;

    /**
     * Screen width times 25, truncated to int, and passed to moveForward on each touchable update.
     */
    int pushDistance;
    public EnemyTortoKing(float x, float y, Properties<String, String> properties) {
        this(x, y);
        applyProperties(properties);
    }

    public EnemyTortoKing(float x, float y) {
        super(3, 1,  AnimationIds.animDie14, AnimationIds.animJumpOverWithoutSpikes, AnimationIds.animStoneHurt4);
        typeId = 210;
        this.rotation = 1;
        reachDistance = 2.0f;
        position = new Vector3(x, y);
        spawnPosition = new Vector3(position);
        layer = 3;
        state = 1;

        facingDirection = 1;
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.tortoKingAtlas, GameAssets.tortoKingSkeleton));
        // Starts in the walking setup, with velocity (1, 0) because rotation was set to 1 above,
        // spikes attached and layer 3.
        recomputeSize();
        spineBone = animation.rig.skeleton.getRootBone();
        behaviour = new BoxShape(this,0,0);
        Logger.log("Enemy TortoKing Created",(short)1);

        this.pushDistance = (int) (GameManager.screenWidth * 25.0f);

        this.homeState = AnimationIds.animDie14;
        this.patrolState = AnimationIds.animStoneHurt4;
        initialize(animation.state);
    }

    @Override
    public void onCollisionEvent(int damage, int animationIndex) {
        // No damage is taken while the current state is animStoneHurt4, animDie14 or
        // animJumpOver2.
        if (animation.state ==  AnimationIds.animStoneHurt4 || animation.state ==  AnimationIds.animDie14 || animation.state ==  AnimationIds.animJumpOver2)
            return;
        // A jumpOverWithoutSpikes hit on a walking tortoise whose spikesActive is false costs no
        // layer. Instead it is grabbed and plays animStoneHurt4, whose completion sets
        // spikesActive.
        if (animation.state ==  AnimationIds.animWalk13 && animationIndex ==  AnimationIds.animJumpOverWithoutSpikes && !spikesActive) {
            grabByPlayer();
            animation.play( AnimationIds.animStoneHurt4, false, 1);
            return;
        }
        // Example: layer 3 and damage 1 gives 2, so the clip plays; a roll9 clip loops, sets
        // velocity.y to -10 and clears isHit. Once layer reaches 0 or below, the state changes to
        // animDie14.
        layer -= damage;
        if (layer > 0) {
            if (animationIndex ==  AnimationIds.animRoll9) {
                velocity.y = -10;
                isHit = false;
                animation.play(animationIndex, true, 1);
            } else {
                animation.play(animationIndex, false, 1);
            }
        } else {
            super.changeState( AnimationIds.animDie14);
        }
    }

    @Override
    public void onStateChanged(int damage) {
        // Runs only if tryRecover fails. The first branch deals damage when spikesActive is set
        // and isAttacking2 is not, or when the tortoise is already in animJumpOverWithoutSpikes.
        // Otherwise, a walking tortoise with spikesActive false is grabbed and plays
        // animJumpOver2, whose completion calls removeFromActiveList.
        if (!tryRecover()) {
            if ((spikesActive && !isAttacking2) || animation.state ==  AnimationIds.animJumpOverWithoutSpikes) {
                Logger.info("Take DAMAGE 1");
                onCollisionEvent(damage, AnimationIds.animJumpOverWithoutSpikes);
            } else if (animation.state ==  AnimationIds.animWalk13 && !spikesActive) {
                Logger.info("Take DAMAGE 2");
                grabByPlayer();
                animation.play( AnimationIds.animJumpOver2, false, 1);
            }
            // The timer starts only if it is not already running, so repeated hits do not restart
            // it.
            if (!hitFlashTimer.running) {
                isAttacking2 = true;
                hitFlashTimer.start();
            }
        }
    }

    @Override
    public void onAnimationEvent(int damage) {
        Logger.info("takeDamageFromAttack..");
        // While isAttacking2 is set, damage is skipped, though the timer check below still runs.
        if (!isAttacking2)
            onCollisionEvent(damage, AnimationIds.animStoneHurt4);
        if (!hitFlashTimer.running) {
            isAttacking2 = true;
            hitFlashTimer.start();
        }
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public boolean onHitBy(Actor actor) {
        return false;
    }

    @Override
    public void onComplete(int animationIndex) {
        // Each branch tests the finished clip id except the shell-out branch, which tests the
        // current state instead.
        if (animationIndex ==  AnimationIds.animStoneHurt4) {
            animation.play(  AnimationIds.animWalk12, true, -1);
            spikesActive = true;
            // Indexes 1 to 12 match the twelve __Spike slots that removeFromActiveList restores.
            for (int i = 1; i <= 12; i++)
                animation.rig.skeleton.findSlot("__Spike" + i).setAttachment(null);
        } else if (animationIndex ==  AnimationIds.animJumpOverWithoutSpikes) {
            enterState( AnimationIds.animRoll9);
        } else if (animation.state ==  AnimationIds.animShellOut) {
            // At the end of the shell-out clip from resetAnimationState, the tortoise becomes
            // touchable again, returns to the walking setup and stops its attack cooldown.
            isTouchable =true;
            recomputeSize();
            attackCooldown.stop();
        } else if (animationIndex ==  AnimationIds.animJumpOver2) {
            removeFromActiveList();
        }
    }

    @Override
    public void onEvent(int eventId, String eventName) {
        // Event 10 starts horizontal motion at 1 and event 20 stops it; other ids are ignored.
        switch (eventId) {
            case 10:
                velocity.x = 1;
                break;
            case 20:
                velocity.x = 0;
                break;
        }
    }

    @Override
    public void lateUpdate() {
    }

    @Override
    public void onUpdateBehavior() {
        // An untouchable or locked tortoise uses the base movement and dead-fall updates;
        // otherwise it moves forward and checks walls, except during animJumpOverWithoutSpikes.
        if (!isTouchable || isLocked) {
            updateMovement();
            updateDeadFall();
        } else {
            if (animation.state != AnimationIds.animJumpOverWithoutSpikes) {
                moveForward(pushDistance);
                handleWallCollision();
            }
        }
        // Flip and the animation update run in both branches, before gravity is applied.
        updateFlipByDirection();

        animation.update();
        applyGravity();

        if (animation.state !=  AnimationIds.animDie14) {
            landOnSlope();
        }
        behaviour.update();
    }

    @Override
    public void drawSpecial(PolygonSpriteBatch gl, Vector3 cameraPos) {
        SpineAnimator.draw(gl, animation.rig.skeleton, cameraPos);
        if (tint != null)
            animation.rig.skeleton.setColor(tint);
        behaviour.draw(gl, cameraPos);
    }

    /**
     * Resets to the walking setup: velocity (rotation, 0), spikes restored through
     * removeFromActiveList, layer back to 3 for a full hit count, then two animation updates.
     */
    private void recomputeSize() {
        velocity = new Vector3(rotation, 0);
        removeFromActiveList();
        layer = 3;
        animation.update();
        animation.update();
    }

    private void removeFromActiveList() {
        spikesActive = false;
        animation.play( AnimationIds.animWalk13, true, -1);
        for (int i = 1; i <= 12; i++)
            animation.rig.skeleton.setAttachment("__Spike" + i, "__Spike");
    }

    @Override
    public void onStart() {
        animation.play( AnimationIds.animRoll9, true, -1);
        animation.rig.setTimeScale(1);
    }

    /**
     * Health is zeroed and animShellOut plays once; its completion in onComplete makes the
     * tortoise touchable and resets it through recomputeSize.
     */
    @Override
    public void resetAnimationState(){
        super.resetAnimationState();
        animation.rig.setTimeScale(1);
        health = 0;
        animation.play( AnimationIds.animShellOut, false, 1);
    }
}
