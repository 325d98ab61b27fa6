/*
 * Spinning spike or saw hazard drawn from a sprite-sheet frame animation, with a box collider
 * sized from its scale. Each update adds angularVelocity to the angle and, while a path is
 * assigned, moves along it scaled by movementSpeed, then moves children through saveLastPosition
 * and propagateTransform. lateUpdate clears path and playerTouching, so a path must be assigned
 * again before each update, and reset returns the hazard to its spawn point; collidesWith always
 * returns false.
 */
package com.taltavik.newgameproject.platforms;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpriteSheet;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.FrameAnimation;
import com.taltavik.cache.Vector3;

public final class SpikyPlatform extends Actor {
    /**
     * Degrees added to angle each frame; default 1.
     */
    public float angularVelocity;
    public boolean playerTouching;
    /**
     * Passed to path.update as the path mode; set through setDirection.
     */
    public int direction;
    Bitmap2[] frames;
    private float velocityX, velocityY;
    /**
     * Spawn point; nothing in update changes it, so reset always returns here.
     */
    private Vector3 previousPosition;
    //0->circular
    //1->saw_blade1
    //2->saw_blade2
    //3->saw_blade3
    private int spikeType;

    public SpikyPlatform(float x, float y, float[] scale, int spikeType, Properties<String, String> properties) {
        typeId = 332;
        this.position = new Vector3(x, y);
        this.previousPosition = new Vector3(x, y);
        this.spikeType = spikeType;
        this.animation = new FrameAnimation(this);
        this.state = 2;
        // spikeType 0 to 3 each select one sprite sheet, which is split into frames.
        if (spikeType == 0)
            frames = Bitmap2.splitIntoTiles(new Bitmap2("/Images/GameObjects/Platforms/SpikyPlatform/circular_spkies.png"));
        else if (spikeType == 1)
            frames = Bitmap2.splitIntoTiles(new Bitmap2("/Images/GameObjects/Platforms/SpikyPlatform/saw_blade1.png"));
        else if (spikeType == 2)
            frames = Bitmap2.splitIntoTiles(new Bitmap2("/Images/GameObjects/Platforms/SpikyPlatform/saw_blade2.png"));
        else if (spikeType == 3)
            frames = Bitmap2.splitIntoTiles(new Bitmap2("/Images/GameObjects/Platforms/SpikyPlatform/saw_blade3.png"));

        animation.applyDrawables(frames, 600);


        this.scaleX = scale[0];
        this.scaleY = scale[1];
        // Scale 1 gives 60, scale 0.5 gives 80; the values go to the BoxShape through health and
        // typeIndex.
        int h = (int) (100 - (scaleX * 40));
        int ti = (int) (100 - (scaleY * 40));
        this.health = h;
        this.typeIndex = ti;

        this.behaviour = new BoxShape(this, this.health, this.typeIndex);
        // The bounding box is enlarged by 1.4.
        behaviour.boundingBox.scale = 1.4f;
        // movementSpeed is stored in rotation and used as the per-frame velocity multiplier. Both
        // values are parsed as float, so fractional text like "1.5" is accepted.
        rotation = Float.parseFloat(properties.getOrDefault("movementSpeed", "1"));
        angularVelocity = Float.parseFloat(properties.getOrDefault("angularVelocity", "1"));
        // Replaces the state of 2 set above with the damage property, also defaulting to 2.
        state = Integer.parseInt(properties.getOrDefault("damage", "2"));
    }

    @Override
    public boolean collidesWith(Actor other) {
        return false;
    }

    @Override
    public void reset() {
        super.reset();
        // Only position is restored; the angle keeps its current value.
        position.x = previousPosition.x;
        position.y = previousPosition.y;
    }

    @Override
    public void lateUpdate() {
        // Per-frame inputs that must be supplied again before the next update.
        path = null;
        playerTouching = false;
    }

    @Override
    public void update() {
        // Saved before moving so propagateTransform shifts children by this frame's displacement.
        saveLastPosition();
        angle += angularVelocity;
        if (path != null) {
            // The path direction is scaled by movementSpeed and added to position.
            velocity = path.update(position, velocity, rotation, direction);
            velocityX = rotation * velocity.x;
            velocityY = rotation * velocity.y;
            position.x += velocityX;
            position.y += velocityY;
        }

        animation.update();
        playerTouching = false;
        behaviour.update();
        propagateTransform();
    }

    @Override
    public void onComplete(int id) {
    }

    @Override
    public void onEvent(int e, String s) {
    }

    @Override
    public void updateLogic() {

    }

    @Override
    public void render(PolygonSpriteBatch polygonSpriteBatch, Vector3 cameraPosition) {
        // The current frame is picked by animation state and frame index, offset by its trim,
        // centred by half the animation size, made relative to the camera, then drawn rotated
        // about its centre by angle and scaled.
        SpriteSheet frame = animation.frames[animation.state][animation.frameIndex];
        Bitmap2 source = frame.texture;

        int x = (int) (position.x + frame.trimX - animation.getWidth() / 2 - cameraPosition.x);
        int y = (int) (position.y + frame.trimY - animation.getHeight() / 2 - cameraPosition.y);
        Bitmap2.drawBitmapScaled(polygonSpriteBatch, source, x, y,
                animation.getWidth() / 2, animation.getHeight() / 2, angle, scaleX, scaleY);

        behaviour.draw(polygonSpriteBatch, cameraPosition);
        if (path != null) {
            path.paint(polygonSpriteBatch, cameraPosition);
        }
    }

    /**
     * Read on each update as the mode passed to path.update.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }


}
