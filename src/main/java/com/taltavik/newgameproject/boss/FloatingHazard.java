/*
 * Moves a single-frame projectile along an arc and draws it at one-fifth scale, centred on its
 * position. It starts with a vertical speed of -10 and a horizontal speed of 5 per unit of
 * variant. Each update adds 0.5 to the vertical speed up to a cap of 10, so it takes 40 updates to
 * go from -10 to 10. The bitmap array is static and is built on the first construction, and
 * collidesWith always returns false.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.cache.Actor;
import com.taltavik.cache.FrameAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.animation.Bitmap2;

public final class FloatingHazard extends Actor {
    /**
     * Shared by every instance and filled on the first construction.
     */
    private static Bitmap2[] sprites;

    public FloatingHazard(float x, float y, int variant) {
        typeId = 351;

        if (sprites == null) {
            sprites = new Bitmap2[] { GameAssets.hazardBitmap };
        }

        velocity = new Vector3();
        position = new Vector3(x, y);
        animation = new FrameAnimation(this);
        animation.applyDrawables(sprites, 500);

        velocity.y = -10f;
        velocity.x = 5f * variant;
    }

    @Override public final void lateUpdate() { }
    @Override public final void onComplete(int i) { }
    @Override public final void onEvent(int i, String s) { }
    @Override public final void updateLogic() { }
    @Override public final boolean collidesWith(Actor other) { return false; }

    @Override
    public final void update() {
        position.x += velocity.x;
        velocity.y += 0.5f;
        if (velocity.y > 10f) velocity.y = 10f;
        position.y += velocity.y;
    }

    @Override
    public final void render(PolygonSpriteBatch spriteBatch, Vector3 camera) {
        // Subtracts half the bitmap size and the camera so the position is the sprite's centre;
        // the scaled draw uses that half size as its origin.
        int screenX = (int) (position.x - sprites[0].getWidth() / 2 - camera.x);
        int screenY = (int) (position.y - sprites[0].getHeight() / 2 - camera.y);
        Bitmap2.drawBitmapScaled(spriteBatch, sprites[0], screenX, screenY,
                sprites[0].getWidth() / 2, sprites[0].getHeight() / 2,
                angle, 0.2f, 0.2f);
    }
}
