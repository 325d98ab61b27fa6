/*
 * Runs a hazard in four variants picked by the id: type 1 is a chain weight that moves out fast,
 * stops on level geometry and moves back to its start y; types 2 and 4 cycle a skeleton through
 * idle, strike and return; type 3 only loops its animation. The constructor reads timers and flags
 * from the properties map. onUpdateBehavior runs the start and hold timers and the type-1 motion,
 * and onComplete chains the animation phases. recomputeSize plays the impact sound and effect, and
 * drawSpecial draws the skeleton plus, for type 1, the chain tiles.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Logger;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Assets;
import com.taltavik.newgameproject.ControlMode;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;

public final class Smasher extends Enemy {

    /**
     * Per-frame y step for type 1, scaled by 7 while moving out and by 1 while moving back; a
     * value of 0 stops the start timer from ever setting triggered.
     */
    public float speed = 1.5f;
    /**
     * 1 while moving out, -1 while moving back, 0 while the impact animation plays; its sign picks
     * the speed factor in onUpdateBehavior.
     */
    private float moveDirection;
    /**
     * Start y; once a returning type-1 weight reaches or passes it, the idle animation plays
     * again, and that stops further movement.
     */
    private float baseY;
    public int type;
    public float startDelay;
    public Timer startTimer;
    public Timer holdTimer;
    /**
     * Lets the chain draw even when the chain bone sits past the middle of the viewport.
     */
    private boolean chainUnlimited;
    public boolean hitSoundPlayed;
    /**
     * Set once, when the start timer first fires; nothing in this class clears it, so later frames
     * skip the trigger check.
     */
    public boolean triggered;
    private boolean playSound;
    private static boolean resetPending;
    private Bitmap2 chainTile;
    private Bone chainBone;

    public Smasher(float posX, float posY, Properties<String, String> properties, float[] scaleInfo, float rotationAngle, int id) {
        super(100, 1, AnimationIds.animChainSmash, AnimationIds.animChainSmash, AnimationIds.animChainSmash);
        typeId = 232;
        isTouchable = false;
        isAttacking = true;
        position = new Vector3(posX, posY);
        velocity = new Vector3();
        moveDirection = 1.0f;
        baseY = posY;
        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.smasherSkeleton, Assets.smasherAtlas));
        type = id;
        // Truncates toward zero, so 45.9 becomes 45; only types 2 and 4 use it.
        int intAngle = (int)rotationAngle;

        // Type 3 builds no timers, and onUpdateBehavior returns before it would touch them.
        if (type != 3) {
            // Float.parseFloat throws NumberFormatException on a non-numeric value, so a bad
            // property stops construction.
            startDelay = Float.parseFloat(properties.getOrDefault("startTimer", "0"));
            startTimer = new Timer(startDelay);
            startTimer.start();
            float holdTime = Float.parseFloat(properties.getOrDefault("holdTime", "5"));
            holdTimer = new Timer(holdTime);
            holdTimer.start();
        }

        // parseBoolean gives true only for "true" in any letter case; any other text gives false.
        if (type == 1)
            chainUnlimited = Boolean.parseBoolean(properties.getOrDefault("chainUnlimited", "false"));
        if (type == 2)
            angle = intAngle;
        if (type == 4)
            angle = intAngle;

        // Only the key's presence counts, so any value, even "false", silences the sound.
        playSound = true;
        if (properties.containsKey("dontPlaySound"))
            playSound = false;

        // An id outside 1 to 4 starts no animation here.
        if (id == 2)
            animation.play(AnimationIds.animPipeSmash001, true, -1);
        else if (id == 1)
            animation.play(AnimationIds.animChainSmash001, true, -1);
        else if (id == 3)
            animation.play(AnimationIds.animAxeCutter, true, -1);
        else if (id == 4)
            animation.play(AnimationIds.animCrusher001, true, 1);

        // Two updates pose the skeleton before the collider, the chain bone lookup and
        // defaultAnimation read from it.
        animation.update();
        animation.update();

        scaleX = scaleInfo[0];
        scaleY = scaleInfo[1];
        chainTile = Assets.chainImage;
        // Spine's findBone returns null when no bone has this name, and drawSpecial reads it for
        // type 1.
        chainBone = animation.rig.skeleton.findBone("bone13");
        behaviour = new SkeletonCollider(animation.rig.skeleton);
        defaultAnimation = animation.state;

        // Registers the impact sound under the id that recomputeSize plays.
        SoundManager.loadSound(
            AnimationIds.eventId553,
            "audio/enemies/smasher.ogg",
            5,
            423
        );
    }

    /**
     * Plays the impact sound for types 1, 2 and 4, only when dontPlaySound is absent. For type 1, the
     * smash effect spawns once per drop, because hitSoundPlayed is cleared only when the hold
     * timer fires.
     */
    public void recomputeSize() {
        if (playSound) {
            if (type == 1 || type == 2 || type == 4)
                SoundManager.playSound(AnimationIds.eventId553);
            if (type == 1 && !hitSoundPlayed) {
                hitSoundPlayed = true;
                Effect.spawnAtLayer(Effect.SMASHER_IMPACT,
                    position.x,
                    position.y + behaviour.getHeight() / 2,
                    1,
                    this,
                    0,
                    1.5f
                );
            }
        }
    }

    @Override
    public void onComplete(int state) {
        // After the chain impact, the return animation plays and the direction flips, so y now
        // falls by speed per frame until it reaches baseY.
        if (state == AnimationIds.animChainSmash002) {
            animation.play(AnimationIds.animChainSmash003, false, 1);
            moveDirection = -1;
        } else if (state == AnimationIds.animCrusher002) {
            recomputeSize();
            animation.play(AnimationIds.animCrusher003, false, 1);
        } else if (state == AnimationIds.animPipeSmash002) {
            recomputeSize();
            animation.play(AnimationIds.animPipeSmash003, false, 1);
        } else if (state == AnimationIds.animPipeSmash003) {
            animation.play(AnimationIds.animPipeSmash001, false, -1);
        } else if (state == AnimationIds.animCrusher003) {
            animation.play(AnimationIds.animCrusher001, false, -1);
        }
    }

    @Override
    public void onEvent(int event, String name) {
    }

    @Override
    public void onUpdateBehavior() {
        if (type == 3) {
            applyPose();
            return;
        }

        // startTimer.update() comes first in the condition, so the start timer still advances
        // every frame after triggering.
        if (startTimer.update() && !triggered && speed != 0) {
            triggered = true;
            // Loads the hold timer with its full duration in frames at the moment of triggering.
            holdTimer.frames = (int) (holdTimer.durationFrames / 60f * 60f);
        }

        if (!triggered)
            return;

        // With speed 1.5, y grows by 10.5 per frame moving out and falls by 1.5 per frame moving
        // back.
        if (type == 1) {
            if (moveDirection == 1)
                velocity.y = moveDirection * speed * 7;
            else
                velocity.y = moveDirection * speed;
            
            // No movement while the idle animation plays, so the weight waits there until the hold
            // timer fires.
            if (!(animation.state == AnimationIds.animChainSmash001))
                position.y += velocity.y;

            // Probes for level geometry at half the animation height past position.y.
            PolygonCollider col = GameController.level.findEntityAt(position.x, position.y + animation.getHeight() / 2);
            if (col != null) {
                float pointY = position.y + behaviour.getHeight() / 2;
                float y = GeometryUtils.closestValue(
                    col.getYIntersectionsAtX(position.x),
                    pointY
                );
                // Puts the collider's mid-height point, pointY, exactly on the intersection y that
                // closestValue returned.
                position.y = y - behaviour.getHeight() / 2;
                // Zeroes the direction and starts the impact animation; when it completes,
                // onComplete sends the weight back.
                removeFromActiveList();
                recomputeSize();
            } else if (position.y <= baseY) {
                animation.play(AnimationIds.animChainSmash001, false, -1);
            }

            int currentState = AnimationIds.animChainSmash001;
            // Checked every frame in any phase; when it fires, the effect is re-armed and
            // direction 1 starts the next move out.
            if (holdTimer.update()) {
                hitSoundPlayed = false;
                resetPending = false;
                animation.play(AnimationIds.animChainSmash003, false, 1);
                moveDirection = 1;
            }

        } else if (type == 2) {
            // The && short-circuits, so the hold timer only advances during idle frames and the
            // hold time counts idle time alone.
            if (animation.state == AnimationIds.animPipeSmash001 && holdTimer.update())
                animation.play(AnimationIds.animPipeSmash002, false, 1);
        } else if (type == 4) {
            if (animation.state == AnimationIds.animCrusher001 && holdTimer.update())
                animation.play(AnimationIds.animCrusher002, false, 1);
        }

        applyPose();
    }

    /**
     * Reapplies the root bone scale every frame before updating the pose, then refreshes the
     * collider from that pose; type 3 uses only this step.
     */
    private void applyPose() {
        animation.rig.skeleton.getRootBone().setScaleX(scaleX);
        animation.rig.skeleton.getRootBone().setScaleY(scaleY);
        animation.update();
        behaviour.update();
    }

    public void removeFromActiveList() {
        moveDirection = 0;
        animation.play(AnimationIds.animChainSmash002, false, 1);
    }

    @Override
    public void drawSpecial(PolygonSpriteBatch spriteBatch, Vector3 point) {
        SpineAnimator.draw(spriteBatch, animation.rig.skeleton, point);
        // The tint is set after the skeleton draws, so it shows from the next draw on.
        if (tint != null)
            animation.rig.skeleton.setColor(tint);

        behaviour.draw(spriteBatch, point);

        if (type == 1) {
            float x = chainBone.getWorldX() + position.x;
            float y = chainBone.getWorldY() + position.y;

            // The chain draws on every theme but MODE_4, and only while its bone y is at or before
            // the viewport middle, unless chainUnlimited is set.
            if (LevelManager.theme != ControlMode.MODE_4 && (!(y > CameraManager.getViewportY() + CameraManager.getViewportHeight() / 2f) || chainUnlimited)) {
                // Each tile steps 5 pixels less than the image height, so neighbouring tiles
                // overlap.
                float tile = chainTile.getHeight() - 5;
                float height = y - CameraManager.getViewportY();
                if (height > 0) {
                    // For a 45-pixel tile the step is 40; with y 130 past viewportY that gives 3 +
                    // 1 = 4 tiles, at y-40, y-80, y-120 and y-160, so the last one reaches past
                    // viewportY.
                    int tiles = (int) (height / tile) + 1;
                    float startY = y - tile;
                    for (int i = 0; i < tiles; i++) {
                        Bitmap2.drawBitmap(
                            spriteBatch,
                            chainTile,
                            x - chainTile.getWidth() / 2 - point.x,
                            startY - point.y
                        );
                        startY -= tile;
                    }
                }
            }
        }

        drawDebugBounds(spriteBatch, point);
    }

    @Override
    public void updateLogic() {}

    @Override
    public void lateUpdate() {}

    @Override
    public boolean onHitBy(Actor actor) {
        // Never reacts to hits.
        return false;
    }

    @Override
    public void reset() {
        // Only logs; no state is restored.
        Logger.info("No need to reset smasher " + name);
    }
}
