/*
 * Captures screenshots and PNG frame sequences from the rendered screen. In onKeyUp, code 157
 * saves one full-size screenshot on the calling thread, and code 156 toggles recording. Starting a
 * recording sets a static output folder, a frame counter and a two-thread executor. While
 * recording, each drawOverlay reads the framebuffer, halves it and queues the frame for writing.
 * finishVideo stops recording, waits for pending writes, builds an ffmpeg command string and calls
 * the platform's onStop.
 */
package com.taltavik.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.taltavik.animation.PlatformBridge;
import com.taltavik.animation.PlatformService;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.Scene;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ScreenRecorder extends Scene {
    private static ScreenRecorder instance;
    /**
     * Numbers frames from 0 per recording, matching the %d pattern handed to ffmpeg in
     * finishVideo.
     */
    private static int frameIndex = 0;
    private static String outputPrefix;
    private static ExecutorService executor;
    private static boolean recording = false;
    private static int threadCount;
    private static long shutdownTimeoutSeconds;
    private static long lastSplitTime;
    /**
     * Creates the instance on first call; its constructor sets the two-thread pool size and the 60
     * s shutdown wait used by onKeyUp and shutdownExecutor.
     */
    public static ScreenRecorder getInstance() {
        if (instance == null) {
            instance = new ScreenRecorder();
        }
        return instance;
    }

    private ScreenRecorder() {
        threadCount = 2;
        shutdownTimeoutSeconds = 60;
    }

    @Override
    public final void update() {

    }

    @Override
    public final void draw(PolygonSpriteBatch g) {

    }

    @Override
    public final void drawOverlay(PolygonSpriteBatch g) {
        if (!recording)
            return;
        // Flushing first makes pending batched sprites reach the framebuffer before it is read.
        g.flush();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("hh-mm-ss a (dd-MMM)");
        String filePath = outputPrefix + (frameIndex++) + ".png";
        PixmapSaver saver = new PixmapSaver(filePath);
        int width = GameManager.screenWidth;
        int height = GameManager.screenHeight;
        // GL_PACK_ALIGNMENT = 1
        Gdx.gl.glPixelStorei(3333, 1);
        // RGB888 matches the RGB unsigned-byte read below, three bytes per pixel, so with pack
        // alignment 1 each row is exactly width × 3 bytes.
        saver.pixmap = new Pixmap (width, height, Pixmap.Format.RGB888);
        // GL_RGB, GL_UNSIGNED_BYTE
        Gdx.gl.glReadPixels(0, 0, width, height, 6407, 5121, saver.pixmap.getPixels());
        // Halves the frame before saving, e.g. 1280×720 becomes 640×360; the full-size pixmap is
        // disposed at once, and the saver disposes the half one after writing.
        Pixmap halfPixel = new Pixmap (width/2, height/2, Pixmap.Format.RGB888);
        halfPixel.drawPixmap(saver.pixmap, 0, 0, width, height, 0, 0, width/2, height/2);
        saver.pixmap.dispose();
        saver.pixmap = halfPixel;
        executor.execute(saver);
        // After 1000·60·5 = 300000 ms since the last swap, the old pool is drained, blocking up to
        // 60 s, and replaced by a fresh one.
        if (PlatformService.currentTimeMillis() - lastSplitTime > 1000*60*5) {
            shutdownExecutor();
            executor = Executors.newFixedThreadPool(threadCount);
            lastSplitTime = PlatformService.currentTimeMillis();
        }
    }

    @Override
    public final void onKeyPressed(int keyCode) {

    }

    @Override
    public final void onKeyUp(int keyCode) {
        // 157: save screenshot
        if (keyCode == 157) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("hh-mm-ss a (dd-MMM)");
            String filePath = Gdx.files.getLocalStoragePath() + "debug/" + sdf.format(c.getTime()) + ".png";
            PixmapSaver saver = new PixmapSaver(filePath);

            // Reads the back buffer as RGBA with rows flipped, copies it into a same-sized
            // RGBA8888 pixmap, and writes it on this thread, so the frame waits for the write.
            byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
            saver.pixmap = new Pixmap(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Pixmap.Format.RGBA8888);
            BufferUtils.copy(pixels, 0, saver.pixmap.getPixels(), pixels.length);
            saver.savePixmap();

            DebugOverlay.startColorMessage(0, 255, 0);
            DebugOverlay.addMessage("Screenshot Saved", 3000);
        }
        // 156: toggle video recording
        if (keyCode == 156) {
            if (recording) {
                Logger.enable();
                finishVideo();
                DebugOverlay.startColorMessage(255, 255, 255);
                DebugOverlay.addMessage("Video Saved", 3000);
            } else {
                Logger.enable();
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("hh-mm-ss a (dd-MMM)");
                String dirPath = Gdx.files.getLocalStoragePath() + "debug/" + sdf.format(c.getTime());
                if(recording){
                    Logger.log("Already recording video!!!", (short) 2);
                } else {
                    if (!dirPath.endsWith("/"))
                        dirPath += "/";
                    // Each start resets the counter and points output at a new time-stamped folder
                    // under debug/, so frames start again at 0.png.
                    ScreenRecorder.frameIndex = 0;
                    ScreenRecorder.outputPrefix = dirPath;
                    ScreenRecorder.executor = Executors.newFixedThreadPool(threadCount);
                    ScreenRecorder.recording = true;
                    lastSplitTime = PlatformService.currentTimeMillis();
                }
                DebugOverlay.addMessage("Recording", 3000);
                DebugOverlay.startColorMessage(255, 0, 0);
            }
        }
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

    public static boolean isRecording() {
        return recording;
    }

    /**
     * Stops new tasks and waits up to shutdownTimeoutSeconds for queued frame writes; an interrupt
     * cancels what remains through shutdownNow.
     */
    private static void shutdownExecutor() {
        executor.shutdown();
        try {
            executor.awaitTermination(shutdownTimeoutSeconds, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            executor.shutdownNow();

        }
    }
    public static void finishVideo() {
        if (!recording) {
            Logger.log("Not recording video!!!", (short) 2);
            return;
        }
        // Cleared before the wait so drawOverlay queues no more frames onto the pool being shut
        // down.
        recording = false;
        shutdownExecutor();
        String cmd = Gdx.files.getLocalStoragePath() + "tools/ffmpeg/bin/ffmpeg";
        Logger.info("hhhh:" + cmd);
        String imagePathPattern = "\"" + outputPrefix + "%d.png" + "\"";
        // The trailing slash added in onKeyUp is dropped, so prefix debug/x/ gives debug/x.mp4.
        String outputPath = "\"" + outputPrefix.substring(0, outputPrefix.length() - 1) + ".mp4" + "\"";
        int videoFps = 60;
        // The command reads the numbered PNGs at 60 fps, encodes them with libx264 in yuv420p and
        // flips them vertically.
        cmd = "\"" + cmd + "\" -framerate " + videoFps + " -i " + imagePathPattern + " -c:v libx264 -r "
                + videoFps + " -pix_fmt yuv420p -filter:v \"setpts=1.0*PTS\"" + " -vf vflip " + outputPath;
        PlatformBridge platform = com.taltavik.animation.GameManager.instance.platform;
        platform.onStop();
    }

}
