/*
 * Runs the game with the Logger on under a GameHost whose printed output is thrown away, and
 * checks the debug tools by reading their private state through reflection rather than by reading
 * the log. Each test starts from the menu after six seconds of frames and ends with the host
 * finished and the Logger's static flags cleared. The first test checks the console, the stats
 * overlay and the touch crosshair over the menu. The second checks the screenshot and
 * frame-capture keys. The third taps into level 111 and drives the debug keys, the object spawner
 * and the level-switching keys there.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.Properties;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.DebugBoundsOverlay;
import com.taltavik.debug.DebugOverlay;
import com.taltavik.debug.DebugToggle;
import com.taltavik.debug.LogConsole;
import com.taltavik.debug.Logger;
import com.taltavik.debug.ScreenRecorder;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GeniePlayer;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.gamestate.PlayerCharacter;
import com.taltavik.newgameproject.restart.LoadingScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The debug tools, on from the start as a developer's build turns them on, over the menu and in game. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class DebugToolsTest {
    private final GameHost host = new GameHost(new PrintStream(new ByteArrayOutputStream(), true));

    @Before
    public void startWithDebugging() {
        // The Logger is enabled before the host starts, so the first frames already run with the
        // debug layers; the 6000 ms that follow are about 375 frames for the menu to load.
        Logger.enable();
        host.start();
        host.waitMs(6000);
    }

    @After
    public void debuggingOff() {
        // The host is finished before the flags are cleared, so its teardown frames still run with
        // the debug state the test left.
        host.finish();
        // These flags are static and can be set by the keys tested below, so they are cleared here
        // and a later test does not inherit them.
        Logger.enabled = false;
        Logger.slowMotion = false;
    }

    /**
     * Reads a private field of owner; pass null as instance for a static field, as layer and the
     * overlay's static lists do. A renamed field fails the test with NoSuchFieldException.
     */
    private static Object field(Class<?> owner, Object instance, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(instance);
    }

    private static Object layer(Class<?> type) throws ReflectiveOperationException {
        // Logger keeps its drawn layers in a static list; the first one of the wanted type is
        // returned, or null when none is of that type.
        ObjectList<?> layers = (ObjectList<?>) field(Logger.class, null, "layers");
        for (int i = 0; i < layers.size(); i++) {
            if (type.isInstance(layers.get(i))) {
                return layers.get(i);
            }
        }
        return null;
    }

    @Test
    public void theConsoleTheOverlayAndTheCrosshairShow() throws Exception {
        // A menu asset's load line in the console proves that engine log lines reach the console
        // during startup.
        assertTrue(((ObjectList<?>) field(LogConsole.class, LogConsole.getInstance(), "lines")).toString()
                .contains("[ENGINE] Loading Bitmap...Images/GUI/Menu/menubg.png"));
        DebugOverlay overlay = (DebugOverlay) layer(DebugOverlay.class);
        assertEquals(62, field(DebugOverlay.class, overlay, "fps"));
        assertEquals("placeholder build", Logger.buildInfo.trim());
        // Values show for one frame: the revision and the game's render calls were drawn and dropped,
        // those put after the overlay drew wait for the next frame.
        Properties<?, ?> values = (Properties<?, ?>) field(DebugOverlay.class, null, "debugValues");
        // The keys are sorted before comparing, so the check does not depend on the order in which
        // the Properties store them.
        assertEquals("[pixel_fill (screens), rc_gui]", Arrays.toString(Arrays.stream(values.keys()).sorted().toArray()));

        DebugBoundsOverlay bounds = (DebugBoundsOverlay) layer(DebugBoundsOverlay.class);
        // A finger down stores the touched point in screen pixels; the touch runs a frame, so the
        // field is already set when read.
        host.touch(MotionEvent.ACTION_DOWN, 300, 200);
        Vector3 point = (Vector3) field(DebugBoundsOverlay.class, bounds, "bounds");
        assertEquals(300f, point.x, 0f);
        assertEquals(200f, point.y, 0f);
        host.touch(MotionEvent.ACTION_UP, 300, 200);
        // Lifting the finger clears the point to null, so the crosshair shows only while a finger
        // is down.
        assertNull(field(DebugBoundsOverlay.class, bounds, "bounds"));
    }

    @Test
    public void nSavesAScreenshotAndMCapturesFramesForFfmpeg() throws Exception {
        FileHandle folder = Gdx.files.absolute(Gdx.files.getLocalStoragePath() + "debug/");
        PlayHelper.press(host, KeyEvent.KEYCODE_N);
        // Exactly one PNG is expected, so the debug folder must hold no earlier screenshot when
        // the test starts.
        assertEquals(1, folder.list(".png").length);
        ObjectList<?> messages = (ObjectList<?>) field(DebugOverlay.class, null, "messages");
        assertEquals("Screenshot Saved", field(messages.get(0).getClass(), messages.get(0), "text"));

        PlayHelper.press(host, KeyEvent.KEYCODE_M);
        assertTrue(ScreenRecorder.isRecording());
        // 160 ms are 10 frames of 16 ms; with the frames that the two key presses run, 10 to 12
        // captured frames are accepted below.
        host.waitMs(160);
        PlayHelper.press(host, KeyEvent.KEYCODE_M);
        assertFalse(ScreenRecorder.isRecording());
        // The first subfolder is taken as the capture's folder, so this assumes a single capture
        // made in this test.
        FileHandle frames = folder.list(file -> file.isDirectory())[0];
        assertTrue(frames.child("0.png").exists() && frames.list().length >= 10 && frames.list().length <= 12);
        // Stopping the capture tries to run an external encoder, which is unsupported on Android
        // and only logs this line, so the captured PNGs stay in place.
        assertTrue(ShadowLog.getLogsForTag("ConsoleLog").stream()
                .anyMatch(log -> log.msg.equals("runExternalProcess currently not supported on Android")));
    }

    private void tap(int x, int y) {
        // Each touch runs a frame, so a tap advances the game by two frames.
        host.touch(MotionEvent.ACTION_DOWN, x, y);
        host.touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Frames until a level of the given code is in live play. */
    private void playUntilLevel(int code) {
        // At most 1500 frames, about 24 s; the loop stops once a level of this code is in play
        // with no overlay state, and the asserts after it turn a timeout into a failure.
        for (int i = 0; i < 1500 && !(GameManager.currentCanvas instanceof GameController
                && GameController.currentState == null && LevelManager.getLevelCode() == code); i++) {
            host.frame();
        }
        assertNull(GameController.currentState);
        assertEquals(code, LevelManager.getLevelCode());
        host.waitMs(300);
    }

    @Test
    public void theDebugKeysAndTheObjectSpawnerWorkInGame() throws ReflectiveOperationException {
        tap(400, 240);
        host.waitMs(1000);
        tap(400, 200);
        host.waitMs(1500);
        // The tap is given in world units and converted to screen pixels, so it stays on target
        // whatever the scale.
        tap((int) GeometryUtils.worldToScreenX(500), (int) GeometryUtils.worldToScreenY(350));
        tap(80, 408);
        playUntilLevel(111);
        // Past 19 lines, the console follows the tail: its 19 rows end with the newest line.
        int lines = ((ObjectList<?>) field(LogConsole.class, LogConsole.getInstance(), "lines")).size();
        assertTrue(lines > 19);
        // The console shows 19 rows from scrollOffset; for example, with 25 lines the offset is 6,
        // and rows 6 to 24 end on the newest line.
        assertEquals(lines, (int) field(LogConsole.class, LogConsole.getInstance(), "scrollOffset") + 19);

        // J turns on the debug toggle; holding right then moves its marker ahead of the hero.
        PlayHelper.press(host, KeyEvent.KEYCODE_J);
        assertTrue(DebugToggle.active);
        PlayHelper.hold(host, KeyEvent.KEYCODE_DPAD_RIGHT, 300);
        float marker = DebugToggle.debugRecord.position.x;
        assertTrue(marker > GameController.player.position.x);
        PlayHelper.press(host, KeyEvent.KEYCODE_K);
        assertFalse(DebugToggle.active);
        // K turns the toggle off and puts the hero exactly at the marker, hence the zero delta.
        assertEquals(marker, GameController.player.position.x, 0f);

        PlayHelper.press(host, KeyEvent.KEYCODE_G);
        PlayHelper.press(host, KeyEvent.KEYCODE_C);
        assertTrue(Logger.showStats && Logger.showBounds);
        // A released key no longer counts as held by the camera.
        assertEquals(-1, CameraManager.pressedKey);
        // X is held down, never released, while B is pressed; this pair toggles debug drawing and
        // slow motion together, and the second pair toggles both off.
        host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X);
        PlayHelper.press(host, KeyEvent.KEYCODE_B);
        assertTrue(Bitmap2.debugDraw && Logger.slowMotion);
        host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X);
        PlayHelper.press(host, KeyEvent.KEYCODE_B);
        assertFalse(Bitmap2.debugDraw || Logger.slowMotion);
        PlayHelper.press(host, KeyEvent.KEYCODE_6);
        host.waitMs(300);
        assertTrue(GameController.player instanceof PlayerCharacter);
        PlayHelper.press(host, KeyEvent.KEYCODE_8);
        host.waitMs(300);
        assertTrue(GameController.player instanceof Player);

        // The tap in the top-left corner opens the spawner's prompt; prompt types an object name
        // and a position into it and confirms.
        tap(10, 10);
        host.prompt("genieMale,30,30");
        assertTrue(GameController.level.entities.items.stream().anyMatch(entity -> entity instanceof GeniePlayer));

        // W reloads the current level through the loading screen, and 3 then loads level 121.
        PlayHelper.press(host, KeyEvent.KEYCODE_W);
        assertTrue(GameController.currentState instanceof LoadingScreen);
        playUntilLevel(111);
        PlayHelper.press(host, KeyEvent.KEYCODE_3);
        playUntilLevel(121);
    }
}
