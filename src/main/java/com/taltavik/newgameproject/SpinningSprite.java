/*
 * Shows a Spine animation rotated by a given angle, mirrored when that angle would turn it upside
 * down. The animation first plays when the sprite enters the paint rectangle. Each completion
 * starts a Timer built with 5.0f, and when timer.update() returns true, update stops the timer and
 * plays the animation again. render draws the skeleton only while the timer's elapsed seconds are
 * under 0.8, and event 10 plays a sound if the sprite is in the paint rectangle.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;

final public class SpinningSprite extends Actor {

    Timer timer;
    private boolean triggered;

    public SpinningSprite(float x, float y, float angle) {
        typeId = 318;

        this.position = new Vector3(x, y);
        velocity = new Vector3(0, 0);

        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.spineAtlasPath, Assets.spineSkeletonPath));

        // Flip the skeleton so it stays upright
        angle = ((angle % 360) + 360) % 360;
        // Java's % keeps the sign, so the angle is first brought into [0, 360); only angles in
        // (90, 270) are then mirrored.
        if (angle > 90 && angle < 270) {
            // Example: 135 lies in that range, so the root bone is mirrored and the angle becomes
            // 315.
            animation.rig.skeleton.getRootBone().setScaleX(-1f);
            angle += 180;
        }
        this.angle = angle % 360;

        timer = new Timer(5.0f);
        triggered = false;
        animation.update();

    }

    private void playAnimation() {
        animation.play(AnimationIds.animPointerFour, true, 3);
    }

    @Override
    public final void updateLogic() {

    }

    @Override
    public final boolean collidesWith(Actor other) {
        return false;
    }

    @Override
    public final void lateUpdate() {

    }

    @Override
    public final void onComplete(int eventIndex) {
        timer.start();
    }

    @Override
    public final void onEvent(int messageId, String message) {
        if (messageId == 10) {
            if (isInView(MapWorld.paintRect)) SoundManager.playSound(AnimationIds.eventId805);
        }
    }

    @Override
    public final void update() {
        // On the frame the first play is triggered the timer is not polled; before that, and
        // afterwards, it is polled each update.
        if (!triggered && isInView(MapWorld.paintRect)) {
            triggered = true;
            playAnimation();
        } else if (timer.update()) {
            timer.stop();
            playAnimation();
        }

        animation.update();
    }

    @Override
    public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraPosition) {
        if (timer.getElapsedSeconds() < 0.8f) {
            SpineAnimator.draw(spriteBatch, animation.rig.skeleton, cameraPosition);
            // The tint is set after drawing, so it shows from the next draw on.
            animation.rig.skeleton.setColor(tint);
        }
    }
}
