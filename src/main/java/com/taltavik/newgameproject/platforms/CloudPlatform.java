/*
 * A cloud that behaves according to cloudType. Type 0 plays a blast animation when triggered; its
 * animation event then shrinks the box to nothing, plays a crack sound and releases the player.
 * Type 1 plays an attack each time its timer elapses while triggered, and its animation event hits
 * the player if the cloud is still triggered and the player is not recovering. Contact is handled
 * by the BoxShape behaviour, and collidesWith itself always returns false. triggered must be set
 * before each update, which clears it after advancing the animation, so events fired during that
 * advance still see it.
 */
package com.taltavik.newgameproject.platforms;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.gamestate.Player;

public final class CloudPlatform extends Actor {
    public boolean triggered;
    /**
     * Kept so reset can replay the matching start animation.
     */
    private int cloudType;
    /**
     * Spaces out type 1 attacks; it is started in the constructor and restarted after each attack.
     */
    private Timer collapseTimer;

    public CloudPlatform(float x, float y, int cloudType, Properties<String, String> properties)
    {
        this.typeId = 322;
        this.position = new Vector3(x, y);

        GameAssets.loadCloudAssets();

        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.cloudAtlas, GameAssets.cloudData));

        this.cloudType = cloudType;

        this.setCloudType(cloudType);

        // The crack sound is registered under the same id that onEvent plays for type 0.
        SoundManager.loadSound(AnimationIds.eventId558.intValue(), "audio/surrounding/cloudCrack.ogg", 1);

        float collapseTime = Float.parseFloat(properties.get("collapseTime", "1"));
        this.collapseTimer = new Timer(collapseTime);
        this.collapseTimer.start();
        // A health of 20 is passed to the BoxShape together with typeIndex.
        this.health = 20;
        this.behaviour = new BoxShape(this, this.health, this.typeIndex);
    }

    @Override
    public final void reset() {
        super.reset();

        this.setCloudType(this.cloudType);

        // Restores the box scale that the type 0 event sets to 0.
        this.behaviour.boundingBox.scale = 1f;
    }

    private void setCloudType(int cloudType) {
        // Any type other than 1 shows the scare animation, but update and onEvent act only on
        // types 0 and 1.
        if (cloudType == 1) {
            this.state = 1;
            this.animation.play(AnimationIds.animEvilNormal, false, -1);
        } else {
            this.animation.play(AnimationIds.animScare, false, -1);
        }
    }

    @Override
    public final void onComplete(int state) {
        // After an attack the normal animation is played with its flag set to true, unlike the
        // other plays here.
        if (state == AnimationIds.animEvilAttack)
            this.animation.play(AnimationIds.animEvilNormal, true, -1);
    }

    @Override
    public final void onEvent(int trackIndex, String event) {
        if (this.cloudType == 0) {
            // A scale of 0 collapses the box so it no longer holds the player.
            this.behaviour.boundingBox.scale = 0;
            SoundManager.playSound(AnimationIds.eventId558.intValue());
            GameController.player.isHit = false;
            this.triggered = false;
        } else if (this.cloudType == 1) {
            // onEvent runs during animation.update in update, before triggered is cleared, so this
            // sees the current frame's trigger.
            if (this.triggered && !Player.isRecovering)
                GameController.player.hitEnemy(this);
        }
    }

    @Override
    public final void updateLogic() { }

    @Override
    public final boolean collidesWith(Actor other) {
        return false;
    }

    @Override
    public final void lateUpdate() {
        this.collapseTimer.stop();
        this.triggered = false;
        this.animation = null;
    }

    @Override
    public final void update() {
        if (this.triggered) {
            if (this.cloudType == 1) {
                // For example, with the default collapseTime "1", an attack can start only after
                // the timer has elapsed while triggered, and never while an attack is still
                // playing.
                if (this.collapseTimer.update() && this.animation.state != AnimationIds.animEvilAttack) {
                    this.animation.play(AnimationIds.animEvilAttack, false, 1);
                    this.collapseTimer.start();
                }
            } else if (this.cloudType == 0) {
                // The state check keeps the blast from being restarted on every triggered frame.
                if (this.animation.state != AnimationIds.animScareBlast) this.animation.play(AnimationIds.animScareBlast, false, 1);
            }
        }

        this.animation.update();

        if (this.behaviour != null) this.behaviour.update();

        this.triggered = false;
    }

    @Override
    public final void render(PolygonSpriteBatch g, Vector3 cc) {
        SpineAnimator.draw(g, this.animation.rig.skeleton, cc);

        if(this.tint!=null)
            this.animation.rig.skeleton.setColor(this.tint);

        if (this.behaviour != null) this.behaviour.draw(g, cc);
    }

    @Override
    public final void updateBounds() {
        if(this.behaviour!=null) {
            // Bounds pad the scaled box by 60 vertically and 50 horizontally.
            this.boundsBottom = this.position.y - this.behaviour.getHeight() * this.scaleY / 2f - 60f;
            this.boundsTop    = this.position.y + this.behaviour.getHeight() * this.scaleY / 2f + 60f;
            this.boundsLeft   = this.position.x - this.behaviour.getWidth() * this.scaleX / 2f - 50f;
            this.boundsRight  = this.position.x + this.behaviour.getWidth() * this.scaleX / 2f + 50f;
        }
    }
}
