/*
 * Bitmap font built from two assets: "<name>.sprites" text listing sprite rectangles and metrics,
 * and "<name>.png" holding the pixels. The constructor scans the text by hand, cuts each glyph out
 * of the image and stores it in glyphs under its one-character name. It then takes spaceWidth from
 * the "1" glyph and lineHeight and baseline from "B". The measuring and drawing methods walk the
 * text one character at a time, stepping right by a glyph's advance, or by spaceWidth where a
 * character has no glyph.
 */
package com.taltavik.cache;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.AssetReader;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;

import java.io.IOException;

public final class SpriteFont
{
    // Attributes
    public int spaceWidth;
    public int lineHeight;
    public int baseline;
    public Properties<String, Glyph> glyphs;

    public SpriteFont(String fntFile) throws IOException
    {
        this.glyphs = new Properties<String, Glyph>();
        String data = AssetReader.readText(fntFile + ".sprites");

        int sprIndex = 0;
        int index = 0;
        int sprCount = 0;

        //Calculate sprite count
        while(true) {
            // Searching from one past the previous hit finds each "<spr" in turn; sprCount fixes
            // how many tags the parse loop reads.
            index++;
            index = data.indexOf("<spr", index);
            if (index == -1) break;
            sprCount++;
        }

        //Read glyphs
        Bitmap2 image = new Bitmap2(fntFile + ".png");
        for (int i = 0; i < sprCount; i++) {

            // 11 is the length of <spr name=" including its quote, so indexName points at the
            // first character of the name. The name ends at the last quote before the next x=.
            int indexName = data.indexOf("<spr name=\"", sprIndex) + 11;
            sprIndex = data.lastIndexOf('"', data.indexOf("x=", indexName));
            String key = data.substring(indexName, sprIndex);

            // name="" yields an empty key and is stored as the double-quote glyph. A
            // whitespace-only name such as a space is skipped, so spaces fall back to spaceWidth
            // when measured and drawn.
            if (key.equals(""))
                key = "\"";
            else if (key.trim().equals(""))
                continue;

            //X
            int indexX = data.indexOf("x=\"", indexName) + 3;
            int x = Integer.parseInt(data.substring(indexX, data.indexOf("\"", indexX)));

            //Y
            int indexY = data.indexOf("y=\"", indexX) + 3;
            int y = Integer.parseInt(data.substring(indexY, data.indexOf("\"", indexY)));

            //w
            int indexW = data.indexOf("w=\"", indexY) + 3;
            int w = Integer.parseInt(data.substring(indexW, data.indexOf("\"", indexW)));

            //h
            int indexH = data.indexOf("h=\"", indexW) + 3;
            int h = Integer.parseInt(data.substring(indexH, data.indexOf("\"", indexH)));

            //fx
            int indexFX = data.indexOf("fx=\"", indexH) + 4;
            int fx = Integer.parseInt(data.substring(indexFX, data.indexOf("\"", indexFX)));

            //fy
            int indexFY = data.indexOf("fy=\"", indexFX) + 4;
            int fy = Integer.parseInt(data.substring(indexFY, data.indexOf("\"", indexFY)));
            // Moves the scan past this tag before the empty-sprite check, so a skipped sprite does
            // not stall the loop.
            sprIndex = data.indexOf("\"", indexFY);

            //Skip empty sprites
            if (w == 0 || h == 0)  continue;

            Glyph glyph = new Glyph();
            glyph.region = Bitmap2.createSubBitmap(image, x, y, w, h);
            glyph.region.path += " > " + key;
            glyph.advance = fx;
            glyph.yOffset = fy;
            glyphs.put(key, glyph);
        }

        // Requires "1" and "B" glyphs in the sheet; "B" sets the line metrics that every draw call
        // aligns to.
        spaceWidth = glyphs.get("1").region.getWidth();
        lineHeight = glyphs.get("B").region.getHeight();
        baseline   = glyphs.get("B").yOffset;
    }

