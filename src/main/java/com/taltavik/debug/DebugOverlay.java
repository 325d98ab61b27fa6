/*
 * Draws a debug layer over a scene: an fps readout with an icon, key/value pairs posted through
 * putDebugValue, fading messages queued by addMessage, and a full-screen tint started by
 * startColorMessage. That state is static, so any code can post to it before the next drawOverlay
 * call. Each drawOverlay call averages frame rates over about a second, draws and removes every
 * posted value, and fades or drops messages. It also paints the tint while its 200 ms window
 * lasts.
 */
package com.taltavik.debug;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.RgbaColor;
import com.taltavik.cache.Scene;

public final class DebugOverlay extends Scene{
    /**
     * Keys are cast to String when drawn, so every key put here must be a String.
     */
    private static Properties debugValues = new Properties();
    private static ObjectList<DebugMessage> messages = new ObjectList<DebugMessage>();
    /**
     * frameCount sums instantaneous per-frame rates, not frames; divided by framesSinceUpdate it
     * gives the average rate shown as fps.
     */
    private int fps;
    private int frameCount;
    private int framesSinceUpdate;
    private long lastFrameTime;
    private long lastFpsUpdateTime;
    /**
     * Full-screen tint state: startColorMessage sets it, and drawOverlay clears showMessage once
     * messageDuration ms have passed.
     */
    private static boolean showMessage;
    private static long messageStartTime;
    private static int messageDuration;
    private static RgbaColor messageColor;
    Bitmap2 lowFpsIcon;
    Bitmap2 highFpsIcon;

    public DebugOverlay() {
        lowFpsIcon = new Bitmap2("donotdelete/lowFpsIcon");
        highFpsIcon = new Bitmap2("donotdelete/highFpsIcon");
    }

    public static void putDebugValue(Object key, Object value) {
        debugValues.put(key, value);

    }

    /**
     * Drops the message once the stack height (count × 0.7 × getPixelId()) would pass 90% of
     * screenHeight.
     */
    public static void addMessage(String message, int duration) {
        if (messages.size() * 0.7f * Bitmap2.getPixelId() > GameManager.screenHeight * 0.9f)
            return;
        messages.add(new DebugMessage(message, duration));
    }

    /**
     * Restarts the 200 ms tint from now, replacing any tint already running; alpha is fixed at
     * 150.
     */
    public static void startColorMessage(int red, int green, int blue) {
        showMessage = true;
        messageDuration = 200;
        messageStartTime = PlatformService.currentTimeMillis();
        messageColor = new RgbaColor(red, green, blue, 150);
    }

    @Override
    public final void draw(PolygonSpriteBatch g) {

    }

    @Override
    public final void update() {

    }

    @Override
    public final void drawOverlay(PolygonSpriteBatch g) {
        long currentTime = System.currentTimeMillis();
        // Math.max avoids division by zero on a 0 ms gap; a 16 ms gap adds 1000/16 = 62.5, and the
        // compound assignment truncates the sum, so 0 becomes 62.
        frameCount += (1000f / Math.max(1L, currentTime - lastFrameTime));
        framesSinceUpdate++;
        lastFrameTime = currentTime;
        // framesSinceUpdate is at least 1 here because it was just incremented; e.g. 60 frames
        // summing 3600 publish fps 60 and reset both sums.
        if (currentTime - lastFpsUpdateTime > 1000) {
            fps = frameCount / framesSinceUpdate;
            frameCount = 0;
            framesSinceUpdate = 0;

            lastFpsUpdateTime = currentTime;
        }
        Bitmap2.drawTextTinted(g, "fps: " + fps, 0, 0, 255, 0, 0, 255);
        if(fps<55) {
            Bitmap2.drawBitmap(g,lowFpsIcon,90,0);
        }
        else{
            Bitmap2.drawBitmap(g,highFpsIcon,90,0);
        }
        // debug values are shown for one frame only
        Object[] keys = debugValues.keys();
        for (int i = 0; i < keys.length; i++) {
            // Row i+1 lies (getPixelId()+1)·(i+1) down, leaving the top row to fps; with
            // getPixelId() 20 the third value is at y 63.
            Bitmap2.drawTextScaled(g, keys[i] + ": " + debugValues.get(keys[i]), 0,
                    (Bitmap2.getPixelId() + 1) * (i + 1), 255, 0, 0, 255, 0.8f);

            // A pixel_fill value must be a String parseable as a float; above 100 the low icon is
            // drawn beside it at x 230, otherwise the high one.
            if(((String)keys[i]).startsWith("pixel_fill")){
                if(Float.parseFloat((String) debugValues.get(keys[i])) >100)
                    Bitmap2.drawBitmap(g,lowFpsIcon,230,(Bitmap2.getPixelId() + 1) * (i + 1));
                else
                    Bitmap2.drawBitmap(g,highFpsIcon,230,(Bitmap2.getPixelId() + 1) * (i + 1));
            }

            debugValues.remove(keys[i]);
        }
        for (int i = 0; i < messages.size(); i++) {
            boolean remove = false;
            DebugMessage message = messages.get(i);
            long currentMs = PlatformService.currentTimeMillis();
            long diff = currentMs - message.startTime;
            // The alpha computed after drawing is used on the next frame; with duration 3000 and
            // diff 1500 it becomes 255 × 0.5 = 127.
            if (diff > message.duration)
                remove = true;
            else {
                Bitmap2.drawTextRotated(g, message.text, message.posX,
                        message.posY - (i * Bitmap2.getPixelId() * 0.7f), 0, 255,
                        message.alpha, 0.7f, 0);
                message.alpha = (int) (255 * (1f - ((float) diff / (float) message.duration)));
            }
            if (remove) {
                messages.remove(i);
                // Stepping i back re-checks the index just vacated so the following message is not
                // skipped.
                i--;
            }
        }

        if (showMessage) {
            if ((PlatformService.currentTimeMillis() - messageStartTime) < messageDuration) {
                Bitmap2.drawColoredPixel(g, 0, 0, GameManager.screenWidth,
                        GameManager.screenHeight, messageColor.red, messageColor.green,
                        messageColor.blue, messageColor.alpha);
            }
            else
                showMessage = false;
        }

    }

    @Override
    public final void onKeyPressed(int keyCode) {

    }

    @Override
    public final void onKeyUp(int keyCode) {

    }

    @Override
    public final void onTouchDown(int x, int y, int pointer) {

    }

    @Override
    public final void onTouchDrag(int x, int y, int pointer) {

    }

    @Override
    public final void onTouchUp(int x, int y, int pointer) {

    }

    @Override
    public final void onBackKey() {

    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onBack(int id) {

    }

    @Override
    public final void onHide() {

    }

    @Override
    public final void userSelectionReceived(int orientation) {

    }

    @Override
    public final void dispose() {

    }

    @Override
    public final void onMessage(String message) {

    }

}
