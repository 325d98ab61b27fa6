/*
 * Holds one glyph's image region, vertical offset and horizontal advance for SpriteFont.
 */
package com.taltavik.cache;

import com.taltavik.animation.Bitmap2;

final class Glyph {
    // Attributes
    public Bitmap2 region;
    public int yOffset;
    public int advance;

    Glyph() {}
}
