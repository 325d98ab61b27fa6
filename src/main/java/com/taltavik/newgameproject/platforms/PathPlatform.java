/*
 * Moves a Spine-animated platform along an optional path and turns it by a configured angular
 * velocity, carrying the player and any attached child actors with it. The constructor turns map
 * properties into speed, angle and mode fields, picks the level skin and builds a SkeletonCollider
 * from the posed skeleton. Each update steps the angle, follows `path` when one is set, shifts the
 * player while playerOnTop is set, refreshes animation and collider, then moves children by the
 * change since saveLastPosition ran at the start of the frame. lateUpdate clears `path` and
 * playerOnTop, so both must be assigned again before an update for path movement and player
 * carrying to apply; reset puts the platform back at its origin with its initial angle settings.
 */
package com.taltavik.newgameproject.platforms;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;

public final class PathPlatform extends Actor {

    /**
     * Read by update to carry the player; update and lateUpdate both clear it, so it only holds
     * for the frame in which it was set.
     */
    public boolean playerOnTop;

    /**
     * Found only for the jungle skin and left null otherwise; update touches it only when
     * levelType is JUNGLE.
     */
    private Bone eyesBone;
    /**
     * This frame's displacement from the path, already scaled by movementSpeed; used to move the
     * player, and kept unchanged on frames without a path.
     */
    private float velocityX, velocityY;
    /**
     * previousAngle holds the angle from before this frame's step, so the player can be rotated by
     * exactly the change in angle.
     */
    private float angularVelocity, startAngle, destinationAngle, previousAngle;
    /**
     * Copies of the parsed values that reset restores, undoing the pingpong swaps and the stop in
     * once mode.
     */
    private float initialAngularVelocity, initialStartAngle, initialDestinationAngle;
    private int levelType;
    /**
     * Angular movement of platforms
     * 1 -> pingpong
     * 2 -> once
     * 3 -> loop
     * 4->default
     */
    private int rotationType;
    /**
     * 0->loop
     * 1->pingpong
     * 2-once
     */
    private int pathType;
    /**
     * Whether the player overlapped the collider on the last check; keeps the landing animation to
     * the first frame of contact.
     */
    private boolean playerWasOn;
    /**
     * Spawn point, used only by reset.
     */
    private Vector3 origin;

    protected PathPlatform() {
    }

