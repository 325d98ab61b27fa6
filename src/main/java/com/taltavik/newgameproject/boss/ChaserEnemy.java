/*
 * An enemy that waits in its idle loop and lunges at the player when the player comes close. Each
 * completed idle cycle arms attackPending, and onUpdateBehavior spends it on the attack or the
 * warn animation, chosen by the player's state. Event 1 from those animations then calls
 * grabByPlayer if the player is still in reach. Damage enters through onStateChanged and
 * onAnimationEvent, which both lead into onCollisionEvent and start hitFlashTimer, so later hits
 * are ignored while isAttacking2 stays set. When warn, attack or a hurt animation finishes,
 * removeFromActiveList returns the skeleton to idle.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Assets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;

public final class ChaserEnemy extends Enemy {
    /**
     * Static, so every ChaserEnemy shares one range and each new instance overwrites it: twice the
     * skeleton width from the first constructor, 1.8 times from the second.
     */
    public static float attackRange;
    int facing;
    /**
     * Set when an idle cycle completes and cleared when attack or warn starts, so at most one
     * lunge begins per idle cycle.
     */
    private boolean attackPending;

    public ChaserEnemy(float x, float y, int face) {
        super(3, 1, AnimationIds.chaserDie, AnimationIds.chaserHurt, AnimationIds.chaserHurtAlt);
        typeId = 227;
        facing = face;
        position = new Vector3(x, y);
        facingDirection = -1;
        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.chaserAtlas, Assets.chaserSkeleton));
        velocity = new Vector3(rotation, reachDistance);
        behaviour = new BoxShape(this, health, typeIndex);
        recomputeSize();
        attackRange = animation.getWidth() * 2;
        initialize(animation.state);
    }

    public ChaserEnemy(float x, float y, int face, Properties<String, String> properties) {
        super(3, 1, AnimationIds.chaserDie, AnimationIds.chaserHurt, AnimationIds.chaserHurtAlt);
        typeId = 227;
        facing = face;
        position = new Vector3(x, y);
        facingDirection = -1;
        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.chaserAtlas, Assets.chaserSkeleton));
        velocity = new Vector3(rotation, reachDistance);
        recomputeSize();
        behaviour = new BoxShape(this, health, typeIndex);
        behaviour.update();
        attackRange = animation.getWidth() * 1.8f;
        widthScale = 0.8f;
        initialize(animation.state);
        applyProperties(properties);
    }

    @Override
    public final void onCollisionEvent(int damage, int hurtAnimation) {
        // Hits that land during either hurt animation or the death animation are dropped, so
        // damage cannot stack within one hurt.
        if (animation.state != AnimationIds.chaserHurtAlt && animation.state != AnimationIds.chaserHurt && animation.state != AnimationIds.chaserDie) {
            // layer serves as the hit counter: with layer 2, a hit of 1 leaves 1 and plays the
            // hurt animation, and the next accepted hit of 1 reaches 0 and switches to chaserDie.
            layer -= damage;
            if (layer > 0) {
                animation.play(hurtAnimation, true, 1);
            } else {
                changeState(AnimationIds.chaserDie);
            }
        }
    }

    @Override
    public final void onStateChanged(int damage) {
        // The hit is ignored while isAttacking2 is set. It is set below whenever the flash timer
        // is not running, so the first hit both deals damage and opens the immunity window.
        if (!isAttacking2) {
            onCollisionEvent(damage, AnimationIds.chaserHurt);
        }

        if (!hitFlashTimer.running) {
            isAttacking2 = true;
            hitFlashTimer.start();
        }
    }

    @Override
    public final void onAnimationEvent(int damage) {
        // Same flow as onStateChanged, but with chaserHurtAlt as the hurt animation.
        if (!isAttacking2) {
            onCollisionEvent(damage, AnimationIds.chaserHurtAlt);
        }

        if (!hitFlashTimer.running) {
            isAttacking2 = true;
            hitFlashTimer.start();
        }
    }

    @Override
    public final void updateLogic() {
    }

    private void recomputeSize() {
        velocity = new Vector3(0.0f, 0.0f);
        removeFromActiveList();
    }

    private void removeFromActiveList() {
        // Any facing other than 1 plays idle with -1 as the last argument instead of 1; only
        // facing 1 also lets onUpdateBehavior start attacks.
        if (facing != 1) {
            animation.play(AnimationIds.chaserIdle, true, -1);
        } else {
            animation.play(AnimationIds.chaserIdle, true, 1);
        }
    }

    @Override
    public final boolean onHitBy(Actor actor) {
        if (actor.typeId == 100 && animation.state != AnimationIds.chaserWarn) {
            int attackAnimation = AnimationIds.chaserAttack;
        }
        return false;
    }

    @Override
    public final void onComplete(int animationId) {
        if (animationId == AnimationIds.chaserWarn || animationId == AnimationIds.chaserAttack) {
            removeFromActiveList();
        }
        // Re-arms the lunge after each full idle cycle and restarts idle with 1 as the last
        // argument.
        if (animationId == AnimationIds.chaserIdle) {
            attackPending = true;
            animation.play(AnimationIds.chaserIdle, true, 1);
        }
        // Also catches a finished hurt animation and returns to idle.
        if (isAttacking()) {
            removeFromActiveList();
        }
    }

    @Override
    public final void onEvent(int eventId, String eventName) {
        if (eventId == 1) {
            // Event 1 from the attack animation uses a tighter box: half of attackRange across and
            // 1.7 skeleton heights up or down. From any other animation it uses the full range and
            // 1.5 heights. With attackRange 80 and height 50, an attack grabs within 40 across and
            // 85 vertically, a warn within 80 and 75.
            if (animation.state == AnimationIds.chaserAttack && Math.abs(GameController.player.position.x - position.x) < attackRange * 0.5f && Math.abs(position.y - GameController.player.position.y) < animation.getHeight() * 1.7f) {
                grabByPlayer();
            } else if (animation.state != AnimationIds.chaserAttack && Math.abs(GameController.player.position.x - position.x) < attackRange && Math.abs(position.y - GameController.player.position.y) < animation.getHeight() * 1.5f) {
                grabByPlayer();
            }
        }
    }

    @Override
    public final void lateUpdate() {
    }

    @Override
    public final void onUpdateBehavior() {
        if (isTouchable) {
            updateMovement();
            // Goes on only when facing is 1, no hurt animation is playing, a lunge is armed and
            // the chaser is not dying.
            if (!(facing != 1 || isAttacking() || !attackPending || (animation.state == AnimationIds.chaserDie))) {
                boolean canAttack;
                if (Math.abs(GameController.player.position.x - position.x) < attackRange) {
                    // In demo mode the player can be attacked whenever not hit; otherwise only
                    // while the player's current state id is 903.
                    if (Player.isDemo) {
                        canAttack = !GameController.player.isHit;
                    } else {
                        canAttack = GameController.player.stateMachine.currentState.stateId == 903;
                    }
                    // An attackable player within two heights vertically gets the attack;
                    // otherwise a warn plays, unless an attack is already running. Either way the
                    // armed lunge is used up.
                    if (canAttack && animation.state != AnimationIds.chaserWarn && Math.abs(position.y - GameController.player.position.y) < animation.getHeight() * 2) {
                        attackPending = false;
                        animation.play(AnimationIds.chaserAttack, false, 1);
                    } else if (animation.state != AnimationIds.chaserAttack) {
                        animation.play(AnimationIds.chaserWarn, false, 1);
                        attackPending = false;
                    }
                }
            }
        } else {
            // An untouchable chaser skips the AI and only runs the dead-fall update.
            updateDeadFall();
        }
        applyGravity();
        if (animation.state != homeState) {
            landOnSlope();
        }
        animation.update();
        behaviour.update();
    }

    @Override
    public final void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 vector3) {
        SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, vector3);
        // The tint is set after drawing, so it shows from the next draw.
        if (tint != null) {
            animation.rig.skeleton.setColor(tint);
        }
        behaviour.draw(polygonSpriteBatch, vector3);
    }

    private boolean isAttacking() {
        return animation.state == AnimationIds.chaserHurtAlt || animation.state == AnimationIds.chaserHurt;
    }
}
