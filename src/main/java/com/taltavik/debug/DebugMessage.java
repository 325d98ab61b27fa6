package com.taltavik.debug;

import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.cache.GameManager;

final class DebugMessage {
    String text;
    int duration;
    long startTime;
    int posX;
    int posY;
    int alpha;

    public DebugMessage(String text, int duration) {
        this.text = text;
        this.duration = duration;
        startTime = PlatformService.currentTimeMillis();
        // Centred using the 0.7 text scale, e.g. screenWidth 1280 and text width 200 give 640 −
        // 70 = 570.
        posX = (int) ((GameManager.screenWidth / 2) - ((Bitmap2.getTextWidth(text)) / 2) * 0.7f);
        // Two scaled lines above the edge, e.g. screenHeight 720 and getPixelId() 20 give 692.
        posY = (int) (GameManager.screenHeight - (2 * Bitmap2.getPixelId() * 0.7f));
        alpha = 255;
    }
}
