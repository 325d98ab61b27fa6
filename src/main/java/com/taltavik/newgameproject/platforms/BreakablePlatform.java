/*
 * Holds up actors standing on it. Once it has been triggered for collapseTime while showing its
 * idle tile animation, it plays one of three break animations chosen by variant and marks itself
 * for removal when that animation completes. The levelType property picks which asset set is
 * loaded. collidesWith attaches standing actors as children and snaps them onto the collider
 * outline, and addChild refuses new riders once breaking has begun. An animation event on track 22
 * removes the collider and releases the player, so updateBounds and render then skip the collider.
 * reset restores the position, the idle animation, the time scale, a fresh collider and the timer.
 */
package com.taltavik.newgameproject.platforms;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.Boulder;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;

/**
 * Stage platform object that can be gradually broken.
 */
public final class BreakablePlatform extends Actor {
    /**
     * Set from outside each frame. Variant 2 clears it in every update; the other variants keep it
     * until reset, lateUpdate or the track-22 event.
     */
    public boolean triggered;
    private Vector3 startPosition;
    private int variant;
    /**
     * Delay handed to the Timer before collapsing; "0" by default.
     */
    private float collapseTime;
    private Timer collapseTimer;
    public int levelType;
    /**
     * timeScale is applied only once a break animation starts. currentTimeScale is the value
     * actually pushed to the rig on every update.
     */
    private float timeScale;
    private float currentTimeScale;

