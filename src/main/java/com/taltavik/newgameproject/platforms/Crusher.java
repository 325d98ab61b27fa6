/*
 * Each frame it is triggered, or while it carries a type-1 Smasher, gravity is added to its y.
 * When triggered, the player is shifted by the same amount. A landing animation plays on the first
 * triggered frame after a frame without overlap. collidesWith attaches standing actors and snaps
 * them onto the collider outline, and it captures a type-1 Smasher as passenger, pinning it to the
 * collider's edge. Once dropDelay reports done, the passenger is removed from the active list and
 * sinking continues only while triggered.
 */
package com.taltavik.newgameproject.platforms;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.animation.Properties;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.boss.Smasher;

/**
 * Stage platform that sinks by its gravity while the player rides it or while it carries a smasher.
 *
 * In the jungle variant its eyes follow the player.
 */
public final class Crusher extends Actor {
    public boolean triggered;
    /**
     * Overlap with the player recorded on the previous update; it limits the landing animation to
     * the first frame of contact.
     */
    private boolean wasTouching;
    /**
     * Added to y every sinking frame. The default text "1.5f" is valid because Float.parseFloat
     * accepts a trailing f.
     */
    public float gravity;
    public int levelType;
    private Bone eyesBone;
    private Vector3 spawnPoint;
    private boolean hasPassenger;
    private Smasher passenger;
    /**
     * Delay before a captured passenger is dropped.
     */
    private Timer dropDelay = new Timer(0.4f);

