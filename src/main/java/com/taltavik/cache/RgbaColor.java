package com.taltavik.cache;

/**
 * Mutable color with four 0–255 channels stored as shorts, plus a few shared preset instances.
 */
public final class RgbaColor {

    public static final RgbaColor WHITE = new RgbaColor(255, 255, 255, 255);
    public static final RgbaColor RED = new RgbaColor(255, 0, 0, 255);
    public static final RgbaColor BLUE = new RgbaColor(0, 0, 255, 255);
    public static final RgbaColor YELLOW = new RgbaColor(255, 255, 0, 255);
    public static final RgbaColor LIGHT_GRAY = new RgbaColor(211, 211, 211, 255);
    public static final RgbaColor MAROON = new RgbaColor(128, 0, 0, 255);
    public static final RgbaColor GREEN = new RgbaColor(0, 255, 0, 255);
    public static final RgbaColor BLACK = new RgbaColor(0, 0, 0, 255);

    /**
     * A default instance is opaque white; the four-argument constructor stores values as given,
     * without clamping to 0–255.
     */
    public short alpha = 255, blue = 255, green = 255, red = 255;

    public RgbaColor() {
    }

    public RgbaColor(int red, int green, int blue, int alpha) {
        this.red = (short) red;
        this.green = (short) green;
        this.blue = (short) blue;
        this.alpha = (short) alpha;
    }

    @Override
    public final String toString() {
        return "Color (" + red + "," + green + "," + blue + "," + alpha + ")";
    }
}
