/*
 * Implements a bitmap bullet that flies in a straight line, horizontally or vertically. It is
 * flagged for removal when it leaves MapWorld.paintRect, overlaps a level entity at its
 * mid-height, or is hit by an actor whose type is not 100, 220 or 308. The four-argument
 * constructor sets up the frame, box and a default speed of 5; the six-argument one then replaces
 * the velocity and, for vertical shots, the angle. recomputeSize drops the collider, so later
 * steps check behaviour for null.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.cache.FrameAnimation;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;

public final class Projectile2 extends Enemy {
    private int variant;

    public Projectile2(float x, float y, int direction, int variant) {
        super(231, 1, -1, -1, -1);
        this.variant = variant;
        typeId = 242;
        isDirty = true;

        isAttacking = true;
        isTouchable = false;

        facingDirection = direction;
        animation = new FrameAnimation(this);
        // Variant 0 uses projectileBitmap and any other value uses the shooter bitmap; 100 is
        // passed along with the single frame.
        if (variant == 0)
            animation.applyDrawables(new Bitmap2[]{GameAssets.projectileBitmap}, 100);
        else
            animation.applyDrawables(new Bitmap2[]{GameAssets.shooterProjectileBitmap}, 100);

        position = new Vector3(x, y);
        velocity = new Vector3(5 * direction, 0);
        // Direction -1 rotates the sprite 180 degrees and sets health to 10, which the BoxShape
        // below receives; direction 1 leaves health unchanged.
        if (direction == -1) {
            angle = 180;
            health = 10;

        } else {
            angle = 0;
        }
        typeIndex = 10;
        behaviour = new BoxShape(this, health, typeIndex);
        behaviour.update();
        linkedActor = this;
    }

    public Projectile2(float x, float y, int direction, boolean isDown, float velocity, int variant) {
        this(x, y, direction, variant);
        // isDown makes velocity vertical at the given speed: direction 1 gives angle 270 and -1
        // gives angle 90. The box is updated first, then its left and top percents are set from
        // the frame size.
        if (isDown) {
            this.velocity = new Vector3(0, direction * velocity);
            if (direction == 1) {
                angle = 270;
            } else {
                angle = 90;
            }

            behaviour.update();
            behaviour.boundingBox.setLeftPercent(animation.getWidth());
            behaviour.boundingBox.setTopPercent(animation.getHeight());
        } else {
            // Replaces the 5 * direction velocity from the first constructor with the given speed;
            // for example, direction -1 and speed 5 give (-5, 0).
            this.velocity = new Vector3(direction * velocity, 0);
        }
    }

    @Override
    public void onUpdateBehavior() {
        position.x += velocity.x * speedMultiplier;
        position.y += velocity.y * speedMultiplier;

        if (!isInBounds(MapWorld.paintRect)) {
            recomputeSize();
        }

        // The null check matters: if the bounds test just called recomputeSize, behaviour is
        // already null, so this probe and the update below are skipped. The probe point is the
        // bullet's x at half the box height above position.y.
        if (behaviour != null && GameController.level.findEntityAt(position.x, (position.y + behaviour.getHeight() / 2)) != null) {
            recomputeSize();
        }

        if (behaviour != null) {
            behaviour.update();
        }
    }

    @Override
    public void updateLogic() {

    }

    @Override
    public void lateUpdate() {

    }

    @Override
    public void updateBounds() {

        // Bounds are centred on position using the frame width and height.
        if (animation != null) {
            boundsLeft = position.x - (animation.getWidth() / 2);
            boundsRight = position.x + (animation.getWidth() / 2);
            boundsBottom = position.y - (animation.getHeight() / 2);
            boundsTop = position.y + (animation.getHeight() / 2);
        }
    }

    /**
     * Disables touch, flags removal and drops the collider; the null checks in onUpdateBehavior
     * and drawSpecial depend on this.
     */
    private void recomputeSize() {
        isTouchable = false;
        isMarkedForRemoval = true;
        behaviour = null;
    }

    @Override
    public void onComplete(int animationIndex) {

    }

    @Override
    public void onEvent(int eventId, String eventName) {

    }

    @Override
    public void drawSpecial(PolygonSpriteBatch gl, Vector3 cameraPos) {
        // Draws the current frame centred on position relative to the camera, rotated by angle at
        // scale 1.
        Bitmap2.drawBitmapScaled(gl, animation.frames[animation.state][animation.frameIndex].texture,
                (int) (position.x - cameraPos.x - (animation.getWidth() / 2)), (int) (position.y - cameraPos.y - (animation.getHeight() / 2)),
                animation.getWidth() / 2, animation.getHeight() / 2, angle, 1.0f, 1.0f);

        if (behaviour != null) {
            behaviour.draw(gl, cameraPos);
        }
    }

    @Override
    public boolean onHitBy(Actor actor) {
        // Actors of type 100, 220 or 308 pass through without effect; any other hit flags the
        // bullet for removal. Either way the method returns false.
        if (actor.typeId == 100 || actor.typeId == 220 || actor.typeId == 308) {
        } else {
            isMarkedForRemoval = true;
        }
        return false;
    }

    @Override
    public void reset() {
        recomputeSize();
    }

    @Override
    public void setAttacking(boolean attacking) {

    }

    @Override
    public void respawn() {

    }
}
