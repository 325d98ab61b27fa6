/*
 * Screen-space sprite: a static image, a frame-cycled image or a text label, chosen by drawMode
 * and centred on (x, y). The static factories set width and height before setPosition, which
 * derives the hit rectangle from them. containsPoint tests that rectangle, while draw centres
 * images on their own bitmap size. nextFrame steps animated sprites and dispose releases their
 * bitmaps.
 */
package com.taltavik.cache;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;

public class SpriteFrame {
    //Attributes
    public int x;
    public int y;
    public int width;
    public int height;
    public Bitmap2[] frames;
    public int frameIndex;
    public boolean isVisible;
    public String text;

    //Helpers
    private short drawMode;
    /**
     * Computed by setPosition from width and height; used by containsPoint and by the text
     * outline.
     */
    private int hitLeft;
    private int hitRight;
    private int hitTop;
    private int hitBottom;
    public int id;

    private SpriteFrame(int id) {
        this.id = id;
    }

    //Creates a text Sprite
    public static SpriteFrame createTextSprite(int id, String text,
                                               int xPosition, int yPosition, int width, int height) {
        SpriteFrame sprite = new SpriteFrame(id);
        sprite.width = width;
        sprite.height = height;
        sprite.setPosition(xPosition, yPosition);
        sprite.drawMode = 3;
        sprite.isVisible = true;
        sprite.text = text;

        return sprite;
    }

    //Create an image Sprite
    public static SpriteFrame createImageSprite(int id, int xPosition, int yPosition, Bitmap2 boxImage,
                                                float width, float height) {
        SpriteFrame sprite = new SpriteFrame(id);
        sprite.width = (int) width;
        sprite.height =(int) height;
        sprite.setPosition(xPosition, yPosition);
        sprite.drawMode = 0;
        sprite.isVisible = false;
        sprite.frames = new Bitmap2[1];
        sprite.frames[0] = boxImage;
        sprite.frameIndex = 0;
        sprite.drawMode = 1;
        sprite.isVisible = true;

        return sprite;
    }

    //Create an image Sprite
    public static SpriteFrame createImage(int id, int xPosition, int yPosition, Bitmap2 boxImage) {
        return createImageSprite(id, xPosition, yPosition, boxImage, boxImage.getWidth(), boxImage.getHeight());
    }
    //Creates an animated Sprite
    public static SpriteFrame createAnimatedSprite(int id, int xPosition, int yPosition,
                                                   Bitmap2[] boxImage, float width, float height) {
        // A null image is passed only to reuse the shared setup; frames is replaced straight
        // after.
        SpriteFrame sprite = SpriteFrame.createImageSprite(id, xPosition, yPosition, null, width, height);
        sprite.frames = boxImage;
        sprite.frameIndex = 0;
        sprite.drawMode = 2;

        return sprite;
    }
    //Create an animated Sprite
    public static SpriteFrame createAnimated(int id, int xPosition, int yPosition, Bitmap2[] boxImage) {
        // The size comes from the first frame, so boxImage must hold at least one bitmap.
        return createAnimatedSprite(id, xPosition, yPosition,	boxImage, boxImage[0].getWidth(), boxImage[0].getHeight());
    }

    //Draw sprite
    public final void draw(PolygonSpriteBatch sb) {

        if (drawMode == 0 || !isVisible)
            return;

        if (drawMode == 3) {
            // Centres the text on (x, y) using the font's measured width and line height.
            float width = Bitmap2.font.measureWidth(text);
            float height = Bitmap2.font.lineHeight;

            Bitmap2.drawText(sb, text, x - width / 2, y - height / 2);

            // Outlines the hit rectangle in red.
            Bitmap2.drawLine(sb, hitLeft, hitBottom, hitRight, hitBottom, 1, 255,0, 0);
            Bitmap2.drawLine(sb, hitRight, hitBottom, hitRight, hitTop, 1, 255,0, 0);
            Bitmap2.drawLine(sb, hitLeft, hitBottom, hitLeft, hitTop, 1, 255,0, 0);
            Bitmap2.drawLine(sb, hitLeft, hitTop, hitRight, hitTop, 1, 255,0, 0);
        } else
            Bitmap2.drawBitmap(sb, frames[this.frameIndex], x - frames[this.frameIndex].getWidth()/2,  y - frames[this.frameIndex].getHeight()/2);
    }

    //Cycle to next frame, if sprite is animated
    public final void nextFrame() {
        if (this.drawMode == 2) {
            this.frameIndex++;
            if (this.frameIndex >= this.frames.length) {
                this.frameIndex = 0;
            }
        }
    }

    //Returns true if if sprite contains the argument point
    public final boolean containsPoint(int px, int py) {
        // Strict bounds: a point on an edge counts as outside.
        return px > hitLeft && px < hitRight && py > hitBottom && py < hitTop;
    }

    //Dispose the sprite
    public final void dispose() {
        try {
            // Exceptions from any frame's dispose, or from frames being null as for a text sprite,
            // are swallowed, and frames is nulled either way.
            for (int i = 0; i < frames.length; i++)
                frames[i].dispose();

        } catch (Exception e) {}

        frames = null;
    }

    //Update sprite position
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;

        // Half sizes use integer division: width 31 at x 100 gives hitLeft 85 and hitRight 115.
        this.hitLeft   =  x - width/2;
        this.hitRight  =  x + width/2;
        this.hitTop    =  y + height/2;
        this.hitBottom =  y - height/2;
    }
}
