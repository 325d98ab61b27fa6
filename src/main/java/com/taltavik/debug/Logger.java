/*
 * A static hub for debug logging and debug layers. log filters messages by type against the
 * logMask bit mask, adds a prefix and passes them to LogConsole. The other static methods pass
 * game-loop, input and lifecycle events to each Scene in layers, in list order, once enable has
 * been called. initialize builds the layer list and sets the mask; until then logMask is 0 and
 * each log call is dropped.
 */
package com.taltavik.debug;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.taltavik.animation.AssetReader;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ObjectList;
import com.taltavik.cache.Scene;

import java.io.IOException;

public final class Logger
{

    public static boolean showBounds = false;
    public static boolean showGrid = false;
    private static Logger instance;
    private static ObjectList<Scene> layers;
    public static boolean enabled;
    /**
     * Toggled by key 163 in onKeyDown.
     */
    public static boolean slowMotion;
    public static boolean showStats;
    /**
     * Text read from /buildInfo.txt when the singleton is created; stays null if reading fails.
     */
    public static String buildInfo;    

    /**
     * Each type passed to log is one bit, 1 through 128; a message prints only when its bit is set
     * here.
     */
    public static short logMask; // bit mask

    /**
     * Lazily creates the singleton and the layer list. getInstance, directly or through
     * initialize, must run before any layer method is called while enabled, or layers is null.
     */
    public static Logger getInstance()
    {
        if(Logger.instance == null){
            Logger.instance = new Logger();
            layers = new ObjectList<Scene>();
            try {
                buildInfo = AssetReader.readText("/buildInfo.txt");
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (GdxRuntimeException ex) {
                ex.printStackTrace();
            }
        }
        return Logger.instance;
    }

    private Logger()
    {
    }

    public static void enable()
    {
        enabled = true;
    }

    public static void toggleShowStats()
    {
        showStats = !showStats;
    }

    public static void toggleShowBounds()
    {
        showBounds = !showBounds;
    }

    public static void updateLayers()
    {
        // This method and each dispatcher below do nothing until enable sets enabled; initialize
        // does not set it.
        if (!enabled){
            return;
        }
        for (int i = 0; i < layers.items.size(); i++)
        {
            layers.get(i).update();
        }
    }

    public static void renderLayers(PolygonSpriteBatch spritebatch)
    {
        if (!enabled){
            return;
        }
        for (int i = 0; i < layers.items.size(); i++){
            layers.get(i).draw(spritebatch);
        }

    }

    public static void renderLayersWithRev(PolygonSpriteBatch spriteBatch)
    {
        if (!enabled) {
            return;
        }
        // The build text is posted to DebugOverlay under the "SVN Rev" key before the layers draw
        // their overlays.
        if (buildInfo != null) {
            DebugOverlay.putDebugValue("SVN Rev", buildInfo);
        }
        for (int i = 0; i < layers.items.size(); i++) {
            layers.get(i).drawOverlay(spriteBatch);
        }
    }

    public static void tickLayers()
    {
        if (!enabled){
            return;
        }
        for (int i = 0; i < layers.items.size(); i++){
            layers.get(i);
        }

    }

    public static void clearLayers()
    {
        if (!enabled){
            return;
        }
        for (int i = 0; i < layers.items.size(); i++) {
            layers.get(i).onBackKey();
        }
    }

    public static void onKeyDown(int keyCode)
    {
        if (!enabled){
            return;
        }

        // 158 toggles debug drawing, 163 toggles slow motion
        if (keyCode == 158) {
            Bitmap2.setDebugDraw(!Bitmap2.debugDraw);
        }
        if (keyCode == 163) {
            slowMotion = !slowMotion;
        }


        // Layers receive every key, 158 and 163 included, after the toggles above.
        for(int i = 0; i  < layers.items.size(); i++ )
        {
            layers.get(i).onKeyPressed(keyCode);
        }
    }

    public static void onKeyUp(int keyCode)
    {

        if (!enabled) {
            return;
        }

        for(int i = 0; i  < layers.items.size(); i++ )
        {
            layers.get(i).onKeyUp(keyCode);
        }
    }

    public static void onTouchDown(int pointer, int x, int y)
    {
        if (!enabled) {
            return;
        }

        for(int i = 0; i  < layers.items.size(); i++ )
        {
            layers.get(i).onTouchDown(pointer, x, y);
        }
    }

    public static void onTouchUp(int pointer, int x, int y)
    {
        if (!enabled){
            return;
        }

        for(int i = 0; i  < layers.items.size(); i++ )
        {
            layers.get(i).onTouchDrag(pointer, x, y);
        }
    }

    public static void onTouchDrag(int pointer, int x, int y)
    {
        if (!enabled){
            return;
        }

        for(int i = 0; i  < layers.items.size(); i++ )
        {
            layers.get(i).onTouchUp(pointer, x, y);
        }
    }

    public static void onKeyTyped(int keyCode)
    {
        if (!enabled) {
            return;
        }

        for(int i = 0; i  < layers.items.size(); i++ )
        {
            layers.get(i).onBack(keyCode);
        }
    }

    public static void onScroll(int amount)
    {
        if (!enabled) {
            return;
        }

        for(int i = 0; i  < layers.items.size(); i++ )
        {
            layers.get(i).userSelectionReceived(amount);
        }
    }

    public static void logMessage(String message)
    {
        if(!enabled) {
            return;
        }
        for(int i = 0; i  < layers.items.size(); i++ )
        {
            layers.get(i).onMessage(message);
        }
        
    }

    public static void info(String msg)
    {
        log(msg, (short) 1);
    }

    /**
     * log is gated only by logMask, not by enabled.
     */
    public static void log(String msg, short type)
    {
        // For example, with logMask 255 a type of 4 passes, since 255 & 4 = 4, and gets the
        // "[ERROR] " prefix; with mask 0 nothing passes.
        if ((Logger.logMask & type) != 0)
        {
            String prefix = null;
            switch (type)
            {
                case 1: {prefix = "[INFO] ";}break;
                case 2: {prefix = "[WARNING] ";}break;
                case 4: {prefix = "[ERROR] ";}break;
                case 8: {prefix = "[CAMERA] ";}break;
                case 16: {prefix = "[FILE SIZE WARNING] ";}break;
                case 32: {prefix = "[SOUND] ";}break;
                case 64: {prefix = "[ENGINE] ";}break;
                case 128: {prefix = "[AD_MANAGER] ";}break;
            }

            // LogConsole always echoes to standard output but stores the line only while the
            // console is enabled, which initialize turns on.
            LogConsole.getInstance().print(prefix +  msg);
        }
    }
    
    public static void logException(String tag, Exception ex)
    {
        // Each line here goes through log with type 4, so all of them drop when the ERROR bit is
        // off; printStackTrace still writes the trace to standard error.
        log("=========================Exception==============================", (short) 4);
        log("TAG:\t" + tag, (short) 4);
        log("EXCEPTION:\t" + ex, (short) 4);
        log("STACK_TRACE:\t", (short) 4);
        ex.printStackTrace();
        log("====================================================================", (short) 4);
    }

    public static void onStart()
    {
        if (!enabled){
            return;
        }
        for(int i = 0; i  < layers.items.size(); i++ )
        {
            layers.get(i).onHide();
        }

    }

    public static void onStop()
    {
        if (!enabled){
            return;
        }
        for(int i = 0; i  < layers.items.size(); i++ )
        {
            layers.get(i).dispose();
        }

    }

    public static void initialize()
    {
        // Makes sure the singleton exists, then fills the layer list anew on each start, before
        // the mask is set. 255 sets all eight type bits, 1 through 128.
        Logger.getInstance();
        layers = new ObjectList<Scene>();
        LogConsole.getInstance().enabled = true;
        // The order added here is dispatch order: the console first, then the overlays, the toggle
        // and the recorder.
        layers.add(LogConsole.getInstance());
        layers.add(new DebugOverlay());
        layers.add(new DebugBoundsOverlay());
        layers.add(new DebugToggle());
        layers.add(ScreenRecorder.getInstance());
        // enable every log type
        logMask = 255;
    }
}
