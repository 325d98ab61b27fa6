package host;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SpriteFrame;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameFlow;
import com.taltavik.newgameproject.StoryScreen;
import com.taltavik.newgameproject.restart.LoadingScreen;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

/** Opens a level from the start as a player does: menu, play, level select or stage picker, story, start ad, load. */
final class PlayHelper {
    private PlayHelper() {
    }

    /** How many times the run has printed the text. */
    static int timesPrinted(ByteArrayOutputStream printed, String text) {
        return printed.toString().split(Pattern.quote(text), -1).length - 1;
    }

    /** The game's own log goes to standard output; from now on it goes to printed as well. */
    static void copyLog(ByteArrayOutputStream printed) {
        System.setOut(new LogCopy(System.out instanceof LogCopy ? ((LogCopy) System.out).base : System.out, printed));
    }

    private static final class LogCopy extends PrintStream {
        final PrintStream base;

        LogCopy(PrintStream base, ByteArrayOutputStream copy) {
            super(new OutputStream() {
                @Override
                public void write(int b) {
                    base.write(b);
                    copy.write(b);
                }

                @Override
                public void write(byte[] bytes, int offset, int length) {
                    base.write(bytes, offset, length);
                    copy.write(bytes, offset, length);
                }
            }, true);
            this.base = base;
        }
    }

    /** How many ads the run has shown: the ad network's stand-in logs each blank ad it opens. */
    static int adsShown(ByteArrayOutputStream printed) {
        return timesPrinted(printed, "[log] unity video ad shown");
    }

    /** The value of a private field of the game's object. */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void tap(GameHost host, int x, int y) {
        host.touch(MotionEvent.ACTION_DOWN, x, y);
        host.touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Presses the key and lets it go in the same frame. */
    static void press(GameHost host, int key) {
        host.key(KeyEvent.ACTION_DOWN, key);
        host.key(KeyEvent.ACTION_UP, key);
    }

    /** Holds the key down for the given time. */
    static void hold(GameHost host, int key, int ms) {
        host.key(KeyEvent.ACTION_DOWN, key);
        host.waitMs(ms);
        host.key(KeyEvent.ACTION_UP, key);
    }

    /** Holds the key until done holds, for at most the given frames, then lets it go. */
    static void holdUntil(GameHost host, int key, int frames, BooleanSupplier done) {
        host.key(KeyEvent.ACTION_DOWN, key);
        for (int i = 0; i < frames && !done.getAsBoolean(); i++) {
            host.frame();
        }
        host.key(KeyEvent.ACTION_UP, key);
    }

    /** Steps toward x by short presses of the arrow keys until the hero stands within 30 of it. */
    static void walkTo(GameHost host, float x) {
        for (int i = 0; i < 40 && Math.abs(GameController.player.position.x - x) > 30; i++) {
            int code = x < GameController.player.position.x ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
            hold(host, code, 150);
            for (int j = 0; j < 100 && GameController.player.velocity.x != 0; j++) {
                host.frame();
            }
        }
        host.waitMs(300);
    }

    /** From the start to the menu's play. */
    private static void play(GameHost host) {
        host.start();
        host.waitMs(6000);
        tap(host, 400, 240);
        host.waitMs(1000);
        tap(host, 400, 200);
        host.waitMs(1500);
    }

    /** From the start to live play in W1L1P1, by its hotspot on the level select. */
    static void playFirstLevel(GameHost host) {
        play(host);
        tap(host, (int) GeometryUtils.worldToScreenX(500), (int) GeometryUtils.worldToScreenY(350));
        load(host);
    }

    /** From the start to level W<w>L<l>P<p>, chosen on the stage picker. */
    static void playStage(GameHost host, int w, int l, int p) throws ReflectiveOperationException {
        GameFlow.alternateIntro = true;
        play(host);
        GameFlow.alternateIntro = false;
        pick(host, "worldButtons", w);
        pick(host, "levelButtons", l);
        pick(host, "partButtons", p);
        tap(host, 400, 432);
        load(host);
    }

    private static void pick(GameHost host, String row, int n) throws ReflectiveOperationException {
        Field field = GameManager.currentCanvas.getClass().getDeclaredField(row);
        field.setAccessible(true);
        SpriteFrame button = ((SpriteFrame[]) field.get(GameManager.currentCanvas))[n - 1];
        tap(host, button.x, button.y);
    }

    /** Skips the story if one shows, then waits out the start ad and the loading screen. */
    static void load(GameHost host) {
        if (GameManager.currentCanvas instanceof StoryScreen) {
            tap(host, 80, 408);
        }
        for (int i = 0; i < 300 && !(GameController.currentState instanceof LoadingScreen); i++) {
            host.frame();
        }
        for (int i = 0; i < 1200 && GameController.currentState instanceof LoadingScreen; i++) {
            host.frame();
        }
    }
}