    public PathPlatform(float x, float y, Properties<String, String> platformProps) {
        this.typeId = 302;
        this.position = new Vector3(x, y);
        this.origin = new Vector3(x, y);
        this.velocity = new Vector3();
        // movementSpeed is stored in the inherited rotation field and multiplies the path velocity
        // each frame; default 2.
        rotation = Float.parseFloat(platformProps.getOrDefault("movementSpeed", "2"));
        angularVelocity = Float.parseFloat(platformProps.getOrDefault("angularVelocity", "0"));
        destinationAngle = Float.parseFloat(platformProps.getOrDefault("destinationAngle", "0"));
        startAngle = Float.parseFloat(platformProps.getOrDefault("startAngle", "0"));
        initialAngularVelocity = angularVelocity;
        initialStartAngle = startAngle;
        initialDestinationAngle = destinationAngle;

        // Only a rotating platform starts at startAngle; a platform with angularVelocity 0 keeps
        // the angle it already has.
        if (angularVelocity != 0f)
            angle = startAngle;

        // Compared after toUpperCase, so case does not matter; the default "Default" and any
        // unknown text fall back to JUNGLE.
        String levelText = platformProps.getOrDefault("levelType", "Default");
        if (levelText.toUpperCase().equals("JUNGLE"))
            levelType = LevelType.JUNGLE;
        else if (levelText.toUpperCase().equals("CASTLE"))
            levelType = LevelType.CASTLE;
        else if (levelText.toUpperCase().equals("ICE"))
            levelType = LevelType.ICE;
        else if (levelText.toUpperCase().equals("SKY"))
            levelType = LevelType.SKY;
        else if (levelText.toUpperCase().equals("CAVE"))
            levelType = LevelType.CAVE;
        else if (levelText.toUpperCase().equals("DESERT"))
            levelType = LevelType.DESERT;
        else if (levelText.toUpperCase().equals("RAFT")) {
            levelType = LevelType.RAFT;
        } else
            levelType = LevelType.JUNGLE;

        // A missing or unrecognised rotationType gives mode 4, the ease-towards-movement branch in
        // update.
        String rotationTypeText = platformProps.get("rotationType");
        if (rotationTypeText != null) {
            if (rotationTypeText.equalsIgnoreCase("once"))
                rotationType = 2;
            else if (rotationTypeText.equalsIgnoreCase("pingPong"))
                rotationType = 1;
            else if (rotationTypeText.equalsIgnoreCase("loop"))
                rotationType = 3;
            else rotationType = 4;
        } else rotationType = 4;

        // A missing pathType or any unrecognised text gives 0 (loop).
        String pathTypeText = platformProps.getOrDefault("pathType", "loop");
        if (pathTypeText.equalsIgnoreCase("pingPong"))
            pathType = 1;
        else if (pathTypeText.equalsIgnoreCase("once"))
            pathType = 2;
        else
            pathType = 0;

        // Each skin loads its own assets before the animator is built from them.
        if (levelType == LevelType.JUNGLE) {
            GameAssets.loadJungleTileAssets();
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.jungleTileAtlas, GameAssets.jungleTileSkeletonData));
            eyesBone = animation.rig.skeleton.findBone("eyes");

        } else if (levelType == LevelType.CASTLE) {
            GameAssets.loadCastleTileAssets();
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.castleTileAtlas, GameAssets.castleTileSkeletonData));

        } else if (levelType == LevelType.ICE) {
            GameAssets.loadIceTileAssets();
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.iceTileAtlas, GameAssets.iceTileSkeletonData));

        } else if (levelType == LevelType.SKY) {
            GameAssets.loadSkyTileAssets();
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.skyTileAtlas, GameAssets.skyTileSkeletonData));

        } else if (levelType == LevelType.CAVE) {
            GameAssets.loadCaveTileAssets();
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.caveTileAtlas, GameAssets.caveTileSkeletonData));

        } else if (levelType == LevelType.DESERT) {
            GameAssets.loadDesertTileAssets();
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.desertTileAtlas, GameAssets.desertTileSkeletonData));

        } else if (levelType == LevelType.RAFT) {
            GameAssets.loadRaftTileAssets();
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.raftTileAtlas, GameAssets.raftTileSkeletonData));
            // Raft mixes from animLand2 to animMovableTile2 over 0.001, so the switch back is
            // close to instant.
            animation.rig.setMix(AnimationIds.animLand2, AnimationIds.animMovableTile2, 0.001f);
        }
        // The skeleton is updated before the SkeletonCollider is created from it, so the collider
        // starts from an already updated pose.
        animation.play(AnimationIds.animMovableTile2, false, -1);
        animation.update();
        animation.update();
        animation.update();
        animation.update();

        // The collider's bounds feed collidesWith, saveLastPosition, propagateTransform and
        // updateBounds.
        this.behaviour = new SkeletonCollider(animation.rig.skeleton);
        behaviour.update();

    }

    @Override
    public void reset() {
        super.reset();
        // Saving before the platform jumps back to its origin lets propagateTransform below move
        // children by the same jump.
        saveLastPosition();
        position.x = origin.x;
        position.y = origin.y;
        angularVelocity = initialAngularVelocity;
        startAngle = initialStartAngle;
        destinationAngle = initialDestinationAngle;
        if (angularVelocity != 0f)
            angle = startAngle;
        // A path that is still assigned is told to reinitialise its state for this actor.
        if (path != null) {
            path.setInitialAttributes(this);
        }
        // Animation first, then collider, then children, since the collider and propagateTransform
        // both read the updated skeleton bounds.
        animation.update();
        behaviour.update();
        propagateTransform();
    }

    @Override
    public void updateLogic() {

    }

    @Override
    public boolean collidesWith(Actor e) {
        // Always returns false, so the caller gets no collision; the attaching and snapping below
        // happen as a side effect. Actors with these typeIds (302 being this class's own),
        // attacking actors, actors on a path and shown actors are skipped.
        if (e.typeId == 304 || e.typeId == 100 || e.isAttacking || e.typeId == 302 || e.typeId == 310 || e.path != null || e.isShown) {
            return false;
        }

        // Example: minY 200, actor collider height 60, actor position.y 150 gives 150 + 30 = 180,
        // which is below 215, so a touchable, locked or damaged actor is attached.
        if (e.position.y + e.behaviour.getHeight() / 2 < behaviour.handler.bounds.getMinY() + 15 && (e.isTouchable || e.isLocked || e.isDamaged)) {

            e.velocity.y = 0;
            e.isHit = true;

            // As a child the actor is moved with the platform by propagateTransform.
            addChild(e);

            SkeletonCollider skeletonCollider = (SkeletonCollider) behaviour;
            float playerY = e.position.y + e.behaviour.getHeight() / 2;
            // Uses the Y values where the skeleton outline crosses the actor's x and snaps to the
            // one closest to the actor's centre. Example: crossings {210, 260}, height 60,
            // position.y 175 gives centre 205, closest 210, new position.y 210 − 30 + 2 = 182.
            float intersectYAtX[] = skeletonCollider.intersectYAtX(e.position.x);
            if (intersectYAtX != null) {
                float pos = GeometryUtils.closestValue(intersectYAtX, playerY);
                e.position.y = pos - e.behaviour.getHeight() / 2 + 2;
            }
        }
        return false;
    }

    @Override
    public void onComplete(int id) {
        // Whatever animation finishes, the movable tile animation is played again, which returns
        // the platform to it after a landing.
        animation.play(AnimationIds.animMovableTile2, false, -1);
    }

    @Override
    public void onEvent(int e, String s) {

    }

    @Override
    public void lateUpdate() {
        // Per-frame inputs, cleared here so they must be supplied again before the next update.
        path = null;
        playerOnTop = false;
    }

    @Override
    public void update() {

        saveLastPosition();
        // Captured before the step so the player rotation below uses only this frame's change.
        previousAngle = angle;
        angle += angularVelocity;

        // Pingpong reverses when the normalised angle is within half a step of destinationAngle.
        // Example: start 0, dest 90, step 2 reverses after 45 frames,
        // swapping the angles and using step -2.
        if (rotationType == 1) {
            float normalizedAngle = GeometryUtils.normalizeAngle(angle);
            float angleGap = Math.abs(normalizedAngle - destinationAngle) % 360;
            if (Math.min(angleGap, 360 - angleGap) < Math.abs(angularVelocity) / 2) {
                destinationAngle = startAngle;
                startAngle = normalizedAngle;
                angularVelocity = -angularVelocity;
            }
        } else if (rotationType == 2) {
            // Rotation stops when angle is an exact multiple of destinationAngle. Example: step 5,
            // destination 90, start 0 gives 5, 10, … 90, where 90 % 90 == 0 sets the step to 0.
            if (angle % destinationAngle == 0) {
                angularVelocity = 0;
            }
        } else if (rotationType == 4) {
            // Only for mode 4, a nonzero angular velocity and a nonzero velocity from the path.
            if (angularVelocity != 0 && (velocity.x != 0 || velocity.y != 0)) {
                // ease the angle towards the direction of movement
                float atanAngle = (float) Math.toDegrees(Math.atan(Math.abs(velocity.y / velocity.x)));
                // Positive vy mirrors the target to 360 minus it. Example: velocity (1, 1) gives
                // 45, then 315.
                if (velocity.y > 0)
                    atanAngle = 360 - atanAngle;
                // Shifts the target by 360 so it lies within 180 of the current angle. Example:
                // angle 10, target 315 becomes −45.
                if (angle - atanAngle > 180)
                    atanAngle = atanAngle + 360;
                else if (atanAngle - angle > 180)
                    atanAngle = atanAngle - 360;
                // Moves one percent of the gap each frame. Example: 10 + (−45 − 10) × 0.01 = 9.45.
                angle = angle + (atanAngle - angle) * 0.01f;
            }
        }

        if (path != null) {
            // path.update returns a direction for the current position and pathType, which is
            // scaled by movementSpeed and added to position.
            velocity = path.update(position, velocity, rotation, pathType);
            velocityX = rotation * velocity.x;
            velocityY = rotation * velocity.y;
            position.x += velocityX;
            position.y += velocityY;
        }

        if (playerOnTop) {
            if (angularVelocity != 0) {
                // The player's centre (position plus half height) is moved by the platform
                // displacement, rotated around the platform position by this frame's angle change,
                // then offset back by half the height.
                float newPlayerX = GameController.player.position.x + velocityX;
                float newPlayerY = GameController.player.position.y + velocityY + GameController.player.behaviour.getHeight() / 2;

                float rotatedPlayerX = GeometryUtils.rotatePointX(position.x, position.y, newPlayerX, newPlayerY, angle - previousAngle);
                float rotatedPlayerY = GeometryUtils.rotatePointY(position.x, position.y, newPlayerX, newPlayerY, angle - previousAngle) - GameController.player.behaviour.getHeight() / 2;

                GameController.player.setPosition(rotatedPlayerX, rotatedPlayerY);
            } else {
                // Without rotation the player is only shifted by the platform displacement, plus 1
                // on y.
                float newPlayerX = GameController.player.position.x + velocityX;
                float newPlayerY = GameController.player.position.y + velocityY + 1f;

                GameController.player.setPosition(newPlayerX, newPlayerY);
            }
        }

        if (playerOnTop) {
            // Raft plays animLand2, every other skin animLanding2; onComplete then brings back the
            // movable tile animation.
            if (!playerWasOn) {
                if (levelType != LevelType.RAFT) {
                    animation.play(AnimationIds.animLanding2, false, 1);
                } else {
                    animation.play(AnimationIds.animLand2, false, 1);
                }
            }
            // Only refreshed while playerOnTop is set; the isHit check below clears it otherwise.
            playerWasOn = behaviour.overlaps(GameController.player.behaviour);
        }

        // Updated after position changes so the skeleton and collider follow this frame's move.
        animation.update();

        if (levelType == LevelType.JUNGLE) {
            // The eye offset lies on an ellipse of 5 by 4 units pointing along the angle towards
            // the player.
            double angle = GeometryUtils.negativeAngleTo(position, GameController.player.position);

            float eyeX = 5 * GeometryUtils.cosDegrees((float) angle);
            float eyeY = 4 * GeometryUtils.sinDegrees((float) angle);

            eyesBone.setX(eyeX);
            eyesBone.setY(eyeY);
        }

        // Once the player is no longer hit, the next contact counts as a fresh landing.
        if (!GameController.player.isHit) {
            playerWasOn = false;
        }

        // The collider is refreshed after the animation so propagateTransform reads the new
        // bounds.
        behaviour.update();
        playerOnTop = false;
        propagateTransform();
    }

    @Override
    public void saveLastPosition() {
        // With no children nothing is saved, and propagateTransform also returns early, so the two
        // always skip together.
        if (children == null)
            return;
        // Children follow the vertical centre of the collider bounds, not position.y, so skeleton
        // motion also moves them vertically.
        float y = (behaviour.handler.bounds.getMaxY() - behaviour.handler.bounds.getMinY()) / 2 + behaviour.handler.bounds.getMinY();
        lastX = position.x;
        lastY = y;
        lastRotation = angle;
    }

    @Override
    public void propagateTransform() {
        if (children == null)
            return;
        float y = (behaviour.handler.bounds.getMaxY() - behaviour.handler.bounds.getMinY()) / 2 + behaviour.handler.bounds.getMinY();
        // Deltas since saveLastPosition. Example: lastX 100 and position.x 103 give xInc 3.
        float xInc = position.x - lastX;
        float yInc = y - lastY;
        float rotationInc = angle - lastRotation;

        // Every child is shifted and turned by the same deltas.
        for (int i = 0; i < children.items.size(); i++) {
            children.get(i).translate(xInc, yInc, rotationInc);
        }
    }

    @Override
    public void render(PolygonSpriteBatch g, Vector3 cameraPosition) {

        // The tint is set on the skeleton after it is drawn, so it shows from the next draw.
        SpineAnimator.draw(g, animation.rig.skeleton, cameraPosition);

        if (tint != null) {
            animation.rig.skeleton.setColor(tint);
        }

        this.drawDebugBounds(g, cameraPosition);

        if (path != null) {
            path.paint(g, cameraPosition);
        }
        behaviour.draw(g, cameraPosition);
    }

    @Override
    public void updateBounds() {
        // Culling bounds pad the collider by 80 below, 160 above and 30 on each side; the width is
        // scaled by scaleX.
        boundsBottom = behaviour.handler.bounds.getMinY() - 80;
        boundsTop = behaviour.handler.bounds.getMaxY() + 160;
        boundsLeft = position.x - ((behaviour.getWidth() * scaleX) / 2) - 30;
        boundsRight = position.x + ((behaviour.getWidth() * scaleX) / 2) + 30;
    }
}
