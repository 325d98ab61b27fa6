package com.taltavik.animation;

import java.nio.ByteBuffer;

/**
 * Pixel filters for the blurred snapshot behind the pause screen. convert reverses the bytes of
 * every 4-byte pixel (RGBA to ABGR and back), filter blurs an ABGR image.
 */
public final class ImageFilter {

    /**
     * Half the side of the blur box, in pixels.
     */
    private static final int RADIUS = 4;

    public static ByteBuffer convert(ByteBuffer pixels) {
        int size = pixels.limit();
        ByteBuffer result = ByteBuffer.allocateDirect(size);
        for (int i = 0; i + 3 < size; i += 4) {
            result.put(i, pixels.get(i + 3));
            result.put(i + 1, pixels.get(i + 2));
            result.put(i + 2, pixels.get(i + 1));
            result.put(i + 3, pixels.get(i));
        }
        return result;
    }

    /**
     * Box blur, a horizontal pass then a vertical one, over the three colour bytes of each ABGR
     * pixel. Samples past an edge repeat the edge pixel; the alpha byte is kept.
     */
    public static ByteBuffer filter(ByteBuffer pixels, int width, int height) {
        int size = width * height * 4;
        int[] source = new int[size];
        for (int i = 0; i < size; i++) {
            source[i] = pixels.get(i) & 0xFF;
        }
        int[] horizontal = new int[size];
        int count = 2 * RADIUS + 1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = (y * width + x) * 4;
                horizontal[pixel] = source[pixel];
                for (int channel = 1; channel < 4; channel++) {
                    int sum = 0;
                    for (int k = -RADIUS; k <= RADIUS; k++) {
                        int sx = Math.min(width - 1, Math.max(0, x + k));
                        sum += source[(y * width + sx) * 4 + channel];
                    }
                    horizontal[pixel + channel] = sum / count;
                }
            }
        }
        ByteBuffer result = ByteBuffer.allocateDirect(size);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = (y * width + x) * 4;
                result.put(pixel, (byte) horizontal[pixel]);
                for (int channel = 1; channel < 4; channel++) {
                    int sum = 0;
                    for (int k = -RADIUS; k <= RADIUS; k++) {
                        int sy = Math.min(height - 1, Math.max(0, y + k));
                        sum += horizontal[(sy * width + x) * 4 + channel];
                    }
                    result.put(pixel + channel, (byte) (sum / count));
                }
            }
        }
        return result;
    }
}