    public Crusher(float x, float y, Properties<String, String> properties)
    {
        this.typeId = 311;
        this.position = new Vector3(x, y);
        // A separate copy, so later movement does not change the spawn point.
        this.spawnPoint = new Vector3(this.position);

        this.gravity = Float.parseFloat(properties.get("gravity", "1.5f"));

        String levelType = properties.get("levelType", "Default");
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

        switch (this.levelType)
        {
            case LevelType.JUNGLE:
            {
                GameAssets.loadJungleAssets();
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.jungleAtlas, GameAssets.jungleData));
                // Only the jungle rig looks up the eyes bone, and update only touches it for
                // JUNGLE.
                this.eyesBone = this.animation.rig.skeleton.findBone("eyes");
                break;
            }
            case LevelType.CASTLE:
            {
                GameAssets.loadCastleAssets();
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.castleAtlas, GameAssets.castleData));
                break;
            }
            case LevelType.DESERT:
            {
                GameAssets.loadDesertAssets();
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.desertAtlas, GameAssets.desertData));
                break;
            }
            case LevelType.CAVE:
            {
                GameAssets.loadCaveAssets();
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.caveAtlas, GameAssets.caveData));
                break;
            }
            case LevelType.SKY:
            {
                GameAssets.loadSkyAssets();
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.skyAtlas, GameAssets.skyData));
                break;
            }
            case LevelType.ICE:
            {
                GameAssets.loadIceAssets();
                this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.iceAtlas, GameAssets.iceData));
                break;
            }
        }

        // The skeleton is posed before updateBounds, which reads the collider's width.
        this.animation.play(AnimationIds.animMovableTile, false, -1);
        this.behaviour = new SkeletonCollider(this.animation.rig.skeleton);

        this.animation.update();
        this.updateBounds();
        this.dropDelay.start();
    }
    /**
     *	Update logic of platform
     */
    @Override
    public final void updateLogic() { }

    @Override
    public final void onComplete(int state) {
        if (state == AnimationIds.animLanding2)
            this.animation.play(AnimationIds.animMovableTile2, false, -1);
    }

    @Override
    public final void onEvent(int trackIndex, String event) { }

    @Override
    public final boolean collidesWith(Actor other) {
        // Attach 'other' if it is standing on this platform.
        if (other.typeId != 304 &&
            other.typeId != 100 &&
            !other.isAttacking &&
            other.typeId != 302 &&
            other.typeId != 310 &&
            other.path == null &&
            !other.isShown &&
            (other.position.y + other.behaviour.getHeight() / 2f < this.behaviour.handler.bounds.getMinY() + 15) && (other.isTouchable || other.isLocked || other.isDamaged)) {
            other.isHit = true;

            this.addChild((GameObject) other);

            SkeletonCollider collider = (SkeletonCollider) this.behaviour;
            float playerY             = other.position.y + other.behaviour.getHeight() / 2f;
            float[] playerIntersects  = collider.intersectYAtX(other.position.x);

            // The actor is snapped to the outline crossing nearest it, 2 units into the surface.
            if (playerIntersects != null) {
                float y = GeometryUtils.closestValue(playerIntersects, playerY);
                other.position.y = y - other.behaviour.getHeight() / 2f + 2;
            }
        }

        // This check runs whether or not the standing test passed.
        if (other.typeId == 232)
        {
            Smasher smasher = (Smasher)other;
            if (smasher.type == 1)
            {
                this.passenger = smasher;
                this.hasPassenger = true;
                // A fixed faster sink of 2.3 replaces the property value while carrying a smasher.
                this.gravity = 2.3f;

                if(!passenger.hitSoundPlayed) passenger.recomputeSize();

                // The smasher is pinned 0.55 of its height beyond the collider's half-height. For
                // example, platform y 300, height 40 and smasher height 100 give 300 − 20 − 55 =
                // 225.
                other.position.y = this.position.y - this.behaviour.getHeight() / 2f - other.behaviour.getHeight()*0.55f;
            }

        }

        return false;
    }

    @Override
    public final void lateUpdate() { }

    @Override
    public final void update() {
        this.saveLastPosition();

        // With gravity 1.5, each such frame adds 1.5 to y, and the triggered branch below moves
        // the player by the same 1.5.
        if(this.hasPassenger || this.triggered) this.position.y += this.gravity;

        // carry the player along
        if(this.triggered) {
            float py = GameController.player.position.y + this.gravity;
            GameController.player.setPosition(GameController.player.position.x, py);
        }

        // Landing plays only when the previous frame had no overlap.
        if (this.triggered && !this.wasTouching) {
            this.animation.play(AnimationIds.animLanding2, false, 1);
        }

        // Overlap is stored before the animation advances, so the next frame compares against this
        // frame's contact.
        this.wasTouching = this.behaviour.overlaps(GameController.player.behaviour);
        this.animation.update();

        if (this.behaviour != null) this.behaviour.update();

        if (this.levelType == LevelType.JUNGLE) {
            double angleTo = GeometryUtils.negativeAngleTo(this.position, GameController.player.position);
            // The eyes are offset up to 5 units sideways and 4 vertically along the direction to
            // the player; an angle of 0 gives (5, 0).
            float side = 5f * GeometryUtils.cosDegrees((float)angleTo);
            float up   = GeometryUtils.sinDegrees((float)angleTo) * 4f;
            this.eyesBone.setX(side);
            this.eyesBone.setY(up);
        }

        // Reset this state.
        if (!GameController.player.isHit) this.wasTouching = false;

        this.triggered = false;

        // Dropping clears hasPassenger, so sinking then continues only on triggered frames.
        if (this.hasPassenger && this.passenger != null && this.dropDelay.update()) {
            // Drop the passenger
            this.hasPassenger = false;
            this.passenger.removeFromActiveList();
        }

        this.propagateTransform();
    }

    @Override
    public final void render(PolygonSpriteBatch g, Vector3 cc) {
        SpineAnimator.draw(g, this.animation.rig.skeleton, cc);

        if(this.tint!=null)
            this.animation.rig.skeleton.setColor(this.tint);

        this.drawDebugBounds(g, cc);

        if (this.behaviour != null) this.behaviour.draw(g, cc);
    }

    @Override
    public final void updateBounds() {
        // Fixed margins of 80 below and 160 above the position; horizontally 30 beyond the scaled
        // half-width of the collider.
        this.boundsBottom = this.position.y - 80;
        this.boundsTop    = this.position.y + 160;
        this.boundsLeft   = this.position.x - this.behaviour.getWidth() * this.scaleX / 2f - 30;
        this.boundsRight  = this.position.x + this.behaviour.getWidth() * this.scaleX / 2f + 30;
    }

    @Override
    public final void reset() {
        super.reset();
        // Bounds are recomputed after the jump back so culling uses the restored spot.
        this.position.set(this.spawnPoint);
        this.updateBounds();
    }
}