    //Construct glyph data from Text
    private Glyph[] toGlyphs(String text) {
        // Characters without a glyph stay null in the array, and the draw methods treat null as a
        // space.
        Glyph[] array = new Glyph[text.length()];

        for (int i = 0; i < text.length(); i++) {
            String c = String.valueOf(text.charAt(i));

            //Get value corresponding to key
            array[i] = glyphs.get(c);
        }

        return array;
    }

    public final int measureWidth(String text) {
        int size = 0;

        for (int i = 0; i < text.length(); i++){
            String c = String.valueOf(text.charAt(i));
            Glyph glyph = glyphs.get(c);

            //Add size of space character
            if (glyph == null)
                size += spaceWidth;
            else
                size += glyph.advance;
        }

        return size;
    }

    //Draw bitmapFont text
    public final void drawText(String text, PolygonSpriteBatch sb,
                               int x, int y, int r, int g, int b, int a) {

        Glyph[] glyphs = toGlyphs(text);

        int currentX = 0;

        for (int i = 0; i < glyphs.length; i++){
            if (glyphs[i] == null)
                currentX += spaceWidth; //Add size of space character
            else {
                Glyph glyph = glyphs[i];
                // Subtracting baseline aligns glyphs to the "B" glyph's offset: "B" itself lands
                // at y, and others shift by the difference in yOffset.
                Bitmap2.drawBitmapTinted(sb, glyph.region, x + currentX, y + glyph.yOffset - baseline, r, g, b, a);
                currentX += glyphs[i].advance;
            }
        }
    }

    //Draw Scaled bitmapFont
    public final void drawTextScaled(String text, PolygonSpriteBatch sb, float x, float y,
                                     int r, int g, int b, int a, float scaleX) {

        Glyph[] glyphs = toGlyphs(text);

        float currentX = 0;

        for(int i = 0; i < glyphs.length; i++){
            if (glyphs[i] == null) {
                //Add size of space character
                currentX += spaceWidth * scaleX;
                continue;
            }

            // Offsets and spacing are multiplied by scaleX alone, which also serves as the
            // vertical scale; positions are truncated to int.
            Bitmap2.drawBitmapTransformed(sb, glyphs[i].region, (int) (x + currentX), (int) (y + glyphs[i].yOffset * scaleX - baseline * scaleX),
                    r, g, b, a, 0, 0, 0, scaleX, scaleX);

            currentX += glyphs[i].advance * scaleX;
        }
    }

    //Draw rotated bitmapFont
    public final void drawTextRotated(String text, PolygonSpriteBatch sb, float x,
                                      float y, int red, int green, int blue, int alpha, float scaleX, float tx, float ty, float angle) {

        // Both trig helpers get -angle in degrees, which gives a standard rotation by -angle. The
        // pivot is (x + tx, y + ty), so tx and ty say how far the pivot sits from the text origin.
        float cosine = -angle;
        float sine = -angle;
        float finalX = tx + x;
        float finalY = ty + y;

        Glyph[] glyphs = toGlyphs(text);
        float size = 0;
        float newX;
        float newY;

        for(int i = 0; i < glyphs.length; i++){
            if (glyphs[i] == null){
                //Add size of space character
                size += spaceWidth * scaleX;
                continue;
            }

            // tx and ty are reused, first as the glyph's unrotated offset from the pivot and then
            // as its rotated position. Each glyph is also spun by angle about its own centre.
            tx = x + size - finalX;
            ty = y + glyphs[i].yOffset * scaleX - baseline * scaleX - finalY;

            newX = tx * GeometryUtils.cosDegrees(cosine) - ty * GeometryUtils.sinDegrees(sine);
            newY = tx * GeometryUtils.sinDegrees(sine) + ty * GeometryUtils.cosDegrees(cosine);
            tx = newX + finalX;
            ty = newY + finalY;

            Bitmap2.drawBitmapTransformed(sb, glyphs[i].region, (int) (tx), (int) (ty), red,
                    green, blue,  alpha, glyphs[i].region.getWidth() / 2, glyphs[i].region.getHeight() / 2,
                    angle, scaleX, scaleX);

            size += glyphs[i].advance * scaleX;
        }

    }
}