    public BreakablePlatform(float x, float y, int variant, Properties<String, String> properties)
    {
        this.typeId = 300;

        this.position = new Vector3(x, y);
        this.startPosition = new Vector3(x, y);
        this.variant = variant;
        this.collapseTime = Float.parseFloat(properties.get("collapseTime", "0"));
        this.collapseTimer = new Timer(this.collapseTime);
        this.collapseTimer.start();

        String levelType = properties.get("levelType", "Default");
        // toUpperCase makes matching case-insensitive; "Default" and any unknown text fall back to
        // JUNGLE.
        if(levelType.toUpperCase().equals("JUNGLE"))
            this.levelType = LevelType.JUNGLE;
        else if(levelType.toUpperCase().equals("CASTLE"))
            this.levelType = LevelType.CASTLE;
        else if(levelType.toUpperCase().equals("ICE"))
            this.levelType = LevelType.ICE;
        else if(levelType.toUpperCase().equals("SKY"))
            this.levelType = LevelType.SKY;
        else if(levelType.toUpperCase().equals("CAVE"))
            this.levelType = LevelType.CAVE;
        else if(levelType.toUpperCase().equals("DESERT"))
            this.levelType = LevelType.DESERT;
        else
            this.levelType = LevelType.JUNGLE;

        this.timeScale = Float.parseFloat(properties.get("timeScale", "1"));
        this.currentTimeScale = 1f;

        switch (this.levelType)
        {
            case LevelType.JUNGLE:
            {
                GameAssets.loadJungleAssets();
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.jungleAtlas, GameAssets.jungleData));
                this.animation.play(AnimationIds.animMovableTile, false, -1);
                break;
            }
            case LevelType.CASTLE:
            {
                GameAssets.loadCastleAssets();
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.castleAtlas, GameAssets.castleData));
                this.animation.play(AnimationIds.animMovableTile, false, -1);
                break;
            }
            case LevelType.DESERT:
            {
                GameAssets.loadDesertAssets();
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.desertAtlas, GameAssets.desertData));
                this.animation.play(AnimationIds.animMovableTile, false, -1);
                break;
            }
            case LevelType.CAVE:
            {
                GameAssets.loadCaveAssets();
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.caveAtlas, GameAssets.caveData));
                this.animation.play(AnimationIds.animMovableTile, false, -1);
                break;
            }
            case LevelType.SKY:
            {
                GameAssets.loadSkyAssets();
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.skyAtlas, GameAssets.skyData));
                this.animation.play(AnimationIds.animMovableTile, false, -1);
                break;
            }
            case LevelType.ICE:
            {
                GameAssets.loadIceAssets();
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.iceAtlas, GameAssets.iceData));
                this.animation.play(AnimationIds.animMovableTile, false, -1);
                break;
            }
        }

        // Very short mixes from the idle tile into each break animation, so the change of
        // animation is almost immediate.
        this.animation.rig.setMix(AnimationIds.animMovableTile, AnimationIds.animShakeTile, 0.005f);
        this.animation.rig.setMix(AnimationIds.animMovableTile, AnimationIds.animBreakTile, 0.005f);
        this.animation.rig.setMix(AnimationIds.animMovableTile, AnimationIds.animCrackTile, 0.005f);

        SoundManager.loadPlatformCrackSound();

        this.behaviour = new SkeletonCollider(this.animation.rig.skeleton);

        this.animation.update();
        this.behaviour.update();
    }

    /**
     *	Update logic of destroyable platform
     */
    @Override
    public final void updateLogic() { }

    @Override
    public final void reset() {
        this.position.x = this.startPosition.x;
        this.position.y = this.startPosition.y;

        // The time scale goes back to 1 before replaying the idle tile so it does not keep the
        // collapse speed. The collider is rebuilt because the track-22 event may have set it to
        // null.
        this.currentTimeScale = 1f;
        this.animation.rig.setTimeScale(this.currentTimeScale);
        this.animation.play(AnimationIds.animMovableTile, false, -1);
        this.behaviour = new SkeletonCollider(this.animation.rig.skeleton);
        this.animation.update();
        this.animation.update();
        this.animation.update();
        this.behaviour.update();
        this.updateBounds();
        // Restarting the timer makes the collapse delay count from the reset.
        this.collapseTimer.start();

        this.triggered = false;
    }

    @Override
    public final boolean collidesWith(Actor other) {
        // Actors matching any of these conditions are never attached to the platform.
        if (other.typeId == 304 ||
            other.typeId == 100 ||
            other.isAttacking ||
            other.typeId == 302 ||
            other.typeId == 310 ||
            other.path != null ||
            other.isShown)
        {
            if (other.typeId == 327) {
                if (((Boulder) other).chasing) {
                    // A boulder is sampled at three points 45% of its height from its position:
                    // its centre x and both horizontal edges. If any point is inside the collider,
                    // the boulder is flagged isHit and moved clear: for platform y 100, platform
                    // height 40 and boulder height 60, its y becomes 100 − 20 − 30 = 50.
                    float dy = other.position.y + other.behaviour.getHeight() * 0.45f;
                    float dx = other.position.x;
                    if (this.behaviour.containsPoint(dx, dy) || this.behaviour.containsPoint(dx + other.behaviour.getWidth() / 2f, dy) || this.behaviour.containsPoint(dx - other.behaviour.getWidth() / 2f, dy)) {
                        other.isHit = true;
                        other.position.y = this.position.y - this.behaviour.getHeight() / 2f - other.behaviour.getHeight() / 2f;
                    }
                }
            }

            return false;
        }

        // Attach 'other' if it is standing on this platform.
        if ((other.position.y + other.behaviour.getHeight() / 2f < this.behaviour.handler.bounds.getMinY() + 15) && (other.isTouchable || other.isLocked || other.isDamaged)) {
            // Type 308 plays the sound only while it still has vertical speed; the next line
            // zeroes that speed, so the sound does not repeat on every frame it stays attached.
            if (other.typeId == 308 && other.velocity.y != 0) SoundManager.playSound(AnimationIds.eventId536.intValue());

            other.velocity.y = 0;
            other.isHit = true;

            this.addChild((GameObject) other);

            SkeletonCollider collider = (SkeletonCollider) this.behaviour;
            float playerY             = other.position.y + other.behaviour.getHeight() / 2f;
            // The collider outline is intersected with the vertical line at the actor's x, and the
            // crossing nearest the actor is chosen. For example, crossings {195, 240}, actor value
            // 205 and height 60 give y = 195 − 30 + 2 = 167; the extra 2 keeps the actor pressed
            // into the surface.
            float[] playerIntersects  = collider.intersectYAtX(other.position.x);

            if (playerIntersects != null) {
                float y = GeometryUtils.closestValue(playerIntersects, playerY);
                other.position.y = y - other.behaviour.getHeight() / 2f + 2;
            }
        }

        return false;
    }

    @Override
    public final void onComplete(int state) {
        // Completion of the idle tile is ignored; any completion while in a break state removes
        // the platform.
        if (this.isBreaking())
            this.isMarkedForRemoval = true;
    }

    @Override
    public final void onEvent(int trackIndex, String event) {
        // Dropping the collider means nothing can stand on or be drawn for it any more, and
        // clearing the player's isHit lets the player fall.
        if (trackIndex == 22) {
            SoundManager.playSound(AnimationIds.eventId602.intValue());
            this.behaviour = null;
            GameController.player.isHit = false;
            this.triggered = false;
        } else if (trackIndex == 1) {
            SoundManager.playSound(AnimationIds.eventId602.intValue());
        }
    }

    @Override
    public final void update() {
        // The animation advances first, so the state check below sees this frame's state.
        this.animation.update();

        if (this.triggered && this.animation.state == AnimationIds.animMovableTile) {
            // The collapse timer is only checked while the platform is triggered and still showing
            // the idle tile. When it reports done, the time scale switches even if variant is not
            // 1 to 3, in which case no break animation plays.
            if (this.collapseTimer.update()) {
                this.currentTimeScale = this.timeScale;
                if (this.variant == 1) {
                    this.animation.play(AnimationIds.animBreakTile, false, 1);
                } else if (this.variant == 2) {
                    this.animation.play(AnimationIds.animCrackTile, false, 1);
                } else if (this.variant == 3) {
                    this.animation.play(AnimationIds.animShakeTile, false, 1);
                }
                this.collapseTimer.stop();
            }
        } else if (!this.triggered && this.variant == 2) {
            this.collapseTimer.start();
        }

        if (this.behaviour != null) this.behaviour.update();
        if (this.variant == 2) this.triggered = false;

        // Pushed every frame so the switch to timeScale takes effect as soon as breaking starts.
        this.animation.rig.setTimeScale(this.currentTimeScale);
    }

    @Override
    public final void render(PolygonSpriteBatch g, Vector3 cc) {
        SpineAnimator.draw(g, this.animation.rig.skeleton, cc);

        // The tint is applied after drawing, so it appears from the next frame's draw.
        if(this.tint!=null)
            this.animation.rig.skeleton.setColor(this.tint);

        this.drawDebugBounds(g, cc);

        if (com.taltavik.debug.Logger.enabled) Bitmap2.drawTextAt(g, "" + com.taltavik.animation.PlatformService.getCachedString(this.animation.state), this.position.x - cc.x, this.position.y - cc.y, 255, 0, 0);
        if (this.behaviour != null) this.behaviour.draw(g, cc);
    }

    @Override
    public final void lateUpdate() {
        // Stops the timer and releases the animation reference at the end of the actor's life.
        this.collapseTimer.stop();
        this.triggered = false;
        this.animation = null;
    }

    private boolean isBreaking() {
        return this.animation.state == AnimationIds.animBreakTile || this.animation.state == AnimationIds.animCrackTile || this.animation.state == AnimationIds.animShakeTile;
    }

    @Override
    public final void addChild(GameObject object) {
        // No new riders are attached once a break animation is playing.
        if (this.isBreaking()) return;
        super.addChild(object);
    }

    @Override
    public final void updateBounds() {
        // Bounds refresh only while the collider exists; after the track-22 event they keep their
        // last values. The margins are 80 below the collider, 160 above it and 30 on each side of
        // the scaled half-width.
        if(this.behaviour!=null) {
            this.boundsBottom = this.behaviour.handler.bounds.getMinY() - 80;
            this.boundsTop    = this.behaviour.handler.bounds.getMaxY() + 160;
            this.boundsLeft   = this.position.x - this.behaviour.getWidth() * this.scaleX / 2f - 30;
            this.boundsRight  = this.position.x + this.behaviour.getWidth() * this.scaleX / 2f + 30;
        }
    }
}
