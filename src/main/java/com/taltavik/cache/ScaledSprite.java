/*
 * Draws one textured sprite, rotated and scaled about its center, shifted by depth-based parallax.
 * The constructor builds an unpadded box from the texture size times |scale| and a padded box
 * widened by depth. overlapsRect tests the unpadded box as it was built. isInView recomputes the
 * same box from the current position2. update copies the inherited position into position2, which
 * render and both tests read, so moves made through position take effect only after update runs.
 */
package com.taltavik.cache;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.newgameproject.camera.CameraManager;

public final class ScaledSprite extends  GameObject{
    public Bitmap2 texture;
    /**
     * The caller's array is kept, not copied, so update writes the current position back into it.
     */
    public float[] position2;
    public float[] scale;
    public int[] tint3;
    float left,right,bottom,top;
    float parallaxFactor;

    public ScaledSprite(String name,Bitmap2 texture, float[] position2, float angle, float[] scale, float[] tint, Properties<String, String> properties) {
        this.name = name;
        this.texture = texture;
        this.position = new Vector3(position2[0], position2[1], position2[2]);
        this.position2 = position2;
        this.angle = angle;
        this.scale = scale;
        this.tint3 = new int[]{(int) ((tint[0]*255)), (int) ((tint[1]*255)), (int) ((tint[2]*255)), (int) ((tint[3]*255))};

        // Example: a texture 64 wide at x = 100 with scale[0] = -2 gives left 36 and right 164;
        // the absolute value keeps a mirrored sprite's box the right way round.
        left = position2[0] - (texture.getWidth() / 2 * Math.abs(scale[0]));
        right=position2[0] + (texture.getWidth() / 2 * Math.abs(scale[0]));
        bottom= position2[1] - (texture.getHeight() / 2 * Math.abs(scale[1]));
        top=position2[1] + (texture.getHeight() / 2 * Math.abs(scale[1]));

        boundsLeft = left;
        boundsRight = right;
        boundsBottom = bottom;
        boundsTop = top;

        //Put some padding as per the depth
        if (Math.abs(position2[2]) <= 1000) {
            // Padding here is based on the unscaled texture width and height.
            float xPadding = ((Math.abs(position2[2])) / (1000 - Math.abs(position2[2]))) * (texture.getWidth() + 1.5f * GameManager.screenWidth) / 2;
            boundsLeft -= xPadding;
            boundsRight += ((Math.abs(position2[2])) / (1000 - Math.abs(position2[2]))) * (texture.getWidth() + 1.5f * GameManager.screenWidth) / 2;

            float yPadding = ((Math.abs(position2[2])) / (1000 - Math.abs(position2[2]))) * (texture.getHeight() + 1.5f * GameManager.screenHeight) / 2;
            boundsBottom -= yPadding;
            boundsTop += ((Math.abs(position2[2])) / (1000 - Math.abs(position2[2]))) * (texture.getHeight() + 1.5f * GameManager.screenHeight) / 2;
        }

        // Parallax depends on depth alone; this class reads no property to override it.
        if (Math.abs(position2[2]) > 20) {
            parallaxFactor = (-position2[2] / 1000);
        } else {
            parallaxFactor = 0;
        }

        this.properties = properties;


    }
    @Override
    public final void update() {
            // Mirrors position into position2, which render and the view tests use instead of
            // position.
            position2[0] = position.x;
            position2[1] = position.y;
            position2[2] = position.z;

    }

    @Override
    public final void render(PolygonSpriteBatch g, Vector3 cameraPosition) {

        float extraParallaxX = (CameraManager.getCenterX() - (position2[0])) * parallaxFactor;
        float extraParallaxY = (CameraManager.getCenterY() - (position2[1])) * parallaxFactor;

        // Passes the top-left of the unscaled texture with an origin at its center, so rotation
        // and scaling pivot on position2; the draw coordinates are truncated to int.
        Bitmap2.drawBitmapTransformed(g,texture,
                (int) (extraParallaxX + (position2[0] - texture.getWidth() / 2 - (cameraPosition.x))),
                (int) (position2[1] - texture.getHeight() / 2 - (cameraPosition.y) + extraParallaxY),
                tint3[0], tint3[1], tint3[2], tint3[3],
                texture.getWidth() / 2, texture.getHeight() / 2, angle,
                scale[0],scale[1]);
    }

    @Override
    public final boolean isInView(Rectangle cameraView) {

        // This uses the scaled texture size around the current position, like left..top in
        // overlapsRect.
        float extraParallaxX = (cameraView.getCenterX() - (position2[0])) * parallaxFactor;
        float extraParallaxY = (cameraView.getCenterY() - (position2[1])) * parallaxFactor;
        return(position2[0] - texture.getWidth() / 2 * Math.abs(scale[0])+extraParallaxX< cameraView.right && extraParallaxX+(position2[0] + texture.getWidth() / 2 * Math.abs(scale[0])) > cameraView.left &&
            position2[1] - texture.getHeight() / 2 * Math.abs(scale[1])+extraParallaxY < cameraView.top && position2[1] + texture.getHeight() / 2 * Math.abs(scale[1])+extraParallaxY > cameraView.bottom);
    }

    @Override
    public final boolean overlapsRect(Rectangle cameraView) {

        // Reads left..top as fixed at construction, so unlike isInView this check does not follow
        // later moves.
        float extraParallaxX = (cameraView.getCenterX() - (position2[0])) * parallaxFactor;
        float extraParallaxY = (cameraView.getCenterY() - (position2[1])) * parallaxFactor;
        return(left+extraParallaxX< cameraView.right && extraParallaxX+(right) > cameraView.left &&
                bottom+extraParallaxY < cameraView.top && top+extraParallaxY > cameraView.bottom);
    }
}
