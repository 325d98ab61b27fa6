/*
 * A fruit pickup that bounces. It starts moving left or right under gravity, lands on the topmost
 * level entity below it, and rebounds lower each time while losing sideways speed until it rests.
 * It spins only while airborne. Once collected it follows the inherited orbit towards the HUD.
 * Passing type 7 to the base constructor gives it a random fruit look while itemType stays 7.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Vector3;

public final class BouncingCollectible extends Collectible {

    private final float gravity;
    private int bounceDirection;
    public BouncingCollectible(float x, float y) {
        super(x, y, 7);
        gravity = 0.3f;
        // A result of 0 becomes -1, so the direction is -1 or 1 and the starting sideways speed is
        // -2 or 2.
        bounceDirection = PlatformService.randomIntBelow(2);
        if (bounceDirection == 0)
            bounceDirection = -1;
        velocity.x = 2 * bounceDirection;
        health = 40;
        {
            // Replaces the hitbox built by the base constructor, using 40 for both health and
            // typeIndex instead of -50.
            this.typeIndex = health;
            this.behaviour = new BoxShape(this, health, typeIndex);
        }
    }

    @Override
    public final void update() {
        // Velocity is applied first every frame, including while collected.
        this.position.x += this.velocity.x;
        this.position.y += this.velocity.y;
        if (collected) {
            moveOnOrbit();
        }
        else {
            if (this.velocity.y < 10)
                this.velocity.y += gravity;

            // Probes where the bottom edge will be next frame. Y grows downward here, since
            // gravity is added to velocity.y.
            PolygonCollider poly = GameController.level.findTopEntityAt(this.position.x, this.position.y + behaviour.getHeight() / 2.0f + velocity.y);
            if (poly == null) {
                this.isHit = false;
            } else {
                int cnt = 0;
                float x = this.position.x;
                float y = this.position.y;
                float yvel = this.velocity.y;
                float ys[] = poly.getYIntersectionsAtX(x);

                // pick the ground height closest to the collectible's feet
                for (int i = 1; i < 8; i++) {
                    // Needs at least 8 values from getYIntersectionsAtX. Index 0 is the first
                    // guess, and indices 1 to 7 replace it when they lie closer to the predicted
                    // bottom edge.
                    if (Math.abs((this.position.y) + (behaviour.getHeight() / 2.0f) + this.velocity.y - ys[cnt]) > Math.abs((this.position.y) + (behaviour.getHeight() / 2.0f) + this.velocity.y - ys[i]))
                        cnt = i;
                }
                // Rests the bottom edge on the chosen height, rounded up.
                this.position.y = (float) Math.ceil(ys[cnt] - behaviour.getHeight() / 2.0f);
                this.isHit = true;
            }
            if (!isHit)
                this.angle -= bounceDirection;


            if (isHit) {
                if (this.velocity.y < 0)
                    this.velocity.y = 0;
                // Upward speed is dropped before the damped rebound, so landing at 10 gives -4.
                // Sideways speed falls 0.5 per landing, so 2 reaches 0 after four landings and is
                // clamped there instead of reversing.
                this.velocity.y /= -2.5f;
                this.velocity.x -= 0.5 * bounceDirection;
                if ((bounceDirection == 1 && this.velocity.x < 0))
                    this.velocity.x = 0;
                if ((bounceDirection == -1 && this.velocity.x > 0))
                    this.velocity.x = 0;
            }
        }
        behaviour.update();
    }

    @Override
    public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraFocus) {
        // Collected pickups up to type 7 hold screen coordinates after startOrbit, so they are
        // drawn without the camera offset.
        if (collected && itemType <= 7)
            Bitmap2.drawBitmap(spriteBatch, animation.frames[animation.state][animation.state].texture,  (int) this.position.x, (int) this.position.y);
        else {

            Bitmap2.drawBitmapScaled(spriteBatch, animation.frames[animation.state][animation.state].texture,  (int) (this.position.x - cameraFocus.x - animation.getWidth() / 2), (int) (this.position.y - cameraFocus.y - animation.getHeight() / 2), animation.getWidth() / 2, animation.getHeight() / 2, angle, scale, scale);
        }
    }
}
