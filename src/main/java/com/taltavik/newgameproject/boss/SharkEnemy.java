/*
 * Drives a shark that swims along a path and speeds up while the player is far ahead of it.
 * Properties set its speed, scale and path mode. Each update measures the horizontal gap from the
 * shark's front to the player, adjusts rotation (used here as the speed), gets a new direction
 * from the path, moves, and eases the body angle toward the direction of travel. Contact with a
 * type-100 actor starts a 2.5 s stun that brakes the shark. reset puts it back at its start with
 * finished set, which stops update early and hides the skeleton, and an optional attached polygon
 * follows its movement and angle.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.DebugOverlay;
import com.taltavik.cache.Actor;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;

public final class SharkEnemy extends Actor {
    Bone headBone;
    public float baseSpeed;
    /**
     * Player gap below which the shark eases back to baseSpeed; at or above it, the shark
     * accelerates.
     */
    int screenThreshold = 70;
    private boolean alertPlayed;
    float targetAngle;
    Vector3 zeroVector;

    private int biteFrame = 26;
    private int biteFrameCount = 10;
    public boolean finished;
    float bobHeight = 12;
    float speedAdjust;
    public PolygonCollider attachment;
    private int variant;
    float bobPhase = 0;
    float distanceToPlayer;
    Timer biteCooldown;
    Bone mouthBone;
    Vector3 startPosition;
    private int pathMode;
    float previousDistance;
    private boolean biteStunned;

    public SharkEnemy(float posX, float posY, Properties<String, String> props, int variant) {
        typeId = 354;
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.sharkAtlas, GameAssets.sharkSkeleton));
        this.variant = variant;
        animation.play(AnimationIds.animMoveSlow, false, -1);

        headBone = animation.rig.skeleton.findBone("bone18");
        zeroVector = new Vector3();

        state = 5;
        isAttacking = true;
        velocity = new Vector3();
        position = new Vector3(posX, posY);

        biteCooldown = new Timer(2.5f);
        startPosition = new Vector3(posX, posY);
        // rotation holds the speed factor that scales each path step; movementSpeed defaults to
        // 2.2, and a non-numeric value makes Float.parseFloat throw NumberFormatException.
        rotation = Float.parseFloat(props.get("movementSpeed", "2.2"));
        baseSpeed = rotation;

        // path modes: 1 = ping-pong, 0 = loop, 2 = once
        String pathStr = props.get("pathType", "once");
        // pathType is compared case-insensitively, and an unrecognised value falls back to once.
        if (pathStr.equalsIgnoreCase("pingPong")) {
            pathMode = 1;
        } else if (pathStr.equalsIgnoreCase("loop")) {
            pathMode = 0;
        } else {
            pathMode = 2;
        }

        scaleX2 = Float.parseFloat(props.get("scale", "1"));

        mouthBone = animation.rig.skeleton.findBone("bone29");

        SoundManager.loadSound(AnimationIds.sharkBiteSound, "audio/boss/shark/bite.ogg", 1);
        behaviour = new SkeletonCollider(animation.rig.skeleton);
    }

    @Override
    public final void updateLogic() { }
    @Override
    public final boolean collidesWith(Actor actor) {
        if (actor.typeId == 100) {
            // Each contact with a type-100 actor restarts the 2.5 s stun.
            biteCooldown.start();
            biteStunned = true;
        }
        return false;
    }
    @Override
    public final void lateUpdate() { }
    @Override
    public final void onComplete(int animId) { }
    @Override
    public final void onEvent(int animId, String eventName) {
        // Every event, whatever its name, plays the bite sound.
        SoundManager.playSound(AnimationIds.sharkBiteSound);
    }
    @Override
    public final void reset() {
        super.reset();
        // lastX and lastY keep the position from before the reset, so updateAttachment moves the
        // attachment by the full jump back to the start.
        lastX = position.x;
        lastY = position.y;
        position.x = startPosition.x;
        position.y = startPosition.y;
        updateAttachment();
        // Three updates bring the skeleton to the start position before the collider updates.
        animation.update();
        animation.update();
        animation.update();
        behaviour.update();
        // With finished set, update returns after its first lines and render skips the skeleton.
        finished = true;
        isTouchable = false;
        alertPlayed = false;
        rotation = baseSpeed;
        biteCooldown.stop();
        biteStunned = false;
    }
    @Override
    public final void update() {
        // The scale and last position are written even when finished, so a later updateAttachment
        // measures movement from this frame.
        animation.rig.skeleton.getRootBone().setScale(scaleX2);
        lastX = position.x;
        lastY = position.y;

        if (finished) return;

        if (!alertPlayed) {
            MusicManager.playMusicIfChanged(5);
            alertPlayed = true;
        }

        if (biteCooldown.update()) {
            biteCooldown.stop();
            biteStunned = false;
        }

        // The gap is recomputed only while moving right, measured from the scaled half width to
        // the player; while moving left, the last value is kept.
        if (velocity.x >= 0.0F) distanceToPlayer = GameController.player.position.x - (position.x + scaleX2 * animation.getWidth() / 2.0F);

        if (path != null && !biteStunned) {
            // Within the threshold, the speed moves 20% of the gap toward baseSpeed each frame.
            if (distanceToPlayer < screenThreshold) rotation += 0.2F * (baseSpeed - rotation);
            else {
                // Otherwise the speed grows by the absolute adjustment each frame: a gap of 500 at
                // speed 2.2 gives 2 * (500 - 308) / 19600 ≈ 0.0196. Because of the absolute value,
                // the speed also rises when the gap is below 140 times the speed.
                speedAdjust = 2.0F * (distanceToPlayer - 140.0F * rotation) / 19600.0F;
                rotation += Math.abs(speedAdjust);
            }

            // path.update returns the new direction, and the step is the speed times that
            // direction.
            velocity = path.update(position, velocity, rotation, pathMode);
            position.x += rotation * velocity.x;
            position.y += rotation * velocity.y;

            animation.rig.skeleton.setFlipX(velocity.x < 0.0F);
            // Takes the angle from the velocity slope and maps positive y to 360 minus it; a
            // velocity of (1, 1) gives 45 and then 315.
            targetAngle = (float) Math.toDegrees(Math.atan(Math.abs(velocity.y / velocity.x)));
            if (velocity.y > 0.0F) targetAngle = 360.0F - targetAngle;
            // Unwraps the target to within 180 of the current angle so easing takes the short way:
            // an angle of 10 with a target of 350 makes the target -10.
            if (targetAngle - angle > 180.0F) targetAngle -= 360.0F;
            else if (angle - targetAngle > 180.0F) targetAngle += 360.0F;
            angle += 0.1F * (targetAngle - angle);
            previousDistance = distanceToPlayer;
            updateAttachment();
        } else if (biteStunned) {
            // While stunned, the speed halves each frame toward 0 and the shark does not step
            // along the path.
            rotation += 0.5F * (0.0F - rotation);
        }

        animation.update();
        behaviour.update();
    }
    @Override
    public final void updateBounds() {
        boundsLeft = position.x - behaviour.getWidth() / 2.0F;
        boundsRight = position.x + behaviour.getWidth() / 2.0F;
        boundsBottom = position.y - behaviour.getHeight() / 2.0F;
        boundsTop = position.y + behaviour.getHeight() / 2.0F;
    }
    @Override
    public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraPos) {
        if (distanceToPlayer < screenThreshold) DebugOverlay.putDebugValue("Distance: ", "inSideScreen" + distanceToPlayer + " " + rotation);
        else DebugOverlay.putDebugValue("Distance: ", "outSideScreen" + distanceToPlayer + " " + rotation);
        if (!finished) SpineAnimator.draw(spriteBatch, animation.rig.skeleton, cameraPos);
        drawDebugBounds(spriteBatch, cameraPos);
        if (path != null) path.paint(spriteBatch, cameraPos);
        behaviour.draw(spriteBatch, cameraPos);
    }

    private void updateAttachment() {
        if (attachment != null) {
            // Moves the attachment by this frame's displacement, then rotates it about the shark's
            // position by angle.
            attachment.moveBy(position.x - lastX, position.y - lastY);
            attachment.rotateAround(position, angle);
        }
    }
}
