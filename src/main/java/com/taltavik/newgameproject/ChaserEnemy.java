/*
 * A companion actor that waits near the level and joins the player on contact. Until touched it
 * faces the player, starts blinking once 10 seconds have elapsed on its warmup timer, and removes
 * itself when that timer fires. The first touch by the player (typeId 100) starts a chase. The
 * chase switches animation and music, sets Player.jumpState, and makes the actor follow the player
 * with smoothing. The chase ends through endChase when chaseTimer fires, when the player enters
 * state 916, or when a demo player plays animPetGone. After 16000 counted milliseconds it drifts
 * off screen instead. The static chaseActive flag is shared by all instances.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.gamestate.Player;

public final class ChaserEnemy extends Actor {

    /**
     * Static, so it is shared by every instance; endChase on any chaser clears it.
     */
    public static boolean chaseActive;
    private int variant;
    private int facing = 1;
    /**
     * Advanced by a fixed 16 per update, so it counts frames as milliseconds rather than measuring
     * time.
     */
    private int elapsedMs;
    private Timer chaseTimer;
    private boolean chasing;
    Timer warmupTimer;
    private boolean blinking;
    private boolean blinkHidden;
    private Timer blinkDuration;
    private Timer blinkInterval;

    /**
     * Only variants 1 and 2 get a standing animation and an animation mix; any other variant plays
     * nothing here.
     */
    public ChaserEnemy(float x, float y, int type) {
        warmupTimer = new Timer(12);
        chaseTimer = new Timer(20);
        this.typeId = 102;
        this.position = new Vector3(x, y);
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.chaserAtlas, GameAssets.chaserSkeletonData));
        variant = type;

        switch (variant) {
            case 2:
                animation.play(AnimationIds.animEvaStand, false, -1);
                break;
            case 1:
                animation.play(AnimationIds.animGenieStand, false, -1);
                break;
        }

        facing = GameController.player.position.x > position.x ? 1 : -1;

        if (variant == 2)
            this.scaleX2 *= 1.23f;

        this.behaviour = new BoxShape(this);

        // A mix of 0.002 makes the switch from the standing animation to the active one, played in
        // collidesWith, nearly instant.
        if (variant == 1) {
            animation.rig.setMix(AnimationIds.animGenieStand, AnimationIds.animGenie, 0.002f);
        } else if (variant == 2) {
            animation.rig.setMix(AnimationIds.animEvaStand, AnimationIds.animEveGenie, 0.002f);
        }
        blinking = false;
        blinkDuration = new Timer(2.0f);
        blinkInterval = new Timer(0.15f);
        warmupTimer.start();
        linkedActor = this;
    }

    @Override
    public final void onComplete(int eventid) {

    }

    @Override
    public final void onEvent(int messageId, String message) {

    }

    @Override
    public final void updateLogic() {

    }

    @Override
    public final boolean collidesWith(Actor other) {
        // Each contact with the player replays the active animation and clears chaseActive. Update
        // restores the flag while chasing. The music, player flags and timers below run only on
        // the first contact, because chasing is then true.
        if (other.typeId == 100) {
            chaseActive = false;
            if (variant == 2)
                animation.play(AnimationIds.animEveGenie, false, -1);
            else if (variant == 1)
                animation.play(AnimationIds.animGenie, false, -1);
            if (!chasing){

                if (variant == 1)
                    MusicManager.playMusicIfChanged(1);
                else
                    MusicManager.playMusicIfChanged(2);

                Player.jumpState = variant;
                chaseActive = true;
                chasing = true;
                chaseTimer.start();
                elapsedMs = 0;
                if (variant == 1)
                    Player.isRecovering = true;
                // The size grows by 0.03 once per chase start. It is applied to the root bone on
                // every update.
                scaleX2 += 0.03f;
            }
        }
        // Always reports no blocking collision, whatever the other actor.
        return false;
    }

    @Override
    public final void lateUpdate() {

    }

    @Override
    public final void update() {
        if (chasing) {
            // Checked before the other end conditions each frame. The frame's steps still run
            // after endChase.
            if (chaseTimer.update())
                endChase();
            elapsedMs += 16;
            // 16000 at 16 per frame is 1000 frames. From then on it moves by 0.4% of the screen
            // size per frame to the right and upward.
            if (elapsedMs > 16000) {
                // chase ran too long: drift off the screen
                facing = 1;
                this.position.x += GameManager.screenWidth * 0.004f;
                this.position.y -= GameManager.screenHeight * 0.004f;
            }
            else if (GameController.player.stateMachine != null && GameController.player.stateMachine.currentState.stateId == 916) {
                endChase();
            } else {
                if (Player.isDemo && GameController.player.animation.state == AnimationIds.animPetGone) {
                    endChase();
                } else {

                    if (chasing && !chaseActive)
                        chaseActive = true;
                    int direction = Player.facingRight ? 1 : -1;
                    // The target is 70 units behind the player's facing direction and 70 units up.
                    // Moving a tenth of the remaining gap per frame turns a 100-unit gap into 90,
                    // then 81.
                    float targetX = GameController.player.position.x - direction * 70;
                    float targetY = GameController.player.position.y - 70;
                    this.position.x += (targetX - this.position.x) * 0.1f;
                    this.position.y += (targetY - this.position.y) * 0.1f;
                    facing = GameController.player.position.x > position.x ? 1 : -1;
                }
            }
            animation.rig.skeleton.setFlipX(facing == -1);
        } else {
            // Not chasing: removal when the warmup timer fires.
            if (warmupTimer.update()) {
                isMarkedForRemoval = true;
            }


            if (warmupTimer.getElapsedSeconds() >= 10 && !blinking) {
                blinking = true;
                blinkDuration.start();
                blinkInterval.start();
            }
            if (blinking) {
                // Each blink interval tick toggles visibility, and render draws nothing while
                // hidden.
                if (blinkInterval.update())
                    blinkHidden = !blinkHidden;
                // When the blink duration ends, both timers stop and the actor is shown again.
                if (blinkDuration.update()) {
                    blinking = false;
                    blinkInterval.stop();
                    blinkDuration.stop();
                    blinkHidden = false;
                }
            }


            if (GameController.player.position.x < this.position.x) {
                animation.rig.skeleton.setFlipX(true);
            }
            else {
                animation.rig.skeleton.setFlipX(false);
            }
        }
        animation.rig.skeleton.getRootBone().setScale(scaleX2);
        animation.update();
        behaviour.update();
    }

    @Override
    public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraFocus) {
        if(!blinkHidden) {
            SpineAnimator.draw(spriteBatch, animation.rig.skeleton, cameraFocus);
            behaviour.draw(spriteBatch, cameraFocus);
        }

    }

    /**
     * Undoes everything a chase set up. It clears the jump state and chase flags and switches
     * music to track 6. Every enemy in Enemy.convertibleList gets speed and animation time scale
     * 1, with isDirty copied from canBeHit. The chaser is then marked for removal.
     */
    private void endChase() {
        Player.jumpState = 0;
        chasing = false;
        chaseActive = false;
        MusicManager.playMusicIfChanged(6);
        if (Enemy.convertibleList != null) {
            for (int i = 0; i < Enemy.convertibleList.items.size(); i++) {
                Enemy e = Enemy.convertibleList.get(i);
                e.speedMultiplier = 1f;
                e.animation.rig.setTimeScale(1f);
                e.isDirty = e.canBeHit;
            }
        }
        isMarkedForRemoval = true;
        if(variant == 1)
            Player.isRecovering = false;
    }

    @Override
    public final boolean isInView(Rectangle cameraViewWindow) {
	    // Reports itself in view for any camera window.
	    return true;
    }
}
